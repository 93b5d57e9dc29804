/*
 * Stand-in backend (see BackendServer): start-up config, red dots, share pages and the photo upload.
 * /Home/GetBaseInfo, /Message/GetRedDotList, /Message/UpdateRedDotStatus, /Share/OrderTrack,
 * /Share/GuranteeAdvertisment, /Share/GoodSourceShare, /Share/WaitVehicleShare, /home/CorpAppUpload.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubs.backend.BackendServer.Req.esc;

class HomeApi {
    static void register(BackendServer s) {
        s.route("/Home/GetBaseInfo", HomeApi::baseInfo);
        s.route("/Message/GetRedDotList", HomeApi::redDots);
        s.route("/Message/UpdateRedDotStatus", HomeApi::clearRedDot);
        s.route("/Share/OrderTrack", HomeApi::orderTrack);
        s.route("/Share/GuranteeAdvertisment", HomeApi::guarantee);
        s.route("/Share/GoodSourceShare", HomeApi::goodsShare);
        s.route("/Share/WaitVehicleShare", HomeApi::carShare);
        s.route("/home/CorpAppUpload", HomeApi::upload);
    }

    /** The data file's "baseinfo" with labels and banners, its paths made URLs; cv defaults to 211. */
    static void baseInfo(BackendServer.Req r) throws Exception {
        JSONObject b = r.st.data.getJSONObject("baseinfo");
        JSONObject d = new JSONObject(true);
        d.put("cv", b.containsKey("cv") ? b.getIntValue("cv") : 211);
        d.put("gevan", r.st.data.getJSONArray("gevan"));
        d.put("vevan", r.st.data.getJSONArray("vevan"));
        d.put("spicurl", r.abs(b.getString("spicurl")));
        d.put("lgpics", banners(r, "banners"));
        d.put("loginpic", banners(r, "loginBanners"));
        d.put("comrk", b.getString("comrk"));
        d.put("durl", r.abs(b.getString("durl")));
        d.put("isqrshow", b.getString("isqrshow"));
        d.put("conph", b.getString("conph"));
        d.put("dlst", b.getJSONObject("dlst"));
        JSONObject patch = (JSONObject) b.getJSONObject("androidpatch").clone();
        patch.put("patch", r.abs(patch.getString("patch")));
        d.put("androidpatch", patch);
        r.ok(d);
    }

    private static JSONArray banners(BackendServer.Req r, String key) {
        JSONArray out = new JSONArray();
        JSONArray in = r.st.data.getJSONArray(key);
        for (int i = 0; in != null && i < in.size(); i++) {
            JSONObject o = (JSONObject) in.getJSONObject(i).clone();
            o.put("url", r.abs(o.getString("url")));
            o.put("hoplink", r.abs(o.getString("hoplink")));
            out.add(o);
        }
        return out;
    }

    /** d = the account's red dots [{stp, sourceid}], top-level vcount = how many. */
    static void redDots(BackendServer.Req r) throws Exception {
        State.Account a = r.account();
        if (a == null) return;
        JSONArray d = new JSONArray();
        for (State.RedDot dot : r.st.redDots) {
            if (!dot.accountId.equals(a.id)) continue;
            JSONObject o = new JSONObject(true);
            o.put("stp", dot.stp);
            o.put("sourceid", dot.sourceid);
            d.add(o);
        }
        JSONObject env = BackendServer.Req.env("1", "", d);
        env.put("vcount", String.valueOf(d.size()));
        r.sendJson(env);
    }

    /** Marks a bill's matches seen: tp "0" a car source, otherwise a goods request. */
    static void clearRedDot(BackendServer.Req r) throws Exception {
        State.Account a = r.account();
        if (a == null) return;
        r.st.clearRedDots(a.id, r.p("tp").equals("0") ? "0" : "1", r.p("id"));
        r.ok("");
    }

    private static String img(BackendServer.Req r, String path) {
        return "<p><img src=\"" + esc(r.abs(path)) + "\" style=\"max-width:100%\"></p>";
    }

    private static String row(String k, String v) {
        return "<p>" + esc(k) + "：" + esc(v) + "</p>";
    }

    private static String route(State st, String fc, String tc) {
        return st.regionName(fc) + " → " + st.regionName(tc);
    }

    /** The track of one of the account's orders by shipno. */
    static void orderTrack(BackendServer.Req r) throws Exception {
        State.Account a = r.st.accountByToken(r.p("tk"));
        State.Order o = r.st.order(r.p("shipno"));
        if (a == null || o == null || !o.accountId.equals(a.id) || !o.shipno.equals(r.p("shipno"))) {
            r.html("运单跟踪", img(r, "/files/track.png") + (a == null ? "<p>登录已失效，请重新登录。</p>" : "<p>未找到该运单。</p>"));
            return;
        }
        State.Vehicle v = r.st.vehicles.get(o.vehicleId);
        State.Driver dr = r.st.drivers.get(o.driverId);
        String status = State.inProgress(o) ? "运输中" : o.status.equals("3") ? "已完成" : "已终止";
        StringBuilder b = new StringBuilder(img(r, v != null && !v.photos.isEmpty() ? v.photos.get(0) : "/files/track.png"));
        b.append(row("运单号", o.shipno)).append(row("线路", route(r.st, o.fc, o.tc))).append(row("状态", status));
        if (v != null) b.append(row("车辆", v.plate + " " + v.lengthName + v.typeName));
        if (dr != null) b.append(row("司机", dr.name + " " + dr.phone));
        if (v != null) b.append(row("当前位置", v.addr + "（" + v.locTime + "）"));
        b.append(row("发车时间", o.startTime));
        if (!o.endTime.isEmpty()) b.append(row("结束时间", o.endTime));
        r.html("运单跟踪", b.toString());
    }

    static void guarantee(BackendServer.Req r) throws Exception {
        r.html("担保交易", img(r, "/files/guarantee.png") + "<p>" + esc(r.st.data.getString("guarantee")) + "</p>");
    }

    /** A published goods request by its share id (rqid = idascii). */
    static void goodsShare(BackendServer.Req r) throws Exception {
        State.Goods g = r.st.goods(r.p("rqid"));
        if (g == null || !g.idascii.equals(r.p("rqid"))) {
            r.html("货源分享", img(r, "/files/share.png") + "<p>该货源不存在或已撤销。</p>");
            return;
        }
        String car = State.lengthName(g.vl) + State.typeName(g.vt);
        r.html("货源分享", img(r, "/files/share.png") + row("线路", route(r.st, g.fc, g.tc))
                + row("货物", g.gd + " " + g.wt + g.ut) + row("需要车辆", car.isEmpty() ? "不限" : car)
                + row("运费", g.pr.isEmpty() || g.pr.equals("0") ? "电话商议" : "￥" + g.pr)
                + row("发布时间", g.time) + row("联系人", g.cn + " " + g.p)
                + (g.status.equals("1") ? "" : "<p>该货源已结束。</p>"));
    }

    /** A published car source by its share id (id = idascii). */
    static void carShare(BackendServer.Req r) throws Exception {
        State.CarSource c = r.st.carSource(r.p("id"));
        if (c == null || !c.idascii.equals(r.p("id"))) {
            r.html("车源分享", img(r, "/files/share.png") + "<p>该车源不存在或已撤销。</p>");
            return;
        }
        State.Vehicle v = r.st.vehicles.get(c.vehicleId);
        String pic = v != null && !v.photos.isEmpty() ? v.photos.get(0) : "/files/share.png";
        r.html("车源分享", img(r, pic) + row("线路", route(r.st, c.fc, c.tc))
                + row("车辆", (v != null ? v.plate + " " : "") + State.lengthName(c.vl) + State.typeName(c.vt))
                + row("运价", c.prc.isEmpty() || c.prc.equals("0") ? "电话商议" : "￥" + c.prc)
                + row("发布时间", c.time) + row("联系人", c.cn + " " + c.p)
                + (c.status.equals("1") ? "" : "<p>该车源已结束。</p>"));
    }

    /** Multipart field "file": stored and served at /files/upNNN.ext; answers photoID and imgurl. */
    static void upload(BackendServer.Req r) throws Exception {
        Object[] f = r.files.get("file");
        if (f == null || ((byte[]) f[1]).length == 0) {
            r.fail("没有收到图片");
            return;
        }
        String id = r.st.nextId(), fileName = (String) f[0];
        int dot = fileName.lastIndexOf('.');
        String name = "up" + id + (dot >= 0 ? fileName.substring(dot).toLowerCase() : ".jpg");
        r.st.uploads.put(name, (byte[]) f[1]);
        JSONObject o = BackendServer.Req.env("1", "", "");
        o.put("photoID", id);
        o.put("imgurl", r.abs("/files/" + name));
        r.sendJson(o);
    }
}
