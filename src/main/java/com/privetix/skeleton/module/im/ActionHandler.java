/*
 * Turns JSON action payloads into navigation through the services reached from SkeletonLocator;
 * subclasses still have to supply dispatch from ActionDispatcher.
 */
package com.privetix.skeleton.module.im;

import android.content.Context;
import android.text.TextUtils;

import com.privetix.skeleton.SkeletonLocator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理以json描述的行为
 */
public abstract class ActionHandler implements ActionDispatcher {

    /**
     * Opens the value stored under "url"; malformed JSON is printed and dropped, so nothing is
     * opened.
     */
    public void handleUrl(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String link = jsonObject.optString("url");
            SkeletonLocator.getGuideModule().getNavigator().openUrl(context, link);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handleChatAction(Context context, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String bid = jsonObject.optString("bid");
            // A missing or empty bid shows a toast instead of opening a screen.
            if (TextUtils.isEmpty(bid)) {
                SkeletonLocator.getLiveModule().getToaster().showToast("网络异常");
            } else {
                SkeletonLocator.getMediaModule().getNavigator().open(context, bid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw JSON string on without parsing it here.
     */
    public void handleAction(Context context, String json) {
        SkeletonLocator.getWebViewModule().getActionService().handle(context, json);
    }

}
