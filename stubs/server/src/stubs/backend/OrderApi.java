/*
 * Part of the backend stand-in server (see BackendServer): the account's open requests and their
 * matches, and orders (issue 7). An order is made only by dispatching a matched vehicle or assigning
 * one of the fleet's; it is in progress ("1") until the receipt finishes it ("3") or it is stopped
 * ("6"); evaluation and complaint flags stick to it.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class OrderApi {
    static void register(BackendServer s) {
        s.route("/Order/GetWaitAndRqListASCII", OrderApi::requests);
        s.route("/Order/GetMatchVehicleListASCII", OrderApi::matchCars);
        s.route("/WaitVehicle/GetGoodsMatchASCII", OrderApi::matchGoods);
        s.route("/Order/ConfirmGenerateOrder", OrderApi::dispatch);
        s.route("/Order/AssignedOwnVehicles", OrderApi::assign);
        s.route("/Order/HistoryOrderList", OrderApi::history);
        s.route("/Order/GetOrderDetailASCII", OrderApi::detail);
        s.route("/WaitVehicle/GetVehicleOrderDetailASCII", OrderApi::detail);
        s.route("/Order/OrderConfirmComplete", OrderApi::complete);
        s.route("/My/UpdateOrderStatus", OrderApi::stop);
        s.route("/My/CorpReview", OrderApi::review);
        s.route("/My/CorpComplaint", OrderApi::complain);
        s.route("/My/GetE6VehicleOrders", OrderApi::fleetOrders);
    }

    /** The account's open goods requests (tp "1") and car sources (tp "0"), newest first. */
    static void requests(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        List<Object[]> bills = new ArrayList<>(); // {stamp, row}
        for (State.Goods g : st.goods) {
            if (!g.accountId.equals(a.id) || !"1".equals(g.status)) continue;
            String car = State.lengthName(g.vl) + State.typeName(g.vt);
            bills.add(new Object[]{g.stamp, Biz.obj("id", g.id, "tp", "1",
                    "tent", st.regionName(g.fc) + "→" + st.regionName(g.tc) + "，" + g.gd + g.wt + g.ut
                            + (car.isEmpty() ? "" : "，需" + car) + "，" + Biz.goodsPrice(g),
                    "brnum", String.valueOf(g.viewers), "ctime", Biz.shortTime(g.stamp),
                    "fc", st.regionName(g.fc), "tc", st.regionName(g.tc), "dlid", g.dlid)});
        }
        for (State.CarSource c : st.carSources) {
            if (!c.accountId.equals(a.id) || !"1".equals(c.status)) continue;
            State.Vehicle v = st.vehicles.get(c.vehicleId);
            int viewers = 0;
            for (State.Call call : st.calls) if (call.kind.equals("2") && call.tradeId.equals(c.id)) viewers++;
            bills.add(new Object[]{c.stamp, Biz.obj("id", c.id, "tp", "0",
                    "tent", st.regionName(c.fc) + "→" + st.regionName(c.tc) + "，" + (v == null ? "" : v.plate)
                            + " " + State.lengthName(c.vl) + State.typeName(c.vt) + "，" + Biz.day(c.stamp, c.dt) + "出发",
                    "brnum", String.valueOf(viewers), "ctime", Biz.shortTime(c.stamp),
                    "fc", st.regionName(c.fc), "tc", st.regionName(c.tc), "dlid", c.dlid)});
        }
        bills.sort((x, y) -> Long.compare((Long) y[0], (Long) x[0]));
        JSONArray d = new JSONArray();
        for (Object[] b : r.page(bills)) d.add(b[1]);
        r.okDes(d);
    }

    /** Car sources matching one of the account's goods requests. */
    static void matchCars(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        State.Goods g = st.goods(r.p("rqid"));
        if (g == null || !g.accountId.equals(a.id)) {
            r.sendDes(BackendServer.Req.env("0", "需求单不存在", ""));
            return;
        }
        State.Region from = Biz.located(st, g.fc);
        JSONArray d = new JSONArray();
        for (State.CarSource c : r.page(Biz.carsFor(st, g))) {
            State.Vehicle v = st.vehicles.get(c.vehicleId);
            State.Driver dr = st.drivers.get(c.driverId);
            boolean mcall = false;
            for (State.Call call : st.calls) {
                mcall |= call.accountId.equals(a.id) && call.kind.equals("2") && call.tradeId.equals(c.id);
            }
            d.add(Biz.obj("id", c.id, "vno", v == null ? "" : v.plate, "vl", State.lengthName(c.vl),
                    "vt", State.typeName(c.vt), "btm", c.dt.isEmpty() ? "" : Biz.day(c.stamp, c.dt) + "出发",
                    "dist", v == null || from == null ? "" : Math.round(State.km(from.lat, from.lon, v.lat, v.lon)) + "公里",
                    "fc", c.fc.equals("0") ? "" : st.regionName(c.fc), "tc", st.regionName(c.tc),
                    "cn", c.cn, "p", c.p, "ismcall", mcall ? "1" : "0", "isocall", "0",
                    "isokcrop", "2".equals(c.tp) ? "1" : "0", "isokvh", dr != null && "1".equals(dr.auth) ? "1" : "0",
                    "tp", c.tp, "did", c.driverId, "vid", c.vehicleId, "evid", Biz.evid(st, a, "2", c.id),
                    "ise6", a.fleet.containsKey(c.vehicleId) ? "1" : "0"));
        }
        JSONObject extra = new JSONObject();
        extra.put("dirc", st.regionName(g.fc) + "→" + st.regionName(g.tc));
        Biz.okDes(r, d, extra);
    }

    /** Goods requests matching one of the account's car sources (its id as `id`). */
    static void matchGoods(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        State.CarSource c = st.carSource(r.p("id"));
        if (c == null || !c.accountId.equals(a.id)) {
            r.sendDes(BackendServer.Req.env("0", "车源不存在", ""));
            return;
        }
        JSONArray d = new JSONArray();
        for (State.Goods g : r.page(Biz.goodsFor(st, c))) {
            State.Account owner = st.account(g.accountId);
            d.add(Biz.obj("fc", st.regionName(g.fc), "tc", st.regionName(g.tc), "wt", g.wt + g.ut,
                    "prc", Biz.goodsPrice(g), "vt", State.typeName(g.vt), "vl", State.lengthName(g.vl), "gn", g.gd,
                    "rqid", g.id, "isct", Biz.called(st, a, "1", g.id), "loadtm", Biz.day(g.stamp, g.dt) + "装货",
                    "tp", "1", "cpn", owner == null ? "" : owner.cna, "cn", g.cn, "p", g.p,
                    "ctm", Biz.shortTime(g.stamp), "isgt", owner == null ? "0" : owner.isgt, "rk", g.remark, "evid", Biz.evid(st, a, "1", g.id),
                    "ginfo", g.gd + g.wt + g.ut));
        }
        JSONObject extra = new JSONObject();
        extra.put("dirc", st.regionName(c.fc) + "→" + st.regionName(c.tc));
        Biz.okDes(r, d, extra);
    }

    static State.Order newOrder(State st, State.Account a, State.Goods g, State.Vehicle v, String price) {
        State.Order o = new State.Order();
        o.id = st.nextId();
        o.stamp = System.currentTimeMillis();
        o.shipno = "YD" + new SimpleDateFormat("yyyyMMdd").format(new Date(o.stamp)) + o.id;
        o.accountId = a.id;
        o.goodsId = g.id;
        o.vehicleId = v.id;
        o.driverId = v.driverId;
        o.fc = g.fc;
        o.tc = g.tc;
        o.price = price;
        o.startTime = State.now();
        st.orders.add(o);
        g.status = "2";
        st.clearRedDots(a.id, "1", g.id);
        for (State.CarSource c : st.carSources) { // the vehicle waits no more while it carries the order
            if (c.vehicleId.equals(v.id) && "1".equals(c.status)) {
                c.status = "2";
                o.carSourceId = c.id;
                if (!c.accountId.isEmpty()) st.clearRedDots(c.accountId, "0", c.id);
            }
        }
        v.updated = o.stamp;
        return o;
    }

    /** The account's open goods request, or null after answering s "0". */
    static State.Goods openGoods(BackendServer.Req r, State.Account a, String id) throws Exception {
        State.Goods g = r.st.goods(id);
        if (g == null || !g.accountId.equals(a.id)) {
            r.fail("需求单不存在");
        } else if (!"1".equals(g.status)) {
            r.fail("该需求单已成交或已取消");
        } else {
            return g;
        }
        return null;
    }

    /** Dispatch: a car source matching the goods request becomes its order. */
    static void dispatch(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State st = r.st;
        State.Goods g = openGoods(r, a, r.p("rqid"));
        if (g == null) return;
        State.CarSource c = st.carSource(r.p("sid"));
        State.Vehicle v = c == null ? null : st.vehicles.get(c.vehicleId);
        String price = Biz.intOr(r.p("price"), "0");
        if (c == null || v == null || !Biz.matches(st, g, c)) {
            r.fail("该车辆已被预订或不再匹配");
        } else if (Integer.parseInt(price) <= 0) {
            r.fail("请输入价格");
        } else {
            State.Order o = newOrder(st, a, g, v, price);
            o.carSourceId = c.id;
            o.paytype = r.p("paytype");
            r.ok(Biz.obj("oid", o.id, "shipno", o.shipno));
        }
    }

    /** Assign: one of the account's own fleet vehicles (by plate) carries the goods at a price. */
    static void assign(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State st = r.st;
        State.Goods g = openGoods(r, a, r.p("reqid"));
        if (g == null) return;
        State.Vehicle v = st.vehicleByPlate(r.p("vno"));
        String price = Biz.intOr(r.p("prc"), "0");
        if (v == null || !a.fleet.containsKey(v.id)) {
            r.fail("请选择车队中的车辆");
        } else if (!Biz.ingorder(st, v.id).equals("0")) {
            r.fail("该车辆外派中");
        } else if (Integer.parseInt(price) <= 0) {
            r.fail("请输入成交价格");
        } else {
            State.Order o = newOrder(st, a, g, v, price);
            r.ok(Biz.obj("oid", o.id, "shipno", o.shipno));
        }
    }

    static String tm(long stamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(stamp));
    }

    static String shortEnd(String time) {
        return time.length() >= 16 ? time.substring(0, 16) : time;
    }

    /** The account's orders: tp "2" in progress, "3" finished or stopped; newest first. */
    static void history(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State st = r.st;
        boolean open = !"3".equals(r.p("tp"));
        List<State.Order> mine = new ArrayList<>();
        for (State.Order o : Biz.newest(st.orders, x -> x.stamp)) {
            if (o.accountId.equals(a.id) && State.inProgress(o) == open) mine.add(o);
        }
        JSONArray d = new JSONArray();
        for (State.Order o : r.page(mine)) {
            State.Vehicle v = st.vehicles.get(o.vehicleId);
            State.Driver dr = st.drivers.get(o.driverId);
            d.add(Biz.obj("rqid", o.goodsId, "oid", o.id, "fc", st.regionName(o.fc), "tc", st.regionName(o.tc),
                    "vno", v == null ? "" : v.plate, "dna", dr == null ? "" : dr.name, "p", dr == null ? "" : dr.phone,
                    "addr", v == null ? "" : v.addr, "loctm", v == null ? "" : v.locTime, "stm", tm(o.stamp),
                    "etm", shortEnd(o.endTime), "status", o.status, "iscp", o.complained ? "1" : "0",
                    "prc", o.price, "shipno", o.shipno, "rvs", String.valueOf(o.rvs), "iscphr", "0"));
        }
        r.ok(d);
    }

    /** The order an account may see: its own. */
    static State.Order visible(State st, State.Account a, String id) {
        State.Order o = st.order(id);
        return o != null && o.accountId.equals(a.id) ? o : null;
    }

    static void detail(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        State.Order o = visible(st, a, r.p("ordid"));
        if (o == null) {
            r.sendDes(BackendServer.Req.env("0", "运单不存在", ""));
            return;
        }
        State.Goods g = st.goods(o.goodsId);
        State.Account shipper = st.account(o.accountId);
        State.CarSource c = o.carSourceId.isEmpty() ? null : st.carSource(o.carSourceId);
        State.Account carrier = c != null && "2".equals(c.tp) ? st.account(c.accountId) : null;
        State.Vehicle v = st.vehicles.get(o.vehicleId);
        State.Driver dr = st.drivers.get(o.driverId);
        r.okDes(Biz.obj("oid", o.id, "rid", o.id, "rvs", String.valueOf(o.rvs), "shipno", o.shipno,
                "fc", st.regionName(o.fc), "tc", st.regionName(o.tc),
                "tm", g == null ? "" : Biz.day(g.stamp, g.dt) + "装货", "prc", "￥" + o.price,
                "rk", g == null ? "" : g.gd + g.wt + g.ut + (g.remark.isEmpty() ? "" : "，" + g.remark),
                "pgcorpna", shipper == null ? "" : shipper.cna, "pgscna", shipper == null ? "" : shipper.una,
                "pgscph", shipper == null ? "" : shipper.phone, "lcna", g == null ? "" : g.cn, "lph", g == null ? "" : g.p,
                "isdlcorp", carrier != null ? "1" : "0", "dlcorpna", carrier == null ? "" : carrier.cna,
                "vno", v == null ? "" : v.plate, "vlna", v == null ? "" : v.lengthName, "vtna", v == null ? "" : v.typeName,
                "coordrna", c == null ? "" : c.cn, "coordrph", c == null ? "" : c.p,
                "dldrna", dr == null ? "" : dr.name, "dldrph", dr == null ? "" : dr.phone,
                "cpst", o.complained ? "2" : "0", "isev", o.evaluated ? "1" : "0", "status", o.status));
    }

    /** The account's order in progress, or null after answering s "0". */
    static State.Order activeOrder(BackendServer.Req r, State.Account a, String id) throws Exception {
        State.Order o = r.st.order(id);
        if (o == null || !o.accountId.equals(a.id)) {
            r.fail("运单不存在");
        } else if (!State.inProgress(o)) {
            r.fail("运单已完成或已中止");
        } else {
            return o;
        }
        return null;
    }

    static void end(State st, State.Order o, String status) {
        o.status = status;
        o.endTime = State.now();
        o.rvs++;
        State.Vehicle v = st.vehicles.get(o.vehicleId);
        if (v != null) v.updated = System.currentTimeMillis();
    }

    /** Receipt: the goods arrived; the order is finished with a score and message. */
    static void complete(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State.Order o = activeOrder(r, a, r.p("oid"));
        if (o == null) return;
        String score = Biz.intOr(r.p("score"), "");
        if (score.isEmpty() || Integer.parseInt(score) < 1 || Integer.parseInt(score) > 5) {
            r.fail("请选择评分");
            return;
        }
        o.score = score;
        o.receiptMsg = r.p("msg");
        end(r.st, o, "3");
        r.ok("");
    }

    /** Stops an order in progress with a reason; rversion must be the order's current version. */
    static void stop(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State.Order o = activeOrder(r, a, r.p("id"));
        if (o == null) return;
        if (!r.p("rversion").isEmpty() && !r.p("rversion").equals(String.valueOf(o.rvs))) {
            r.fail("运单已变更，请刷新后再试");
            return;
        }
        o.stopReason = r.p("rk");
        end(r.st, o, "6");
        r.ok("");
    }

    static void review(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State.Order o = visible(r.st, a, r.p("id"));
        String score = Biz.intOr(r.p("score"), "");
        if (o == null) {
            r.fail("运单不存在");
        } else if (o.evaluated) {
            r.fail("您已评价过该运单");
        } else if (score.isEmpty() || Integer.parseInt(score) < 1 || Integer.parseInt(score) > 5) {
            r.fail("请选择评分");
        } else {
            o.evaluated = true;
            o.score = score;
            o.receiptMsg = r.p("message").isEmpty() ? o.receiptMsg : r.p("message");
            r.ok("");
        }
    }

    static void complain(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State.Order o = visible(r.st, a, r.p("id"));
        if (o == null) {
            r.fail("运单不存在");
        } else if (o.complained) {
            r.fail("您已投诉过该运单");
        } else if (r.p("rk").isEmpty()) {
            r.fail("请填写投诉内容");
        } else {
            o.complained = true;
            r.ok("");
        }
    }

    /** Dispatch records: the account's own orders on its fleet vehicles, newest first. */
    static void fleetOrders(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        List<State.Order> found = new ArrayList<>();
        for (State.Order o : Biz.newest(st.orders, x -> x.stamp)) if (o.accountId.equals(a.id) && a.fleet.containsKey(o.vehicleId)) found.add(o);
        JSONArray d = new JSONArray();
        for (State.Order o : r.page(found)) {
            State.Vehicle v = st.vehicles.get(o.vehicleId);
            d.add(Biz.obj("oid", o.id, "shipno", o.shipno, "price", o.price, "fc", st.regionName(o.fc),
                    "tc", st.regionName(o.tc), "vno", v == null ? "" : v.plate, "stm", tm(o.stamp),
                    "etm", shortEnd(o.endTime), "status", o.status, "cid", o.complained ? o.id : "",
                    "cstatus", o.complained ? "2" : "", "isev", o.evaluated ? "1" : "0"));
        }
        r.okDes(d);
    }
}
