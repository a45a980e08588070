package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import server.im.ImServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The IM core's endpoints of the API stand-in: users' profiles, blocking, unread counts, my
 * customers / my tutors (seed "im": customers, tutors), the order service (completion, rating
 * reasons from seed "im" evaluate_reasons, ratings, the tutor's services) and the voice call's
 * HTTP side (a call start rings the callee through the IM stand-in given to attach). What the
 * app sends is kept in memory. Answers in the {code, msg, data} envelope.
 */
public class ImCoreApi {
    private final JsonObject seed;
    private volatile ImServer imServer;
    /** Blocked bids (api/im/block_user, unblock_user). */
    public final Set<String> blocked = ConcurrentHashMap.newKeySet();
    /** Bids whose unread count the app cleared (api/im/clear_message_unread_num). */
    public final List<String> clearedUnread = Collections.synchronizedList(new ArrayList<String>());
    /** Completions (api/order/tutor_completed_order) and ratings (api/evaluate/do_service_evaluate), as sent. */
    public final List<Map<String, String>> completions = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public final List<Map<String, String>> evaluations = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Calls by token: {token, caller, callee, order, orderId, started, heartbeats}. */
    public final Map<String, JsonObject> calls = new ConcurrentHashMap<>();

    ImCoreApi(JsonObject root) {
        seed = root.has("im") ? root.getAsJsonObject("im") : new JsonObject();
    }

    /** The IM stand-in whose users the calls ring. */
    public void attach(ImServer imServer) {
        this.imServer = imServer;
    }

    void register(Map<String, ApiServer.Endpoint> endpoints) {
        endpoints.put("/api/user_account/get_userinfo", (e, p) -> ok(profile(p.get("bid"))));
        endpoints.put("/api/user_account/get_batch_userinfo", (e, p) -> {
            JsonArray list = new JsonArray();
            for (String bid : str(p.get("bidList")).replaceAll("[\\[\\]\" ]", "").split(",")) {
                if (!bid.isEmpty()) {
                    list.add(profile(bid));
                }
            }
            return ok(list);
        });
        endpoints.put("/api/im/block_user", (e, p) -> {
            blocked.add(str(p.get("bid")));
            return ok(null);
        });
        endpoints.put("/api/im/unblock_user", (e, p) -> blocked.remove(str(p.get("bid"))) ? ok(null) : envelope(1, "未拉黑该用户", null));
        endpoints.put("/api/im/clear_message_unread_num", (e, p) -> {
            clearedUnread.add(str(p.get("bid")));
            return ok(null);
        });
        endpoints.put("/api/im/get_message_tip", (e, p) -> ok(seedOr("message_tip", "请文明聊天")));
        endpoints.put("/api/im/get_im_local_unread_num", (e, p) -> {
            JsonObject unread = new JsonObject();
            unread.addProperty("commentNum", feedSize("2"));
            unread.addProperty("likeNum", feedSize("3"));
            return ok(unread);
        });
        endpoints.put("/api/im/contact_customer_list", (e, p) -> ok(page(list("customers"), p)));
        endpoints.put("/api/im/contact_tutor_list", (e, p) -> ok(page(list("tutors"), p)));
        endpoints.put("/api/order/tutor_completed_order", (e, p) -> {
            if (str(p.get("orderId")).isEmpty() || str(p.get("completedContent")).isEmpty()) {
                return envelope(1, "请填写服务内容", null);
            }
            completions.add(p);
            return envelope(0, "提交成功", null);
        });
        endpoints.put("/api/evaluate/get_order_evaluate_reason", (e, p) -> ok(list("evaluate_reasons")));
        endpoints.put("/api/evaluate/do_service_evaluate", (e, p) -> {
            int star = str(p.get("orderStar")).isEmpty() ? 0 : Integer.parseInt(p.get("orderStar"));
            if (str(p.get("orderId")).isEmpty() || star < 1 || star > 5) {
                return envelope(1, "请选择评分", null);
            }
            evaluations.add(p);
            return ok(null);
        });
        endpoints.put("/api/order/tutor_sales_list", (e, p) -> {
            JsonObject data = new JsonObject();
            JsonObject services = section("services");
            data.add("list", services.has(str(p.get("bid"))) ? services.get(p.get("bid")).deepCopy() : new JsonArray());
            return ok(data);
        });
        // voice calls
        endpoints.put("/api/order/initiate_call", (e, p) -> initiateCall(p));
        endpoints.put("/api/im/get_voice_call_waiting", (e, p) -> {
            // the ringing call with bid (the IM stand-in rang it); one is made when it was started there
            JsonObject call = callWith(str(p.get("bid")));
            JsonObject data = new JsonObject();
            data.addProperty("token", call.get("token").getAsString());
            data.add("user", profile(str(p.get("bid"))));
            data.add("order", call.get("order").deepCopy());
            data.addProperty("createTime", call.get("createTime").getAsLong());
            data.addProperty("nowTime", System.currentTimeMillis() / 1000);
            return ok(data);
        });
        endpoints.put("/api/order/start_service", (e, p) -> {
            JsonObject call = calls.get(str(p.get("token")));
            if (call == null) {
                return envelope(1, "通话不存在", null);
            }
            call.addProperty("started", true);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", call.get("orderId").getAsString());
            data.addProperty("remainingServiceTime", 30 * 60 * 1000L);
            return ok(data);
        });
        endpoints.put("/api/order/report_heartbeat", (e, p) -> {
            JsonObject call = calls.get(str(p.get("token")));
            if (call == null) {
                return envelope(1, "通话不存在", null);
            }
            call.addProperty("heartbeats", call.get("heartbeats").getAsInt() + 1);
            return ok(null);
        });
    }

    /**
     * orderId names the callee (a bid); the caller is the other user online on the IM stand-in.
     * The call is about the newest of the chat's orders with the callee, which it answers with.
     * The IM stand-in rings the callee (message.voice_call).
     */
    private JsonElement initiateCall(Map<String, String> p) {
        String callee = str(p.get("orderId"));
        ImServer im = imServer;
        if (callee.isEmpty() || im == null) {
            return envelope(1, "无法发起通话", null);
        }
        String caller = null;
        for (String user : im.onlineUsers()) {
            if (!user.equals(callee)) {
                caller = user;
            }
        }
        if (caller == null || !im.onlineUsers().contains(callee)) {
            return envelope(2, "对方不在线", null);
        }
        if (chatOrder(callee) == null) {
            return envelope(1, "没有可通话的订单", null);
        }
        JsonObject call = newCall(caller, callee, chatOrder(callee));
        String token = call.get("token").getAsString();
        im.startCall(caller, callee);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("user", profile(callee));
        data.add("order", call.get("order").deepCopy());
        return ok(data);
    }

    /** The newest call bid takes part in; a new one (bid calling) when there is none. */
    private JsonObject callWith(String bid) {
        JsonObject found = null;
        for (JsonObject call : calls.values()) {
            if ((call.get("caller").getAsString().equals(bid) || call.get("callee").getAsString().equals(bid))
                    && (found == null || call.get("createTime").getAsLong() >= found.get("createTime").getAsLong())) {
                found = call;
            }
        }
        if (found == null) {
            found = newCall(bid, "", chatOrder(bid));
        }
        return found;
    }

    /** The order a call with peer is about: the newest of the chat's orders with peer (seed "im" orders), or null. */
    private JsonObject chatOrder(String peer) {
        JsonObject orders = section("orders");
        JsonArray list = orders.has(peer) && orders.get(peer).isJsonArray() ? orders.getAsJsonArray(peer) : new JsonArray();
        return list.size() == 0 ? null : list.get(0).getAsJsonObject();
    }

    private JsonObject newCall(String caller, String callee, JsonObject order) {
        String token = UUID.randomUUID().toString().replace("-", "");
        JsonObject call = new JsonObject();
        call.addProperty("token", token);
        call.addProperty("caller", caller);
        call.addProperty("callee", callee);
        if (order == null) {
            order = new JsonObject();
            order.addProperty("orderId", "call-" + token.substring(0, 8));
        }
        call.add("order", order.deepCopy());
        call.addProperty("orderId", order.get("orderId").getAsString());
        call.addProperty("createTime", System.currentTimeMillis() / 1000);
        call.addProperty("started", false);
        call.addProperty("heartbeats", 0);
        calls.put(token, call);
        return call;
    }

    /** The seeded user of bid (seed "im" users: its "user"), else a user named by the bid. */
    private JsonObject profile(String bid) {
        JsonObject users = section("users");
        JsonObject user;
        if (users.has(str(bid)) && users.getAsJsonObject(bid).has("user")) {
            user = users.getAsJsonObject(bid).getAsJsonObject("user").deepCopy();
        } else {
            user = new JsonObject();
            user.addProperty("bid", bid);
            user.addProperty("nickname", bid);
        }
        return user;
    }

    /** Page `page` (from 1) of `pageSize` (default 30) entries. */
    private static JsonArray page(JsonArray all, Map<String, String> p) {
        int page = str(p.get("page")).isEmpty() ? 1 : Integer.parseInt(p.get("page"));
        int size = str(p.get("pageSize")).isEmpty() ? 30 : Integer.parseInt(p.get("pageSize"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < all.size() && out.size() < size; i++) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }

    private int feedSize(String msgType) {
        JsonObject feeds = section("interactive");
        return feeds.has(msgType) ? feeds.getAsJsonArray(msgType).size() : 0;
    }

    private JsonArray list(String name) {
        return seed.has(name) && seed.get(name).isJsonArray() ? seed.getAsJsonArray(name) : new JsonArray();
    }

    private JsonElement seedOr(String name, String fallback) {
        return seed.has(name) ? seed.get(name).deepCopy() : new com.google.gson.JsonPrimitive(fallback);
    }

    private JsonObject section(String name) {
        return seed.has(name) && seed.get(name).isJsonObject() ? seed.getAsJsonObject(name) : new JsonObject();
    }

    private static String str(String value) {
        return value == null ? "" : value;
    }

    private static JsonObject ok(JsonElement data) {
        return envelope(0, "", data);
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        out.add("data", data);
        return out;
    }
}
