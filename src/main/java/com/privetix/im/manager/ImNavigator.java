/*
 * Implements CallDialogPresenter by turning chat, call and order requests into route navigations
 * built through SkeletonLocator, plus two dialogs. startCall and startServiceCall first drop
 * requests for the signed-in user's ID or for the chat already on top. Then they branch three
 * ways: IDs TalkIdHelper knows go through openChatById's fixed table, group IDs open the system
 * chat, and any other ID opens the regular chat. openProfile chains a microphone permission
 * request through OrderIdMapper into createCall, and CallEntityConsumer and ErrorMessageConsumer
 * handle the outcome on the main thread. The static helpers at the end are the targets of those
 * consumer classes.
 */
package com.privetix.im.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.api.TalkIdHelper;
import com.privetix.im.view.contract.ChatFragmentHost;
import com.privetix.im.view.dialog.CreateOrderDialog;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;
import com.privetix.skeleton.module.im.CallDialogPresenter;
import com.privetix.skeleton.module.im.entity.CallEntity;
import com.privetix.skeleton.module.share.ShareCallback;
import com.privetix.uilibrary.dialog.ShareDialog;
import com.welretra.tools.log.Logger;

import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ImNavigator implements CallDialogPresenter {

    @Override
    public void startServiceCall(Context context, String tempBid, String nickname, String img, ServiceEntity service) {
        // Returning here means no route opens when the ID is the user's own or the top activity
        // already shows that chat.
        if (isCurrentChat(tempBid)) {
            return;
        }
        // The order matters: an ID that both TalkIdHelper checks accept goes to openChatById,
        // never to the staff chat.
        if (TalkIdHelper.isKnownTalkId(tempBid)) {
            openChatById(context, tempBid);
        } else if (TalkIdHelper.isGroupId(tempBid)) {
            openStaffChat(context, tempBid, nickname, img);
        } else {
            // Only this branch passes the service entity; the known-ID and group branches do not
            // carry it.
            SkeletonLocator.getRoute(UrlPaths.ImPaths.CHAT)
                    .withString("bid", tempBid)
                    .withString("nickname", nickname)
                    .withString("userImg", img)
                    .withParcelable("service", service)
                    .navigate(context);
        }
    }

    /**
     * Uses the same routing as startServiceCall, but the plain chat route gets no service extra.
     */
    @Override
    public void startCall(Context context, String bid, String nickname, String img) {
        if (isCurrentChat(bid)) {
            return;
        }
        if (TalkIdHelper.isKnownTalkId(bid)) {
            openChatById(context, bid);
        } else if (TalkIdHelper.isGroupId(bid)) {
            openStaffChat(context, bid, nickname, img);
        } else {
            SkeletonLocator.getRoute(UrlPaths.ImPaths.CHAT)
                    .withString("bid", bid)
                    .withString("nickname", nickname)
                    .withString("userImg", img)
                    .navigate(context);
        }
    }

    /**
     * Opens SYSTEM_CHAT with the caller's own bid, nickname and image. showLoading reaches the
     * same route with a fixed ID and a name from TalkIdHelper.
     */
    private void openStaffChat(Context context, String bid, String nickname, String img) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.SYSTEM_CHAT)
                .withString("bid", bid)
                .withString("nickname", nickname)
                .withString("userImg", img)
                .navigate(context);
    }

    /**
     * Maps each fixed ID to its opener. The switch compares string contents, so a null bid throws
     * NullPointerException, and an unlisted ID is only logged with nothing opened.
     */
    public void openChatById(Context context, String bid) {
        switch (bid) {
            case "1000005":
                initCall(context);
                break;
            case "1000001":
                showLoading(context);
                break;
            case "1000003":
                showRecharge(context);
                break;
            case "1000002":
                hideLoading(context);
                break;
            case "1000006":
                showSettings(context);
                break;
            case "1000007":
                showBlock(context);
                break;
            case "1000008":
                openNoticeChat(context);
                break;
            case "1000004":
                openHistoryChat(context);
                break;
            default:
                Logger.log("IM", "没有这个聊天ID：" + bid);
                break;
        }
    }

    /**
     * Opens CS_CHAT for ID 1000005, with the name looked up by TalkIdHelper. sendBatchMessages
     * uses the same target.
     */
    @Override
    public void initCall(Context context) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.CS_CHAT)
                .withString("bid", "1000005")
                .withString("nickname", TalkIdHelper.getTalkName("1000005"))
                .navigate(context);
    }

    /**
     * Adds the text under msg and the list, serialized by the shared Gson, under imgList, since
     * only string extras are used. For example, a list holding one map with key url and value x
     * becomes [{"url":"x"}].
     */
    @Override
    public void sendBatchMessages(Context context, String content, List<Map<String, Object>> data) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.CS_CHAT)
                .withString("bid", "1000005")
                .withString("nickname", TalkIdHelper.getTalkName("1000005"))
                .withString("msg", content)
                .withString("imgList", SkeletonLocator.getGson().toJson(data))
                .navigate(context);
    }

    /**
     * Opens GUILD_SYSTEM_CHAT for ID 1000008, the target openChatById chooses for that ID.
     */
    public void openNoticeChat(Context context) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.GUILD_SYSTEM_CHAT)
                .withString("bid", "1000008")
                .withString("nickname", TalkIdHelper.getTalkName("1000008"))
                .navigate(context);
    }

    /**
     * Opens SYSTEM_CHAT for ID 1000001; openChatById sends that ID here.
     */
    @Override
    public void showLoading(Context context) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.SYSTEM_CHAT)
                .withString("bid", "1000001")
                .withString("nickname", TalkIdHelper.getTalkName("1000001"))
                .navigate(context);
    }

    /**
     * Opens SYSTEM_ORDER_IM for ID 1000002; openChatById sends that ID here.
     */
    @Override
    public void hideLoading(Context context) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.SYSTEM_ORDER_IM)
                .withString("bid", "1000002")
                .withString("nickname", TalkIdHelper.getTalkName("1000002"))
                .navigate(context);
    }

    /**
     * Opens INTERACTIVE_CHAT with no extras; openChatById reaches it for ID 1000003.
     */
    @Override
    public void showRecharge(Context context) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.INTERACTIVE_CHAT).navigate(context);
    }

    /**
     * Opens BROWSE_CHAT for ID 1000004, with the name from TalkIdHelper.
     */
    public void openHistoryChat(Context context) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.BROWSE_CHAT)
                .withString("bid", "1000004")
                .withString("nickname", TalkIdHelper.getTalkName("1000004"))
                .navigate(context);
    }

    /**
     * Opens AUDIO_CALL only while the call manager's state is non-zero. With state 0, this method
     * does nothing.
     */
    @Override
    public void showReport(Context context) {
        if (ImComponentHolder.getComponent().getCallManager().getState() != 0) {
            SkeletonLocator.getRoute(UrlPaths.ImPaths.AUDIO_CALL).navigate(context);
        }
    }

    /**
     * Opens CS_TUTOR with no extras; openChatById reaches it for ID 1000007.
     */
    @Override
    public void showBlock(Context context) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.CS_TUTOR).navigate(context);
    }

    /**
     * Opens CS_CUSTOMER with no extras; openChatById reaches it for ID 1000006.
     */
    @Override
    public void showSettings(Context context) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.CS_CUSTOMER).navigate(context);
    }

    /**
     * Passes the order ID to CS_SERVICE_END. showTip does the same for CS_ESTIMATE.
     */
    @Override
    public void openChat(Context context, String orderId) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.CS_SERVICE_END)
                .withString("orderId", orderId)
                .navigate(context);
    }

    @Override
    public void showTip(Context context, String orderId) {
        SkeletonLocator.getRoute(UrlPaths.ImPaths.CS_ESTIMATE)
                .withString("orderId", orderId)
                .navigate(context);
    }

    /**
     * Delegates straight to a new ShareDialog, passing every argument in the same order.
     */
    @Override
    public void startCallWithCallback(Context context, String talkId, String nickname, String bigImg, String smallImg, String from, String to, ShareCallback callback) {
        new ShareDialog().show(context, talkId, nickname,
                bigImg, smallImg, from, to, callback);
    }

    /**
     * Packs the three strings into the dialog's argument Bundle, shows the dialog under the tag
     * createOrder and returns the shown instance.
     */
    @Override
    public DialogFragment showCallDialog(FragmentManager fm, String talkId, String bigImg, String smallImg) {
        CreateOrderDialog dialog = new CreateOrderDialog();
        Bundle args = new Bundle();
        args.putString("bid", talkId);
        args.putString("userImg", bigImg);
        args.putString("serviceId", smallImg);
        dialog.setArguments(args);
        dialog.show(fm, "createOrder");
        return dialog;
    }

    /**
     * The permission request needs the context cast to Activity, so any other context only gets a
     * toast.
     */
    @Override
    public void openProfile(Context context, String anchorId) {
        if (context instanceof Activity) {
            // The permission path runs when the state is 0 or the recorder or player is missing.
            // Otherwise the state is non-zero with both present, so showReport opens AUDIO_CALL
            // directly.
            if (ImComponentHolder.getComponent().getCallManager().getState() == 0 ||
                    ImComponentHolder.getComponent().getCallManager().getRecorder() == null ||
                    ImComponentHolder.getComponent().getCallManager().getPlayer() == null) {
                // ask for the microphone permission before starting the call
                SkeletonLocator.getComponent().toolsModule().getToolsNavigator()
                        .setRationale("无法获取麦克风数据, 请在手机应用权限管理中打开星院App的麦克风权限")
                        .request((Activity) context, "android.permission.RECORD_AUDIO")
                        .flatMap(OrderIdMapper.create(anchorId))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(CallEntityConsumer.create(context), ErrorMessageConsumer.getInstance());
            } else {
                ImComponentHolder.getImNavigator().showReport(context);
            }
        } else SkeletonLocator.getLiveModule().getToaster().showToast("context不是activity");
    }

    /**
     * Target of OrderIdMapper. The value emitted by the permission request arrives as permission,
     * and the call manager's requestCall Publisher is what flatMap subscribes to next.
     */
    static org.reactivestreams.Publisher createCall(String bid, String permission) throws Exception {
        return ImComponentHolder.getComponent().getCallManager().requestCall(bid);
    }

    /**
     * Target of CallEntityConsumer. It routes through the injected navigator's showReport, so
     * nothing opens unless the call state is non-zero.
     */
    static void onCallCreated(Context context, CallEntity entity) throws Exception {
        ImComponentHolder.getImNavigator().showReport(context);
    }

    /**
     * Target of ErrorMessageConsumer; it shows the throwable's message as a toast.
     */
    static void showVoiceError(Throwable e) throws Exception {
        SkeletonLocator.getLiveModule().getToaster().showToast(e.getMessage());
    }

    /**
     * True when the ID is the signed-in user's or is already shown by the top activity.
     * TextUtils.equals treats two nulls as equal.
     */
    private boolean isCurrentChat(String bid) {
        return isSelfChat(bid) || isChatScreenOpen(bid);
    }

    private boolean isSelfChat(String bid) {
        return TextUtils.equals(bid, SkeletonLocator.getUserCenter().getBid());
    }

    /**
     * Only a top activity implementing ChatFragmentHost can match; any other activity, or none,
     * yields false.
     */
    private boolean isChatScreenOpen(String bid) {
        Activity activity = SkeletonLocator.getComponent().toolsModule().getToolsFactory().getTopActivity();
        return activity instanceof ChatFragmentHost
                && TextUtils.equals(((ChatFragmentHost) activity).getTalkBid(), bid);
    }
}
