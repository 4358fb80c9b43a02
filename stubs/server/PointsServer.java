// Replacement, for runs and tests here, of the points service and of the sign-in platform's
// request service that the SDK talks to. Not the real services: one small HTTP server on
// 127.0.0.1 that keeps its state in memory, starting from stubs/stub-data.json.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the incentive acts (POST to /Add.ashx, /Query.ashx, /Consume.ashx, /ForAP/GiftMall.ashx
 * with AppId, Act, SessionId and Sign in the query and a JSON body; Sign is the lower-case hex MD5
 * of the body and the app's key), the mall's tab list (GET /GiftMall/loadMallTabs.ashx), its tab
 * pages (GET /mall/appId/tab and /mall/appId/tab/more), solid-colour PNGs (GET /img/kind/name.png)
 * and the platform acts 18, 19, 52 and 105 (POST to /platform/c or /platform/d). Every reply is
 * {"ResultCode":n,"Result":"message", fields...}.
 *
 * Result codes: 0 done; 1 malformed request (query, body or a missing or bad parameter); 2 platform
 * act with an empty or unknown SessionId; 3 unknown AppId; 4 wrong Sign; 5 unknown act, or one not
 * served at that path; 6 too few points; 7 sold out; 9 over the gift's exchange limit; 10 unknown
 * rule; 11 unknown gift; 12 unknown resource page; 17 a non-empty SessionId the server does not
 * know (a lapsed session).
 *
 * Consume records: ConsumeType 1 = points taken by an app (act 201), 2 = a gift exchange (305).
 * Orders: Status 0 = awaiting delivery (posted goods), 1 = delivered (codes and in-game items).
 * Gifts of DeliverTypeID 2 give a code, kept as a voucher of the gift's GiftTypeID.
 */
public class PointsServer {
    private static final String ADD = "/Add.ashx", QUERY = "/Query.ashx", CONSUME = "/Consume.ashx",
            MALL = "/ForAP/GiftMall.ashx", TABS = "/GiftMall/loadMallTabs.ashx";
    private static final String NO_PORTRAIT = "ffffffffffffffffffffffffffffffff";
    private static final int NO_ID = Integer.MIN_VALUE;
    /** Image colours by kind: orange selected tab, grey unselected tab, navy and blue tab bar, greens for gifts. */
    private static final Map<String, Integer> COLOURS = Map.of("tab-sel", 0xF08C00, "tab-unsel", 0x9E9E9E,
            "bar", 0x263A5A, "bar-sel", 0x3F6FB0, "gift-big", 0x2E7D32, "gift-small", 0x81C784);

    private final HttpServer http;
    private final ExecutorService executor;
    private final JSONObject data;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private final Map<String, Integer> balances = new HashMap<String, Integer>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> userNames = new HashMap<String, String>();
    private final Map<String, byte[]> portraits = new HashMap<String, byte[]>();
    private final Map<String, List<String>> payRecords = new HashMap<String, List<String>>();
    private final List<JSONObject> pointLogs = new ArrayList<JSONObject>();
    private final List<JSONObject> awardLogs = new ArrayList<JSONObject>();
    private final List<JSONObject> earns = new ArrayList<JSONObject>();
    private final List<JSONObject> consumes = new ArrayList<JSONObject>();
    private final List<JSONObject> orders = new ArrayList<JSONObject>();
    private final List<JSONObject> vouchers = new ArrayList<JSONObject>();
    private int orderCount;

    private PointsServer() throws IOException {
        try (InputStream in = PointsServer.class.getResourceAsStream("/stub-data.json")) {
            if (in == null) {
                throw new IOException("stub-data.json is not on the class path");
            }
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (JSONObject user : entries("Users")) {
                balances.put(user.getString("Uin"), user.optInt("Point"));
                sessions.put(user.getString("SessionId"), user.getString("Uin"));
            }
        } catch (JSONException e) {
            throw new IOException("stub-data.json: " + e.getMessage(), e);
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "points-server");
            thread.setDaemon(true);
            return thread;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    public static PointsServer start() throws IOException {
        PointsServer server = new PointsServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String platformUrl() {
        return baseUrl() + "/platform/";
    }

    public String debugUrlXml() {
        String base = baseUrl();
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<urls>\n"
                + "<AWARD_INTEGRAL_URL>" + base + ADD + "</AWARD_INTEGRAL_URL>\n"
                + "<INCENTIVE_SEARCH>" + base + QUERY + "</INCENTIVE_SEARCH>\n"
                + "<CONSUM_URL>" + base + CONSUME + "</CONSUM_URL>\n"
                + "<MALL_URL>" + base + MALL + "</MALL_URL>\n"
                + "<LOAD_MALL_TABS_URL>" + base + TABS + "</LOAD_MALL_TABS_URL>\n</urls>\n";
    }

    public synchronized void setPortrait(String uin, byte[] png) {
        portraits.put(uin, png);
    }

    public synchronized void addPayRecord(String uin, String serial, String appName, String time,
            String productName, int count, double pay91Bean) {
        List<String> list = payRecords.get(uin);
        if (list == null) {
            payRecords.put(uin, list = new ArrayList<String>());
        }
        list.add(serial + "," + appName + "," + time + "," + productName + "," + count + "," + pay91Bean);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String host = exchange.getRequestHeaders().getFirst("Host");
            String origin = host == null ? baseUrl() : "http://" + host;
            Object reply;
            synchronized (this) {
                reply = route(origin, path, query, body);
            }
            if (reply instanceof JSONObject || reply instanceof String) {
                bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
                type = reply instanceof String ? "text/html; charset=utf-8" : type;
            } else if (reply instanceof byte[]) {
                bytes = (byte[]) reply;
                type = "image/png";
            } else {
                status = 404;
                bytes = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            }
        } catch (Exception e) {
            status = 500;
            bytes = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object route(String origin, String path, Map<String, String> query, String body) throws Exception {
        if (path.startsWith("/platform/")) {
            return platform(origin, query, body);
        }
        if (path.equals(TABS)) {
            return tabs(origin, query);
        }
        if (path.startsWith("/mall/")) {
            return page(origin, path, query);
        }
        if (path.startsWith("/img/") && path.endsWith(".png")) {
            Integer colour = COLOURS.get(path.split("/")[2]);
            return colour == null ? null : png(48, 48, colour);
        }
        if (path.equals(ADD) || path.equals(QUERY) || path.equals(CONSUME) || path.equals(MALL)) {
            return incentive(origin, path, query, body);
        }
        return null;
    }

    // ---- Incentive acts ----

    private JSONObject incentive(String origin, String path, Map<String, String> query, String body) throws Exception {
        JSONObject app = find("Apps", "AppId", query.get("AppId"));
        if (app == null) {
            return fail(3, "unknown app");
        }
        String sign = md5Hex((body + app.getString("AppKey")).getBytes(StandardCharsets.UTF_8));
        if (!sign.equalsIgnoreCase(query.get("Sign"))) {
            return fail(4, "wrong sign");
        }
        String session = query.get("SessionId");
        String user = null;
        if (session != null && !session.isEmpty() && (user = sessions.get(session)) == null) {
            return fail(17, "session lapsed");
        }
        JSONObject in;
        int act;
        try {
            in = new JSONObject(body);
            act = Integer.parseInt(query.get("Act"));
        } catch (JSONException | NumberFormatException e) {
            return fail(1, "malformed request");
        }
        if (!path.equals(pathOf(act)) && !(act == 111 && path.equals(MALL))) {
            return fail(5, "unknown act");
        }
        int appId = app.getInt("AppId");
        String uin = str(in, "Uin");
        boolean needsUin = act == 2 || act == 201 || act == 301 || act == 305 || (act >= 101 && act <= 108);
        if (needsUin && uin.isEmpty()) {
            return fail(1, "no Uin");
        }
        JSONObject rule = rule(appId, in.optInt("RuleId", NO_ID));
        if (rule == null && (act == 2 || act == 108 || act == 109 || act == 110)) {
            return fail(10, "unknown rule");
        }
        switch (act) {
            case 2:
                return award(app, rule, uin, in);
            case 101:
                return balanceReply(ok(), uin);
            case 102:
            case 103:
            case 104: {
                // Type 0 takes every type; UnUsed 1 takes only unused vouchers.
                int type = act == 103 ? 0 : in.optInt("Type");
                boolean unused = act == 102 && in.optInt("UnUsed") == 1;
                List<JSONObject> list = mine(uin, act == 102 ? vouchers : act == 103 ? pointLogs : awardLogs);
                list.removeIf(r -> (type != 0 && type != r.optInt("Type")) || (unused && r.optInt("Used") != 0));
                return ok().put("TotalCount", list.size()).put("Data", page(list, in));
            }
            case 106:
            case 107: {
                int filterApp = act == 106 ? in.optInt("AppId") : 0;
                List<JSONObject> list = mine(uin, act == 106 ? consumes : earns);
                list.removeIf(r -> (filterApp != 0 && filterApp != r.optInt("AppId"))
                        || !inRange(r.optString("CreateTime"), in));
                int total = 0;
                for (JSONObject r : list) {
                    total += r.getInt("Point");
                }
                return act == 106
                        ? ok().put("TotalConsume", total).put("ConsumeCount", list.size())
                                .put("ConsumeList", page(list, in))
                        : ok().put("TotalGet", total).put("GetCount", list.size()).put("GetList", page(list, in));
            }
            case 108:
                return useStatus(appId, rule, uin);
            case 109:
                return copy(ruleInfo(rule), ok());
            case 110: {
                int got = 0, total = 0;
                String today = timeFormat.format(new Date()).substring(0, 10);
                for (JSONObject e : earns) {
                    if (e.getInt("AppId") == appId && e.getInt("RuleId") == rule.getInt("RuleId")
                            && (user == null || user.equals(e.getString("Uin")))) {
                        total += e.getInt("Point");
                        got += e.getString("CreateTime").startsWith(today) ? e.getInt("Point") : 0;
                    }
                }
                return ok().put("PointsGot", got).put("PointsTotal", total);
            }
            case 111: {
                String ruleApp = str(in, "AppId");
                if (!ruleApp.isEmpty() && find("Apps", "AppId", ruleApp) == null) {
                    return fail(3, "unknown app");
                }
                JSONArray list = new JSONArray();
                for (JSONObject r : rules(ruleApp.isEmpty() ? appId : Integer.parseInt(ruleApp))) {
                    list.put(ruleInfo(r));
                }
                return ok().put("RecordCount", list.length()).put("RuleList", list);
            }
            case 113:
                return ok().put("IsAvailable", app.optInt("Available") == 1 ? "1" : "0");
            case 114: {
                JSONArray list = new JSONArray();
                for (JSONObject r : rules(appId)) {
                    boolean done = user != null && !earnsOf(appId, r.getInt("RuleId"), user).isEmpty();
                    list.put(new JSONObject().put("RuleId", r.getInt("RuleId")).put("TaskName", r.optString("TaskName"))
                            .put("RulePoint", r.optInt("RulePoint")).put("Status", done ? 1 : 0));
                }
                return ok().put("RuleList", list);
            }
            case 201: {
                int point = in.optInt("Point");
                if (point <= 0) {
                    return fail(1, "Point must be above 0");
                }
                if (balance(uin) < point) {
                    return fail(6, "too few points");
                }
                spend(uin, app, point, str(in, "Item"), str(in, "Item"), in.optInt("Count"), 1, in,
                        timeFormat.format(new Date()));
                return balanceReply(ok(), uin);
            }
            case 301: {
                int filterApp = in.optInt("AppId");
                List<JSONObject> list = mine(uin, orders);
                list.removeIf(o -> (filterApp != 0 && filterApp != o.optInt("AppId"))
                        || !inRange(o.optString("CreateTime"), in));
                return ok().put("RecordCount", list.size()).put("OrderList", page(list, in));
            }
            case 303:
            case 307: {
                int category = act == 307 ? in.optInt("CategoryId") : 0;
                String giftApp = act == 307 ? str(in, "AppId") : "";
                List<JSONObject> list = new ArrayList<JSONObject>();
                for (JSONObject gift : entries("Gifts")) {
                    if ((category == 0 || category == gift.getInt("CategoryId"))
                            && (giftApp.isEmpty() || giftApp.equals(gift.getString("AppId")))) {
                        JSONObject item = goods(origin, gift);
                        list.add(act == 303 ? item : item.put("CanExchange", canExchange(uin, gift) ? 1 : 0));
                    }
                }
                return ok().put("RecordCount", list.size()).put("GiftList", page(list, in));
            }
            case 304:
                return goodsDetail(origin, in, uin);
            case 305:
                return exchange(uin, in);
            case 306: {
                int category = in.optInt("CategoryId");
                String giftApp = str(in, "AppId");
                Map<String, JSONObject> byApp = new LinkedHashMap<String, JSONObject>();
                for (JSONObject gift : entries("Gifts")) {
                    String id = gift.getString("AppId");
                    if ((category == 0 || category == gift.getInt("CategoryId"))
                            && (giftApp.isEmpty() || giftApp.equals(id))) {
                        JSONObject entry = byApp.get(id);
                        if (entry == null) {
                            byApp.put(id, entry = new JSONObject().put("AppId", id).put("GiftAmount", 0));
                        }
                        // Gifts are listed oldest first in the data file, so the last one is the newest.
                        entry.put("GiftAmount", entry.getInt("GiftAmount") + 1)
                                .put("NewestGiftName", gift.getString("GiftName"));
                    }
                }
                return ok().put("TotalCount", byApp.size())
                        .put("CategoryGiftArray", page(new ArrayList<JSONObject>(byApp.values()), in));
            }
            default:
                return fail(5, "unknown act");
        }
    }

    private static String pathOf(int act) {
        return act == 2 ? ADD : act == 201 ? CONSUME : act >= 101 && act <= 114 && act != 105 && act != 112 ? QUERY
                : act == 301 || (act >= 303 && act <= 307) ? MALL : null;
    }

    /**
     * Act 2: within the rule's limit, adds the rule's points (the caller's Point only for a rule of RulePoint 0),
     * writes the logs and, for a rule whose Type is not 0, a voucher. Past the limit it adds nothing.
     */
    private JSONObject award(JSONObject app, JSONObject rule, String uin, JSONObject in) throws Exception {
        List<JSONObject> got = earnsOf(app.getInt("AppId"), rule.getInt("RuleId"), uin);
        if (!underLimit(rule, inCircle(got, circleStart(rule)))) {
            return ok().put("IsDone", 0).put("Note", rule.optString("Note")).put("Added", 0);
        }
        int point = rule.optInt("RulePoint") > 0 ? rule.optInt("RulePoint") : in.optInt("Point");
        int type = rule.optInt("Type");
        String now = timeFormat.format(new Date());
        String operate = str(in, "Operate");
        balances.put(uin, balance(uin) + point);
        JSONObject log = pointLog(uin, app, point, now, operate);
        JSONArray ex = new JSONArray();
        if (type != 0) {
            ex.put(voucher(uin, type, rule.optString("TypeName"), rule.optString("TypeNote"), rule.optString("TypeEx"),
                    rule.optInt("ValidDays", 30)));
        }
        awardLogs.add(copy(log, record(uin, app)).put("Type", type).put("TypeName", rule.optString("TypeName"))
                .put("Ex", ex));
        earns.add(record(uin, app).put("CreateTime", now).put("RuleId", rule.getInt("RuleId"))
                .put("RuleName", rule.optString("RuleName")).put("Operate", operate).put("Point", point));
        return ok().put("IsDone", 1).put("Note", rule.optString("Note")).put("IsManual", 0).put("Added", point)
                .put("Type", type).put("TypeName", rule.optString("TypeName"))
                .put("TypeNote", rule.optString("TypeNote")).put("TypeEx", rule.optString("TypeEx")).put("Ex", ex);
    }

    /**
     * Act 108: the Uin's awards under the rule, counted in all, in the current circle (the last Circle
     * days), and on days in a row up to today.
     */
    private JSONObject useStatus(int appId, JSONObject rule, String uin) throws Exception {
        List<JSONObject> got = earnsOf(appId, rule.getInt("RuleId"), uin);
        String start = circleStart(rule);
        int inCircle = inCircle(got, start);
        Calendar day = today();
        Set<String> days = new HashSet<String>();
        for (JSONObject e : got) {
            days.add(e.getString("CreateTime").substring(0, 10));
        }
        int persist = 0;
        while (days.contains(timeFormat.format(day.getTime()).substring(0, 10))) {
            persist++;
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
        return ok().put("NextPoints", underLimit(rule, inCircle) ? rule.optInt("RulePoint") : 0)
                .put("TotalCount", got.size()).put("CircleCount", inCircle).put("PersistCount", persist)
                .put("LastTime", got.isEmpty() ? "" : got.get(got.size() - 1).getString("CreateTime"))
                .put("CircleTime", start);
    }

    /** Midnight today. */
    private static Calendar today() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        return day;
    }

    /** The start of the rule's current circle (the last Circle days), or "" for a rule of Circle 0 (all time). */
    private String circleStart(JSONObject rule) {
        int circle = rule.optInt("Circle");
        Calendar start = today();
        start.add(Calendar.DAY_OF_MONTH, 1 - Math.max(circle, 1));
        return circle > 0 ? timeFormat.format(start.getTime()) : "";
    }

    /** How many of the earn records fall in the circle that begins at start. */
    private static int inCircle(List<JSONObject> got, String start) throws JSONException {
        int count = 0;
        for (JSONObject e : got) {
            count += e.getString("CreateTime").compareTo(start) >= 0 ? 1 : 0;
        }
        return count;
    }

    /** Whether a rule may be awarded again after inCircle awards in its circle; CircleCount 0 or less: no limit. */
    private static boolean underLimit(JSONObject rule, int inCircle) {
        int limit = rule.optInt("CircleCount");
        return limit <= 0 || inCircle < limit;
    }

    /** Act 304: one gift, whether the Uin has exchanged it, and the code of the given order. */
    private JSONObject goodsDetail(String origin, JSONObject in, String uin) throws Exception {
        JSONObject gift = find("Gifts", "GiftId", str(in, "GiftId"));
        if (gift == null) {
            return fail(11, "unknown gift");
        }
        JSONObject reply = copy(goods(origin, gift), ok()).put("Detail", gift.optString("Detail"))
                .put("HasExchanged", exchanged(uin, gift) > 0 ? 1 : 0);
        if (gift.has("GameAppServerNames")) {
            reply.put("GameAppServerNames", gift.getString("GameAppServerNames"));
        }
        if (gift.getInt("DeliverTypeID") == 3) {
            JSONObject app = find("Apps", "AppId", gift.getString("AppId"));
            reply.put("DeliverByServerAppID", gift.getString("AppId"))
                    .put("DeliverByServerAppName", app.optString("AppName"));
        }
        for (JSONObject order : orders) {
            if (order.getString("OrderNo").equals(str(in, "OrderNo")) && order.has("ExchangeNo")) {
                reply.put("ExchangeNo", order.getString("ExchangeNo"));
            }
        }
        return reply;
    }

    /** Act 305: checks stock, the exchange limit and the points, then takes them and writes the records. */
    private JSONObject exchange(String uin, JSONObject in) throws Exception {
        JSONObject gift = find("Gifts", "GiftId", str(in, "GiftId"));
        if (gift == null) {
            return fail(11, "unknown gift");
        }
        int quantity = in.optInt("Quantity");
        int max = gift.getInt("MaxExchangeNumber");
        int cost = gift.getInt("PointNumberNeed") * quantity;
        if (quantity <= 0) {
            return fail(1, "Quantity must be above 0");
        }
        if (gift.getInt("StockCount") < quantity) {
            return fail(7, "sold out");
        }
        if (max > 0 && exchanged(uin, gift) + quantity > max) {
            return fail(9, "over the exchange limit");
        }
        if (balance(uin) < cost) {
            return fail(6, "too few points");
        }
        JSONObject app = find("Apps", "AppId", gift.getString("AppId"));
        String now = timeFormat.format(new Date());
        gift.put("StockCount", gift.getInt("StockCount") - quantity);
        spend(uin, app, cost, gift.getString("GiftId"), gift.getString("GiftName"), quantity, 2, in, now);
        String orderNo = now.replaceAll("\\D", "") + String.format("%04d", ++orderCount);
        int deliver = gift.getInt("DeliverTypeID");
        JSONObject order = record(uin, app).put("OrderNo", orderNo).put("CreateTime", now)
                .put("GiftId", gift.getString("GiftId")).put("GiftName", gift.getString("GiftName"))
                .put("Quantity", quantity).put("ConsumePoint", cost).put("Status", deliver == 1 ? 0 : 1);
        String description = quantity + " x " + gift.getString("GiftName");
        if (deliver == 2) {
            String code = voucher(uin, gift.getInt("GiftTypeID"), gift.getString("GiftName"), gift.optString("Detail"),
                    gift.getString("GiftId"), 30).getString("Code");
            order.put("ExchangeNo", code);
            description += ", code " + code;
        }
        orders.add(order);
        int count = exchanged(uin, gift);
        return ok().put("OrderNo", orderNo).put("Description", description).put("AvailablePoint", balance(uin))
                .put("ExpirePoint", 0).put("ExpireTime", "").put("ExchangeNumber", String.valueOf(count))
                .put("RemainExchangeNumber", max > 0 ? max - count : gift.getInt("StockCount"));
    }

    /** Takes the points from the Uin and writes the consume record and the point log. */
    private void spend(String uin, JSONObject app, int point, String objId, String objName, int count,
            int consumeType, JSONObject in, String now) throws Exception {
        balances.put(uin, balance(uin) - point);
        consumes.add(record(uin, app).put("CreateTime", now).put("ObjId", objId).put("ObjName", objName)
                .put("ObjCount", count).put("Point", point).put("Remark", str(in, "Note"))
                .put("ConsumeType", consumeType));
        pointLog(uin, app, -point, now, objId);
    }

    /** Adds a point log of the Uin (points taken are below 0) and returns it. */
    private JSONObject pointLog(String uin, JSONObject app, int point, String now, String operate) throws Exception {
        JSONObject log = record(uin, app).put("Point", point).put("Time", now).put("Os", 8).put("Operate", operate);
        pointLogs.add(log);
        return log;
    }

    private JSONObject voucher(String uin, int type, String typeName, String typeNote, String typeEx, int validDays)
            throws Exception {
        Calendar expire = Calendar.getInstance();
        expire.add(Calendar.DAY_OF_MONTH, validDays);
        JSONObject v = new JSONObject().put("Uin", uin).put("Type", type).put("TypeName", typeName)
                .put("TypeNote", typeNote).put("TypeEx", typeEx)
                .put("Code", UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase())
                .put("Start", timeFormat.format(new Date())).put("Expire", timeFormat.format(expire.getTime()))
                .put("Used", 0);
        vouchers.add(v);
        return v;
    }

    private JSONObject balanceReply(JSONObject reply, String uin) throws Exception {
        // Points here do not expire.
        return reply.put("TotalPoint", balance(uin)).put("ExpirePoint", 0).put("Expire", "");
    }

    private int balance(String uin) {
        return balances.getOrDefault(uin, 0);
    }

    private JSONObject goods(String origin, JSONObject gift) throws Exception {
        String id = gift.getString("GiftId");
        return new JSONObject().put("GiftId", id).put("GiftName", gift.getString("GiftName"))
                .put("BigImageUrl", origin + "/img/gift-big/" + id + ".png")
                .put("SmallImageUrl", origin + "/img/gift-small/" + id + ".png")
                .put("StockCount", gift.getInt("StockCount")).put("PointNumberNeed", gift.getInt("PointNumberNeed"))
                .put("MaxExchangeNumber", gift.getInt("MaxExchangeNumber")).put("GiftTypeID", gift.getInt("GiftTypeID"))
                .put("DeliverTypeID", gift.getInt("DeliverTypeID"));
    }

    private boolean canExchange(String uin, JSONObject gift) throws Exception {
        int max = gift.getInt("MaxExchangeNumber");
        return gift.getInt("StockCount") > 0 && (max <= 0 || exchanged(uin, gift) < max)
                && balance(uin) >= gift.getInt("PointNumberNeed");
    }

    private int exchanged(String uin, JSONObject gift) throws Exception {
        int count = 0;
        for (JSONObject order : mine(uin, orders)) {
            count += order.getString("GiftId").equals(gift.getString("GiftId")) ? order.getInt("Quantity") : 0;
        }
        return count;
    }

    private JSONObject ruleInfo(JSONObject rule) throws Exception {
        int circle = rule.optInt("Circle"), count = rule.optInt("CircleCount"), point = rule.optInt("RulePoint");
        return new JSONObject().put("RuleId", rule.getInt("RuleId")).put("RuleName", rule.optString("RuleName"))
                .put("RulePointDesc", point > 0 ? point + " points" : "points set by the game")
                .put("RuleFrequencyDesc", count + " time(s)" + (circle > 0 ? " every " + circle + " day(s)" : ""))
                .put("Circle", circle).put("CircleCount", count).put("Type", rule.optInt("Type"))
                .put("Points", String.valueOf(point)).put("Note", rule.optString("Note"));
    }

    private JSONObject rule(int appId, int ruleId) throws Exception {
        for (JSONObject r : rules(appId)) {
            if (r.getInt("RuleId") == ruleId) {
                return r;
            }
        }
        return null;
    }

    private List<JSONObject> rules(int appId) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject rule : entries("Rules")) {
            if (rule.getInt("AppId") == appId) {
                list.add(rule);
            }
        }
        return list;
    }

    /** The Uin's earn records under the rule, oldest first. */
    private List<JSONObject> earnsOf(int appId, int ruleId, String uin) {
        List<JSONObject> list = mine(uin, earns);
        list.removeIf(e -> e.optInt("AppId") != appId || e.optInt("RuleId") != ruleId);
        Collections.reverse(list);
        return list;
    }

    /** The entries of one of the data file's lists. */
    private List<JSONObject> entries(String list) throws JSONException {
        List<JSONObject> entries = new ArrayList<JSONObject>();
        JSONArray all = data.getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            entries.add(all.getJSONObject(i));
        }
        return entries;
    }

    private static JSONObject record(String uin, JSONObject app) throws Exception {
        return new JSONObject().put("Uin", uin).put("AppId", app.getInt("AppId"))
                .put("AppName", app.optString("AppName"));
    }

    /** The Uin's records, newest first. */
    private static List<JSONObject> mine(String uin, List<JSONObject> records) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : records) {
            if (uin.equals(r.optString("Uin"))) {
                list.add(0, r);
            }
        }
        return list;
    }

    /** BeginTime and EndTime bound a "yyyy-MM-dd HH:mm:ss" time; an end given as a date takes in that whole day. */
    private static boolean inRange(String time, JSONObject in) {
        String begin = str(in, "BeginTime"), end = str(in, "EndTime");
        if (end.length() == 10) {
            end += " 23:59:59";
        }
        return (begin.isEmpty() || time.compareTo(begin) >= 0) && (end.isEmpty() || time.compareTo(end) <= 0);
    }

    /** Paging is 1-based, by PageIndex or PageNo; a PageSize of 0 or less gives every item. */
    private static JSONArray page(List<?> items, JSONObject in) {
        int size = in.optInt("PageSize");
        int index = Math.max(1, in.optInt("PageIndex", in.optInt("PageNo", 1)));
        int from = size > 0 ? Math.min(items.size(), (index - 1) * size) : 0;
        int to = size > 0 ? Math.min(items.size(), from + size) : items.size();
        JSONArray out = new JSONArray();
        for (int i = from; i < to; i++) {
            out.put(items.get(i));
        }
        return out;
    }

    // ---- Mall tabs, pages and images ----

    private JSONObject tabs(String origin, Map<String, String> query) throws Exception {
        JSONObject app = find("Apps", "AppId", query.get("ProId"));
        if (app == null) {
            return fail(3, "unknown app");
        }
        JSONObject mall = app.getJSONObject("Mall");
        String id = app.getString("AppId");
        String redirect = mall.optString("RedirectPage", "");
        JSONArray names = mall.optJSONArray("Tabs");
        JSONArray tabs = new JSONArray();
        for (int i = 0; names != null && i < names.length(); i++) {
            // The tabs of an app share their icons.
            String name = id + ".png";
            tabs.put(new JSONObject().put("TabText", names.getString(i))
                    .put("TabUrl", origin + "/mall/" + id + "/" + (i + 1))
                    .put("TabSelImgUrl", origin + "/img/tab-sel/" + name)
                    .put("TabUnSelImgUrl", origin + "/img/tab-unsel/" + name));
        }
        return new JSONObject().put("Version", mall.optString("Version", "1"))
                .put("RedirectPage", redirect.startsWith("/") ? origin + redirect : redirect)
                .put("BackgroundImgUrl", origin + "/img/bar/" + id + ".png")
                .put("BackgroundSelImgUrl", origin + "/img/bar-sel/" + id + ".png").put("Tabs", tabs);
    }

    /** A tab page, /mall/appId/tab, or its second page, /mall/appId/tab/more. */
    private String page(String origin, String path, Map<String, String> query) throws Exception {
        String[] parts = path.split("/");
        JSONObject app = parts.length >= 4 ? find("Apps", "AppId", parts[2]) : null;
        if (app == null) {
            return null;
        }
        JSONArray names = app.getJSONObject("Mall").optJSONArray("Tabs");
        int tab = parts[3].matches("\\d{1,3}") ? Integer.parseInt(parts[3]) : 0;
        String title = names != null && tab >= 1 && tab <= names.length() ? names.getString(tab - 1)
                : app.optString("AppName");
        String session = query.containsKey("SessionId") ? query.get("SessionId") : "";
        String user = sessions.get(session);
        String name = user == null ? null : userNames.containsKey(user) ? userNames.get(user) : nickName(user);
        String here = origin + "/mall/" + parts[2] + "/" + tab;
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title><script>")
                .append("function show(text){document.getElementById('state').textContent=text;}")
                .append("function onLogin(code,session){show('login '+code+' '+session);}")
                .append("function onPay(result){show('pay '+result);}")
                .append("</script></head><body><h1>").append(escape(title)).append("</h1><p id=\"state\">")
                .append(user == null ? "Not signed in" : escape(name) + ": " + balance(user) + " points")
                .append("</p><p>SessionId: <span id=\"session\">").append(escape(session)).append("</span></p>");
        if (parts.length > 4) {
            html.append("<p>More of ").append(escape(title)).append(".</p><a id=\"back\" href=\"").append(here)
                    .append("?SessionId=").append(URLEncoder.encode(session, "UTF-8")).append("\">Back</a>");
        } else {
            html.append("<a id=\"more\" href=\"").append(here).append("/more?SessionId=")
                    .append(URLEncoder.encode(session, "UTF-8")).append("\">More</a>");
        }
        String pay = URLEncoder.encode("alipays://pay?order=1", "UTF-8");
        return html.append(" <a id=\"login\" href=\"ndincentive://login?CallbackJsFun=onLogin\">Sign in</a>")
                .append(" <a id=\"pay\" href=\"ndincentive://pay?URI=").append(pay)
                .append("&amp;CallbackJsFun=onPay\">Pay</a>")
                .append("</body></html>").toString();
    }

    private String nickName(String uin) throws Exception {
        JSONObject user = find("Users", "Uin", uin);
        return user == null ? uin : user.optString("NickName");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A solid-colour RGB PNG. */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                deflater.write(0);
                for (int x = 0; x < width; x++) {
                    deflater.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = ByteBuffer.allocate(13).putInt(width).putInt(height).put(new byte[] {8, 2, 0, 0, 0}).array();
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] bytes) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(bytes);
        DataOutputStream stream = new DataOutputStream(out);
        stream.writeInt(bytes.length);
        stream.write(name);
        stream.write(bytes);
        stream.writeInt((int) crc.getValue());
    }

    // ---- Platform acts ----

    private JSONObject platform(String origin, Map<String, String> query, String body) throws Exception {
        String session = query.containsKey("SessionId") ? query.get("SessionId") : "";
        String user = sessions.get(session);
        if (user == null && !session.isEmpty()) {
            return fail(2, "session lapsed");
        }
        JSONObject in;
        int act;
        try {
            in = new JSONObject(body.isEmpty() ? "{}" : body);
            act = Integer.parseInt(query.get("Act"));
        } catch (JSONException | NumberFormatException e) {
            return fail(1, "malformed request");
        }
        if ((act == 18 || act == 105) && user == null) {
            return fail(2, "not signed in");
        }
        switch (act) {
            case 18:
                if (str(in, "UserName").isEmpty()) {
                    userNames.remove(user);
                } else {
                    userNames.put(user, str(in, "UserName"));
                }
                return ok();
            case 19: {
                for (JSONObject p : entries("Pages")) {
                    if (p.getString("InfoType").equals(str(in, "InfoType"))
                            && p.getString("InfoId").equals(str(in, "InfoId"))) {
                        String url = p.getString("AppUrl");
                        return ok().put("AppInfo", p.getString("AppInfo"))
                                .put("AppUrl", url.startsWith("/") ? origin + url : url)
                                .put("DateTime", p.getString("DateTime"));
                    }
                }
                return fail(12, "unknown resource page");
            }
            case 52: {
                byte[] png = portraits.get(str(in, "Id"));
                return png == null ? ok().put("CheckSum", NO_PORTRAIT)
                        : ok().put("CheckSum", md5Hex(png)).put("IconData", Base64.getEncoder().encodeToString(png));
            }
            case 105: {
                List<String> records = payRecords.containsKey(user) ? payRecords.get(user) : new ArrayList<String>();
                JSONArray shown = page(records, in);
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < shown.length(); i++) {
                    text.append(i > 0 ? ";" : "").append(shown.getString(i));
                }
                return ok().put("TotalCount", records.size()).put("Data", text.toString());
            }
            default:
                return fail(5, "unknown act");
        }
    }

    // ---- Helpers ----

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("ResultCode", 0).put("Result", "ok");
    }

    private static JSONObject fail(int code, String message) throws JSONException {
        return new JSONObject().put("ResultCode", code).put("Result", message);
    }

    /** Copies every field of from into to. */
    private static JSONObject copy(JSONObject from, JSONObject to) throws JSONException {
        JSONArray names = from.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            to.put(names.getString(i), from.get(names.getString(i)));
        }
        return to;
    }

    /** The entry of the data file's list whose field, as text, equals value. */
    private JSONObject find(String list, String field, String value) throws JSONException {
        for (JSONObject entry : entries(list)) {
            if (entry.optString(field).equals(value)) {
                return entry;
            }
        }
        return null;
    }

    /** A field as text: "" when absent or JSON null. */
    private static String str(JSONObject in, String key) {
        return in.isNull(key) ? "" : in.optString(key, "");
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int at = pair.indexOf('=');
            String value = at < 0 ? "" : pair.substring(at + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // left as sent
            }
            map.put(at < 0 ? pair : pair.substring(0, at), value);
        }
        return map;
    }

    private static String md5Hex(byte[] bytes) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }
}
