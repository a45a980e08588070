package server.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The IM screens' endpoints of the API stand-in (api/im/..., the chat's orders and the guild
 * invitation answer): header cards, orders, FAQ and the interactive feed come from the seed's "im"
 * section, and the header's order buttons move an order's status on; what the app reports (text
 * reports, invitation answers, cleared unread counts) is kept in memory. Answers in the
 * {code, msg, data} envelope.
 */
public class ImApi {
    private final JsonObject seed;
    /** The texts the app reported (api/im/message_report), as the parameters it sent. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** The guild invitations answered (api/guild/guild_invitation_handle). */
    public final List<Map<String, String>> invitationAnswers = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** How often the interactive unread count was cleared. */
    public volatile int interactiveCleared;

    ImApi(JsonObject root) {
        seed = root.has("im") ? root.getAsJsonObject("im") : new JsonObject();
    }

    void register(Map<String, ApiServer.Endpoint> endpoints) {
        endpoints.put("/api/im/get_user_info", (e, p) -> ok(userInfo(p.get("bid"))));
        endpoints.put("/api/order/get_im_order_list", (e, p) -> {
            JsonObject orders = section("orders");
            return ok(orders.has(str(p.get("bid"))) ? orders.get(p.get("bid")).deepCopy() : new JsonArray());
        });
        // the chat header's buttons: the tutor accepts a waiting order (确认接单), the buyer completes a served one (完成服务)
        endpoints.put("/api/order/acceptance_order", (e, p) -> changeOrder(p.get("orderId"), "waiting_start", "waiting_acceptance"));
        endpoints.put("/api/order/client_completed_order", (e, p) -> changeOrder(p.get("orderId"), "completed", "processing", "suspended"));
        endpoints.put("/api/im/message_report", (e, p) -> {
            reports.add(p);
            return ok(null);
        });
        endpoints.put("/api/im/get_user_status", (e, p) -> {
            JsonObject status = new JsonObject();
            status.addProperty("bid", p.get("bid"));
            status.addProperty("status", 1);
            return ok(status);
        });
        endpoints.put("/api/guild/guild_im_crtl_detail", (e, p) -> ok(new JsonObject()));
        endpoints.put("/api/im/get_customer_service_faq_list",
                (e, p) -> ok(seed.has("faq") ? seed.get("faq").deepCopy() : new JsonArray()));
        endpoints.put("/api/im/get_im_local_msg_list", (e, p) -> ok(interactive(p)));
        endpoints.put("/api/im/clear_interactive_unread_num", (e, p) -> {
            interactiveCleared++;
            return ok(null);
        });
        endpoints.put("/api/guild/guild_invitation_handle", (e, p) -> {
            if (str(p.get("guildId")).isEmpty() || str(p.get("accepted")).isEmpty()) {
                return envelope(1, "参数错误", null);
            }
            invitationAnswers.add(p);
            return ok(null);
        });
    }

    /** Moves the chat's order orderId (seed "im" orders) on to status next, when it stands at one of from. */
    private JsonObject changeOrder(String orderId, String next, String... from) {
        for (Map.Entry<String, JsonElement> chat : section("orders").entrySet()) {
            for (JsonElement element : chat.getValue().getAsJsonArray()) {
                JsonObject order = element.getAsJsonObject();
                if (str(orderId).equals(order.get("orderId").getAsString())) {
                    if (!Arrays.asList(from).contains(order.get("status").getAsString())) {
                        return envelope(1, "订单状态已变更", null);
                    }
                    order.addProperty("status", next);
                    return ok(null);
                }
            }
        }
        return envelope(1, "订单不存在", null);
    }

    /** The seeded card of bid, else a plain user with that bid and no tutor part. */
    private JsonElement userInfo(String bid) {
        JsonObject users = section("users");
        if (users.has(str(bid))) {
            return users.get(bid).deepCopy();
        }
        JsonObject user = new JsonObject();
        user.addProperty("bid", bid);
        user.addProperty("nickname", bid);
        JsonObject card = new JsonObject();
        card.add("user", user);
        card.add("tags", new JsonArray());
        return card;
    }

    /**
     * One page (pageSize, default 20) of the feed msgType (2 comments, 3 likes): the entries after
     * the one whose id is idOffset, or from the start without it.
     */
    private JsonArray interactive(Map<String, String> p) {
        JsonObject feeds = section("interactive");
        JsonArray all = feeds.has(str(p.get("msgType"))) ? feeds.getAsJsonArray(p.get("msgType")) : new JsonArray();
        int size = str(p.get("pageSize")).isEmpty() ? 20 : Integer.parseInt(p.get("pageSize"));
        int start = 0;
        String offset = str(p.get("idOffset"));
        for (int i = 0; i < all.size() && !offset.isEmpty() && !"0".equals(offset); i++) {
            if (offset.equals(all.get(i).getAsJsonObject().get("id").getAsString())) {
                start = i + 1;
            }
        }
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && page.size() < size; i++) {
            page.add(all.get(i).deepCopy());
        }
        return page;
    }

    private JsonObject section(String name) {
        return seed.has(name) ? seed.getAsJsonObject(name) : new JsonObject();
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
