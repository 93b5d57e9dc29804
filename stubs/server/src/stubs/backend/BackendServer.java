/*
 * Stand-in for the app's backend HTTP API (which can't be had here): a small server on the JDK's
 * HttpServer, on 127.0.0.1 only, answering the requests the app sends from the State it keeps in
 * memory (loaded from stubs/server/data.json). Each *Api class adds its routes in register().
 * Start: BackendServer.start(port, dataFile) in tests, or main("8090" [, dataFile]) from the README.
 */
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.e6.hdcdes.DesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    /** A route's work; it answers through the Req's send methods. */
    public interface Handler {
        void handle(Req r) throws Exception;
    }

    public static final int PAGE = 15;

    public final State state;
    /** Routes by lower-case path (paths are matched ignoring case). */
    final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    BackendServer(State state) {
        this.state = state;
        // each API file adds its routes here, one line per file
        AccountApi.register(this);
        HomeApi.register(this);
        GoodsApi.register(this);
        VehicleApi.register(this);
        TeamApi.register(this);
        OrderApi.register(this);
    }

    /** Adds a route; path as the app writes it, e.g. "/Acct/Login". */
    public void route(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    public static BackendServer start(int port, String dataFile) throws IOException {
        BackendServer s = new BackendServer(State.load(new File(dataFile)));
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::dispatch);
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** args: port [dataFile]. Console commands: "approve PHONE [company name]", "reject PHONE". */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String data = args.length > 1 ? args[1] : "stubs/server/data.json";
        BackendServer s = start(port, data);
        System.out.println("Backend stand-in on http://127.0.0.1:" + s.port());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split("\\s+", 3);
            if (w.length >= 2 && (w[0].equals("approve") || w[0].equals("reject"))) {
                System.out.println(s.operatorReview(w[1], w[0].equals("approve"), w.length > 2 ? w[2] : ""));
            } else if (!line.trim().isEmpty()) {
                System.out.println("commands: approve PHONE [company name] | reject PHONE");
            }
        }
    }

    /**
     * The operator's licence review: approve (auth 1; the company name read from the licence, if
     * given, becomes the account's) or reject (auth 2) an account.
     */
    public String operatorReview(String phone, boolean approve, String company) {
        synchronized (state) {
            State.Account a = state.accountByPhone(phone);
            if (a == null) return "no account " + phone;
            if (a.pic.isEmpty()) return phone + " has uploaded no licence";
            a.auth = approve ? "1" : "2";
            if (approve && !company.isEmpty()) a.cna = company;
            return phone + " auth " + a.auth;
        }
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req r = new Req(this, ex);
            Handler h = routes.get(path.toLowerCase(Locale.ROOT));
            synchronized (state) {
                if (h != null) {
                    h.handle(r);
                } else if (path.startsWith("/files/")) {
                    r.sendFile(path.substring(7));
                } else {
                    r.send(404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            try {
                ex.sendResponseHeaders(500, b.length);
                ex.getResponseBody().write(b);
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** One request: its parameters (query and form or multipart), uploaded files, and replies. */
    public static class Req {
        public final BackendServer srv;
        public final State st;
        public final HttpExchange ex;
        public final Map<String, String> params = new HashMap<>();
        /** Multipart files by field name: {file name, bytes}. */
        public final Map<String, Object[]> files = new HashMap<>();
        boolean answered;

        Req(BackendServer srv, HttpExchange ex) throws IOException {
            this.srv = srv;
            this.st = srv.state;
            this.ex = ex;
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
                params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length + 2; // past CRLF
                int next = indexOf(body, sep, start);
                if (next < 0 || start >= body.length) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(head, "name");
                String fileName = attr(head, "filename");
                if (fileName != null) {
                    files.put(name, new Object[]{fileName, content});
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            int i = head.indexOf(" " + key + "=\"");
            if (i < 0) i = head.indexOf(";" + key + "=\"");
            if (i < 0) return null;
            int s = i + key.length() + 3;
            return head.substring(s, head.indexOf('"', s));
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }

        /** A parameter, "" when absent (never null). */
        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** The page index "idx", from 1. */
        public int idx() {
            try {
                return Math.max(1, Integer.parseInt(p("idx")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        /** Page idx() (15 rows) of a list. */
        public <T> List<T> page(List<T> all) {
            int from = Math.min(all.size(), (idx() - 1) * PAGE);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
        }

        /** The account of the token `tk`; when it is unknown answers s "2" and returns null. */
        public State.Account account() throws IOException {
            State.Account a = st.accountByToken(p("tk"));
            if (a == null) sendJson(env("2", "登录已失效，请重新登录", ""));
            return a;
        }

        /** This server's base URL as the client reached it, e.g. http://127.0.0.1:8090. */
        public String base() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + srv.port());
        }

        /** A stored path such as "/files/a.png" made absolute; full URLs and "" stay. */
        public String abs(String path) {
            return path != null && path.startsWith("/") ? base() + path : (path == null ? "" : path);
        }

        public static JSONObject env(String s, String m, Object d) {
            JSONObject o = new JSONObject(true);
            o.put("s", s);
            o.put("m", m);
            o.put("d", d == null ? "" : d);
            return o;
        }

        public void ok(Object d) throws IOException {
            sendJson(env("1", "", d));
        }

        public void fail(String m) throws IOException {
            sendJson(env("0", m, ""));
        }

        public void sendJson(JSONObject o) throws IOException {
            send(200, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
        }

        /** The whole body is the DES text (DesUtil's key and mode, Base64) of the JSON. */
        public void sendDes(JSONObject o) throws Exception {
            Cipher c = Cipher.getInstance(DesUtil.TRANSFORMATION);
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DesUtil.KEY.getBytes(StandardCharsets.UTF_8), "DES"));
            byte[] enc = c.doFinal(JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
            send(200, "text/plain; charset=utf-8", Base64.getEncoder().encode(enc));
        }

        public void okDes(Object d) throws Exception {
            sendDes(env("1", "", d));
        }

        public void html(String title, String body) throws IOException {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                    + "content=\"width=device-width\"><title>" + esc(title) + "</title></head><body><h3>"
                    + esc(title) + "</h3>" + body + "</body></html>";
            send(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }

        public static String esc(String s) {
            return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        }

        /** Serves an uploaded file or one of the files beside the data file (stubs/server/files). */
        void sendFile(String name) throws IOException {
            byte[] b = st.uploads.get(name);
            File f = new File(st.filesDir, name);
            if (b == null && !name.contains("..") && f.isFile()) b = Files.readAllBytes(f.toPath());
            if (b == null) {
                send(404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String n = name.toLowerCase(Locale.ROOT);
            send(200, n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                    : "application/octet-stream", b);
        }

        /** Sends a body with its Content-Length. */
        public void send(int code, String type, byte[] body) throws IOException {
            if (answered) return;
            answered = true;
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
