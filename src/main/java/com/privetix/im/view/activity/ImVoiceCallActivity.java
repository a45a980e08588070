/*
 * Full-screen voice call screen that mirrors the shared CallController. onCreate reads the callee,
 * caller, order and current call from it, registers as its listener and as an EventBus subscriber,
 * then draws the layout for the controller's state. Controller callbacks redraw the layout through
 * updateStateView, or close the screen on cancel, reject, end or timeout. Buttons send call
 * messages back through the controller, while back and zoom-out move the call into a floating
 * window tagged imCallWindow whose position is stored in the IM component. The guidance text can
 * start a dial-back flow that first checks whether a mobile number is bound.
 */
package com.privetix.im.view.activity;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.base.view.activity.BaseActivity;
import com.privetix.commonuilibrary.floatwindow.FloatPermissionUtils;
import com.privetix.commonuilibrary.floatwindow.FloatWindow;
import com.privetix.commonuilibrary.floatwindow.FloatWindowCompat;
import com.privetix.commonuilibrary.floatwindow.FloatWindowStateListener;
import com.privetix.commonuilibrary.view.CircleCountDownView;
import com.privetix.im.R;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.view.widget.voicecall.CallWindowView;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.im.call.CallController;
import com.privetix.skeleton.module.im.call.CallListener;
import com.privetix.skeleton.module.im.entity.CallEntity;
import com.privetix.skeleton.module.im.entity.CallOrderEntity;
import com.privetix.skeleton.module.im.entity.GlobalGuidance;
import com.privetix.skeleton.module.im.entity.GlobalVoiceCallEntity;
import com.privetix.skeleton.module.im.event.ImEvent;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.module.usercenter.ValidateMobileTarget;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.skeleton.utils.DateTimeUtils;
import com.privetix.skeleton.utils.SafeLinkMovementMethod;
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.log.Logger2;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImVoiceCallActivity extends BaseActivity implements View.OnClickListener, CallListener {

    private ImageView avatarView;
    private TextView nameView;
    private TextView hintView;
    private TextView rejectView;
    private TextView acceptView;
    private TextView cancelView;
    private TextView overView;
    private CheckBox muteCheckBox;
    CheckBox loudspeakerCheckBox;
    private TextView countDownView;
    private CircleCountDownView countDownCircle;
    private ImageView countDownCircleView;
    private TextView phoneCallView;
    private TextView orderNameView;

    /**
     * Shared with the rest of the IM component; the user, order and call fields below are read
     * from it once in onCreate and are not refreshed afterwards.
     */
    CallController callController;
    BaseUserInfo localUser;
    BaseUserInfo remoteUser;
    CallOrderEntity callOrder;
    CallEntity call;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_call);

        avatarView = findViewById(R.id.iv_avatar);
        nameView = findViewById(R.id.tv_name);
        nameView.getPaint().setFakeBoldText(true);
        hintView = findViewById(R.id.tv_hint);
        rejectView = findViewById(R.id.tv_reject);
        acceptView = findViewById(R.id.tv_accept);
        cancelView = findViewById(R.id.tv_cancel);
        overView = findViewById(R.id.tv_over);
        muteCheckBox = findViewById(R.id.cb_mute);
        loudspeakerCheckBox = findViewById(R.id.cb_loudspeaker);
        countDownView = findViewById(R.id.tv_count_down);
        countDownCircle = findViewById(R.id.circle_count_down);
        countDownCircleView = findViewById(R.id.iv_count_down_circle);
        orderNameView = findViewById(R.id.tv_order_name);
        phoneCallView = findViewById(R.id.tv_phone_call);

        // Any floating call window is removed as soon as the full screen opens, so the call is not
        // shown in both places at once.
        FloatWindow.destroy("imCallWindow");
        callController = ImComponentHolder.getComponent().getCallController();
        // localUser holds the callee and remoteUser the caller; hideNavigationBar compares the
        // signed-in user's bid with localUser to decide which of the two to show.
        localUser = callController.getCallee();
        remoteUser = callController.getCaller();
        callOrder = callController.getCallOrder();
        call = callController.getCurrentCall();
        // The listener is removed again in onDestroy, and the EventBus registration below is
        // paired with the unregister call there.
        callController.addListener(this);

        bindClickListeners();
        refreshUi();

        EventBusUtils.register(this);
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_zoom_out).setOnClickListener(this);
        rejectView.setOnClickListener(this);
        acceptView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        overView.setOnClickListener(this);
        muteCheckBox.setOnClickListener(view -> {
            if (callController.isRinging()) {
                callController.accept();
            } else {
                callController.hangUp();
            }
        });
        loudspeakerCheckBox.setOnClickListener(view -> {
            if (callController.isConnected()) {
                callController.cancelCall();
            } else {
                callController.reject();
            }
        });
    }

    private void refreshUi() {
        updateStateView();
        showGuidance();
    }

    private void showGuidance() {
        // Guidance is hidden while the call is active or in state 2. When there is no guide entity
        // or content, visibility is left unchanged, so a line that is already showing stays
        // visible.
        if (callController.isActive() || callController.getState() == 2) {
            phoneCallView.setVisibility(View.GONE);
            return;
        }

        GlobalVoiceCallEntity globalVoiceCallEntity =
                SkeletonLocator.getGuideModule().getGuide().getVoiceCallEntity();
        if (globalVoiceCallEntity == null || TextUtils.isEmpty(globalVoiceCallEntity.getContent())) {
            return;
        }
        phoneCallView.setVisibility(View.VISIBLE);
        phoneCallView.setText(
                buildGuidanceText(globalVoiceCallEntity.getContent(), globalVoiceCallEntity.getGuidance()));

        // A TextView needs a movement method for ClickableSpan taps to reach onClick; the
        // transparent highlight hides the tint that would cover a span while it is pressed.
        phoneCallView.setMovementMethod(new SafeLinkMovementMethod());
        phoneCallView.setLinkTextColor(Color.TRANSPARENT);
        phoneCallView.setHighlightColor(Color.TRANSPARENT);
    }

    private CharSequence buildGuidanceText(String content, List<GlobalGuidance> guidance) {
        // A null or empty guidance list returns the plain content, so no part of the text is
        // clickable.
        if (guidance != null) {
            if (guidance.size() <= 0) {
                return content;
            }

            SpannableString spannable = new SpannableString(content);
            // Each entry becomes its own clickable range from getLocal() to
            // getLocal()+getLength(): local 4 with length 6 covers characters 4 to 9. The range
            // must lie inside content or setSpan throws, and every range opens the same
            // dial-or-bind flow.
            for (GlobalGuidance g : guidance) {
                ClickableSpan span = new ClickableSpan() {
                    @Override public void onClick(View view) {
                        if (SkeletonLocator.getUserCenter().isBindMobile()) {
                            showDialConfirmDialog();
                        } else {
                            showBindPhoneDialog();
                        }
                    }

                    @Override public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // getColor() is expected without the leading #, so "FF6600" becomes
                        // "#FF6600"; Color.parseColor throws IllegalArgumentException for a string
                        // that is not a valid colour.
                        ds.setColor(Color.parseColor("#" + g.getColor()));
                        ds.setUnderlineText(false);
                    }
                };
                spannable.setSpan(span, g.getLocal(), g.getLocal() + g.getLength(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            return spannable;
        }
        return content;
    }

    private void updateStateView() {
        // Reads the controller from the holder on each call rather than using the field.
        CallController callController = ImComponentHolder.getComponent().getCallController();
        // 1: waiting for the other side to accept, 2: incoming invitation, 3 and 4: talking
        switch (callController.getState()) {
        case 1:
            showCallingState();
            break;
        case 2:
            showInvitingState();
            break;
        case 3:
        // States 3 and 4 share the talking layout, which hideNavigationBar builds.
        case 4:
            hideNavigationBar();
            showGuidance();
            break;
        default:
            // Every state other than 1 to 4 closes the screen.
            finish();
            break;
        }
    }

    /**
     * Outgoing side: shows the remote user and the order attached to the current call, so call
     * must be non-null here.
     */
    private void showCallingState() {
        SkeletonLocator.getImageLoader()
                .displayImageWithOptions(remoteUser.getPortraitUrl(3), avatarView,
                        ImageRequestFactory.defaultOptions());
        nameView.setText(remoteUser.nickname);

        orderNameView.setText(formatOrderTitle(call.getOrder().getServiceName()));

        cancelView.setVisibility(View.VISIBLE);
        hintView.setText("正在等待对方接受通话…");
        // Countdown values come from the elapsed time in whole seconds. For 30500 ms the text is
        // "30s", the end angle is 30*360/60-20 = 160 degrees (six degrees per second, minus 20),
        // and the duration is 30000 ms, because integer division drops the remainder before
        // multiplying back.
        countDownView.setText(String.format("%ss", callController.getElapsed() / 1000));
        countDownCircle.setEndAngle((float) (callController.getElapsed() / 1000) * 360 / 60 - 20);
        countDownCircle.setDuration((int) (callController.getElapsed() / 1000 * 1000));
        countDownCircle.start();
    }

    /**
     * Incoming side: shows localUser and the callOrder snapshot together with the reject and
     * accept buttons; the countdown arithmetic is the same as in showCallingState.
     */
    private void showInvitingState() {
        SkeletonLocator.getImageLoader()
                .displayImageWithOptions(localUser.getPortraitUrl(3), avatarView,
                        ImageRequestFactory.defaultOptions());
        nameView.setText(localUser.nickname);
        orderNameView.setText(formatOrderTitle(callOrder.getServiceName()));

        rejectView.setVisibility(View.VISIBLE);
        acceptView.setVisibility(View.VISIBLE);
        hintView.setText("邀请你进行实时语音咨询…");
        countDownView.setText(String.format("%ss", callController.getElapsed() / 1000));
        countDownCircle.setEndAngle((float) (callController.getElapsed() / 1000) * 360 / 60 - 20);
        countDownCircle.setDuration((int) (callController.getElapsed() / 1000 * 1000));
        countDownCircle.start();
    }

    /**
     * Switches the screen to the talking layout. It shows whichever of the two users is not the
     * signed-in one and hides the countdown and the reject, accept and cancel buttons. It then
     * shows the over button, both check boxes and the call duration.
     */
    public void hideNavigationBar() {
        if (TextUtils.equals(SkeletonLocator.getUserCenter().getBid(), localUser.bid)) {
            SkeletonLocator.getImageLoader()
                    .displayImageWithOptions(remoteUser.getPortraitUrl(3), avatarView,
                            ImageRequestFactory.defaultOptions());
            nameView.setText(remoteUser.nickname);
        } else {
            SkeletonLocator.getImageLoader()
                    .displayImageWithOptions(localUser.getPortraitUrl(3), avatarView,
                            ImageRequestFactory.defaultOptions());
            nameView.setText(localUser.nickname);
        }
        // Prefers the order snapshot from onCreate and falls back to the current call's order when
        // that snapshot is null.
        orderNameView.setText(formatOrderTitle(callOrder != null ? callOrder.getServiceName() : call.getOrder().getServiceName()));
        // The check boxes start from the controller's ringing and connected flags; setMuted and
        // setSpeaker update them later.
        muteCheckBox.setChecked(!callController.isRinging());
        loudspeakerCheckBox.setChecked(callController.isConnected());
        countDownCircle.cancel();
        countDownCircle.setVisibility(View.GONE);
        countDownView.setVisibility(View.GONE);
        cancelView.setVisibility(View.GONE);
        rejectView.setVisibility(View.GONE);
        acceptView.setVisibility(View.GONE);
        overView.setVisibility(View.VISIBLE);
        muteCheckBox.setVisibility(View.VISIBLE);
        loudspeakerCheckBox.setVisibility(View.VISIBLE);
        countDownCircleView.setVisibility(View.VISIBLE);
        hintView.setText(DateTimeUtils.formatDuration(callController.getStartTime()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindPhoneEvent(AccountStatusEvent event) {
        // Delivered on the main thread; it reacts to the BIND_MOBILE_FIRST account event, the same
        // target that showBindPhoneDialog passes to the validation route, by opening the dial
        // confirmation.
        if (AccountStatusEvent.BIND_MOBILE_FIRST == event) {
            showDialConfirmDialog();
        }
    }

    private String formatOrderTitle(String serviceName) {
        // Names longer than 12 characters are cut: a 15-character name keeps its first 12
        // characters plus "..." inside the brackets, while a 12-character name is wrapped whole.
        return serviceName.length() > 12 ?
                "【" + serviceName.substring(0, 12) + "...】" :
                "【" + serviceName + "】";
    }

    private void showBindPhoneDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder().setTitle("使用专线电话需要先绑定手机号码哦").setLeftText("我在想想").setRightText("绑定手机号");
        // Only the right button has an action: it opens the mobile validation route with the
        // BIND_MOBILE_FIRST type.
        SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(this, dialogBuilder).setRightClickListener(v ->
                SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.VALIDATION_MOBILE)
                        .withInt("validation_mobile_type", ValidateMobileTarget.BIND_MOBILE_FIRST.type).navigate(this)).show();
    }

    private void showDialConfirmDialog() {
        DialogBuilder dialogBuilder =
                new DialogBuilder()
                        .setTitle("使用专线的过程中对方不会看到您的手机号码且无需接听费用\n"
                                + "·稍后会有028开头的来电请注意接听\n"
                                + "·双方接听后方可通话，请耐心等待2~8秒\n")
                        .setLeftText("取消").setRightText("拨打");
        SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(this, dialogBuilder).setRightClickListener(v -> {
            // The order id comes from the current call when one exists, otherwise from the order
            // snapshot.
            String orderId = call != null ? call.getOrder().getOrderId() : callOrder.getOrderId();
            // The order is cancelled first, and a call message is sent only after that succeeds.
            // While the state is still 1 it sends a voice-order message, and in any other state a
            // call-end message; the screen closes in both cases. A failure toasts its message and
            // keeps the screen open.
            ImComponentHolder.getImDataStore().cancelOrder(orderId)
                    .subscribe(r -> {
                        if (callController.getState() == 1) {
                            callController.sendVoiceOrder(localUser.bid, remoteUser.bid);
                            finish();
                        } else {
                            callController.sendCallEnd(localUser.bid, remoteUser.bid);
                            finish();
                        }
                    }, this::toastError);
        }).show();
    }

    /**
     * Shows the raw exception message; it is declared to throw Exception so that the method
     * reference fits as the subscribe error callback.
     */
    private void toastError(Throwable t) throws Exception {
        SkeletonLocator.getLiveModule().getToaster().showToast(t.getMessage());
    }

    /**
     * Reject, cancel and over each send their own message to the remote user and close the screen
     * at once. Accept stays on screen until the permission-and-accept chain finishes, and zoom-out
     * only minimises.
     */
    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_reject) {
            callController.sendCallError(localUser.bid, remoteUser.bid);
            finish();
        } else if (id == R.id.tv_cancel) {
            callController.sendVoiceOrder(localUser.bid, remoteUser.bid);
            finish();
        } else if (id == R.id.tv_accept) {
            requestRecordPermission();

            // Guidance is re-evaluated immediately, before the asynchronous accept completes.
            showGuidance();
        } else if (id == R.id.tv_over) {
            callController.sendCallEnd(localUser.bid, remoteUser.bid);
            finish();
        } else if (id == R.id.iv_zoom_out) {
            minimizeToFloatWindow();
        }
    }

    /**
     * The accept request is chained after the RECORD_AUDIO permission request. On success the
     * talking layout is shown; any error is only printed, so the invitation layout stays in place.
     */
    private void requestRecordPermission() {
        SkeletonLocator.getComponent().toolsModule().getToolsNavigator()
                .setRationale("无法获取麦克风数据, 请在手机应用权限管理中打开星院App的麦克风权限")
                .request(this, Manifest.permission.RECORD_AUDIO)
                .flatMap(permission -> callController.acceptInvitation(localUser.bid, remoteUser.bid))
                .subscribe(voiceUrl -> hideNavigationBar(), Throwable::printStackTrace);
    }

    @Override
    public void onBackPressed() {
        // Back never closes the call screen directly; it minimises the call like the zoom-out
        // button does.
        minimizeToFloatWindow();
    }

    private void minimizeToFloatWindow() {
        // Below API 25 without FloatWindowCompat support, the window is shown without a permission
        // check. Otherwise a missing overlay permission opens a dialog: its left button closes the
        // screen and posts an ImEvent, and its right button still shows the window.
        if (Build.VERSION.SDK_INT < 25 && (!FloatWindowCompat.isSupported())) {
            showCallFloatWindow();
        } else if (!FloatPermissionUtils.hasPermission(this)) {
            DialogBuilder dialogBuilder =
                    new DialogBuilder()
                            .setTitle("浮窗权限未开启，实时语音聊天最小化将不能正常显示哦")
                            .setLeftText("我再想想").setRightText("去开启");
            SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(this, dialogBuilder)
                    .setLeftClickListener(view -> {
                        finish();
                        EventBusUtils.post(new ImEvent());
                    })
                    .setRightClickListener(view -> showCallFloatWindow()).show();
        } else {
            showCallFloatWindow();
        }
    }

    final void showCallFloatWindow() {
        // The window view is built on the application context, not on this activity.
        CallWindowView windowView = new CallWindowView(getApplicationContext());
        windowView.bindCall();
        windowView.setOnCallWindowCloseListener(() -> FloatWindow.destroy("imCallWindow"));
        // Tapping the window removes it and opens the report screen on whichever activity is on
        // top at that moment.
        windowView.setOnClickListener(view -> {
            FloatWindow.destroy("imCallWindow");
            Activity currentActivity = SkeletonLocator.getComponent().toolsModule().getToolsFactory().getTopActivity();
            ImComponentHolder.getImNavigator().showReport(currentActivity);
        });
        // Removing any window with the same tag first keeps a single imCallWindow. The stored
        // position is read for placement and written back by the position listener, so the window
        // reopens where it was left.
        FloatWindow.destroy("imCallWindow");
        FloatWindow.with(getApplicationContext())
                .setTag("imCallWindow")
                .setView(windowView)
                .setWidth(-2).setHeight(-2)
                .setX(ImComponentHolder.getComponent().getFloatWindowPosition().x)
                .setY(ImComponentHolder.getComponent().getFloatWindowPosition().y)
                .setMoveMode(2)
                .setShowOnDesktop(true)
                .setViewStateListener(new FloatWindowStateListener() {
                    // Restoring rebuilds the window through minimizeToFloatWindow, which repeats
                    // the permission checks.
                    @Override public void onRestore() {
                        FloatWindow.destroy("imCallWindow");
                        minimizeToFloatWindow();
                    }

                    // Closing the floating window also finishes this activity.
                    @Override public void onClose() {
                        Logger2.log("实时语音结束");
                        finish();
                    }
                })
                .setPositionListener((x, y) -> {
                    ImComponentHolder.getComponent().getFloatWindowPosition().x = x;
                    ImComponentHolder.getComponent().getFloatWindowPosition().y = y;
                })
                .build();

        FloatWindow.get("imCallWindow").show();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // The countdown animation is cancelled and the controller listener is removed, so no later
        // callback touches the destroyed views.
        countDownCircle.cancel();
        ImComponentHolder.getComponent().getCallController().removeListener(this);

        EventBusUtils.unregister(this);
    }

    @Override public void onCancel() {
        Logger2.log("实时语音结束");
        finish();
    }

    @Override public void onAnswer() {
        hideNavigationBar();
    }

    @Override public void onReject() {
        Logger2.log("实时语音结束");
        finish();
    }

    @Override public void onEnd() {
        Logger2.log("实时语音结束");
        finish();
    }

    @Override protected boolean shouldShowActionBar() {
        return false;
    }

    /**
     * Each progress callback redraws the whole layout from the controller's current state; the
     * state argument itself is not used.
     */
    @Override public void onProgress(int state) {
        updateStateView();
    }

    @Override public void onStatusChanged(String status, long elapsed) {
        hintView.setText(DateTimeUtils.formatDuration(elapsed));
    }

    /**
     * elapsed is in milliseconds, so 42000 is shown as "42s".
     */
    @Override public void onDurationChanged(long elapsed) {
        countDownView.setText(String.format("%ss", elapsed / 1000));
    }

    @Override public void onTimeout() {
        Logger2.log("实时语音结束");
        finish();
    }

    @Override public void setMuted(boolean mic) {
        // Posting to the view's queue applies the change on the UI thread, so the controller may
        // call these methods from any thread.
        muteCheckBox.post(() -> muteCheckBox.setChecked(mic));
    }

    @Override
    public void setSpeaker(boolean speaker) {
        loudspeakerCheckBox.post(() -> {
            // Turning the speaker on disables the box and unchecks it; turning it off only
            // re-enables the box and keeps its checked state.
            loudspeakerCheckBox.setEnabled(!speaker);
            if (speaker) {
                loudspeakerCheckBox.setChecked(false);
            }
        });
    }
}
