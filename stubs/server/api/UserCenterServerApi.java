package server.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The user centre's endpoints of the API stand-in (api/account_system/login_*, api/user_account/...,
 * api/home/modify_*, api/tutor/..., api/wallet/charge): the accounts come from the seed's
 * "usercenter" section ({"accounts": [{"user": {...}, "mobile", "password", "tutor": {...}}]});
 * what the app changes is kept in memory and served back. Signed requests are checked for their
 * form (deviceKey, signStr and the device header present), not for a secret; login_by_device reads the
 * access token the app encrypted with the made-up key map of the seed (usercenter.deviceKeys). SMS codes are the
 * ones GuildApi's send_ums issued; the app sends their MD5. Answers in the {code, msg, data}
 * envelope; a charge always answers unpaid.
 */
public class UserCenterServerApi {
    private final GuildApi sms;
    /** Accounts by bid (user, mobile, password, tutor), as the app left them. */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** Issued access tokens -> bid. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private volatile String currentBid;
    /** The wallet's preset charge amounts in fen (seed usercenter.chargeFaces). */
    private final com.google.gson.JsonArray chargeFaces;
    /** The key map the app encrypts with (seed usercenter.deviceKeys): deviceKey names its entries in order. */
    private final JsonObject deviceKeys;

    UserCenterServerApi(JsonObject root, GuildApi sms) {
        this.sms = sms;
        JsonObject seed = root.has("usercenter") ? root.getAsJsonObject("usercenter") : new JsonObject();
        chargeFaces = seed.has("chargeFaces") ? seed.getAsJsonArray("chargeFaces") : new com.google.gson.JsonArray();
        deviceKeys = seed.has("deviceKeys") ? seed.getAsJsonObject("deviceKeys") : new JsonObject();
        if (seed.has("accounts")) {
            for (JsonElement e : seed.getAsJsonArray("accounts")) {
                JsonObject a = e.getAsJsonObject().deepCopy();
                accounts.put(a.getAsJsonObject("user").get("bid").getAsString(), a);
            }
        }
    }

    void register(Map<String, ApiServer.Endpoint> endpoints) {
        endpoints.put("/api/account_system/login_by_bid", this::loginByBid);
        endpoints.put("/api/account_system/login_by_mobile", this::loginByMobile);
        endpoints.put("/api/account_system/login_by_device", this::loginByDevice);
        endpoints.put("/api/user_account/bind_mobile", (e, p) -> bindMobile(p, false));
        endpoints.put("/api/user_account/modify_bind_mobile", (e, p) -> bindMobile(p, true));
        endpoints.put("/api/user_account/check_modify_mobile", (e, p) -> codeMatches(p) ? ok(null) : fail(1, "验证码错误"));
        endpoints.put("/api/user_account/check_password", (e, p) -> checkPassword(p));
        endpoints.put("/api/user_account/set_password", (e, p) -> setPassword(p));
        endpoints.put("/api/user_account/reset_password", (e, p) -> setPassword(p));
        endpoints.put("/api/home/profile_index", (e, p) -> profile(p));
        endpoints.put("/api/home/modify_nickname", (e, p) -> modifyUser(p, "nickname", p.get("nickname")));
        endpoints.put("/api/home/modify_intro", (e, p) -> {
            modifyUser(p, "intro", p.get("intro"));
            return modifyUser(p, "signName", p.get("intro"));
        });
        endpoints.put("/api/home/modify_gender", (e, p) -> modifyUser(p, "gender", p.get("gender")));
        endpoints.put("/api/home/modify_birthday", (e, p) -> modifyUser(p, "birthday", seconds(p.get("birthday"))));
        endpoints.put("/api/home/modify_location", (e, p) -> {
            modifyUser(p, "province", p.get("province"));
            return modifyUser(p, "city", p.get("city"));
        });
        endpoints.put("/api/home/modify_portraits", (e, p) -> modifyUser(p, "uploadId", p.get("uploadId")));
        endpoints.put("/api/home/accept_order_service_notify", (e, p) -> modifyUser(p, "acceptOrderServiceNotify", p.get("accept")));
        endpoints.put("/api/home/accept_visitor_notify", (e, p) -> modifyUser(p, "acceptVisitorNotify", p.get("accept")));
        endpoints.put("/api/tutor/get_tutor_auth_info", (e, p) -> tutorAuthInfo(p));
        endpoints.put("/api/tutor/get_tutor_authentication", (e, p) -> tutorText(p, "authentication", "authAudit"));
        endpoints.put("/api/tutor/get_tutor_intro", (e, p) -> tutorText(p, "intro", "introAudit"));
        endpoints.put("/api/tutor/modify_tutor_authentication", (e, p) -> modifyTutor(p, "authentication"));
        endpoints.put("/api/tutor/modify_tutor_intro", (e, p) -> modifyTutor(p, "intro"));
        endpoints.put("/api/tutor/modify_tutor_qq", (e, p) -> modifyTutor(p, "qq"));
        endpoints.put("/api/tutor/on_tutor_accept_status", (e, p) -> acceptStatus(p, 1));
        endpoints.put("/api/tutor/off_tutor_accept_status", (e, p) -> acceptStatus(p, 0));
        endpoints.put("/api/wallet/charge", (e, p) -> charge(p));
        // personal page: the page, its services, tricks, reviews and posts from the account's seed
        endpoints.put("/api/home/index_page", (e, p) -> indexPage(p));
        endpoints.put("/api/service/get_home_page_service_list", (e, p) -> pageOf(p, "services", "serviceList"));
        endpoints.put("/api/move/get_home_page_move", (e, p) -> pageOf(p, "moves", "moveList"));
        endpoints.put("/api/evaluate/get_all_order_evaluate_list", (e, p) -> evaluates(p));
        endpoints.put("/api/blog/my_blog", (e, p) -> blogs(p));
        endpoints.put("/api/blog/blog_list", (e, p) -> blogs(p));
        endpoints.put("/api/home/home_browse_report", (e, p) -> browseReport(p));
        endpoints.put("/api/home/modify_bg_pic", (e, p) -> modifyUser(p, "backgroundPic", p.get("backgroundPic")));
        // the mine tab and its lists
        endpoints.put("/api/home/home_index", (e, p) -> homeIndex(p));
        endpoints.put("/api/home/check_tutor_status", (e, p) -> homeIndex(p));
        endpoints.put("/api/guild/check_my_guild", (e, p) -> current(p) == null ? fail(1, "未登录") : ok(current(p).get("guild")));
        endpoints.put("/api/third_platform_account/get_third_platform_account_list", (e, p) -> myPage(p, "thirdAccounts", null, null));
        endpoints.put("/api/collection/service_collection_list", (e, p) -> myPage(p, "collectServices", "page", null));
        endpoints.put("/api/collection/get_move_collection_list", (e, p) -> myPage(p, "collectMoves", "page", "pageSize"));
        endpoints.put("/api/blog/my_collect_blog", (e, p) -> myPage(p, "collectBlogs", "p", null));
        endpoints.put("/api/service/get_browse_service_list", (e, p) -> myPage(p, "browseServices", "page", null));
        endpoints.put("/api/move/get_view_move_list", (e, p) -> myPage(p, "browseMoves", "page", "pageSize"));
        endpoints.put("/api/home/idol_list", (e, p) -> follows(p, "idols", p.get("idolType")));
        endpoints.put("/api/home/fans_list", (e, p) -> follows(p, "fans", p.get("fansType")));
        endpoints.put("/api/home/home_browse", (e, p) -> visitors(p));
        endpoints.put("/api/wallet/charge_page", (e, p) -> chargePage());
        endpoints.put("/api/coin/charge_page", (e, p) -> chargePage());
    }

    /** The account as the app left it, or null. */
    public JsonObject account(String bid) {
        return accounts.get(bid);
    }

    // login_by_bid (bid, password = MD5 of the password, deviceKey, signStr; device header)
    private JsonElement loginByBid(HttpExchange e, Map<String, String> p) {
        if (!signed(e, p)) return fail(1, "参数错误");
        JsonObject a = accounts.get(String.valueOf(p.get("bid")));
        if (a == null || !passwordMd5(a).equals(p.get("password"))) return fail(2, "账号或密码错误");
        return login(a);
    }

    // login_by_mobile (mobile, umsCode = MD5 of the SMS code, deviceKey, signStr; device header)
    private JsonElement loginByMobile(HttpExchange e, Map<String, String> p) {
        if (!signed(e, p)) return fail(1, "参数错误");
        String code = p.get("mobile") == null ? null : sms.smsCode(p.get("mobile"));
        if (code == null || !md5(code).equals(p.get("umsCode"))) return fail(3, "验证码错误");
        for (JsonObject a : accounts.values()) {
            if (p.get("mobile").equals(str(a, "mobile"))) return login(a);
        }
        return fail(4, "该手机号未注册");
    }

    // login_by_device (bid, authKey = deviceKey; accessToken and device headers): the token issued to bid;
    // a device's first login (no bid, no token) gets a new account
    private JsonElement loginByDevice(HttpExchange e, Map<String, String> p) {
        if (signed(e, p) && e.getRequestHeaders().getFirst("accessToken") == null
                && (p.get("bid") == null || p.get("bid").isEmpty())) {
            JsonObject user = new JsonObject();
            String bid = String.valueOf(30000 + accounts.size());
            user.addProperty("bid", bid);
            user.addProperty("nickname", "用户" + bid);
            user.addProperty("createTime", System.currentTimeMillis() / 1000);
            user.addProperty("province", "");
            user.addProperty("city", "");
            JsonObject a = new JsonObject();
            a.add("user", user);
            a.addProperty("isNewUser", 1);
            accounts.put(bid, a);
            return login(a);
        }
        if (!signed(e, p) || e.getRequestHeaders().getFirst("accessToken") == null) return fail(40001, "登录已失效，请重新登录");
        JsonObject a = accounts.get(String.valueOf(p.get("bid")));
        if (a == null || !p.get("bid").equals(tokens.get(String.valueOf(decrypt(e.getRequestHeaders().getFirst("accessToken"), p.get("deviceKey")))))) {
            return fail(40001, "登录已失效，请重新登录");
        }
        return login(a);
    }

    /** A header the app encrypted (AES/CBC, Base64) with the values of the key entries deviceKey names, or null. */
    private String decrypt(String text, String deviceKey) {
        StringBuilder key = new StringBuilder();
        for (int i = 0, n = -1; i < deviceKey.length() && n != i; ) {
            n = i;
            for (Map.Entry<String, JsonElement> k : deviceKeys.entrySet()) {
                if (deviceKey.startsWith(k.getKey(), i)) {
                    key.append(k.getValue().getAsString());
                    i += k.getKey().length();
                    break;
                }
            }
        }
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key.toString().getBytes(StandardCharsets.UTF_8), "AES"),
                    new javax.crypto.spec.IvParameterSpec("AD8BB59CE350BBC7".getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(java.util.Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            return null;
        }
    }

    private JsonElement login(JsonObject a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String bid = a.getAsJsonObject("user").get("bid").getAsString();
        tokens.put(token, bid);
        currentBid = bid;
        JsonObject info = new JsonObject();
        info.add("user", a.getAsJsonObject("user").deepCopy());
        if (a.has("tutor")) info.add("tutor", a.get("tutor").deepCopy());
        info.addProperty("accessToken", token);
        info.addProperty("mobile", str(a, "mobile"));
        // only the login that made the account answers it new
        info.add("isNewUser", a.has("isNewUser") ? a.remove("isNewUser") : new JsonPrimitive(0));
        return ok(info);
    }

    private JsonElement bindMobile(Map<String, String> p, boolean modify) {
        JsonObject a = current(p);
        if (a == null) return fail(40001, "登录已失效，请重新登录");
        if (!codeMatches(p)) return fail(1, "验证码错误");
        if (modify && p.get("mobile").equals(str(a, "mobile"))) return fail(2, "新手机号与原手机号相同");
        a.addProperty("mobile", p.get("mobile"));
        return ok(null);
    }

    private boolean codeMatches(Map<String, String> p) {
        String code = p.get("mobile") == null ? null : sms.smsCode(p.get("mobile"));
        return code != null && (code.equals(p.get("umsCode")) || md5(code).equals(p.get("umsCode")));
    }

    private JsonElement checkPassword(Map<String, String> p) {
        JsonObject a = current(p);
        if (a == null) return fail(40001, "登录已失效，请重新登录");
        return passwordMd5(a).equals(p.get("password")) ? ok(null) : fail(1, "密码错误");
    }

    // set_password / reset_password (password = MD5): kept as the MD5 the app sent
    private JsonElement setPassword(Map<String, String> p) {
        JsonObject a = current(p);
        if (a == null) return fail(40001, "登录已失效，请重新登录");
        if (p.get("password") == null) return fail(1, "密码不能为空");
        a.addProperty("passwordMd5", p.get("password"));
        a.getAsJsonObject("user").addProperty("isSetPassword", 1);
        return ok(null);
    }

    private JsonElement profile(Map<String, String> p) {
        JsonObject a = current(p);
        if (a == null) return fail(1, "用户不存在");
        JsonObject data = new JsonObject();
        data.add("user", a.getAsJsonObject("user").deepCopy());
        if (a.has("tutor")) data.add("tutor", a.get("tutor").deepCopy());
        return ok(data);
    }

    private JsonElement modifyUser(Map<String, String> p, String field, String value) {
        JsonObject a = current(p);
        if (a == null) return fail(1, "用户不存在");
        if (value == null) return fail(2, "参数错误");
        a.getAsJsonObject("user").addProperty(field, value);
        return ok(null);
    }

    /** modify_birthday's "yyyy-MM-dd" as the seconds the app reads back (a number stays as it is). */
    private static String seconds(String date) {
        try {
            return date == null || !date.contains("-") ? date
                    : String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000);
        } catch (java.text.ParseException ex) {
            return null;
        }
    }

    private JsonElement tutorAuthInfo(Map<String, String> p) {
        JsonObject a = current(p);
        if (a == null || !a.has("tutor")) return fail(1, "不是导师");
        JsonObject data = new JsonObject();
        data.add("tutor", a.get("tutor").deepCopy());
        if (a.has("authAudit")) data.add("tutorAuthenticationAuditLog", a.get("authAudit"));
        if (a.has("introAudit")) data.add("tutorIntroAuditLog", a.get("introAudit"));
        return ok(data);
    }

    // get_tutor_authentication / get_tutor_intro: the text with its review state (0 under review, 1 passed)
    private JsonElement tutorText(Map<String, String> p, String field, String auditKey) {
        JsonObject a = current(p);
        if (a == null || !a.has("tutor")) return fail(1, "不是导师");
        String current = str(a.getAsJsonObject("tutor"), field);
        String old = "authentication".equals(field) ? "oldAuthentication" : "oldIntro";
        JsonObject data = new JsonObject();
        if (a.has(auditKey)) {
            data.addProperty("status", 0);
            data.addProperty(field, str(a.getAsJsonObject(auditKey), field));
        } else {
            data.addProperty("status", 1);
            data.addProperty(field, current);
        }
        data.addProperty(old, current);
        return ok(data);
    }

    // modify_tutor_authentication / _intro go to review (the audit log); qq is set at once
    private JsonElement modifyTutor(Map<String, String> p, String field) {
        JsonObject a = current(p);
        if (a == null || !a.has("tutor")) return fail(1, "不是导师");
        String value = p.get(field);
        if (value == null) return fail(2, "参数错误");
        if ("qq".equals(field)) {
            a.getAsJsonObject("tutor").addProperty("qq", value);
        } else {
            JsonObject audit = new JsonObject();
            audit.addProperty(field, value);
            a.add("authentication".equals(field) ? "authAudit" : "introAudit", audit);
        }
        return ok(null);
    }

    private JsonElement acceptStatus(Map<String, String> p, int status) {
        JsonObject a = current(p);
        if (a == null || !a.has("tutor")) return fail(1, "不是导师");
        a.getAsJsonObject("tutor").addProperty("acceptStatus", status);
        return ok(null);
    }

    /** Browse reports per page owner (home_browse_report). */
    private final Map<String, Integer> browseReports = new ConcurrentHashMap<>();

    public int browseReports(String bid) {
        return browseReports.getOrDefault(bid, 0);
    }

    private JsonElement browseReport(Map<String, String> p) {
        if (p.get("bid") == null || !accounts.containsKey(p.get("bid"))) return fail(1, "用户不存在");
        browseReports.merge(p.get("bid"), 1, Integer::sum);
        return ok(null);
    }

    // index_page (bid): user, tutor, statistics, tags and the first services, tricks and posts
    private JsonElement indexPage(Map<String, String> p) {
        JsonObject a = p.get("bid") == null ? null : accounts.get(p.get("bid"));
        if (a == null) return fail(1, "用户不存在");
        JsonObject data = new JsonObject();
        data.add("user", a.getAsJsonObject("user").deepCopy());
        if (a.has("tutor")) data.add("tutor", a.get("tutor").deepCopy());
        if (a.has("statistic")) data.add("tutorStatisticData", a.get("statistic").deepCopy());
        data.addProperty("isIdol", 0);
        data.add("tag", list(a, "tags"));
        data.add("serviceList", list(a, "services"));
        data.add("moveList", list(a, "moves"));
        data.add("blogList", list(a, "blogs"));
        return ok(data);
    }

    // service / move lists (bid, page from 1, pageSize): one page of the account's seed list
    private JsonElement pageOf(Map<String, String> p, String key, String field) {
        JsonObject a = p.get("bid") == null ? null : accounts.get(p.get("bid"));
        if (a == null) return fail(1, "用户不存在");
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int size = Integer.parseInt(p.getOrDefault("pageSize", "30"));
        com.google.gson.JsonArray all = list(a, key), out = new com.google.gson.JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        JsonObject data = new JsonObject();
        data.add(field, out);
        return ok(data);
    }

    // get_all_order_evaluate_list (bid, id = last review id seen, tagId 0 = all, type): tags, 精彩 (first page
    // only) and 最新 reviews after id carrying the tag
    private JsonElement evaluates(Map<String, String> p) {
        JsonObject a = p.get("bid") == null ? null : accounts.get(p.get("bid"));
        if (a == null) return fail(1, "用户不存在");
        int after = Integer.parseInt(p.getOrDefault("id", "0"));
        String tag = p.getOrDefault("tagId", "0");
        com.google.gson.JsonArray wonderful = new com.google.gson.JsonArray(), newest = new com.google.gson.JsonArray();
        for (JsonElement e : list(a, "evaluates")) {
            JsonObject item = e.getAsJsonObject();
            int id = item.getAsJsonObject("evaluate").get("id").getAsInt();
            boolean tagged = "0".equals(tag) || (item.has("tagIds") && item.getAsJsonArray("tagIds").contains(new com.google.gson.JsonPrimitive(Integer.parseInt(tag))));
            if (!tagged || (after != 0 && id <= after)) continue;
            if (after == 0 && item.has("wonderful") && item.get("wonderful").getAsBoolean()) wonderful.add(item); else newest.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("wonderfulEvaluateList", wonderful);
        data.add("newestEvaluateList", newest);
        data.add("orderTagList", list(a, "evaluateTags"));
        if (a.has("statistic")) data.add("tutorStatisticData", a.get("statistic").deepCopy());
        return ok(data);
    }

    // my_blog / blog_list (bid, p from 1, lastDid): the account's posts after lastDid, 10 a page
    private JsonElement blogs(Map<String, String> p) {
        JsonObject a = accounts.get(p.get("bid") != null && !p.get("bid").isEmpty() ? p.get("bid") : String.valueOf(currentBid));
        if (a == null) return fail(1, "用户不存在");
        int lastDid = Integer.parseInt(p.getOrDefault("lastDid", "0"));
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (JsonElement e : list(a, "blogs")) {
            int did = e.getAsJsonObject().getAsJsonObject("blog").get("did").getAsInt();
            if ((lastDid == 0 || did < lastDid) && out.size() < 10) out.add(e);
        }
        return ok(out);
    }

    // home_index / check_tutor_status: the logged-in account's user, tutor and statistics
    private JsonElement homeIndex(Map<String, String> p) {
        JsonObject a = current(p);
        if (a == null) return fail(1, "未登录");
        JsonObject data = new JsonObject();
        data.add("user", a.getAsJsonObject("user").deepCopy());
        if (a.has("tutor")) data.add("tutor", a.get("tutor").deepCopy());
        if (a.has("statistic")) data.add("tutorStatisticData", a.get("statistic").deepCopy());
        return ok(data);
    }

    // one page (pageParam from 1, sizeParam default 30; no pageParam = all) of the logged-in account's list
    private JsonElement myPage(Map<String, String> p, String key, String pageParam, String sizeParam) {
        JsonObject a = current(p);
        if (a == null) return fail(1, "未登录");
        com.google.gson.JsonArray all = list(a, key);
        if (pageParam == null) return ok(all);
        int page = Math.max(1, Integer.parseInt(p.getOrDefault(pageParam, "1")));
        int size = sizeParam == null ? 30 : Integer.parseInt(p.getOrDefault(sizeParam, "30"));
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) out.add(all.get(i));
        return ok(out);
    }

    // idol_list / fans_list (type 0 users, 1 tutors; page, rows)
    private JsonElement follows(Map<String, String> p, String key, String type) {
        JsonObject a = current(p);
        if (a == null) return fail(1, "未登录");
        int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        int rows = Integer.parseInt(p.getOrDefault("rows", "30"));
        com.google.gson.JsonArray matching = new com.google.gson.JsonArray(), out = new com.google.gson.JsonArray();
        for (JsonElement e : list(a, key)) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("user");
            String isTutor = user.has("isTutor") ? user.get("isTutor").getAsString() : "0";
            if (type == null || type.equals(isTutor)) matching.add(e);
        }
        for (int i = (page - 1) * rows; i < Math.min(matching.size(), page * rows); i++) out.add(matching.get(i));
        return ok(out);
    }

    // home_browse (page, pageSize): the visit counts and, on page 1, the visitors by day
    private JsonElement visitors(Map<String, String> p) {
        JsonObject a = current(p);
        if (a == null) return fail(1, "未登录");
        JsonObject data = new JsonObject();
        if (a.has("visitStatistic")) data.add("browseStatistic", a.get("visitStatistic").deepCopy());
        data.add("list", "1".equals(p.getOrDefault("page", "1")) ? list(a, "visitors") : new com.google.gson.JsonArray());
        return ok(data);
    }

    // wallet / coin charge_page: the preset amounts in fen
    private JsonElement chargePage() {
        JsonObject data = new JsonObject();
        data.add("faces", chargeFaces.deepCopy());
        return ok(data);
    }

    private static com.google.gson.JsonArray list(JsonObject a, String key) {
        return a.has(key) ? a.getAsJsonArray(key).deepCopy() : new com.google.gson.JsonArray();
    }

    // wallet/charge (payMoney, chargeMoney): an order that stays unpaid, with the pay centre's id and sign
    // (payCenterId, sign, order {id, orderTime})
    private JsonElement charge(Map<String, String> p) {
        if (p.get("payMoney") == null) return fail(1, "参数错误");
        JsonObject data = new JsonObject();
        String orderId = "charge-" + UUID.randomUUID().toString().substring(0, 8);
        JsonObject order = new JsonObject();
        order.addProperty("id", orderId);
        order.addProperty("orderTime", System.currentTimeMillis() / 1000);
        data.add("order", order);
        data.addProperty("payCenterId", orderId);
        data.addProperty("sign", md5(orderId));
        data.addProperty("payStatus", 0);
        return ok(data);
    }

    private boolean signed(HttpExchange e, Map<String, String> p) {
        return p.get("deviceKey") != null && p.get("signStr") != null
                && e.getRequestHeaders().getFirst("device") != null;
    }

    /** The account named by the bid parameter, else the one that logged in last. */
    private JsonObject current(Map<String, String> p) {
        String bid = p.get("bid");
        return accounts.get(bid != null && !bid.isEmpty() ? bid : String.valueOf(currentBid));
    }

    /** The MD5 of the account's password: the seed's plain one until the app sets a new one. */
    private static String passwordMd5(JsonObject a) {
        return a.has("passwordMd5") ? str(a, "passwordMd5") : md5(str(a, "password"));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject ok(JsonElement data) {
        return fail(0, "", data);
    }

    private static JsonObject fail(int code, String msg) {
        return fail(code, msg, null);
    }

    private static JsonObject fail(int code, String msg, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", data);
        return out;
    }
}
