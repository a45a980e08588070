/*
 * Serves the guild endpoints from the seed's "guild" section and wraps every answer as {code, msg,
 * data}, where code 0 means success and failures carry null data. The constructor deep-copies the
 * profile, groups, members and job posts, so edits change only these in-memory copies while
 * resumes, platforms and the manager are read straight from the seed on each call. One counter,
 * whose first value handed out is 101, numbers new posts, groups and notices alike. Call order
 * matters: send_ums stores the latest code per mobile, get_guild_login_verify must match it before
 * get_guild_permission answers, and member removal checks the same stored code. The public
 * accessors let callers read back what the app left.
 */
package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The guild (公会) endpoints of the API stand-in (api/guild/..., and the SMS code of
 * api/account_system/send_ums): one guild whose groups, members, live platforms, resumes and
 * manager come from the seed's "guild" section; what the app sends (applications, job posts,
 * groups, moves, removals, notices, logo and profile edits) is kept in memory and served back.
 * Answers in the {code, msg, data} envelope.
 */
public class GuildApi {
    private final JsonObject seed;
    private final JsonObject guild;
    private final List<JsonObject> groups = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<JsonObject> members = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final Map<Integer, JsonObject> positions = new ConcurrentHashMap<>();
    private final List<JsonObject> notices = Collections.synchronizedList(new ArrayList<JsonObject>());
    private final List<JsonObject> applications = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** The last SMS code sent to each mobile. */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(100);
    private final SecureRandom random = new SecureRandom();
    private volatile boolean managerVerified;

    GuildApi(JsonObject root) {
        seed = root.has("guild") ? root.getAsJsonObject("guild") : new JsonObject();
        guild = seed.has("info") ? seed.getAsJsonObject("info").deepCopy() : new JsonObject();
        for (JsonElement e : array("groups")) groups.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : array("members")) members.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : array("positions")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            positions.put(p.get("positionId").getAsInt(), p);
        }
    }

    void register(Map<String, ApiServer.Endpoint> endpoints) {
        endpoints.put("/api/guild/apply_new_guild", (e, p) -> apply(p));
        endpoints.put("/api/guild/get_guild_live_platform", (e, p) -> {
            JsonObject data = new JsonObject();
            data.add("list", array("platforms"));
            return ok(data);
        });
        endpoints.put("/api/guild/guild_position_manage", (e, p) -> positionList(p));
        endpoints.put("/api/guild/get_guild_publish_position", (e, p) -> publishedPositions());
        endpoints.put("/api/guild/do_guild_position", (e, p) -> positionStatus(p));
        endpoints.put("/api/guild/get_guild_position_edit_details", (e, p) -> positionInfo(p));
        endpoints.put("/api/guild/create_guild_tutor_position", (e, p) -> savePosition(p, 2, true));
        endpoints.put("/api/guild/edit_guild_tutor_position", (e, p) -> savePosition(p, 2, false));
        endpoints.put("/api/guild/create_guild_user_position", (e, p) -> savePosition(p, 1, true));
        endpoints.put("/api/guild/edit_guild_user_position", (e, p) -> savePosition(p, 1, false));
        endpoints.put("/api/guild/get_guild_resume_manage", (e, p) -> resumes(p));
        endpoints.put("/api/account_system/send_ums", (e, p) -> sendSms(p));
        endpoints.put("/api/guild/check_allow_login", (e, p) -> managerStatus());
        endpoints.put("/api/guild/get_guild_login_verify", (e, p) -> verifyManager(p));
        endpoints.put("/api/guild/get_guild_permission", (e, p) -> permission());
        endpoints.put("/api/guild/get_guild_logo", (e, p) -> {
            JsonObject data = new JsonObject();
            data.addProperty("logoPic", str(guild, "logoPic"));
            return ok(data);
        });
        endpoints.put("/api/guild/modify_guild_logo", (e, p) -> {
            if (empty(p.get("logoPic"))) return fail(1, "logoPic 不能为空");
            guild.addProperty("logoPic", p.get("logoPic"));
            return ok(null);
        });
        endpoints.put("/api/guild/get_guild_info_detail", (e, p) -> infoDetail());
        endpoints.put("/api/guild/modify_guild_info", (e, p) -> modifyInfo(p));
        endpoints.put("/api/guild/get_guild_member_list", (e, p) -> memberList());
        endpoints.put("/api/guild/get_guild_member_detail", (e, p) -> memberDetail(p.get("guildBid")));
        endpoints.put("/api/guild/expulsion_guild_member", (e, p) -> removeMember(p));
        endpoints.put("/api/guild/add_guild_group", (e, p) -> addGroup(p));
        endpoints.put("/api/guild/del_guild_group", (e, p) -> deleteGroup(p.get("groupId")));
        endpoints.put("/api/guild/get_guild_group_list", (e, p) -> ok(sortedGroups()));
        endpoints.put("/api/guild/join_guild_group", (e, p) -> joinGroup(p));
        endpoints.put("/api/guild/sort_guild_group", (e, p) -> sortGroups(p.get("sort")));
        endpoints.put("/api/guild/guild_notify_list", (e, p) -> noticeList(p));
        endpoints.put("/api/guild/guild_notify_recipient", (e, p) -> noticeReceivers(p.get("notifyId")));
        endpoints.put("/api/guild/create_guild_notify", (e, p) -> createNotice(p));
    }

    /** Guild applications as the app sent them. */
    public List<JsonObject> applications() {
        return new ArrayList<>(applications);
    }

    /** The last SMS code sent to mobile, or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The job posts as the app left them, by id. */
    public Map<Integer, JsonObject> positions() {
        return positions;
    }

    /** The notices as the app sent them, newest last. */
    public List<JsonObject> notices() {
        return new ArrayList<>(notices);
    }

    /** A member as the app left it (its groupId, status -1 once removed), or null. */
    public JsonObject member(String bid) {
        return findMember(bid);
    }

    /** The group ids in their saved order. */
    public List<String> groupOrder() {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : sortedGroups()) ids.add(str(e.getAsJsonObject(), "groupId"));
        return ids;
    }

    /** The guild's profile as the app left it. */
    public JsonObject info() {
        return guild;
    }

    private static final String[] REQUIRED = {"guildName", "guildIntro", "logoPic", "companyName", "companyWebsite",
            "contactName", "mobile", "businessLicensePic", "idCardPic", "livePlatform"};

    // apply_new_guild: every required field must be there (a picture list as a non-empty JSON array)
    private JsonElement apply(Map<String, String> p) {
        for (String key : REQUIRED) {
            String v = p.get(key);
            if (empty(v) || "[]".equals(v.trim())) return fail(1, "请填写" + key);
        }
        JsonObject application = new JsonObject();
        for (Map.Entry<String, String> entry : p.entrySet()) application.addProperty(entry.getKey(), entry.getValue());
        applications.add(application);
        return ok(null);
    }

    // guild_position_manage: the posts with the tab's status, pageSize a page
    private JsonElement positionList(Map<String, String> p) {
        int status = intOr(p.get("status"), 0);
        int page = Math.max(1, intOr(p.get("page"), 1));
        int size = Math.max(1, intOr(p.get("pageSize"), 10));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject pos : sortedPositions()) {
            if (pos.get("status").getAsInt() == status) all.add(pos);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(positionItem(all.get(i)));
        return ok(list);
    }

    private JsonElement publishedPositions() {
        JsonArray list = new JsonArray();
        for (JsonObject pos : sortedPositions()) list.add(positionItem(pos));
        return ok(list);
    }

    private List<JsonObject> sortedPositions() {
        List<JsonObject> all = new ArrayList<>(positions.values());
        all.sort((a, b) -> Integer.compare(b.get("positionId").getAsInt(), a.get("positionId").getAsInt()));
        return all;
    }

    // A stored post in the GuildPositionItem form: guildPosition plus the user or tutor part
    private static JsonObject positionItem(JsonObject pos) {
        JsonObject item = new JsonObject();
        JsonObject head = new JsonObject();
        head.add("id", pos.get("positionId"));
        head.add("positionName", pos.get("positionName"));
        head.add("positionType", pos.get("positionType"));
        head.add("status", pos.get("status"));
        head.add("createTime", pos.get("createTime"));
        if (pos.has("auditReason")) head.add("auditReason", pos.get("auditReason"));
        item.add("guildPosition", head);
        JsonObject part = new JsonObject();
        part.add("positionId", pos.get("positionId"));
        part.add("positionName", pos.get("positionName"));
        part.add("salaryType", pos.get("salaryType"));
        if (pos.get("positionType").getAsInt() == 1) {
            part.add("minBasicSalary", pos.get("minBasicSalary"));
            part.add("maxBasicSalary", pos.get("maxBasicSalary"));
            item.add("guildUserPosition", part);
        } else {
            part.add("minSalary", pos.get("minSalary"));
            part.add("maxSalary", pos.get("maxSalary"));
            item.add("guildTutorPosition", part);
        }
        return item;
    }

    // do_guild_position: -1 deletes the post, any other status is set on it
    private JsonElement positionStatus(Map<String, String> p) {
        Integer id = intOrNull(p.get("positionId"));
        JsonObject pos = id == null ? null : positions.get(id);
        if (pos == null) return fail(1, "职位不存在");
        int status = intOr(p.get("status"), 0);
        if (status == -1) positions.remove(id);
        else pos.addProperty("status", status);
        return ok(null);
    }

    private JsonElement positionInfo(Map<String, String> p) {
        Integer id = intOrNull(p.get("positionId"));
        JsonObject pos = id == null ? null : positions.get(id);
        if (pos == null) return fail(1, "职位不存在");
        JsonObject info = pos.deepCopy();
        info.add("positionStatus", pos.get("status"));
        return ok(info);
    }

    private static final String[] POSITION_FIELDS = {"salaryType", "minSalary", "maxSalary", "minBasicSalary", "maxBasicSalary",
            "workType", "minWorkExperience", "maxWorkExperience"};

    // create_/edit_guild_{tutor,user}_position: a new or edited post waits for review (status 1)
    private JsonElement savePosition(Map<String, String> p, int type, boolean create) {
        if (empty(p.get("positionName"))) return fail(1, "请填写职位名称");
        JsonObject pos;
        if (create) {
            pos = new JsonObject();
            int id = nextId.incrementAndGet();
            pos.addProperty("positionId", id);
            pos.addProperty("positionType", type);
            pos.addProperty("createTime", System.currentTimeMillis() / 1000);
            positions.put(id, pos);
        } else {
            Integer id = intOrNull(p.get("positionId"));
            pos = id == null ? null : positions.get(id);
            if (pos == null) return fail(1, "职位不存在");
        }
        pos.addProperty("positionName", p.get("positionName"));
        for (String key : POSITION_FIELDS) pos.addProperty(key, intOr(p.get(key), 0));
        pos.addProperty("livePlatform", p.containsKey("livePlatform") ? p.get("livePlatform") : "");
        pos.addProperty("description", p.containsKey("description") ? p.get("description") : "");
        pos.addProperty("demand", p.containsKey("demand") ? p.get("demand") : "");
        pos.addProperty("status", 1);
        pos.remove("auditReason");
        return ok(null);
    }

    // get_guild_resume_manage: the seeded resumes of a status (and a post unless 0), 10 a page
    private JsonElement resumes(Map<String, String> p) {
        int status = intOr(p.get("status"), 0);
        int positionId = intOr(p.get("positionId"), 0);
        int page = Math.max(1, intOr(p.get("page"), 1));
        List<JsonElement> all = new ArrayList<>();
        for (JsonElement e : array("resumes")) {
            JsonObject submit = e.getAsJsonObject().getAsJsonObject("guildResumeSubmit");
            if (submit.get("status").getAsInt() != status) continue;
            if (positionId != 0 && submit.get("positionId").getAsInt() != positionId) continue;
            all.add(e);
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) list.add(all.get(i));
        return ok(list);
    }

    // send_ums: a fresh 6-digit code for the mobile
    private JsonElement sendSms(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile)) return fail(1, "手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        // the text message the user would receive, on the stand-in's console
        System.out.println("SMS to " + mobile + ": 您的验证码是" + code + "，请勿泄露给他人。");
        return ok(null);
    }

    private boolean codeMatches(Map<String, String> p) {
        String code = p.get("mobile") == null ? null : smsCodes.get(p.get("mobile"));
        return code != null && code.equals(p.get("captcha"));
    }

    private JsonElement managerStatus() {
        JsonObject manager = seed.has("manager") ? seed.getAsJsonObject("manager") : new JsonObject();
        JsonObject data = new JsonObject();
        data.add("status", manager.has("status") ? manager.get("status") : new JsonPrimitive(0));
        data.addProperty("mobile", str(manager, "mobile"));
        data.addProperty("guildId", str(guild, "guildId"));
        return ok(data);
    }

    private JsonElement verifyManager(Map<String, String> p) {
        JsonObject manager = seed.has("manager") ? seed.getAsJsonObject("manager") : new JsonObject();
        if (!str(manager, "mobile").equals(p.get("mobile")) || !codeMatches(p)) return fail(1, "验证码错误");
        managerVerified = true;
        return ok(null);
    }

    private JsonElement permission() {
        if (!managerVerified) return fail(2, "请先验证手机号");
        JsonObject data = new JsonObject();
        data.addProperty("guildId", str(guild, "guildId"));
        data.addProperty("guildName", str(guild, "guildName"));
        data.add("permission", seed.has("manager") && seed.getAsJsonObject("manager").has("permission")
                ? seed.getAsJsonObject("manager").get("permission") : new JsonArray());
        return ok(data);
    }

    private JsonElement infoDetail() {
        JsonObject data = new JsonObject();
        data.add("guild", guild);
        JsonArray tags = new JsonArray();
        JsonElement chosen = parse(str(guild, "livePlatform"));
        if (chosen != null && chosen.isJsonArray()) {
            for (JsonElement id : chosen.getAsJsonArray()) {
                for (JsonElement tag : array("platforms")) {
                    if (tag.getAsJsonObject().get("tagId").getAsString().equals(id.getAsString())) tags.add(tag);
                }
            }
        }
        data.add("tag", tags);
        return ok(data);
    }

    // modify_guild_info: intro and platforms are required
    private JsonElement modifyInfo(Map<String, String> p) {
        String platforms = p.get("livePlatform");
        if (empty(p.get("guildIntro")) || empty(platforms) || "[]".equals(platforms.trim())) return fail(1, "您还有未填写的必填项");
        for (String key : new String[]{"guildIntro", "livePlatform", "resourceCooperationInfo", "famousAnchorInfo", "honorInfo"}) {
            guild.addProperty(key, p.containsKey(key) ? p.get(key) : "");
        }
        return ok(null);
    }

    private JsonArray sortedGroups() {
        List<JsonObject> all = new ArrayList<>(groups);
        all.sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject g : all) list.add(g);
        return list;
    }

    private JsonObject findGroup(String groupId) {
        synchronized (groups) {
            for (JsonObject g : groups) if (str(g, "groupId").equals(groupId)) return g;
        }
        return null;
    }

    private JsonObject findMember(String bid) {
        synchronized (members) {
            for (JsonObject m : members) if (str(m.getAsJsonObject("user"), "bid").equals(bid)) return m;
        }
        return null;
    }

    private static boolean active(JsonObject member) {
        return !member.has("status") || member.get("status").getAsInt() != -1;
    }

    // get_guild_member_list: the groups in order, each with its members
    private JsonElement memberList() {
        JsonArray list = new JsonArray();
        for (JsonElement g : sortedGroups()) {
            JsonObject group = g.getAsJsonObject();
            JsonArray inGroup = new JsonArray();
            synchronized (members) {
                for (JsonObject m : members) {
                    if (active(m) && str(m, "groupId").equals(str(group, "groupId"))) inGroup.add(m);
                }
            }
            JsonObject item = new JsonObject();
            item.add("group", group);
            item.add("members", inGroup);
            list.add(item);
        }
        return ok(list);
    }

    private JsonElement memberDetail(String bid) {
        JsonObject member = findMember(bid);
        if (member == null) return fail(1, "成员不存在");
        JsonObject data = new JsonObject();
        data.add("user", member.get("user"));
        JsonObject guildMember = new JsonObject();
        guildMember.addProperty("groupId", str(member, "groupId"));
        guildMember.add("createTime", member.has("createTime") ? member.get("createTime") : new JsonPrimitive(0));
        guildMember.addProperty("status", active(member) ? 1 : -1);
        data.add("guildMember", guildMember);
        JsonObject group = findGroup(str(member, "groupId"));
        if (group != null) data.add("guildGroup", group);
        return ok(data);
    }

    // expulsion_guild_member: needs the SMS code last sent to the manager's mobile
    private JsonElement removeMember(Map<String, String> p) {
        if (!codeMatches(p)) return fail(1, "验证码错误");
        JsonObject member = findMember(p.get("guildBid"));
        if (member == null || !active(member)) return fail(2, "成员不存在");
        member.addProperty("status", -1);
        return ok(null);
    }

    private JsonElement addGroup(Map<String, String> p) {
        String name = p.get("groupName");
        if (empty(name)) return fail(1, "分组名称不能为空");
        JsonObject group = new JsonObject();
        group.addProperty("groupId", String.valueOf(nextId.incrementAndGet()));
        group.addProperty("groupName", name);
        group.addProperty("sort", groups.size() + 1);
        groups.add(group);
        return ok(group);
    }

    // del_guild_group: its members move to the first remaining group
    private JsonElement deleteGroup(String groupId) {
        JsonObject group = findGroup(groupId);
        if (group == null) return fail(1, "分组不存在");
        groups.remove(group);
        JsonArray rest = sortedGroups();
        String target = rest.size() > 0 ? str(rest.get(0).getAsJsonObject(), "groupId") : "";
        synchronized (members) {
            for (JsonObject m : members) if (str(m, "groupId").equals(groupId)) m.addProperty("groupId", target);
        }
        return ok(null);
    }

    private JsonElement joinGroup(Map<String, String> p) {
        JsonObject member = findMember(p.get("guildBid"));
        if (member == null) return fail(1, "成员不存在");
        if (findGroup(p.get("groupId")) == null) return fail(2, "分组不存在");
        member.addProperty("groupId", p.get("groupId"));
        return ok(null);
    }

    // sort_guild_group: sort is the group ids in their new order, as a JSON array
    private JsonElement sortGroups(String sort) {
        JsonElement ids = parse(sort);
        if (ids == null || !ids.isJsonArray()) return fail(1, "排序参数错误");
        int n = 1;
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject group = id.isJsonNull() ? null : findGroup(id.getAsString());
            if (group == null) return fail(2, "分组不存在");
            group.addProperty("sort", n++);
        }
        return ok(null);
    }

    private JsonElement noticeList(Map<String, String> p) {
        int page = Math.max(1, intOr(p.get("page"), 1));
        int size = Math.max(1, intOr(p.get("pageSize"), 30));
        List<JsonObject> all = new ArrayList<>(notices);
        Collections.reverse(all);
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            JsonObject notice = all.get(i).deepCopy();
            notice.remove("receivers");
            list.add(notice);
        }
        return ok(list);
    }

    private JsonElement noticeReceivers(String notifyId) {
        synchronized (notices) {
            for (JsonObject n : notices) if (str(n, "id").equals(notifyId)) return ok(n.get("receivers"));
        }
        return fail(1, "通知不存在");
    }

    // create_guild_notify: the members of bidList and of the groups of groupIdList get it
    private JsonElement createNotice(Map<String, String> p) {
        if (empty(p.get("title")) || empty(p.get("content"))) return fail(1, "标题和内容不能为空");
        List<String> bids = new ArrayList<>();
        for (String bid : split(p.get("bidList"))) if (!bids.contains(bid)) bids.add(bid);
        List<String> groupIds = split(p.get("groupIdList"));
        synchronized (members) {
            for (JsonObject m : members) {
                String bid = str(m.getAsJsonObject("user"), "bid");
                if (active(m) && groupIds.contains(str(m, "groupId")) && !bids.contains(bid)) bids.add(bid);
            }
        }
        if (bids.isEmpty()) return fail(2, "没有接收人");
        JsonArray receivers = new JsonArray();
        for (String bid : bids) {
            JsonObject member = findMember(bid);
            if (member == null) return fail(3, "成员不存在");
            JsonObject receiver = new JsonObject();
            receiver.add("user", member.get("user"));
            receivers.add(receiver);
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("id", String.valueOf(nextId.incrementAndGet()));
        notice.addProperty("title", p.get("title"));
        notice.addProperty("content", p.get("content"));
        notice.addProperty("createTime", System.currentTimeMillis() / 1000);
        notice.addProperty("receiverCount", receivers.size());
        notice.add("receivers", receivers);
        notices.add(notice);
        return ok(null);
    }

    private JsonArray array(String key) {
        return seed.has(key) ? seed.getAsJsonArray(key) : new JsonArray();
    }

    private static List<String> split(String list) {
        List<String> out = new ArrayList<>();
        if (list == null) return out;
        for (String s : list.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    private static JsonElement parse(String json) {
        if (empty(json)) return null;
        try {
            return JsonParser.parseString(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Integer intOrNull(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static int intOr(String s, int fallback) {
        Integer v = intOrNull(s);
        return v == null ? fallback : v;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(0, "", data);
    }

    private static JsonObject fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", data);
        return out;
    }
}
