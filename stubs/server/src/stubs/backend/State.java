/*
 * Stand-in backend's state (part of the stand-in server, see BackendServer): everything in memory,
 * loaded at start from the plain data file stubs/server/data.json; nothing the app writes is lost
 * while the server runs. Handlers run one at a time (BackendServer locks this object).
 *
 * Conventions: ids are decimal strings from one sequence (nextId); times are "yyyy-MM-dd HH:mm:ss"
 * text (now()) with a millisecond stamp where order matters; picture fields hold a path such as
 * "/files/truck1.png" that Req.abs() turns into a URL; every String field is "" rather than null.
 * Region ids are the 6-digit codes of the app's region data (res/raw/counties.json, common/RegionData) ("0"/"" = anywhere).
 */
package stubs.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class State {
    /** A region: level 1 province, 2 city, 3 county; parent "" for a province. */
    public static class Region {
        public String id = "", name = "", parent = "";
        public int level;
        public double lat, lon;
    }

    /** A company account (the app's user). */
    public static class Account {
        public String id = "";          // userid
        public String phone = "";
        public String pwd = "";         // MD5 hex of the password, lower case, as the app sends it
        /** "-3" no licence, "0" under review, "1" approved, "2" rejected, "3" frozen. */
        public String auth = "-3";
        public String ise6 = "0";       // answered by login
        public String cna = "", una = "", addr = "", caddr = ""; // company, contact, address, company address
        public String pic = "", photoId = "";                   // licence picture path and upload id
        /** "1" when the company trades through the platform's guarantee (its goods show the guarantee mark). */
        public String isgt = "0";
        /** Last contacts the account published with: goods (tp 1) and car (tp 2). */
        public String goodsContact = "", goodsPhone = "", carContact = "", carPhone = "";
        /** The account's fleet: vehicle id -> millisecond stamp it joined or last changed. */
        public final Map<String, Long> fleet = new LinkedHashMap<>();
    }

    /** A driver (the vehicles' people); data file only. */
    public static class Driver {
        public String id = "", name = "", phone = "";
        public String auth = "1";       // "1" verified
    }

    /** A vehicle, owned by a driver. */
    public static class Vehicle {
        public String id = "";          // vid
        public String driverId = "";    // did
        public String plate = "";       // vno
        public String typeId = "", typeName = "";     // vt (1..7) / vtna e.g. "厢式"
        public String lengthId = "", lengthName = ""; // vl e.g. "9.6" / vlna e.g. "9.6米"
        public List<String> photos = new ArrayList<>(); // paths, distinct file names
        public double lat, lon;         // last location
        public String addr = "", locTime = ""; // location text and time
        /** Regular route: region ids, e.g. ["330100","110000"] (from, to, ...). */
        public List<String> route = new ArrayList<>();
        public long updated;            // ms stamp of last change (fleet delta lists)
    }

    /** A goods request published by an account (/Order/CreateReqNew). */
    public static class Goods {
        public String id = "", idascii = "", accountId = "";
        public String fc = "", tc = "", vt = "", vl = "";    // region ids, type id, length id
        public String gd = "", ut = "", wt = "", dt = "";    // goods name, unit, weight, loading day 1..3
        public String cn = "", p = "", pr = "", remark = ""; // contact, phone, price ("0" = none)
        public String lat = "", lon = "", dlid = "", dlna = "";
        /** "1" open, "2" ordered, "3" cancelled. */
        public String status = "1";
        public String cancelReason = "", time = "";
        public long stamp;
        public int viewers;
    }

    /** A car source (waiting vehicle): an account's (accountId set) or a driver's (accountId ""). */
    public static class CarSource {
        public String id = "", idascii = "", accountId = "", driverId = "", vehicleId = "";
        public String vtype = "";        // the account's vehicle kind sent as `vtype`
        public String fc = "", tc = "", vt = "", vl = "", dt = "";
        public String cn = "", p = "", prc = "", rk = "", dlid = "", dlna = "", aghour = "";
        public String tp = "1";          // "1" personal, "2" company
        public String num = "1", corpna = "";
        /** "1" open, "2" ordered, "3" deleted. */
        public String status = "1";
        public String deleteReason = "", time = "";
        public long stamp;
    }

    /** A match between a goods request and a car source, found by the matching. */
    public static class Match {
        public String id = "", goodsId = "", carSourceId = "", time = "";
    }

    /** A red dot: a new match for the account's goods request (stp "1") or car source (stp "0"). */
    public static class RedDot {
        public String accountId = "", stp = "", sourceid = "";
    }

    /** An order (dispatch). status: "1","2","7" in progress, "3" finished, "4","5","6" stopped. */
    public static class Order {
        public String id = "", shipno = "", accountId = "";
        public String goodsId = "", carSourceId = "", vehicleId = "", driverId = "";
        public String fc = "", tc = "", price = "", paytype = "";
        public String status = "1";
        public String startTime = "", endTime = "";
        public String score = "", receiptMsg = "", stopReason = "";
        public int rvs = 1;              // version, bumped on each change
        public boolean complained, evaluated;
        public long stamp;
    }

    /** A phone call record (kind "1" goods, "2" car) or an evaluation (eid/ect set). */
    public static class Call {
        public String id = "", accountId = "", kind = "", tradeId = "", phone = "", fw = "", fromid = "", tp = "";
        public String eid = "", ect = "", time = "";
    }

    // ---- the state ----
    public final Map<String, Region> regions = new LinkedHashMap<>();
    public final List<Account> accounts = new ArrayList<>();
    /** token -> account id */
    public final Map<String, String> tokens = new HashMap<>();
    /** phone + "|" + tp ("1" register, "2" find password) -> code */
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, Driver> drivers = new LinkedHashMap<>();
    public final Map<String, Vehicle> vehicles = new LinkedHashMap<>();
    public final List<Goods> goods = new ArrayList<>();
    public final List<CarSource> carSources = new ArrayList<>();
    public final List<Match> matches = new ArrayList<>();
    public final List<RedDot> redDots = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Call> calls = new ArrayList<>();
    public final List<Call> evaluations = new ArrayList<>();
    /** Uploaded files by stored name, served at /files/NAME. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** The data file as loaded (base info, evaluation labels, banners, special lines, ...). */
    public JSONObject data = new JSONObject();
    /** Directory of the files served at /files/ (stubs/server/files). */
    public File filesDir;
    private long seq = 10000; // data-file ids stay below

    public String nextId() {
        return String.valueOf(++seq);
    }

    /** The share id of a record id (ASCII text the share pages take). */
    public static String ascii(String id) {
        return "S" + Long.toString(Long.parseLong(id) * 7 + 13, 36).toUpperCase();
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public Account accountByToken(String tk) {
        String id = tk == null ? null : tokens.get(tk);
        return id == null ? null : account(id);
    }

    public Account account(String id) {
        for (Account a : accounts) if (a.id.equals(id)) return a;
        return null;
    }

    public Account accountByPhone(String phone) {
        for (Account a : accounts) if (a.phone.equals(phone)) return a;
        return null;
    }

    public Region region(String id) {
        return id == null ? null : regions.get(id);
    }

    /** The region's name, a county's with its city's ("杭州西湖区"); "全国" for anywhere, else the id. */
    public String regionName(String id) {
        if (id == null || id.isEmpty() || id.equals("0")) return "全国";
        Region r = regions.get(id);
        return r == null ? id : r.level == 3 ? regions.get(r.parent).name + r.name : r.name;
    }

    /** True when area ("0"/"" = anywhere, or a province/city/county id) contains region id. */
    public boolean covers(String area, String id) {
        if (area == null || area.isEmpty() || area.equals("0")) return true;
        for (Region r = region(id); r != null; r = region(r.parent)) {
            if (r.id.equals(area)) return true;
        }
        return area.equals(id);
    }

    /** Great-circle distance in km between two points. */
    public static double km(double lat1, double lon1, double lat2, double lon2) {
        double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lon2 - lon1) * p / 2);
        double h = a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b;
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** Distance in km between two regions' coordinates, -1 when one is unknown. */
    public double distance(String fromId, String toId) {
        Region a = region(fromId), b = region(toId);
        return a == null || b == null ? -1 : km(a.lat, a.lon, b.lat, b.lon);
    }

    /** Order statuses: "1","2","7" in progress, "3" finished, "4","5","6" stopped. */
    public static boolean inProgress(Order o) {
        return o.status.equals("1") || o.status.equals("2") || o.status.equals("7");
    }

    /** Type names by vt id, as the app's picker shows them; length names are vl + "米". */
    public static final Map<String, String> TYPE_NAMES = Map.of("1", "平板车", "2", "低栏车", "3", "高栏车",
            "4", "半封闭车", "5", "厢式车", "6", "自卸车", "7", "冷藏车");

    public static String typeName(String vt) {
        return TYPE_NAMES.getOrDefault(vt, "");
    }

    public static String lengthName(String vl) {
        return vl == null || vl.isEmpty() || vl.equals("0") ? "" : vl + "米";
    }

    public Vehicle vehicleByPlate(String plate) {
        for (Vehicle v : vehicles.values()) if (v.plate.equals(plate)) return v;
        return null;
    }

    public Goods goods(String id) {
        for (Goods g : goods) if (g.id.equals(id) || g.idascii.equals(id)) return g;
        return null;
    }

    public CarSource carSource(String id) {
        for (CarSource c : carSources) if (c.id.equals(id) || c.idascii.equals(id)) return c;
        return null;
    }

    public Order order(String id) {
        for (Order o : orders) if (o.id.equals(id) || o.shipno.equals(id)) return o;
        return null;
    }

    /** Adds a red dot for an account's goods request (stp "1") or car source (stp "0"), once. */
    public void addRedDot(String accountId, String stp, String sourceid) {
        for (RedDot d : redDots) {
            if (d.accountId.equals(accountId) && d.stp.equals(stp) && d.sourceid.equals(sourceid)) return;
        }
        RedDot d = new RedDot();
        d.accountId = accountId;
        d.stp = stp;
        d.sourceid = sourceid;
        redDots.add(d);
    }

    /** Clears an account's red dots of one bill. */
    public void clearRedDots(String accountId, String stp, String sourceid) {
        redDots.removeIf(d -> d.accountId.equals(accountId) && d.stp.equals(stp) && d.sourceid.equals(sourceid));
    }

    // ---- the data file ----

    /**
     * Reads the data file: "regions": [[id, name, parent, level, lat, lon], ...] (a county may leave
     * out lat/lon), "drivers": [{id, name, phone, vehicles: [{id, plate, typeId, typeName, lengthId,
     * lengthName, photos: [...], lat, lon, addr, route: [...]}]}], "accounts": [{id, phone, password
     * (plain), auth, cna, una, addr, caddr, pic, goodsContact.., fleet: [vehicle ids]}].
     * The other keys stay in `data` for the handlers: "baseinfo" (GetBaseInfo's fields), "gevan" /
     * "vevan" (evaluation labels [{evaid, evacon}]), "banners" / "loginBanners" ([{url, hoplink,
     * hoptitle}]), "specialLines" ([{fc, tc, dlid, dlna}]: a route, by covers(), that is a special
     * line), "guarantee" (text of the guarantee page).
     */
    public static State load(File file) throws IOException {
        State s = new State();
        s.filesDir = new File(file.getAbsoluteFile().getParentFile(), "files");
        s.data = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        JSONArray regions = s.data.getJSONArray("regions");
        for (int i = 0; regions != null && i < regions.size(); i++) {
            JSONArray a = regions.getJSONArray(i);
            Region r = new Region();
            r.id = a.getString(0);
            r.name = a.getString(1);
            r.parent = a.getString(2);
            r.level = a.getIntValue(3);
            Region up = s.regions.get(r.parent); // a county without coordinates takes its city's
            r.lat = a.size() > 5 ? a.getDoubleValue(4) : up.lat;
            r.lon = a.size() > 5 ? a.getDoubleValue(5) : up.lon;
            s.regions.put(r.id, r);
        }
        String time = now();
        long stamp = System.currentTimeMillis();
        JSONArray drivers = s.data.getJSONArray("drivers");
        for (int i = 0; drivers != null && i < drivers.size(); i++) {
            JSONObject o = drivers.getJSONObject(i);
            Driver d = o.toJavaObject(Driver.class);
            s.drivers.put(d.id, d);
            JSONArray vs = o.getJSONArray("vehicles");
            for (int j = 0; vs != null && j < vs.size(); j++) {
                Vehicle v = vs.getJSONObject(j).toJavaObject(Vehicle.class);
                v.driverId = d.id;
                v.locTime = time;
                v.updated = stamp;
                s.vehicles.put(v.id, v);
            }
        }
        JSONArray accounts = s.data.getJSONArray("accounts");
        for (int i = 0; accounts != null && i < accounts.size(); i++) {
            JSONObject o = (JSONObject) accounts.getJSONObject(i).clone();
            JSONArray fleet = (JSONArray) o.remove("fleet");
            Account a = o.toJavaObject(Account.class);
            a.pwd = Md5.hex(o.getString("password"));
            for (int j = 0; fleet != null && j < fleet.size(); j++) a.fleet.put(fleet.getString(j), stamp);
            s.accounts.add(a);
        }
        return s;
    }

    /** MD5 as the app computes it (32 lower-case hex digits of the UTF-8 bytes). */
    static class Md5 {
        static String hex(String s) {
            try {
                byte[] h = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
                StringBuilder b = new StringBuilder();
                for (byte x : h) b.append(String.format("%02x", x));
                return b.toString();
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
