/*
 * Stand-in backend (see BackendServer): accounts and the company profile.
 * /Home/GetVerifyCode, /Acct/Regist, /Acct/Login, /Acct/FindPwd, /My/MyInfo, /My/GetCorpContact,
 * /My/GetUnfinishedOrderCount, /My/SaveLicenseImg.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(BackendServer s) {
        s.route("/Home/GetVerifyCode", AccountApi::verifyCode);
        s.route("/Acct/Regist", AccountApi::regist);
        s.route("/Acct/Login", AccountApi::login);
        s.route("/Acct/FindPwd", AccountApi::findPwd);
        s.route("/My/MyInfo", AccountApi::myInfo);
        s.route("/My/GetCorpContact", AccountApi::corpContact);
        s.route("/My/GetUnfinishedOrderCount", AccountApi::unfinishedCount);
        s.route("/My/SaveLicenseImg", AccountApi::saveLicense);
    }

    /** tp "1" register, "2" find password; there is no SMS here, so the code goes to the console. */
    static void verifyCode(BackendServer.Req r) throws Exception {
        String p = r.p("p"), tp = r.p("tp");
        if (!p.matches("1\\d{10}")) {
            r.fail("请输入正确的手机号");
        } else if (!tp.equals("1") && !tp.equals("2")) {
            r.fail("参数错误");
        } else if (tp.equals("1") && r.st.accountByPhone(p) != null) {
            r.fail("该手机号已注册");
        } else if (tp.equals("2") && r.st.accountByPhone(p) == null) {
            r.fail("该手机号未注册");
        } else {
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            r.st.codes.put(p + "|" + tp, code);
            System.out.println("verify code for " + p + (tp.equals("1") ? " (register): " : " (find password): ") + code);
            r.sendJson(BackendServer.Req.env("1", "验证码已发送", ""));
        }
    }

    /** Checks and uses up the code sent to phone p for purpose tp. */
    private static boolean codeOk(BackendServer.Req r, String tp) {
        String key = r.p("p") + "|" + tp;
        String code = r.st.codes.get(key);
        if (code == null || !code.equals(r.p("c"))) return false;
        r.st.codes.remove(key);
        return true;
    }

    static void regist(BackendServer.Req r) throws Exception {
        String p = r.p("p");
        if (r.st.accountByPhone(p) != null) {
            r.fail("该手机号已注册");
        } else if (!r.p("pwd").matches("[0-9a-f]{32}")) {
            r.fail("密码格式错误");
        } else if (!codeOk(r, "1")) {
            r.fail("验证码错误");
        } else {
            State.Account a = new State.Account();
            a.id = r.st.nextId();
            a.phone = p;
            a.pwd = r.p("pwd");
            r.st.accounts.add(a);
            r.ok("");
        }
    }

    static void login(BackendServer.Req r) throws Exception {
        State.Account a = r.st.accountByPhone(r.p("p"));
        if (a == null || !a.pwd.equals(r.p("pwd"))) {
            r.fail("手机号或密码错误");
            return;
        }
        String tk = UUID.randomUUID().toString().replace("-", "");
        r.st.tokens.put(tk, a.id);
        JSONObject d = new JSONObject(true);
        d.put("tk", tk);
        d.put("userid", a.id);
        d.put("auth", a.auth);
        d.put("ise6", a.ise6);
        r.ok(d);
    }

    static void findPwd(BackendServer.Req r) throws Exception {
        State.Account a = r.st.accountByPhone(r.p("p"));
        if (a == null) {
            r.fail("该手机号未注册");
        } else if (!r.p("pwd").matches("[0-9a-f]{32}")) {
            r.fail("密码格式错误");
        } else if (!codeOk(r, "2")) {
            r.fail("验证码错误");
        } else {
            a.pwd = r.p("pwd");
            r.sendJson(BackendServer.Req.env("1", "密码修改成功", ""));
        }
    }

    /** The profile: order = finished orders, avg = their mean receipt score ("0.0" when none). */
    static void myInfo(BackendServer.Req r) throws Exception {
        State.Account a = r.account();
        if (a == null) return;
        int done = 0, scored = 0, sum = 0;
        for (State.Order o : r.st.orders) {
            if (!o.accountId.equals(a.id) || !o.status.equals("3")) continue;
            done++;
            if (o.score.matches("[1-5]")) {
                scored++;
                sum += Integer.parseInt(o.score);
            }
        }
        JSONObject d = new JSONObject(true);
        d.put("cna", a.cna);
        d.put("una", a.una);
        d.put("addr", a.addr);
        d.put("caddr", a.caddr);
        d.put("auth", a.auth);
        d.put("order", String.valueOf(done));
        d.put("avg", String.format("%.1f", scored == 0 ? 0.0 : (double) sum / scored));
        d.put("pic", r.abs(a.pic));
        r.ok(d);
    }

    /** The last goods (tp 1) and car (tp 2) contacts the account published with. */
    static void corpContact(BackendServer.Req r) throws Exception {
        State.Account a = r.account();
        if (a == null) return;
        JSONArray d = new JSONArray();
        d.add(contact("1", a.goodsContact, a.goodsPhone));
        d.add(contact("2", a.carContact, a.carPhone));
        r.ok(d);
    }

    private static JSONObject contact(String tp, String un, String p) {
        JSONObject o = new JSONObject(true);
        o.put("tp", tp);
        o.put("un", un);
        o.put("p", p);
        return o;
    }

    /** gcount: the account's orders in progress; vcount: those of them run by its own fleet. */
    static void unfinishedCount(BackendServer.Req r) throws Exception {
        State.Account a = r.account();
        if (a == null) return;
        int g = 0, v = 0;
        for (State.Order o : r.st.orders) {
            if (!o.accountId.equals(a.id) || !State.inProgress(o)) continue;
            g++;
            if (a.fleet.containsKey(o.vehicleId)) v++;
        }
        JSONObject env = BackendServer.Req.env("1", "", "");
        env.put("gcount", String.valueOf(g));
        env.put("vcount", String.valueOf(v));
        r.sendJson(env);
    }

    /** imginfo = "photoID,61,imgurl" of an upload: the licence goes under review (auth 0). */
    static void saveLicense(BackendServer.Req r) throws Exception {
        State.Account a = r.account();
        if (a == null) return;
        String[] info = r.p("imginfo").split(",", 3);
        String url = info.length == 3 ? info[2] : "";
        int files = url.indexOf("/files/");
        if (files < 0 || !r.st.uploads.containsKey(url.substring(files + 7))) {
            r.fail("请先上传营业执照");
            return;
        }
        a.photoId = info[0];
        a.pic = url.substring(files);
        a.auth = "0";
        r.ok("");
    }
}
