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
            if ("2".equals(r.s("payType"))) { // WeChat's pay request fields (there is no WeChat to take them)
                JsonObject wx = new JsonObject();
                for (String k : new String[] {"appid", "partnerid", "prepayid", "noncestr", "timestamp", "package", "sign"}) {
                    wx.addProperty(k, k.equals("package") ? "Sign=WXPay" : k.equals("prepayid") ? no : "standin");
                }
                data.add("payInfo", wx);
            } else {
                data.addProperty("payInfo", "orderNo=" + no + "&amount=" + r.s("alipayAmount"));
            }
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
                for (JsonElement id : p.getAsJsonArray("costIds")) {
                    JsonObject line = db.find("bill", "costId", id.getAsString());
                    if (line == null) continue; // the late fee line
                    line = line.deepCopy(); // the record shows what was charged (the detail reads unPayAmount)
                    line.add("unPayAmount", line.get("payAmount"));
                    lines.add(line);
                }
                m.addProperty("month", Db.str(lines.get(0).getAsJsonObject(), "month"));
                m.addProperty("monAmt", Double.parseDouble(Db.str(p, "alipayAmount")));
                m.addProperty("amount", money(Double.parseDouble(Db.str(p, "alipayAmount"))));
                m.addProperty("paymentNumber", Db.str(p, "orderNo"));
                m.add("payWay", p.get("payType"));
                m.addProperty("type", 1); // property fees; "type" 0 asks for every charge type
                if (r.s("type") != null && !"0".equals(r.s("type")) && !"1".equals(r.s("type"))) continue;
                m.add("payTime", p.get("payTime"));
                m.add("invoiced", p.get("invoiced"));
                m.add("url", p.get("url"));
                m.add("curl", p.get("curl"));
                m.add("data", lines);
                out.add(m);
            }
            JsonArray one = page(r, out);
            if (one.size() == 0) { // no records, or past the last page
                JsonObject none = fail("暂无缴费记录");
                none.addProperty("code", "019999");
                return none;
            }
            return ok(one);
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

    // ---- codes, parking renewals, pay info, the door vendor's cloud

    /** A new random code in field f (digits long) for the row found by the key spec (or a new row of the caller);
     *  data{f: code}. Door QR and dynamic codes, visitor codes. */
    public static Handler code(String table, String f, int digits, String... key) {
        return r -> {
            JsonObject row;
            if (key.length == 0) {
                row = new JsonObject();
                row.addProperty("ownerId", r.owner());
                row.addProperty("createTime", Db.now());
                db.insert(table, row);
            } else {
                List<JsonObject> found = rows(table, r, key);
                if (found.isEmpty() || wanted(r, key[0]) == null) return fail("记录不存在");
                row = found.get(0);
            }
            row.addProperty(f, digits(digits));
            JsonObject data = new JsonObject();
            data.add(f, row.get(f));
            return ok(data);
        };
    }

    /** insert, and a new code in field f: data{id, f}. */
    public static Handler insertWithCode(String table, String f, int digits, String... specs) {
        return r -> {
            JsonObject reply = insert(table, specs).answer(r);
            JsonObject data = reply.getAsJsonObject("data");
            data.addProperty(f, digits(digits));
            db.find(table, "id", data.get("id").getAsString()).add(f, data.get(f));
            return reply;
        };
    }

    static String digits(int n) {
        StringBuilder c = new StringBuilder();
        for (int i = 0; i < n; i++) c.append(random.nextInt(10));
        return c.toString();
    }

    /** The price of renewing monthly card "parkServiceId" for purchaseMonth months from beginTime (its end). */
    public static Handler renewalQuote() {
        return r -> {
            JsonObject s = db.find("park_service", "parkServiceId", r.s("parkServiceId"));
            if (s == null || r.s("purchaseMonth") == null) return fail("未找到月卡");
            int months = Integer.parseInt(r.s("purchaseMonth"));
            String from = r.s("beginTime") != null ? r.s("beginTime") : Db.str(s, "endTime");
            java.time.LocalDate begin = java.time.LocalDate.parse(from.substring(0, 10)).plusDays(1); // "yyyy-MM-dd HH:mm:ss"
            JsonObject data = new JsonObject();
            data.addProperty("beginTime", begin + " 00:00:00");
            data.addProperty("endTime", begin.plusMonths(months).minusDays(1) + " 23:59:59");
            data.addProperty("money", money(s.get("monthlyFee").getAsDouble() * months));
            return ok(data);
        };
    }

    /** data{payInfo, orderNo, outTradeNo} of an unpaid order of the table found by "orderNo". */
    public static Handler payInfo(String table) {
        return r -> {
            JsonObject o = db.find(table, "orderNo", r.s("orderNo"));
            if (o == null || !"unpaid".equals(Db.str(o, "status"))) return fail("订单不存在或已处理");
            JsonObject data = new JsonObject();
            data.addProperty("payInfo", "orderNo=" + Db.str(o, "orderNo") + "&amount=" + Db.str(o, "needPay"));
            data.add("orderNo", o.get("orderNo"));
            data.add("outTradeNo", o.get("orderNo"));
            return ok(data);
        };
    }

    /** The door vendor's cloud (form param MESSAGE = {"requestParam":{...}}): statusCode "1" and
     *  responseResult: a lingLingId for the caller, or a visitor QR key stored in "visitor_qr". */
    public static Handler vendor(boolean qr) {
        return r -> {
            JsonObject o = new JsonObject();
            o.addProperty("statusCode", "1");
            JsonObject result = new JsonObject();
            if (qr) {
                JsonObject row = com.google.gson.JsonParser.parseString(r.s("MESSAGE")).getAsJsonObject().getAsJsonObject("requestParam");
                row.addProperty("ownerId", r.owner());
                db.insert("visitor_qr", row);
                result.addProperty("qrcodeKey", "LL" + Long.toHexString(random.nextLong()).toUpperCase());
                result.add("codeId", row.get("id"));
                row.add("qrcodeKey", result.get("qrcodeKey"));
            } else {
                result.addProperty("lingLingId", "LL" + r.owner());
            }
            o.add("responseResult", result);
            return o;
        };
    }

    // ---- repairs, work orders, feedback

    /** The same answer with its data moved to a top-level key (zwInfo replies: relations, qTask). */
    public static Handler topLevel(String key, Handler h) {
        return r -> {
            JsonObject reply = h.answer(r);
            if (reply.get("data") != null) reply.add(key, reply.remove("data"));
            return reply;
        };
    }

    /** Copies fields of the row of a table whose id is the param into the row the handler inserted (address text). */
    public static Handler copyFrom(Handler insert, String table, String table2, String param, String... fields) {
        return r -> {
            JsonObject reply = insert.answer(r);
            JsonObject from = db.find(table2, "id", r.s(param));
            JsonObject row = db.find(table, "id", reply.getAsJsonObject("data").get("id").getAsString());
            for (String f : fields) if (from != null) row.add(f, from.get(f));
            return reply;
        };
    }

    /** Adds a step to a work order's timeline (table "task_step", shape of the zwInfo relations). */
    static void step(String tskGuid, String state, String employee, String remark) {
        JsonObject detail = new JsonObject();
        detail.addProperty("tskdState", state);
        detail.addProperty("tskdComplete", 1);
        detail.addProperty("tskdCompleteTime", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date()));
        detail.addProperty("tskdEmpCnName", employee);
        detail.addProperty("tskdDesc", remark);
        detail.addProperty("tskdRemark", remark);
        JsonObject employeeRow = new JsonObject();
        employeeRow.addProperty("empCnName", employee);
        JsonObject row = new JsonObject();
        row.addProperty("tskGuid", tskGuid);
        row.add("employee", employeeRow);
        row.add("taskDetail", detail);
        row.add("files", new JsonArray());
        db.insert("task_step", row);
    }

    /** A repair (multipart) in state 0 with its work order "T-<id>", its first step and the address text of addressId. */
    public static Handler repair() {
        return r -> {
            JsonObject reply = copyFrom(insert("repair", "repairState=0", "isConfirm=0", "evaluation=0"),
                    "repair", "address", "addressId", "province", "city", "detailAddr").answer(r);
            JsonObject row = db.find("repair", "id", reply.getAsJsonObject("data").get("id").getAsString());
            chosenOrFirst(row, "repairType", "serviceCate");
            row.addProperty("tskGuid", "T-" + Db.str(row, "id"));
            step(Db.str(row, "tskGuid"), "已提交", Db.str(row, "relationName"), Db.str(row, "requireDesc"));
            return reply;
        };
    }

    /** Types the user did not pick (sent as 0 or not at all) are the first one, 1 (the app numbers them from 1). */
    static void chosenOrFirst(JsonObject row, String... fields) {
        for (String f : fields) if (Db.str(row, f) == null || "0".equals(Db.str(row, f))) row.addProperty(f, 1);
    }

    /** Work-order header (RTask) of "tskGuid", else of the caller's latest repair (the app sends no params here). */
    public static Handler repairTask() {
        return r -> {
            List<JsonObject> mine = r.s("tskGuid") != null ? rows("repair", r, "tskGuid") : rows("repair", r, "ownerId|" + r.owner());
            if (mine.isEmpty()) return fail("工单不存在");
            JsonObject rep = mine.get(0);
            JsonObject t = new JsonObject();
            t.add("tskRepairUser", rep.get("relationName"));
            t.add("tskRepairPhone", rep.get("relationPhone"));
            t.addProperty("tskAddr", Db.str(rep, "detailAddr"));
            t.add("tskEmpCnName", rep.get("employeeName"));
            t.add("tskDesc", rep.get("requireDesc"));
            t.addProperty("tskState", "5".equals(Db.str(rep, "repairState")) ? "已完成" : "处理中");
            return ok(t);
        };
    }

    /** A suggestion (multipart) with its first progress row (table "suggestion_step"). */
    public static Handler suggestion() {
        return r -> {
            JsonObject reply = insert("suggestion", "istep=0", "suggestionState=0", "evaluation=0").answer(r);
            JsonObject row = db.find("suggestion", "id", reply.getAsJsonObject("data").get("id").getAsString());
            chosenOrFirst(row, "suggestionType");
            row.add("address", r.in.get("address"));
            row.addProperty("suggestionStep", "已提交");
            JsonObject step = new JsonObject();
            step.add("suggestionId", row.get("id"));
            step.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new java.util.Date()));
            step.add("employeeName", row.get("relationName"));
            step.addProperty("remark", "提交了投诉建议");
            step.addProperty("state", "已提交");
            db.insert("suggestion_step", step);
            return reply;
        };
    }

    /** Progress rows of suggestion "id" (data[]) and the suggestion (top-level suggestionBean). */
    public static Handler suggestionRecord() {
        return r -> {
            JsonObject reply = list("suggestion_step", "id>suggestionId").answer(r);
            reply.add("suggestionBean", db.find("suggestion", "id", r.s("id")));
            return reply;
        };
    }

    // ---- activities: "activity" rows, sign-ups in "activity_signup" (activityId, ownerId, people)

    static JsonObject forOwner(JsonObject activity, String owner) {
        JsonObject a = activity.deepCopy();
        JsonObject signup = null;
        for (JsonObject s : db.table("activity_signup")) {
            if (Db.str(a, "id").equals(Db.str(s, "activityId")) && String.valueOf(owner).equals(Db.str(s, "ownerId"))) signup = s;
        }
        a.addProperty("isJoin", signup == null ? 0 : 1);
        if (signup != null) a.add("signTime", signup.get("createTime"));
        return a;
    }

    /** Activities of "projectId" (else the caller's house's project), paged, with isJoin for the caller; type 1 only the joined. */
    public static Handler activities() {
        return r -> {
            JsonArray out = new JsonArray();
            for (JsonElement a : page(r, rows("activity", r, r.s("projectId") != null ? "projectId" : "@projectId"))) {
                JsonObject mine = forOwner(a.getAsJsonObject(), r.owner());
                // type 1: only the activities the caller signed up for (ActivityMyListActivity)
                if (!"1".equals(r.s("type")) || mine.get("isJoin").getAsInt() == 1) out.add(mine);
            }
            return ok(out);
        };
    }

    /** Activity "id" with isJoin and signTime for the caller. */
    public static Handler activity() {
        return r -> {
            JsonObject a = db.find("activity", "id", r.s("id"));
            return a == null ? fail("活动不存在") : ok(forOwner(a, r.owner()));
        };
    }

    /** Sign-up (join true) or its cancelling: num counts the people signed up, up to participateNum. */
    public static Handler signUp(boolean join) {
        return r -> {
            JsonObject a = db.find("activity", "id", r.s("id"));
            if (a == null) return fail("活动不存在");
            JsonObject mine = null;
            for (JsonObject s : db.table("activity_signup")) {
                if (Db.str(a, "id").equals(Db.str(s, "activityId")) && r.owner().equals(Db.str(s, "ownerId"))) mine = s;
            }
            int num = Integer.parseInt(Db.str(a, "num"));
            if (!join) {
                if (mine == null) return fail("您未报名该活动");
                db.table("activity_signup").remove(mine);
                a.addProperty("num", String.valueOf(num - mine.get("people").getAsInt()));
                return ok(null);
            }
            if (mine != null) return fail("您已报名该活动");
            int people = Integer.parseInt(r.s("adultNum") == null ? "1" : r.s("adultNum")) + Integer.parseInt(r.s("childrenNum") == null ? "0" : r.s("childrenNum"));
            if (num + people > Integer.parseInt(Db.str(a, "participateNum"))) return fail("报名人数已满");
            JsonObject row = new JsonObject();
            r.in.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
            row.remove("id");
            row.add("activityId", a.get("id"));
            row.addProperty("ownerId", r.owner());
            row.addProperty("people", people);
            row.addProperty("createTime", Db.now());
            db.insert("activity_signup", row);
            a.addProperty("num", String.valueOf(num + people));
            return ok(null);
        };
    }

    /** A reply to post "postId" by the caller; the post's replyCount goes up. */
    public static Handler reply() {
        return r -> {
            JsonObject post = db.find("post", "id", r.s("postId"));
            JsonObject owner = db.find("owner", "id", r.owner());
            if (post == null || owner == null) return fail("帖子不存在");
            JsonObject reply = insert("post_reply").answer(r);
            JsonObject row = db.find("post_reply", "id", reply.getAsJsonObject("data").get("id").getAsString());
            row.add("ownerName", owner.get("ownerName"));
            row.add("photoPath", owner.get("photoPath"));
            post.addProperty("replyCount", String.valueOf(Integer.parseInt(Db.str(post, "replyCount")) + 1));
            return reply;
        };
    }

    // ---- mall: "goods" of "merchant"s, the caller's "cart", orders in "mall_order" (kind goods / takeout)

    /** A goods row as the app reads it (GOODS, with merchantsEntity), with a quantity and cart id. */
    static JsonObject goods(String goodsId, JsonElement quantity, JsonElement cartId) {
        JsonObject g = db.find("goods", "id", goodsId).deepCopy();
        g.add("merchantsEntity", db.find("merchant", "id", Db.str(g, "merchantsId")));
        g.add("quantity", quantity);
        if (cartId != null) g.add("shoppingCartId", cartId);
        return g;
    }

    /** Adds goodsId to the caller's cart (quantity up when it is in already). */
    public static Handler addToCart() {
        return r -> {
            if (db.find("goods", "id", r.s("goodsId")) == null) return fail("商品不存在");
            for (JsonObject c : rows("cart", r, "ownerId|" + r.owner(), "goodsId")) {
                c.addProperty("quantity", c.get("quantity").getAsInt() + Integer.parseInt(r.s("quantity")));
                return ok(null);
            }
            return insert("cart", "goodsId", "quantity").answer(r);
        };
    }

    /** The caller's cart grouped by merchant: data[]{merchantsId, merchantsName, goodsBeanList[]}. */
    public static Handler cart() {
        return r -> {
            java.util.LinkedHashMap<String, JsonObject> byMerchant = new java.util.LinkedHashMap<>();
            for (JsonObject c : rows("cart", r, "ownerId|" + r.owner())) {
                JsonObject g = goods(Db.str(c, "goodsId"), c.get("quantity"), c.get("id"));
                JsonObject m = byMerchant.computeIfAbsent(Db.str(g, "merchantsId"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("merchantsId", k);
                    o.add("merchantsName", db.find("merchant", "id", k).get("merchantsName"));
                    o.add("goodsBeanList", new JsonArray());
                    return o;
                });
                m.getAsJsonArray("goodsBeanList").add(g);
            }
            JsonArray out = new JsonArray();
            byMerchant.values().forEach(out::add);
            return ok(out);
        };
    }

    /** A mall or take-out order from goodsList [{goodsId, quantity, shoppingCartId?}] to addressId, unpaid (the
     *  cart rows named go); or, with orderNo, the pay info of that unpaid order. data{id, orderNo, payInfo}. */
    public static Handler mallOrder(String kind) {
        return r -> {
            if (r.s("orderNo") != null) {
                JsonObject o = db.find("mall_order", "orderNo", r.s("orderNo"));
                if (o == null || o.get("isPay").getAsInt() != 0) return fail("订单不存在或已支付");
                o.addProperty("payType", r.s("payType"));
                JsonObject data = new JsonObject();
                data.add("id", o.get("id"));
                data.add("orderNo", o.get("orderNo"));
                data.addProperty("payInfo", "orderNo=" + Db.str(o, "orderNo") + "&amount=" + r.s("alipayAmount"));
                return ok(data);
            }
            JsonObject address = db.find("address", "id", r.s("addressId"));
            if (address == null || r.s("goodsList") == null) return fail("请选择收货地址");
            JsonArray items = new JsonArray();
            for (JsonElement e : com.google.gson.JsonParser.parseString(r.s("goodsList")).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                if (db.find("goods", "id", Db.str(item, "goodsId")) == null) return fail("商品不存在");
                items.add(goods(Db.str(item, "goodsId"), item.get("quantity"), null));
                JsonObject c = db.find("cart", "id", Db.str(item, "shoppingCartId"));
                if (c != null) db.table("cart").remove(c);
            }
            JsonObject reply = order("mall_order", "kind=" + kind).answer(r);
            JsonObject o = db.find("mall_order", "id", reply.getAsJsonObject("data").get("id").getAsString());
            JsonObject first = items.get(0).getAsJsonObject();
            o.add("merchantsId", first.get("merchantsId"));
            o.add("merchantsName", first.getAsJsonObject("merchantsEntity").get("merchantsName"));
            o.add("goodsBeanList", items);
            for (String f : new String[] {"province", "city", "detailAddr", "relationName", "relationPhone"}) o.add(f, address.get(f));
            o.add("ownerName", db.find("owner", "id", r.owner()).get("ownerName"));
            o.addProperty("isDelivery", 0);
            o.addProperty("isReceipt", 0);
            o.addProperty("deliverymanName", "");
            o.addProperty("deliverymanRelation", "");
            return reply;
        };
    }

    /** data{orderDetailBeanList[]}: the caller's orders of that kind, or the one whose id is the param. */
    public static Handler orders(String kind, String... filters) {
        return r -> {
            List<JsonObject> found = rows("mall_order", r, filters);
            found.removeIf(o -> !kind.equals(Db.str(o, "kind")) || !String.valueOf(r.owner()).equals(Db.str(o, "ownerId")));
            JsonObject data = new JsonObject();
            data.add("orderDetailBeanList", page(r, found));
            return ok(data);
        };
    }

    /** A take-out merchant's menu grouped by category: data[]{id, categoryName, categoryDesc, takeOutGoodsBeanList[]}. */
    public static Handler menu() {
        return r -> {
            java.util.LinkedHashMap<String, JsonObject> byCategory = new java.util.LinkedHashMap<>();
            for (JsonObject g : rows("goods", r, "takeOutMerchantsId>merchantsId")) {
                JsonObject c = byCategory.computeIfAbsent(Db.str(g, "categoryName"), k -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", "C" + Db.str(g, "id"));
                    o.addProperty("categoryName", k);
                    o.add("categoryDesc", g.get("categoryDesc"));
                    o.add("takeOutGoodsBeanList", new JsonArray());
                    return o;
                });
                c.getAsJsonArray("takeOutGoodsBeanList").add(goods(Db.str(g, "id"), new com.google.gson.JsonPrimitive(0), null)); // none ordered yet
            }
            JsonArray out = new JsonArray();
            byCategory.values().forEach(out::add);
            return ok(out);
        };
    }

    /** The rubbish catalogue ("rubbish" rows: typeName, parent "" for the four classes, keywords): hot searches and
     *  the classes with their items; with queryKey, the class of the item matching it (keyword = the query), or data{} when none. */
    public static Handler rubbish(boolean search) {
        return r -> {
            JsonObject data = new JsonObject();
            JsonArray hot = new JsonArray(), parents = new JsonArray(), children = new JsonArray();
            for (JsonObject row : db.table("rubbish")) {
                boolean parent = Db.str(row, "parent").isEmpty();
                (parent ? parents : children).add(row);
                if (!parent && hot.size() < 6) hot.add(row.get("typeName"));
                if (search && !parent && r.s("queryKey") != null && Db.str(row, "keywords").contains(r.s("queryKey"))) {
                    JsonObject p = db.find("rubbish", "typeName", Db.str(row, "parent"));
                    data = p.deepCopy();
                    data.addProperty("keyword", r.s("queryKey"));
                }
            }
            if (!search) {
                data.add("hotSearch", hot);
                data.add("parentStandards", parents);
                data.add("childrenStandards", children);
            }
            return ok(data);
        };
    }

    /** Replaces the intercom callees of room "roomNumberGuid" by the people "ids" (owners: contacts, phone). */
    public static Handler callees() {
        return r -> {
            if (r.s("roomNumberGuid") == null || r.in.get("ids") == null) return fail("参数错误");
            db.table("call_object").removeAll(rows("call_object", r, "roomNumberGuid"));
            for (JsonElement id : r.in.getAsJsonArray("ids")) {
                JsonObject o = db.find("owner", "id", id.getAsString());
                JsonObject row = new JsonObject();
                row.add("id", id);
                row.add("roomNumberGuid", r.in.get("roomNumberGuid"));
                row.add("contacts", o == null ? null : o.get("ownerName"));
                row.add("phone", o == null ? null : o.get("mobile"));
                db.table("call_object").add(row);
            }
            return ok(null);
        };
    }
}
