/*
 * Part of the backend stand-in server (see BackendServer): the rules shared by the goods, vehicle,
 * fleet and order endpoints (issue 7): place and option names, the list filters, the matching of
 * goods requests with car sources (which makes red dots), and the texts the app shows.
 */
package stubs.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Biz {
    private Biz() {
    }

    /** The nearest region with coordinates (a county's city or province), or null. */
    static State.Region located(State st, String id) {
        for (State.Region r = st.region(id); r != null; r = st.region(r.parent)) {
            if (r.lat != 0 || r.lon != 0) return r;
        }
        return null;
    }

    /** Road-free distance in whole km between two regions, -1 when one has no coordinates. */
    static long km(State st, String from, String to) {
        State.Region a = located(st, from), b = located(st, to);
        return a == null || b == null ? -1 : Math.round(State.km(a.lat, a.lon, b.lat, b.lon));
    }

    /** The region (city or municipality) nearest to a point: where a vehicle is. */
    static String regionAt(State st, double lat, double lon) {
        String best = "";
        double d = Double.MAX_VALUE;
        for (State.Region r : st.regions.values()) {
            if ((r.lat == 0 && r.lon == 0) || (r.level == 1 && hasCities(st, r.id))) continue;
            double k = State.km(lat, lon, r.lat, r.lon);
            if (k < d) {
                d = k;
                best = r.id;
            }
        }
        return best;
    }

    private static boolean hasCities(State st, String provinceId) {
        for (State.Region r : st.regions.values()) if (r.level == 2 && r.parent.equals(provinceId)) return true;
        return false;
    }

    /** Two areas overlap when one holds the other ("0"/"" holds everything). */
    static boolean overlaps(State st, String a, String b) {
        return st.covers(a, b) || st.covers(b, a);
    }

    /** A type or length filter: "0"/"" takes anything. */
    static boolean fits(String want, String have) {
        return want == null || want.isEmpty() || want.equals("0") || have == null || have.isEmpty()
                || have.equals("0") || want.equals(have);
    }

    static boolean matches(State st, State.Goods g, State.CarSource c) {
        return "1".equals(g.status) && "1".equals(c.status)
                && overlaps(st, g.fc, c.fc) && overlaps(st, g.tc, c.tc)
                && fits(g.vt, c.vt) && fits(g.vl, c.vl);
    }

    static List<State.CarSource> carsFor(State st, State.Goods g) {
        List<State.CarSource> out = new ArrayList<>();
        for (State.CarSource c : newest(st.carSources, x -> x.stamp)) if (matches(st, g, c)) out.add(c);
        return out;
    }

    static List<State.Goods> goodsFor(State st, State.CarSource c) {
        List<State.Goods> out = new ArrayList<>();
        for (State.Goods g : newest(st.goods, x -> x.stamp)) if (matches(st, g, c)) out.add(g);
        return out;
    }

    /** Records a new match once and gives red dots to the accounts whose bills it touches. */
    static void match(State st, State.Goods g, State.CarSource c) {
        for (State.Match m : st.matches) if (m.goodsId.equals(g.id) && m.carSourceId.equals(c.id)) return;
        State.Match m = new State.Match();
        m.id = st.nextId();
        m.goodsId = g.id;
        m.carSourceId = c.id;
        m.time = State.now();
        st.matches.add(m);
        if (!g.accountId.isEmpty()) st.addRedDot(g.accountId, "1", g.id);
        if (!c.accountId.isEmpty()) st.addRedDot(c.accountId, "0", c.id);
    }

    /** The special line ({dlid, dlna}) that the data file marks for a route, or "0" and "". */
    static String[] specialLine(State st, String fc, String tc) {
        JSONArray lines = st.data.getJSONArray("specialLines");
        for (int i = 0; lines != null && i < lines.size(); i++) {
            JSONObject l = lines.getJSONObject(i);
            if (st.covers(l.getString("fc"), fc) && st.covers(l.getString("tc"), tc)) {
                return new String[]{l.getString("dlid"), l.getString("dlna")};
            }
        }
        return new String[]{"0", ""};
    }

    interface Stamp<T> {
        long of(T t);
    }

    static <T> List<T> newest(List<T> list, Stamp<T> s) {
        List<T> out = new ArrayList<>(list);
        out.sort(Comparator.comparingLong((T t) -> s.of(t)).reversed());
        return out;
    }

    /** "12月16日" for a loading day dt ("1" today, "2" tomorrow, "3" the day after) from a stamp. */
    static String day(long stamp, String dt) {
        int plus = "2".equals(dt) ? 1 : "3".equals(dt) ? 2 : 0;
        return new SimpleDateFormat("M月d日").format(new Date(stamp + plus * 86400000L));
    }

    /** "12-16 09:30": a publish time as the lists show it. */
    static String shortTime(long stamp) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(stamp));
    }

    static String goodsPrice(State.Goods g) {
        return g.pr.isEmpty() || g.pr.equals("0") ? "电话商议" : "￥" + g.pr;
    }

    /** An integer string ("" when not one), for fields the app parses. */
    static String intOr(String s, String dflt) {
        try {
            return String.valueOf(Integer.parseInt(s.trim()));
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** The last evaluation id this account gave a trade ("" if none); kind "1" goods, "2" car. */
    static String evid(State st, State.Account a, String kind, String tradeId) {
        String e = "";
        for (State.Call c : st.evaluations) {
            if (c.accountId.equals(a.id) && c.kind.equals(kind) && c.tradeId.equals(tradeId)) e = c.eid;
        }
        return e;
    }

    /** "1" when this account called about a trade. */
    static String called(State st, State.Account a, String kind, String tradeId) {
        for (State.Call c : st.calls) {
            if (c.accountId.equals(a.id) && c.kind.equals(kind) && c.tradeId.equals(tradeId)) return "1";
        }
        return "0";
    }

    /** The account whose fleet holds a vehicle (the vehicle's company), or null. */
    static State.Account companyOf(State st, String vehicleId) {
        for (State.Account a : st.accounts) if (a.fleet.containsKey(vehicleId)) return a;
        return null;
    }

    /** "1" while the vehicle has an order in progress, else "0". */
    static String ingorder(State st, String vehicleId) {
        int n = 0;
        for (State.Order o : st.orders) if (o.vehicleId.equals(vehicleId) && State.inProgress(o)) n++;
        return String.valueOf(n);
    }

    /** The account's open car source for a vehicle, or null. */
    static State.CarSource openSource(State st, String accountId, String vehicleId) {
        for (State.CarSource c : st.carSources) {
            if (c.vehicleId.equals(vehicleId) && c.accountId.equals(accountId) && "1".equals(c.status)) return c;
        }
        return null;
    }

    /** The account of `tk`, answering s "2" (as DES text when des) when it is unknown. */
    static State.Account account(BackendServer.Req r, boolean des) throws Exception {
        State.Account a = r.st.accountByToken(r.p("tk"));
        if (a == null) {
            JSONObject o = BackendServer.Req.env("2", "登录已失效，请重新登录", "");
            if (des) r.sendDes(o);
            else r.sendJson(o);
        }
        return a;
    }

    /** An object whose values are the given pairs, ordered; null values become "". */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    static void okDes(BackendServer.Req r, Object d, Map<String, Object> extra) throws Exception {
        JSONObject o = BackendServer.Req.env("1", "", d);
        if (extra != null) o.putAll(extra);
        r.sendDes(o);
    }
}
