/*
 * Part of the backend stand-in server (see BackendServer): car sources (issue 7): the drivers'
 * waiting vehicles (one per data-file vehicle on its route, made at start) and the account's own
 * published ones; the list, details, company lines, counts, and calls and evaluations about cars.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class VehicleApi {
    static void register(BackendServer s) {
        seedDriverSources(s.state);
        s.route("/WaitVehicle/PublishWaitVehicle", VehicleApi::publish);
        s.route("/WaitVehicle/RecentVehiclePub", VehicleApi::recent);
        s.route("/WaitVehicle/DeleteWaitVehicle", VehicleApi::delete);
        s.route("/WaitVehicle/GetWaitVehicleListASCII", VehicleApi::list);
        s.route("/WaitVehicle/GetWaitVehicleDetialASCII", VehicleApi::detail);
        s.route("/WaitVehicle/GetWaitVehicleCop", VehicleApi::corpLines);
        s.route("/WaitVehicle/GetCorpLineVehicleASCII", VehicleApi::corpLineVehicles);
        s.route("/WaitVehicle/GetGoodsAndWaitVehicleCounts", VehicleApi::counts);
        s.route("/WaitVehicle/AddVCPhoneHistory", r -> GoodsApi.call(r, "2"));
        s.route("/WaitVehicle/AddVehicleEv", r -> GoodsApi.evaluate(r, "2"));
    }

    /** Each driver's vehicle with a route waits for goods on it (from its first to its last region). */
    static void seedDriverSources(State st) {
        long stamp = System.currentTimeMillis();
        for (State.Vehicle v : st.vehicles.values()) {
            State.Driver d = st.drivers.get(v.driverId);
            if (v.route.size() < 2 || d == null) continue;
            State.CarSource c = new State.CarSource();
            c.id = st.nextId();
            c.idascii = State.ascii(c.id);
            c.driverId = d.id;
            c.vehicleId = v.id;
            c.fc = v.route.get(0);
            c.tc = v.route.get(v.route.size() - 1);
            c.vt = v.typeId;
            c.vl = v.lengthId;
            c.dt = "1";
            c.cn = d.name;
            c.p = d.phone;
            c.prc = "0";
            c.rk = "返程空车";
            String[] line = Biz.specialLine(st, c.fc, c.tc);
            c.dlid = line[0];
            c.dlna = line[1];
            c.aghour = aghour(st, c);
            c.time = State.now();
            c.stamp = stamp++;
            st.carSources.add(c);
        }
    }

    /** Hours a special-line vehicle promises (the route at 60 km/h), "" on ordinary routes. */
    static String aghour(State st, State.CarSource c) {
        long km = Biz.km(st, c.fc, c.tc);
        return Integer.parseInt(Biz.intOr(c.dlid, "0")) > 0 && km > 0 ? String.valueOf((km + 59) / 60) : "";
    }

    /** The account publishes a return trip for one of its fleet's vehicles. */
    static void publish(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State st = r.st;
        State.Vehicle v = st.vehicles.get(r.p("id"));
        if (!"1".equals(a.auth)) {
            r.fail("资料审核通过后才能发布车源");
        } else if (v == null || !a.fleet.containsKey(v.id)) {
            r.fail("请选择车队中的车辆");
        } else if (st.region(r.p("fc")) == null || !(r.p("tc").equals("0") || st.region(r.p("tc")) != null)) {
            r.fail("请选择出发地和目的地");
        } else if (!Biz.ingorder(st, v.id).equals("0")) {
            r.fail("该车辆外派中，不能发布回程车");
        } else {
            for (State.CarSource old : st.carSources) { // a vehicle waits on one route at a time
                if (old.vehicleId.equals(v.id) && "1".equals(old.status)) {
                    old.status = "3";
                    old.deleteReason = "重新发布";
                    if (!old.accountId.isEmpty()) st.clearRedDots(old.accountId, "0", old.id);
                }
            }
            State.CarSource c = new State.CarSource();
            c.id = st.nextId();
            c.idascii = State.ascii(c.id);
            c.accountId = a.id;
            c.driverId = v.driverId;
            c.vehicleId = v.id;
            c.vtype = r.p("vtype");
            c.fc = r.p("fc");
            c.tc = r.p("tc");
            c.vt = r.p("vt").isEmpty() ? v.typeId : r.p("vt");
            c.vl = r.p("vl").isEmpty() ? v.lengthId : r.p("vl");
            c.dt = r.p("dt");
            c.cn = r.p("cn");
            c.p = r.p("p");
            c.prc = Biz.intOr(r.p("prc"), "0");
            c.rk = r.p("rk");
            c.tp = "2";
            c.corpna = a.cna;
            String[] line = Biz.specialLine(st, c.fc, c.tc);
            c.dlid = line[0];
            c.dlna = line[1];
            c.aghour = aghour(st, c);
            c.time = State.now();
            c.stamp = System.currentTimeMillis();
            st.carSources.add(c);
            a.carContact = c.cn;
            a.carPhone = c.p;
            v.updated = c.stamp;
            List<State.Goods> goods = Biz.goodsFor(st, c);
            for (State.Goods g : goods) Biz.match(st, g, c);
            r.ok(Biz.obj("dlid", c.dlid, "dlna", c.dlna, "id", c.id, "idascii", c.idascii,
                    "count", String.valueOf(goods.size())));
        }
    }

    /** The account's published car sources, newest first; id and type are the vehicle's. */
    static void recent(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State st = r.st;
        List<State.CarSource> mine = new ArrayList<>();
        for (State.CarSource c : Biz.newest(st.carSources, x -> x.stamp)) if (c.accountId.equals(a.id)) mine.add(c);
        JSONArray d = new JSONArray();
        for (State.CarSource c : r.page(mine)) {
            State.Vehicle v = st.vehicles.get(c.vehicleId);
            d.add(Biz.obj("type", c.vtype, "id", c.vehicleId, "fc", c.fc, "fcna", st.regionName(c.fc),
                    "tc", c.tc, "tcna", st.regionName(c.tc), "vl", c.vl, "vlna", State.lengthName(c.vl),
                    "vt", c.vt, "vtna", State.typeName(c.vt), "prc", c.prc, "vno", v == null ? "" : v.plate,
                    "ingreturn", Biz.openSource(st, a.id, c.vehicleId) != null ? "1" : "0",
                    "ingorder", Biz.ingorder(st, c.vehicleId)));
        }
        r.ok(d);
    }

    static void delete(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State.CarSource c = r.st.carSource(r.p("id"));
        if (c == null || !c.accountId.equals(a.id)) {
            r.fail("车源不存在");
        } else if (!"1".equals(c.status)) {
            r.fail("该车源已成交或已取消");
        } else {
            c.status = "3";
            c.deleteReason = r.p("rk");
            r.st.clearRedDots(a.id, "0", c.id);
            State.Vehicle v = r.st.vehicles.get(c.vehicleId);
            if (v != null) v.updated = System.currentTimeMillis();
            r.ok("");
        }
    }

    /** Open car sources filtered by route, type and length, with the distance from flat/flon. */
    static void list(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        List<State.CarSource> found = new ArrayList<>();
        for (State.CarSource c : Biz.newest(st.carSources, x -> x.stamp)) {
            if ("1".equals(c.status) && Biz.overlaps(st, r.p("fc"), c.fc) && Biz.overlaps(st, r.p("tc"), c.tc)
                    && Biz.fits(r.p("vt"), c.vt) && Biz.fits(r.p("vl"), c.vl)) {
                found.add(c);
            }
        }
        double lat = num(r.p("flat")), lon = num(r.p("flon"));
        JSONArray d = new JSONArray();
        for (State.CarSource c : r.page(found)) {
            State.Vehicle v = st.vehicles.get(c.vehicleId);
            JSONObject o = row(st, a, c);
            o.put("dist", v == null || (lat == 0 && lon == 0) ? ""
                    : Math.round(State.km(lat, lon, v.lat, v.lon)) + "公里");
            d.add(o);
        }
        r.okDes(d);
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A car source as the car list and the details read it. */
    static JSONObject row(State st, State.Account viewer, State.CarSource c) {
        State.Vehicle v = st.vehicles.get(c.vehicleId);
        State.Driver d = st.drivers.get(c.driverId);
        State.Account corp = "2".equals(c.tp) ? st.account(c.accountId) : Biz.companyOf(st, c.vehicleId);
        return Biz.obj("fc", st.regionName(c.fc), "tc", st.regionName(c.tc), "fcid", c.fc, "tcid", c.tc,
                "btm", Biz.day(c.stamp, c.dt), "rk", c.rk, "vid", c.vehicleId, "did", c.driverId,
                "vno", v == null ? "" : v.plate, "vtna", State.typeName(c.vt), "vlna", State.lengthName(c.vl),
                "dist", "", "locatm", v == null ? "" : v.locTime, "cn", c.cn, "p", c.p, "isgt", "0",
                "isct", Biz.called(st, viewer, "2", c.id), "evid", Biz.evid(st, viewer, "2", c.id),
                "iscopvc", corp != null ? "1" : "0", "iscfvc", d != null && "1".equals(d.auth) ? "1" : "0",
                "addr", v == null ? "" : v.addr, "prc", c.prc, "dlid", c.dlid, "dlna", c.dlna,
                "aghour", c.aghour, "waithid", c.id, "tp", c.tp,
                "num", "2".equals(c.tp) && corp != null ? String.valueOf(corpVehicles(st, corp, c).size()) : c.num,
                "corpna", corp == null ? "" : corp.cna, "corpid", corp == null ? "" : corp.id);
    }

    /** A vehicle and its driver, with its open car source when it has one (the fleet details too). */
    static void detail(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        State.Vehicle v = st.vehicles.get(r.p("vid"));
        if (v == null) {
            for (State.Vehicle x : st.vehicles.values()) if (x.driverId.equals(r.p("did"))) v = x;
        }
        if (v == null) {
            r.sendDes(BackendServer.Req.env("0", "车辆不存在", ""));
            return;
        }
        State.CarSource open = null;
        for (State.CarSource c : Biz.newest(st.carSources, x -> x.stamp)) {
            if (c.vehicleId.equals(v.id) && "1".equals(c.status) && open == null) open = c;
        }
        JSONObject o;
        if (open != null) {
            o = row(st, a, open);
        } else {
            State.CarSource none = new State.CarSource();
            none.vehicleId = v.id;
            none.driverId = v.driverId;
            none.vt = v.typeId;
            none.vl = v.lengthId;
            none.fc = v.route.isEmpty() ? "" : v.route.get(0);
            none.tc = v.route.isEmpty() ? "" : v.route.get(v.route.size() - 1);
            State.Driver d = st.drivers.get(v.driverId);
            none.cn = d == null ? "" : d.name;
            none.p = d == null ? "" : d.phone;
            none.tp = "";
            none.num = "";
            o = row(st, a, none);
            o.put("btm", "");
            o.put("waithid", "");
        }
        State.Driver d = st.drivers.get(v.driverId);
        o.put("didna", d == null ? "" : d.name);
        o.put("didph", d == null ? "" : d.phone);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i + 1 < v.route.size(); i++) {
            if (lines.length() > 0) lines.append(',');
            lines.append(st.regionName(v.route.get(i))).append('-').append(st.regionName(v.route.get(i + 1)));
        }
        o.put("lines", lines.toString());
        JSONArray pics = new JSONArray();
        for (String p : v.photos) pics.add(Biz.obj("burl", r.abs(p)));
        o.put("pic", pics);
        r.okDes(o);
    }

    /** A company's orders on a route: trips and kilometres. */
    static long[] corpTotals(State st, String corpId, String fc, String tc) {
        long n = 0, km = 0;
        for (State.Order o : st.orders) {
            if (o.accountId.equals(corpId) && !"4".equals(o.status) && !"5".equals(o.status) && !"6".equals(o.status)
                    && Biz.overlaps(st, fc, o.fc) && Biz.overlaps(st, tc, o.tc)) {
                n++;
                km += Math.max(0, Biz.km(st, o.fc, o.tc));
            }
        }
        return new long[]{n, km};
    }

    static void corpLines(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        State.Account corp = r.st.account(r.p("corpid"));
        if (corp == null) {
            r.fail("企业不存在");
            return;
        }
        long[] t = corpTotals(r.st, corp.id, r.p("fc"), r.p("tc"));
        r.ok(Biz.obj("TotalCount", String.valueOf(t[0]), "coptm", "近期", "TotalLicheng", String.valueOf(t[1])));
    }

    /** The company's fleet vehicles a car source counts: its own and those of the same type and length. */
    static List<State.Vehicle> corpVehicles(State st, State.Account corp, State.CarSource c) {
        List<State.Vehicle> found = new ArrayList<>();
        for (String vid : corp.fleet.keySet()) {
            State.Vehicle v = st.vehicles.get(vid);
            if (v != null && (vid.equals(c.vehicleId) || (Biz.fits(c.vt, v.typeId) && Biz.fits(c.vl, v.lengthId)))) {
                found.add(v);
            }
        }
        return found;
    }

    /** A company's car source with its fleet's vehicles of the same type and length. */
    static void corpLineVehicles(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        State.CarSource c = st.carSource(r.p("id"));
        State.Account corp = c == null ? null : st.account(c.accountId);
        if (corp == null) {
            r.sendDes(BackendServer.Req.env("0", "车源不存在", ""));
            return;
        }
        JSONArray vlist = new JSONArray();
        for (State.Vehicle v : corpVehicles(st, corp, c)) {
            vlist.add(Biz.obj("vno", v.plate, "vlna", v.lengthName, "vtna", v.typeName, "addr", v.addr));
        }
        long[] t = corpTotals(st, corp.id, c.fc, c.tc);
        r.okDes(Biz.obj("cn", c.cn, "p", c.p, "dlid", c.dlid, "dlna", c.dlna, "fc", st.regionName(c.fc),
                "tc", st.regionName(c.tc), "num", String.valueOf(vlist.size()), "vlna", State.lengthName(c.vl),
                "vtna", State.typeName(c.vt), "prc", c.prc, "totalcnt", String.valueOf(t[0]),
                "totalicheng", String.valueOf(t[1]), "corpna", corp.cna, "coptm", "近期", "vlist", vlist));
    }

    static void counts(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        int wv = 0, gs = 0;
        for (State.CarSource c : r.st.carSources) if ("1".equals(c.status)) wv++;
        for (State.Goods g : r.st.goods) if ("1".equals(g.status)) gs++;
        JSONObject o = BackendServer.Req.env("1", "", "");
        o.put("wvcount", String.valueOf(wv));
        o.put("gscount", String.valueOf(gs));
        r.sendJson(o);
    }
}
