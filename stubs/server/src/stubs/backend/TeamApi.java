/*
 * Part of the backend stand-in server (see BackendServer): the account's fleet (issue 7): the
 * searchable fleet list with locations, the vehicle list the app keeps and merges by `tm`, and
 * removing a driver from the fleet.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

class TeamApi {
    /** When each account last lost a fleet vehicle: lists older than that are sent in full. */
    static final Map<State.Account, Long> removedAt = new WeakHashMap<>();

    static void register(BackendServer s) {
        s.route("/Team/GetTeamVehiclesASCII", TeamApi::team);
        s.route("/Team/GetVehicleListASCII", TeamApi::vehicles);
        s.route("/Team/RemoveTeamNew", TeamApi::remove);
    }

    /** The fleet, filtered by where a vehicle is (fc), its route's end (tc), type, length, plate or phone. */
    static void team(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        String q = r.p("vnoorp");
        double lat = VehicleApi.num(r.p("lat")), lon = VehicleApi.num(r.p("lon"));
        List<State.Vehicle> found = new ArrayList<>();
        for (String vid : a.fleet.keySet()) {
            State.Vehicle v = st.vehicles.get(vid);
            if (v == null) continue;
            State.Driver d = st.drivers.get(v.driverId);
            String end = v.route.isEmpty() ? "" : v.route.get(v.route.size() - 1);
            if (Biz.overlaps(st, r.p("fc"), Biz.regionAt(st, v.lat, v.lon)) && Biz.overlaps(st, r.p("tc"), end)
                    && Biz.fits(r.p("vt"), v.typeId) && Biz.fits(r.p("vl"), v.lengthId)
                    && (q.isEmpty() || v.plate.contains(q) || (d != null && d.phone.contains(q)))) {
                found.add(v);
            }
        }
        JSONArray out = new JSONArray();
        for (State.Vehicle v : r.page(found)) {
            State.Driver d = st.drivers.get(v.driverId);
            int orders = 0;
            for (State.Order o : st.orders) if (o.vehicleId.equals(v.id)) orders++;
            StringBuilder ln = new StringBuilder();
            for (String id : v.route) ln.append(ln.length() > 0 ? "-" : "").append(st.regionName(id));
            out.add(Biz.obj("vno", v.plate, "vl", v.lengthId, "vlna", v.lengthName, "vt", v.typeId,
                    "vtna", v.typeName, "ln", ln.toString(), "vid", v.id, "did", v.driverId,
                    "dna", d == null ? "" : d.name, "addrtm", v.locTime, "addr", v.addr,
                    "p", d == null ? "" : d.phone, "istm", "1",
                    "dst", lat == 0 && lon == 0 ? "" : Math.round(State.km(lat, lon, v.lat, v.lon)) + "公里",
                    "islbs", v.addr.isEmpty() ? "0" : "1", "ocount", String.valueOf(orders),
                    "isauth", d != null && "1".equals(d.auth) ? "1" : "0",
                    "ingreturn", Biz.openSource(st, a.id, v.id) != null ? "1" : "0",
                    "ingorder", Biz.ingorder(st, v.id)));
        }
        r.okDes(out);
    }

    /**
     * The fleet's vehicles: in full (upstyle "1") when `tm` is unknown or older than the fleet or
     * than a removal, else (upstyle "2") those added or changed since `tm`. `tm` answers the server
     * time to send back next time.
     */
    static void vehicles(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, true);
        if (a == null) return;
        State st = r.st;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long since;
        try {
            since = f.parse(r.p("tm")).getTime();
        } catch (ParseException e) {
            since = 0;
        }
        Long removed = removedAt.get(a);
        long first = Long.MAX_VALUE; // a tm older than the whole fleet has seen none of it
        for (long joined : a.fleet.values()) first = Math.min(first, joined);
        boolean full = since == 0 || since < first || (removed != null && removed >= since);
        JSONArray d = new JSONArray();
        for (Map.Entry<String, Long> e : a.fleet.entrySet()) {
            State.Vehicle v = st.vehicles.get(e.getKey());
            if (v == null || (!full && Math.max(e.getValue(), v.updated) < since)) continue;
            State.CarSource open = Biz.openSource(st, a.id, v.id);
            d.add(Biz.obj("vno", v.plate, "vl", v.lengthId, "vt", v.typeId, "vtna", v.typeName, "vid", v.id,
                    "addr", v.addr, "ingreturn", open != null ? "1" : "0", "ingorder", Biz.ingorder(st, v.id),
                    "type", "1", "id", v.id, "fc", open == null ? "" : st.regionName(open.fc),
                    "tc", open == null ? "" : st.regionName(open.tc)));
        }
        JSONObject o = BackendServer.Req.env("1", "", d);
        o.put("upstyle", full ? "1" : "2");
        // Second precision: a change in the same second as tm is sent again next time, not lost.
        o.put("tm", f.format(new java.util.Date(System.currentTimeMillis() - 1000)));
        r.sendDes(o);
    }

    /** Removes the driver's vehicles from the account's fleet. */
    static void remove(BackendServer.Req r) throws Exception {
        State.Account a = Biz.account(r, false);
        if (a == null) return;
        boolean any = a.fleet.keySet().removeIf(vid -> {
            State.Vehicle v = r.st.vehicles.get(vid);
            return v != null && v.driverId.equals(r.p("did"));
        });
        if (!any) {
            r.fail("该车辆不在您的车队中");
            return;
        }
        removedAt.put(a, System.currentTimeMillis());
        r.ok("");
    }
}
