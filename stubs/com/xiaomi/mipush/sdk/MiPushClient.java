// Stands in for Xiaomi MiPush's MiPushClient (the push SDK is not served). There is no push service: the
// registration, the aliases set on the device and the clicked messages are only recorded in this process.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {
    private static String appId;
    private static String appKey;
    private static final List<String> aliases = new ArrayList<>();
    private static final List<MiPushMessage> clickedMessages = new ArrayList<>();

    /**
     * Only stores the id and key: no registration result ever reaches a PushMessageReceiver,
     * unlike MiPush, which reports registration through it.
     */
    public static synchronized void registerPush(Context context, String id, String key) {
        appId = id;
        appKey = key;
    }

    public static synchronized void unregisterPush(Context context) {
        appId = null;
        appKey = null;
        aliases.clear();
    }

    public static synchronized void setAlias(Context context, String alias, String category) {
        if (!aliases.contains(alias)) {
            aliases.add(alias);
        }
    }

    public static synchronized void unsetAlias(Context context, String alias, String category) {
        aliases.remove(alias);
    }

    public static synchronized List<String> getAllAlias(Context context) {
        return new ArrayList<>(aliases);
    }

    public static synchronized void reportMessageClicked(Context context, MiPushMessage message) {
        clickedMessages.add(message);
    }

    /** The app id and key of the current registration; null when not registered. */
    public static synchronized String[] getRegistration() {
        return appId == null ? null : new String[]{appId, appKey};
    }

    public static synchronized List<MiPushMessage> getClickedMessages() {
        return new ArrayList<>(clickedMessages);
    }
}
