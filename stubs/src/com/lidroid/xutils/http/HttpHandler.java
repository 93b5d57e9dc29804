// Stand-in for xUtils' HttpHandler: here it is the worker that runs one request of HttpUtils on its
// own thread (a form or multipart POST, or a download) and posts the callbacks to the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Unlike xUtils' HttpHandler, which can be stopped while it runs, this one has no stop or cancel,
 * so a started request runs to its end.
 */
public class HttpHandler<T> implements Runnable {

    private static final int CHUNK = 8192;
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String method;
    private final String url;
    private final RequestParams params;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<T> callBack;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long lastProgress;
    private long lastCurrent = -1;

    /** A POST of params when target is null, else a GET written to the target file. */
    public HttpHandler(String method, String url, RequestParams params, String target,
                       boolean autoResume, boolean autoRename, RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        main.post(() -> callBack.onStart());
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            Object result;
            if (target == null) {
                conn.setRequestMethod(method);
                upload(conn);
                check(conn);
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                receive(conn, body, 0);
                result = new String(body.toByteArray(), StandardCharsets.UTF_8);
            } else {
                result = download(conn);
            }
            final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
            main.post(() -> callBack.onSuccess(info));
        } catch (IOException e) {
            final String msg = e.getMessage() != null ? e.getMessage() : e.toString();
            final HttpException error = new HttpException(msg, e);
            main.post(() -> callBack.onFailure(error, msg));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void upload(HttpURLConnection conn) throws IOException {
        byte[] body;
        if (params.hasFile()) {
            String boundary = "----RequestParams" + System.nanoTime();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            body = multipart(boundary);
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            body = form();
        }
        conn.setDoOutput(true);
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        for (int off = 0; off < body.length; off += CHUNK) {
            int n = Math.min(CHUNK, body.length - off);
            out.write(body, off, n);
            progress(body.length, off + n, true, off + n == body.length);
        }
        out.close();
    }

    private byte[] form() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.names.size(); i++) {
            Object value = params.values.get(i);
            if (i > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(params.names.get(i), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : (String) value, "UTF-8"));
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] multipart(String boundary) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < params.names.size(); i++) {
            Object value = params.values.get(i);
            String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + params.names.get(i) + "\"";
            if (value instanceof File) {
                File file = (File) value;
                head += "; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
                b.write(head.getBytes(StandardCharsets.UTF_8));
                b.write(Files.readAllBytes(file.toPath()));
            } else {
                b.write((head + "\r\n\r\n" + (value == null ? "" : value)).getBytes(StandardCharsets.UTF_8));
            }
            b.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        b.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return b.toByteArray();
    }

    private File download(HttpURLConnection conn) throws IOException {
        File file = new File(target);
        long start = autoResume && file.exists() ? file.length() : 0;
        if (start > 0) {
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        if (check(conn) != HttpURLConnection.HTTP_PARTIAL) {
            start = 0;
        }
        // A resumed download goes on in the file it began in.
        String name = autoRename && start == 0 ? fileName(conn.getHeaderField("Content-Disposition")) : null;
        if (name != null) {
            file = new File(file.getParentFile(), name);
        }
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = new FileOutputStream(file, start > 0);
        try {
            receive(conn, out, start);
            out.close();
        } catch (IOException e) {
            out.close();
            if (!autoResume) {
                file.delete();
            }
            throw e;
        }
        return file;
    }

    private static String fileName(String disposition) {
        int at = disposition == null ? -1 : disposition.indexOf("filename=");
        if (at < 0) {
            return null;
        }
        String name = disposition.substring(at + "filename=".length()).split(";")[0].trim().replace("\"", "");
        name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        return name.isEmpty() ? null : name;
    }

    private static int check(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        if (code >= 300) {
            throw new IOException("HTTP " + code + " " + conn.getResponseMessage());
        }
        return code;
    }

    private void receive(HttpURLConnection conn, OutputStream out, long start) throws IOException {
        long length = conn.getContentLengthLong();
        long total = length < 0 ? -1 : start + length;
        long current = start;
        InputStream in = conn.getInputStream();
        byte[] buf = new byte[CHUNK];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
            current += n;
            progress(total, current, false, false);
        }
        in.close();
        if (current > start) {
            progress(total, current, false, true);
        }
    }

    private void progress(final long total, final long current, final boolean isUploading, boolean last) {
        long now = System.currentTimeMillis();
        if (current != lastCurrent && (last || now - lastProgress >= PROGRESS_INTERVAL_MS)) {
            lastProgress = now;
            lastCurrent = current;
            main.post(() -> callBack.onLoading(total, current, isUploading));
        }
    }
}
