/*
 * Adapts the MiPush client to the app's PushMessageContract, treating items as MiPush aliases.
 * refresh registers with MiPush using the app id and key from the PushModule given to
 * setPushModule and marks the manager as registered. clear unregisters only after a refresh has
 * registered. addItem and removeItem set or unset one alias, start unsets all current aliases, and
 * loadItems emits the alias list once. Each step is logged with the calling method's name as
 * prefix.
 */
package com.privetix.android.pushlibrary.xiaomi;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.privetix.skeleton.module.pushmessage.PushMarker;
import com.privetix.skeleton.module.pushmessage.PushMessageContract;
import com.welretra.tools.log.Logger2;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.Flowable;

import java.util.List;

public class XiaomiPushManager implements PushMessageContract {

    private Context context;
    private PushModule pushModule;
    /**
     * Set by refresh just before registering and cleared by clear, so clear unregisters at most
     * once per registration.
     */
    private boolean registered;

    public XiaomiPushManager(Application application) {
        context = application;
    }

    public void setPushModule(PushMarker module) {
        // Any other PushMarker implementation fails here with ClassCastException.
        pushModule = (PushModule) module;
    }

    @Override
    public void addItem(String alias) {
        logMessage("alias = " + alias);
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        MiPushClient.setAlias(context, alias, null);
    }

    @Override
    public void start() {
        logMessage("clear Before Alias = " + MiPushClient.getAllAlias(context).toString());
        // Every current alias is unset with one call each; empty entries are skipped.
        List<String> messageList = MiPushClient.getAllAlias(context);
        if (null != messageList && messageList.size() > 0) {
            for (String message : messageList) {
                if (!TextUtils.isEmpty(message)) {
                    MiPushClient.unsetAlias(context, message, null);
                }
            }
        }
        logMessage("clear After Alias = " + MiPushClient.getAllAlias(context).toString());
    }

    @Override
    public Flowable<List<String>> loadItems() {
        List<String> aliasList = MiPushClient.getAllAlias(context);
        logMessage("alias = " + aliasList.toString());
        // Emits one snapshot taken at call time; later alias changes are not reflected.
        return Flowable.just((List<String>) aliasList);
    }

    @Override
    public void removeItem(String alias) {
        logMessage("alias = " + alias);
        if (TextUtils.isEmpty(alias)) {
            return;
        }
        MiPushClient.unsetAlias(context, alias, null);
    }

    @Override
    public void clear() {
        try {
            // Without a prior successful refresh there is nothing to unregister, and the call does
            // nothing.
            if (registered) {
                registered = false;
                MiPushClient.unregisterPush(context);
                logMessage("alias = " + MiPushClient.getAllAlias(context).toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        try {
            if (null == pushModule) {
                return;
            }
            // Both the id and the key must be non-empty, otherwise registration is skipped and
            // registered keeps its previous value.
            if (TextUtils.isEmpty(pushModule.getAlias()) || TextUtils.isEmpty(pushModule.getPushToken())) {
                return;
            }
            logMessage("appId = " + pushModule.getAlias() + ", appKey = " + pushModule.getPushToken());
            registered = true;
            MiPushClient.registerPush(context, pushModule.getAlias(), pushModule.getPushToken());
            logMessage("alias = " + MiPushClient.getAllAlias(context).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logMessage(String result) {
        // Frame 1 of a fresh stack trace is the method that called logMessage, e.g. refresh, and
        // its name becomes the log prefix.
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[1];
        StringBuilder sb = new StringBuilder();
        sb.append(caller.getMethodName()).append(" -> ").append(result);
        Logger2.log("Push-XM", sb.toString());
    }
}
