/*
 * Declares the call-related screens and actions a UI layer provides: starting calls, opening a
 * profile or chat, loading and tip indicators, and report, block, recharge and settings views.
 * Every method takes a Context except showCallDialog, which takes a FragmentManager and returns a
 * DialogFragment so the caller can keep or dismiss it.
 */
package com.privetix.skeleton.module.im;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.privetix.skeleton.module.share.ShareCallback;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;

import java.util.List;
import java.util.Map;

public interface CallDialogPresenter {

    void startCall(Context context, String id, String token, String scene);

    void startServiceCall(Context context, String id, String token, String scene, ServiceEntity serviceEntity);

    void openProfile(Context context, String id);

    void openChat(Context context, String id);

    DialogFragment showCallDialog(FragmentManager manager, String id, String token, String scene);

    void initCall(Context context);

    void showRecharge(Context context);

    void showLoading(Context context);

    void hideLoading(Context context);

    void showTip(Context context, String message);

    void showReport(Context context);

    void showBlock(Context context);

    /**
     * The only start method here that reports back, through a ShareCallback.
     */
    void startCallWithCallback(Context context, String token, String scene, String key, String itemId, String extra, String payType, ShareCallback shareCallback);

    void sendBatchMessages(Context context, String id, List<Map<String, Object>> messages);

    void showSettings(Context context);
}
