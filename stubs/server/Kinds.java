// Stand-in for the app's backend (see StandIn.java): one handler per kind of call.
package server;

import static server.StandIn.db;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import server.StandIn.Handler;

public final class Kinds {
    static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static final Random random = new Random();

    // ---- replies: what OwnerRequest, JsonPostRequest and UploadTask take for success or failure

    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "000000");
        o.addProperty("content", "成功");
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return o;
    }

    public static JsonObject fail(String content) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "000001");
        o.addProperty("content", content);
        return o;
    }

    // ---- specs: "k", "k>f", "f=v", "f!v", "k|d", "@f" (see StandIn.java)

    /** Does the row pass the filter spec for this request? A filter on a missing param passes. */
    static boolean matches(JsonObject row, Req r, String spec) {
        String value = Db.str(row, field(spec));
        if (spec.contains("!")) return !spec.substring(spec.indexOf('!') + 1).equals(value);
        String wanted = wanted(r, spec);
        return wanted == null || wanted.equals(value);
    }

    /** The value a spec asks for: the param, its default, the constant or the current house's field. */
    static String wanted(Req r, String spec) {
        if (spec.startsWith("@")) return Db.str(currentHouse(r.owner()), spec.substring(1));
        if (spec.contains("=")) return spec.substring(spec.indexOf('=') + 1);
        String key = spec.replaceAll("[>|].*", "");
        String v = r.s(key);
        return v == null && spec.contains("|") ? spec.substring(spec.indexOf('|') + 1) : v;
    }

    /** The row field a spec names. */
    static String field(String spec) {
        if (spec.startsWith("@")) return spec.substring(1);
        if (spec.contains(">")) return spec.substring(spec.indexOf('>') + 1);
        return spec.replaceAll("[=!|].*", "");
    }

    /** The rows of a table that pass every filter. */
    public static List<JsonObject> rows(String table, Req r, String... filters) {
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonObject row : db.table(table)) {
            for (String f : filters) if (!matches(row, r, f)) continue next;
            out.add(row);
        }
        return out;
    }

    /** One page of rows by the caller's page params (1-based; pagerNumber/curPage/pageIndex, pagerSize/pageSize). */
    public static JsonArray page(Req r, List<JsonObject> rows) {
        String n = r.s("pagerNumber") != null ? r.s("pagerNumber") : r.s("curPage") != null ? r.s("curPage") : r.s("pageIndex");
        String size = r.s("pagerSize") != null ? r.s("pagerSize") : r.s("pageSize");
        int from = 0, to = rows.size();
        if (n != null && size != null) {
            from = Math.min(rows.size(), Math.max(0, Integer.parseInt(n) - 1) * Integer.parseInt(size));
            to = Math.min(rows.size(), from + Integer.parseInt(size));
        }
        JsonArray a = new JsonArray();
        rows.subList(from, to).forEach(a::add);
        return a;
    }

    // ---- the generic kinds

    /** data[]: the matching rows, paged. */
    public static Handler list(String table, String... filters) {
        return r -> ok(page(r, rows(table, r, filters)));
    }

    /** data: the first matching row; a failure when there is none. */
    public static Handler one(String table, String... filters) {
        return r -> {
            List<JsonObject> found = rows(table, r, filters);
            return found.isEmpty() ? fail("记录不存在") : ok(found.get(0));
        };
    }

    /** data[]: the first matching row alone (callers that read data[0]). */
    public static Handler oneAsList(String table, String... filters) {
        return r -> {
            List<JsonObject> found = rows(table, r, filters);
            return found.isEmpty() ? fail("记录不存在") : ok(page(r, found.subList(0, 1)));
        };
    }

    /** Stores every param (and specs "k>f", "f=v"), uploaded files as photoPathList/photoPath, the owner and createTime; data{id}. */
    public static Handler insert(String table, String... specs) {
        return r -> {
            JsonObject row = new JsonObject();
            r.in.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
            row.remove("phoneType");
            if (r.owner() != null) row.addProperty("ownerId", r.owner());
            JsonArray photos = new JsonArray();
            r.files.forEach(photos::add);
            row.add("photoPathList", photos);
            if (!r.files.isEmpty()) row.addProperty("photoPath", r.files.get(0));
            row.addProperty("createTime", Db.now());
            set(row, r, specs);
            db.insert(table, row);
            JsonObject data = new JsonObject();
            data.add("id", row.get("id"));
            return ok(data);
        };
    }

    /** Finds the row by the key spec and sets the named fields from the params (all params when none named); data = the row. */
    public static Handler update(String table, String key, String... fields) {
        return r -> {
            List<JsonObject> found = rows(table, r, key);
            if (wanted(r, key) == null || found.isEmpty()) return fail("记录不存在");
            JsonObject row = found.get(0);
            if (fields.length == 0) {
                r.in.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
                row.remove("phoneType");
            }
            set(row, r, fields);
            return ok(row);
        };
    }

    /** Removes the matching rows; at least one filter must be given by the call. */
    public static Handler delete(String table, String... filters) {
        return r -> {
            List<JsonObject> found = rows(table, r, filters);
            if (found.isEmpty() || wanted(r, filters[0]) == null) return fail("记录不存在");
            db.table(table).removeAll(found);
            return ok(null);
        };
    }

    /** Sets fields of a row by specs: "f=v" a constant, "k>f" or "k" the param as sent (left alone when missing). */
    static void set(JsonObject row, Req r, String... specs) {
        for (String spec : specs) {
            JsonElement sent = spec.contains("=") || spec.startsWith("@") ? null : r.in.get(spec.replaceAll("[>|].*", ""));
            String v = wanted(r, spec);
            if (sent != null && !sent.isJsonPrimitive()) row.add(field(spec), sent);
            else if (v != null) row.addProperty(field(spec), v);
        }
    }

    /** A new order or pay request, unpaid (isPay 0, status "unpaid"): stores the params and specs;
     *  data{id, orderNo, outTradeNo, payInfo} for the pay SDK. Nothing here marks it paid. */
    public static Handler order(String table, String... specs) {
        return r -> {
            String id = insert(table, specs).answer(r).getAsJsonObject("data").get("id").getAsString();
            JsonObject row = db.find(table, "id", id);
            String no = "SO" + System.currentTimeMillis() + id;
            row.addProperty("orderNo", no);
            row.addProperty("outTradeNo", no);
            row.addProperty("isPay", 0);
            row.addProperty("status", "unpaid");
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            data.addProperty("orderNo", no);
            data.addProperty("outTradeNo", no);
            data.addProperty("payInfo", "orderNo=" + no + "&amount=" + r.s("alipayAmount"));
            return ok(data);
        };
    }

    /** The same answer with its data object put in a one-item data[] (callers that read data[0]). */
    public static Handler inList(Handler h) {
        return r -> {
            JsonObject reply = h.answer(r);
            if (reply.get("data") != null && reply.get("data").isJsonObject()) {
                JsonArray a = new JsonArray();
                a.add(reply.get("data"));
                reply.add("data", a);
            }
            return reply;
        };
    }

    // ---- account: SMS codes, login, the LOGIN shape

    /** Makes a 6-digit code for (mobile, type), keeps it and prints it to the log. */
    public static Handler smsCode() {
        return r -> {
            String mobile = r.s("mobile"), type = r.s("type");
            boolean known = db.find("owner", "mobile", mobile) != null;
            if ("1".equals(type) && known) return fail("该手机号已注册");
            if (("0".equals(type) || "2".equals(type)) && !known) return fail("该手机号未注册");
            JsonObject row = new JsonObject();
            row.addProperty("mobile", mobile);
            row.addProperty("type", type);
            row.addProperty("code", String.format("%06d", random.nextInt(1_000_000)));
            db.insert("sms_code", row);
            System.out.println("[stand-in] SMS code for " + mobile + " (type " + type + "): " + row.get("code").getAsString());
            return ok(null);
        };
    }

    /** True (and the code used up) when a code of that type was sent to that mobile. */
    public static boolean takeCode(String mobile, String type, String code) {
        for (JsonObject row : db.table("sms_code")) {
            if (code != null && code.equals(Db.str(row, "code")) && type.equals(Db.str(row, "type"))
                    && mobile != null && mobile.equals(Db.str(row, "mobile"))) {
                db.table("sms_code").remove(row);
                return true;
            }
        }
        return false;
    }

    /** The owner's house of the moment (a row of "house"), or null. */
    public static JsonObject currentHouse(String ownerId) {
        return db.find("house", "id", Db.str(db.find("owner", "id", ownerId), "currentHouse"));
    }

    /** The LOGIN shape: the owner without password, entity = his current house; remembered as the last owner. */
    public static JsonObject loginData(JsonObject owner) {
        JsonObject data = owner.deepCopy();
        data.remove("password");
        JsonObject house = currentHouse(Db.str(owner, "id"));
        if (house != null) {
            data.add("entity", house);
            for (String f : new String[] {"projectId", "projectName", "ownerType"}) data.add(f, house.get(f));
        }
        db.lastOwner = Db.str(owner, "id");
        return ok(data);
    }

    /** Password login by login name or mobile. */
    public static Handler login() {
        return r -> {
            for (JsonObject o : db.table("owner")) {
                boolean name = r.s("loginName") != null && (r.s("loginName").equals(Db.str(o, "loginName")) || r.s("loginName").equals(Db.str(o, "mobile")));
                if (name && String.valueOf(r.s("loginPwd")).equals(Db.str(o, "password"))) return loginData(o);
            }
            return fail("用户名或密码错误");
        };
    }

    /** Login with an SMS code of type 0. */
    public static Handler codeLogin() {
        return r -> {
            JsonObject o = db.find("owner", "mobile", r.s("mobile"));
            if (o == null || r.s("code") == null || !takeCode(r.s("mobile"), "0", r.s("code"))) return fail("验证码错误");
            return loginData(o);
        };
    }

    /** Code check before registering (type 1): data{ownerId} for the account to be made. */
    public static Handler registerCode() {
        return r -> {
            if (!takeCode(r.s("mobile"), "1", r.s("identifyingCode"))) return fail("验证码错误");
            JsonObject data = new JsonObject();
            data.addProperty("ownerId", db.newId());
            return ok(data);
        };
    }

    /** Makes the account (multipart, optional avatar); LOGIN shape. */
    public static Handler register() {
        return r -> {
            if (r.s("mobile") == null || db.find("owner", "mobile", r.s("mobile")) != null) return fail("该手机号已注册");
            JsonObject o = new JsonObject();
            o.addProperty("id", r.s("ownerId") != null ? r.s("ownerId") : db.newId());
            set(o, r, "mobile", "loginName", "loginName>ownerName", "loginPwd>password", "sex", "birthDate>birthTime");
            o.addProperty("photoPath", r.files.isEmpty() ? "" : r.files.get(0));
            db.insert("owner", o);
            return loginData(o);
        };
    }

    /** Forgotten password: a code of type 2 sent to "phone" sets "password". */
    public static Handler resetPassword() {
        return r -> {
            JsonObject o = db.find("owner", "mobile", r.s("phone"));
            if (o == null || !takeCode(r.s("phone"), "2", r.s("code"))) return fail("验证码错误");
            set(o, r, "password");
            return ok(null);
        };
    }

    /** Change of password: oldPwd must be the owner's. */
    public static Handler changePassword() {
        return r -> {
            JsonObject o = db.find("owner", "id", r.owner());
            if (o == null || !String.valueOf(r.s("oldPwd")).equals(Db.str(o, "password"))) return fail("原密码错误");
            set(o, r, "newPwd>password");
            return ok(null);
        };
    }

    /** The owner's profile (param "id", else the caller) in the LOGIN shape, after setting the given fields and avatar. */
    public static Handler profile(String... fields) {
        return r -> {
            JsonObject o = db.find("owner", "id", r.s("id") != null ? r.s("id") : r.owner());
            if (o == null) return fail("用户不存在");
            set(o, r, fields);
            if (!r.files.isEmpty()) o.addProperty("photoPath", r.files.get(0));
            return loginData(o);
        };
    }

    /** The newest version when it is newer than the caller's vsCode, else a failure "已是最新版本". */
    public static Handler version() {
        return r -> {
            JsonObject v = db.table("version").get(0);
            int mine = r.s("vsCode") == null ? 0 : Integer.parseInt(r.s("vsCode"));
            return v.get("vsCode").getAsInt() > mine ? ok(v) : fail("已是最新版本");
        };
    }

    // ---- houses: places, applications, residents

    /** The project (a "place" row) holding the place whose guid is the param, with its manager and butler. */
    public static Handler projectOf(String param) {
        return r -> {
            JsonObject p = db.find("place", "ptyGuid", r.s(param));
            while (p != null && !"project".equals(Db.str(p, "level"))) p = db.find("place", "ptyGuid", Db.str(p, "parent"));
            return p == null ? fail("未找到项目") : ok(p);
        };
    }

    /** data: the uploaded files' URLs, comma-joined. */
    public static Handler upload() {
        return r -> r.files.isEmpty() ? fail("请选择图片") : ok(String.join(",", r.files));
    }

    /** Application to bind a room: a "house" row in review (type 5). */
    public static Handler applyHouse() {
        return r -> {
            JsonObject p = db.find("place", "ptyGuid", r.s("ptyGuid"));
            JsonObject reply = insert("house", "ptyGuid>projectId", "ptyName>projectName", "buildName>building", "buildGuid>buildingGuid",
                    "unitName>unit", "floorName>floor", "roomName>roomNumber", "roomGuid>roomNumberGuid", "type=5").answer(r);
            JsonObject h = db.find("house", "id", reply.getAsJsonObject("data").get("id").getAsString());
            h.addProperty("houseName", r.s("buildName") + r.s("unitName") + r.s("floorName") + r.s("roomName"));
            for (String f : new String[] {"province", "city", "projectAccessControlType"}) h.add(f, p == null ? null : p.get(f));
            return reply;
        };
    }

    /** Sets the caller's current house to an approved one of his. */
    public static Handler switchHouse() {
        return r -> {
            JsonObject h = db.find("house", "id", r.s("ownerProjectId"));
            String type = Db.str(h, "type");
            if (h == null || !Db.str(h, "ownerId").equals(r.owner()) || "5".equals(type) || "-1".equals(type)) return fail("房屋未审核通过");
            db.find("owner", "id", r.owner()).addProperty("currentHouse", Db.str(h, "id"));
            return ok(null);
        };
    }

    /** Residents of the room of house "ownerProId": top-level ownerData (the caller) and otherData[]. */
    public static Handler residents() {
        return r -> {
            JsonObject mine = db.find("house", "id", r.s("ownerProId"));
            if (mine == null) return fail("房屋不存在");
            JsonObject reply = ok(null);
            JsonArray others = new JsonArray();
            for (JsonObject h : db.table("house")) {
                if (!Db.str(mine, "roomNumberGuid").equals(Db.str(h, "roomNumberGuid")) || "5".equals(Db.str(h, "type")) || "-1".equals(Db.str(h, "type"))) continue;
                JsonObject o = db.find("owner", "id", Db.str(h, "ownerId"));
                JsonObject person = new JsonObject();
                person.addProperty("id", Db.str(o, "id"));
                person.addProperty("personName", Db.str(o, "ownerName"));
                person.addProperty("photoPath", Db.str(o, "photoPath"));
                person.addProperty("mobile", Db.str(o, "mobile"));
                person.addProperty("personType", Db.str(h, "ownerType"));
                if (h == mine) reply.add("ownerData", person); else others.add(person);
            }
            reply.add("otherData", others);
            return reply;
        };
    }

    /** Removes resident "personId" from the room of house "ownerProId". */
    public static Handler removeResident() {
        return r -> {
            JsonObject mine = db.find("house", "id", r.s("ownerProId"));
            List<JsonObject> gone = new ArrayList<>();
            for (JsonObject h : db.table("house")) {
                if (mine != null && h != mine && Db.str(mine, "roomNumberGuid").equals(Db.str(h, "roomNumberGuid"))
                        && String.valueOf(r.s("personId")).equals(Db.str(h, "ownerId"))) gone.add(h);
            }
            if (gone.isEmpty()) return fail("住户不存在");
            db.table("house").removeAll(gone);
            return ok(null);
        };
    }

    /** The owner adds a tenant (1) or family member (2) to his house: SMS code of type 3 to the new resident's mobile. */
    public static Handler addResident() {
        return r -> {
            JsonObject mine = db.find("house", "id", r.s("ownerProId"));
            if (mine == null || !takeCode(r.s("mobile"), "3", r.s("code"))) return fail("验证码错误");
            JsonObject o = db.find("owner", "mobile", r.s("mobile"));
            if (o == null) {
                o = new JsonObject();
                set(o, r, "mobile", "mobile>loginName", "personName>ownerName");
                db.insert("owner", o);
            }
            if (o.get("currentHouse") == null) o.addProperty("currentHouse", "");
            JsonObject h = mine.deepCopy();
            h.remove("id");
            h.addProperty("ownerId", Db.str(o, "id"));
            h.addProperty("ownerType", r.s("personType"));
            h.addProperty("type", Integer.parseInt(r.s("personType")));
            db.insert("house", h);
            if (Db.str(o, "currentHouse").isEmpty()) o.addProperty("currentHouse", Db.str(h, "id"));
            return ok(null);
        };
    }

    // ---- bills: lines of table "bill" (houseId, month "yyyy-MM", unPayAmount, isPay), payments of table "payment"

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    /** Bill lines grouped per month, oldest first: {month, year, monAmt, data[] lines}. */
    static List<JsonObject> months(List<JsonObject> lines) {
        java.util.TreeMap<String, JsonObject> byMonth = new java.util.TreeMap<>();
        for (JsonObject line : lines) {
            JsonObject m = byMonth.computeIfAbsent(Db.str(line, "month"), k -> {
                JsonObject o = new JsonObject();
                o.addProperty("month", k);
                o.addProperty("year", k.substring(0, 4));
                o.addProperty("monAmt", 0.0);
                o.add("data", new JsonArray());
                return o;
            });
            m.getAsJsonArray("data").add(line);
            m.addProperty("monAmt", m.get("monAmt").getAsDouble() + line.get("unPayAmount").getAsDouble());
        }
        return new ArrayList<>(byMonth.values());
    }

    /** Unpaid lines of house "ownerProjectId"; searchClass "ZD" before this month (overdue), "DQ" up to this month. */
    static List<JsonObject> unpaid(Req r) {
        String now = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject line : rows("bill", r, "ownerProjectId>houseId", "isPay=0")) {
            int c = Db.str(line, "month").compareTo(now);
            if ("ZD".equals(r.s("searchClass")) ? c < 0 : !"DQ".equals(r.s("searchClass")) || c <= 0) out.add(line);
        }
        return out;
    }

    /** data{isPay "1"} when the house "ownerProjectId" is approved and the caller its owner (ownerType 0). */
    public static Handler payer() {
        return r -> {
            JsonObject h = db.find("house", "id", r.s("ownerProjectId"));
            if (h == null || !"0".equals(Db.str(h, "ownerType")) || "5".equals(Db.str(h, "type"))) return fail("仅业主本人可以缴费");
            JsonObject data = new JsonObject();
            data.addProperty("isPay", "1");
            return ok(data);
        };
    }

    /** The late fee of the chosen bills as an extra line; the estate charges none. */
    public static Handler lateFee() {
        return r -> {
            JsonObject fee = new JsonObject();
            fee.addProperty("unPayAmount", "0");
            fee.addProperty("costId", "");
            fee.addProperty("costDate", "");
            fee.addProperty("costName", "违约金");
            return ok(fee);
        };
    }

    /** data[] BILL_MONTH of the unpaid lines. */
    public static Handler unpaidMonths() {
        return r -> ok(page(r, months(unpaid(r))));
    }

    /** Top-level count (total unpaid) and data[] per year {year, yearAmt, data[] months}. */
    public static Handler unpaidYears() {
        return r -> {
            java.util.TreeMap<String, JsonObject> byYear = new java.util.TreeMap<>();
            double total = 0;
            for (JsonObject m : months(unpaid(r))) {
                JsonObject y = byYear.computeIfAbsent(Db.str(m, "year"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("year", k);
                    o.addProperty("yearAmt", "0");
                    o.add("data", new JsonArray());
                    return o;
                });
                y.getAsJsonArray("data").add(m);
                y.addProperty("yearAmt", money(Double.parseDouble(Db.str(y, "yearAmt")) + m.get("monAmt").getAsDouble()));
                total += m.get("monAmt").getAsDouble();
            }
            JsonArray years = new JsonArray();
            byYear.values().forEach(years::add);
            JsonObject reply = ok(years);
            reply.addProperty("count", money(total));
            return reply;
        };
    }

    /** Paid bill payments of the house, newest first, paged: BILL_MONTH rows with their lines; "019999" when none. */
    public static Handler paidBills() {
        return r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : rows("payment", r, "ownerProjectId", "kind=bill", "status=paid")) {
                JsonObject m = new JsonObject();
                JsonArray lines = new JsonArray();
                for (JsonElement id : p.getAsJsonArray("costIds")) lines.add(db.find("bill", "costId", id.getAsString()));
                m.addProperty("month", Db.str(lines.get(0).getAsJsonObject(), "month"));
                m.addProperty("monAmt", Double.parseDouble(Db.str(p, "alipayAmount")));
                m.addProperty("amount", money(Double.parseDouble(Db.str(p, "alipayAmount"))));
                m.addProperty("paymentNumber", Db.str(p, "orderNo"));
                m.add("payWay", p.get("payType"));
                m.addProperty("type", 1);
                m.add("payTime", p.get("payTime"));
                m.add("invoiced", p.get("invoiced"));
                m.add("url", p.get("url"));
                m.add("curl", p.get("curl"));
                m.add("data", lines);
                out.add(m);
            }
            if (out.isEmpty()) {
                JsonObject none = fail("暂无缴费记录");
                none.addProperty("code", "019999");
                return none;
            }
            return ok(page(r, out));
        };
    }

    /** A bill payment order (unpaid) for the lines in goodsList; payType 4 (prepaid balance) needs enough balance. */
    public static Handler billOrder() {
        return r -> {
            JsonObject house = db.find("house", "id", r.s("ownerProjectId"));
            if (house == null) return fail("房屋不存在");
            if ("4".equals(r.s("payType")) && house.get("preBalance").getAsDouble() < Double.parseDouble(r.s("alipayAmount"))) {
                return fail("预存款余额不足");
            }
            JsonObject reply = inList(order("payment", "kind=bill")).answer(r);
            JsonArray ids = new JsonArray();
            for (JsonElement item : com.google.gson.JsonParser.parseString(r.s("goodsList")).getAsJsonArray()) {
                ids.add(item.getAsJsonObject().get("livePaymentId"));
            }
            JsonObject row = db.find("payment", "id", reply.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());
            row.add("costIds", ids);
            row.addProperty("invoiced", 0);
            reply.add("versionEntity", db.table("version").get(0));
            return reply;
        };
    }

    /** The app's own confirmation of a prepaid-balance payment: deducts the balance, marks the payment and its lines paid. */
    public static Handler balancePaid() {
        return r -> {
            JsonObject p = db.find("payment", "outTradeNo", r.s("outTradeNo"));
            if (p == null || !"unpaid".equals(Db.str(p, "status"))) return fail("订单不存在或已处理");
            if (!"4".equals(Db.str(p, "payType"))) return fail("订单未支付");
            JsonObject house = db.find("house", "id", Db.str(p, "ownerProjectId"));
            double left = house.get("preBalance").getAsDouble() - Double.parseDouble(Db.str(p, "alipayAmount"));
            if (left < 0) return fail("预存款余额不足");
            house.addProperty("preBalance", left);
            p.addProperty("status", "paid");
            p.addProperty("isPay", 1);
            p.addProperty("payTime", Db.now());
            for (JsonElement id : p.getAsJsonArray("costIds")) {
                JsonObject line = db.find("bill", "costId", id.getAsString());
                if (line == null) continue; // the late fee line
                line.addProperty("payAmount", line.get("unPayAmount").getAsDouble());
                line.addProperty("unPayAmount", 0.0);
                line.addProperty("isPay", 1);
            }
            return ok(null);
        };
    }
}
