/*
 * Part of the backend stand-in server (see BackendServer): goods requests (issue 7): publish,
 * history, cancel, the goods list and details, the distance between two places, and the calls and
 * evaluations made about goods.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class GoodsApi {
    static void register(BackendServer s) {
        s.route("/Order/CreateReqNew", GoodsApi::create);
        s.route("/Order/CommReq", GoodsApi::history);
        s.route("/Order/CancelReq", GoodsApi::cancel);
        s.route("/Search/GetGoodsListASCII", GoodsApi::list);
        s.route("/Search/GetGoodsDetialASCII", GoodsApi::detail);
        s.route("/Search/GetDistanceBetweenTwoPlace", GoodsApi::distance);
        s.route("/Order/GoodsPhoneCallRecord", r -> call(r, "1"));
        s.route("/Order/GoodsEvaluation", r -> evaluate(r, "1"));
    }

    static void create(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State st = r.st;
        if (!"1".equals(a.auth)) {
            r.fail("资料审核通过后才能发布货源");
            return;
        }
        if (st.region(r.p("fc")) == null || st.region(r.p("tc")) == null) {
            r.fail("请选择装货地和卸货地");
            return;
        }
        if (Biz.intOr(r.p("wt"), "0").equals("0")) {
            r.fail("请填写货物重量");
            return;
        }
        State.Goods g = new State.Goods();
        g.id = st.nextId();
        g.idascii = State.ascii(g.id);
        g.accountId = a.id;
        g.fc = r.p("fc");
        g.tc = r.p("tc");
        g.vt = r.p("vt");
        g.vl = r.p("vl");
        g.gd = r.p("gd");
        g.ut = r.p("ut").isEmpty() ? "吨" : r.p("ut");
        g.wt = Biz.intOr(r.p("wt"), "0");
        g.dt = r.p("dt");
        g.cn = r.p("cn");
        g.p = r.p("p");
        g.pr = Biz.intOr(r.p("pr"), "0");
        g.remark = r.p("remark");
        g.lat = r.p("lat");
        g.lon = r.p("lon");
        String[] line = Biz.specialLine(st, g.fc, g.tc);
        g.dlid = line[0];
        g.dlna = line[1];
        g.time = State.now();
        g.stamp = System.currentTimeMillis();
        st.goods.add(g);
        a.goodsContact = g.cn;
        a.goodsPhone = g.p;
        List<State.CarSource> cars = Biz.carsFor(st, g);
        for (State.CarSource c : cars) Biz.match(st, g, c);
        r.ok(Biz.obj("id", g.id, "idascii", g.idascii, "count", String.valueOf(cars.size()),
                "dlid", g.dlid, "dlna", g.dlna));
    }

    /** The account's goods requests, newest first, as records to publish again. */
    static void history(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        List<State.Goods> mine = new ArrayList<>();
        for (State.Goods g : Biz.newest(r.st.goods, x -> x.stamp)) if (g.accountId.equals(a.id)) mine.add(g);
        JSONArray d = new JSONArray();
        for (State.Goods g : r.page(mine)) {
            d.add(Biz.obj("fc", g.fc, "fcna", r.st.regionName(g.fc), "tc", g.tc, "tcna", r.st.regionName(g.tc),
                    "vl", g.vl, "vlna", State.lengthName(g.vl), "vt", g.vt, "vtna", State.typeName(g.vt),
                    "gd", g.gd, "wt", g.wt, "ut", g.ut, "pr", g.pr));
        }
        r.ok(d);
    }

    static void cancel(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State.Goods g = r.st.goods(r.p("id"));
        if (g == null || !g.accountId.equals(a.id)) {
            r.fail("需求单不存在");
        } else if (!"1".equals(g.status)) {
            r.fail("该需求单已成交或已取消");
        } else {
            g.status = "3";
            g.cancelReason = r.p("rk");
            r.st.clearRedDots(a.id, "1", g.id);
            r.ok("");
        }
    }

    /** Open goods requests of every account, filtered by route, type and length. */
    static void list(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        List<State.Goods> found = new ArrayList<>();
        for (State.Goods g : Biz.newest(st.goods, x -> x.stamp)) {
            if ("1".equals(g.status) && Biz.overlaps(st, r.p("fc"), g.fc) && Biz.overlaps(st, r.p("tc"), g.tc)
                    && Biz.fits(r.p("vt"), g.vt) && Biz.fits(r.p("vl"), g.vl)) {
                found.add(g);
            }
        }
        JSONArray d = new JSONArray();
        for (State.Goods g : r.page(found)) {
            State.Account owner = st.account(g.accountId);
            d.add(Biz.obj("rqid", g.id, "tp", "1", "fc", st.regionName(g.fc), "tc", st.regionName(g.tc),
                    "gn", g.gd, "gw", g.wt + g.ut, "vt", State.typeName(g.vt), "vl", State.lengthName(g.vl),
                    "loadtm", Biz.day(g.stamp, g.dt) + "装货", "prc", Biz.goodsPrice(g),
                    "copna", owner == null ? "" : owner.cna, "cn", g.cn, "p", g.p, "isgt", owner == null ? "0" : owner.isgt,
                    "isct", Biz.called(st, a, "1", g.id), "evid", Biz.evid(st, a, "1", g.id),
                    "pubtm", Biz.shortTime(g.stamp), "dlid", g.dlid, "dlna", g.dlna));
        }
        r.okDes(d);
    }

    static void detail(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        State.Goods g = st.goods(r.p("rqid"));
        if (g == null) {
            r.sendDes(BackendServer.Req.env("0", "货源不存在", ""));
            return;
        }
        if (!g.accountId.equals(a.id)) g.viewers++;
        State.Account owner = st.account(g.accountId);
        String car = State.lengthName(g.vl) + State.typeName(g.vt);
        r.okDes(Biz.obj("fc", st.regionName(g.fc), "tc", st.regionName(g.tc), "fcid", g.fc, "tcid", g.tc,
                "rk", g.remark, "loadtm", Biz.day(g.stamp, g.dt) + "装货", "prc", Biz.goodsPrice(g),
                "copna", owner == null ? "" : owner.cna, "cn", g.cn, "p", g.p,
                "tent", g.gd + " " + g.wt + g.ut + (car.isEmpty() ? "" : "，需" + car),
                "dlid", g.dlid, "dlna", g.dlna, "isgt", owner == null ? "0" : owner.isgt));
    }

    static void distance(BackendServer.Req r) throws Exception {
        long km = Biz.km(r.st, r.p("fcid"), r.p("tcid"));
        JSONObject o = BackendServer.Req.env(km < 0 ? "0" : "1", km < 0 ? "地点不明" : "", "");
        o.put("dist", km < 0 ? "" : km + "公里");
        r.sendJson(o);
    }

    /** A phone call about a trade (kind "1" goods, "2" car source), recorded before dialling. */
    static void call(BackendServer.Req r, String kind) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        if (!tradeExists(r, kind)) {
            r.fail("信息不存在");
            return;
        }
        State.Call c = record(r, a, kind);
        c.phone = r.p("p");
        c.fw = r.p("fw");
        r.st.calls.add(c);
        r.ok("");
    }

    /** An evaluation after a call: eid must be one of the data file's labels of that kind. */
    static void evaluate(BackendServer.Req r, String kind) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        JSONArray labels = r.st.data.getJSONArray("1".equals(kind) ? "gevan" : "vevan");
        boolean known = false;
        for (int i = 0; labels != null && i < labels.size(); i++) {
            known |= labels.getJSONObject(i).getString("evaid").equals(r.p("eid"));
        }
        if (!known || !tradeExists(r, kind)) {
            r.fail("评价失败");
            return;
        }
        State.Call c = record(r, a, kind);
        c.eid = r.p("eid");
        c.ect = r.p("ect");
        r.st.evaluations.add(c);
        r.ok("");
    }

    private static boolean tradeExists(BackendServer.Req r, String kind) {
        return ("1".equals(kind) ? r.st.goods(r.p("id")) : r.st.carSource(r.p("id"))) != null;
    }

    /** The fields a call and an evaluation share: who, about which trade, from where, when. */
    private static State.Call record(BackendServer.Req r, State.Account a, String kind) {
        State.Call c = new State.Call();
        c.id = r.st.nextId();
        c.accountId = a.id;
        c.kind = kind;
        c.tradeId = r.p("id");
        c.fromid = r.p("fromid");
        c.tp = r.p("tp");
        c.time = State.now();
        return c;
    }
}
