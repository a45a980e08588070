/*
 * Lazily created singleton that owns the push clients and the broadcast receiver. setup must run
 * first: it builds and refreshes one push client, adds it to the list, registers the PushReceiver,
 * then calls enable. enable and disable flip a static flag and refresh or clear every client only
 * when the state actually changes, so repeated calls do nothing. bindUid and clearAlias act only
 * on clients that setup has added, so before setup they do nothing.
 */
package com.privetix.newaipai.push;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.privetix.android.pushlibrary.xiaomi.PushModule;
import com.privetix.android.pushlibrary.xiaomi.XiaomiPushManager;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.pushmessage.PushBroadcastHelper;
import com.privetix.skeleton.module.pushmessage.PushMessageContract;
import com.welretra.tools.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

    private List<PushMessageContract> clients = new ArrayList<>();

    private PushReceiver receiver;

    private PushManager() {
        receiver = new PushReceiver();
    }

    public static PushManager getInstance() {
        return SingletonHolder.instance;
    }

    public void registerReceiver(Context context) {
        if (clients != null) {
            PushBroadcastHelper.registerPushReceiver(context, receiver);
        }
    }

    public static void init(Application application) {
        Logger2.debug("PushHelper", "initPushModule");
    }

    public void setup(Application application) {
        XiaomiPushManager xiaomiPushManager = new XiaomiPushManager(application);
        PushModule pushModule = new PushModule();
        pushModule.setAppId("YOUR_PUSH_APP_ID");
        pushModule.setAppKey("YOUR_PUSH_APP_KEY");
        xiaomiPushManager.setPushModule(pushModule);
        xiaomiPushManager.refresh();
        clients.add(xiaomiPushManager);

        registerReceiver(application);

        enable();
    }

    public void disable() {
        Logger2.debug("PushHelper", "disable");
        if (enabled) {
            enabled = false;
            for (PushMessageContract client : clients) {
                client.clear();
            }
        }
    }

    public void enable() {
        Logger2.debug("PushHelper", "enable");
        if (!enabled) {
            enabled = true;
            for (PushMessageContract client : clients) {
                client.refresh();
            }
        }
    }

    public void bindUid() {
        // The alias comes from the current user's bid; for example, bid "42" gives
        // "newaipai_42_push".
        final String alias = "newaipai_" + SkeletonLocator.getUserCenter().getBid() + "_push";
        Logger2.debug("PushHelper", "bindUid = " + alias);
        for (final PushMessageContract client : clients) {
            // drop every alias except the current one, then bind the current one
            client.loadItems()
                    .subscribe(list -> {
                        // Stale aliases are removed as each list arrives, and addItem runs only on
                        // completion, so if loadItems fails the stack trace is printed and the
                        // alias is not bound.
                        for (String s : list) {
                            if (!TextUtils.equals(s, alias)) {
                                client.removeItem(s);
                            }
                        }
                    }, Throwable::printStackTrace, () -> client.addItem(alias));
        }
    }

    public void clearAlias() {
        Logger2.debug("PushHelper", "clearAlias");
        for (PushMessageContract client : clients) {
            // Aliases are cleared by calling start on each client.
            client.start();
        }
    }

    private static class SingletonHolder {
        private static final PushManager instance = new PushManager();
    }

    /**
     * Static flag shared by the single instance. It starts false, so the first enable, the one
     * made from setup, refreshes the clients.
     */
    private static boolean enabled = false;
}
