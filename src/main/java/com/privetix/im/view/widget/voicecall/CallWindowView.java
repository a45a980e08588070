/*
 * Shows a small call window with an avatar, a status or duration text, a waiting-dots animation
 * and a close button. bindCall registers this view with the CallController, reads the callee and
 * caller, and renders the current state. After that, CallListener callbacks keep the text and the
 * dots in step with the call. Ending, rejecting, cancelling, timing out, hanging up and unknown
 * states all notify the Refreshable close listener so the owner can remove the window. Listener
 * registration follows visibility and is dropped on detach.
 */
package com.privetix.im.view.widget.voicecall;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.im.R;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.im.call.CallController;
import com.privetix.skeleton.module.im.call.CallListener;
import com.privetix.skeleton.module.im.call.Refreshable;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.utils.DateTimeUtils;
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory;

public class CallWindowView extends FrameLayout implements CallListener {
    private ImageView avatarView;
    private TextView timeText;
    private ImageView closeButton;
    private CallWaitView waitView;
    /**
     * Set in initViews. hangUp and onDetachedFromWindow fetch the controller again through
     * ImComponentHolder rather than using this field.
     */
    private CallController callController;
    private BaseUserInfo peerInfo;
    private BaseUserInfo selfInfo;

    /**
     * Every use checks it for null, so leaving it unset only means that nobody is told the window
     * should close.
     */
    private Refreshable closeListener;

    public CallWindowView(Context context) {
        this(context, null);
    }

    public CallWindowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    public CallWindowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    private void initViews() {
        // The layout is inflated with no parent and then added, so its root becomes a child of
        // this FrameLayout.
        View view = View.inflate(getContext(), R.layout.im_view_call_window, null);

        addView(view);

        timeText = (TextView) view.findViewById(R.id.tv_time);
        avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        waitView = (CallWaitView) view.findViewById(R.id.v_call_wait);

        callController = ImComponentHolder.getComponent().getCallController();
    }

    /**
     * Must run before setStatus or hangUp are reached, because peerInfo and selfInfo stay null
     * until this method sets them and both methods dereference them.
     */
    public void bindCall() {
        callController.addListener(this);
        peerInfo = callController.getCallee();
        selfInfo = callController.getCaller();
        // Shows the callee's portrait at once; the setStatus call below may replace it with the
        // caller's.
        SkeletonLocator.getImageLoader()
                .displayImageWithOptions(peerInfo.getPortraitUrl(3), avatarView, ImageRequestFactory.defaultOptions());
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });
        setStatus(callController.getState());
    }

    /**
     * States 1 and 2 show a fixed waiting text and the dots. States 3 and 4 hide the dots and show
     * the time formatted from the controller's start time. Any other value is treated as finished
     * and notifies the close listener.
     */
    private void setStatus(int status) {
        switch (status) {
            case 1:
                SkeletonLocator.getImageLoader()
                        .displayImageWithOptions(selfInfo.getPortraitUrl(3), avatarView, ImageRequestFactory.defaultOptions());
                timeText.setText("\u7b49\u5f85\u63a5\u53d7");
                waitView.setVisibility(VISIBLE);
                break;
            case 2:
                SkeletonLocator.getImageLoader()
                        .displayImageWithOptions(peerInfo.getPortraitUrl(3), avatarView, ImageRequestFactory.defaultOptions());
                timeText.setText("\u7b49\u5f85\u63a5\u53d7");
                waitView.setVisibility(VISIBLE);
                break;
            case 3:
            case 4:
                waitView.setVisibility(GONE);
                // When the signed-in user's bid equals the callee's, the local user is the one
                // being called, so the caller's portrait is shown; otherwise the callee's portrait
                // is shown.
                if (TextUtils.equals(SkeletonLocator.getUserCenter().getBid(), peerInfo.bid)) {
                    SkeletonLocator.getImageLoader()
                            .displayImageWithOptions(selfInfo.getPortraitUrl(3), avatarView, ImageRequestFactory.defaultOptions());
                } else {
                    SkeletonLocator.getImageLoader()
                            .displayImageWithOptions(peerInfo.getPortraitUrl(3), avatarView, ImageRequestFactory.defaultOptions());
                }
                timeText.setText(DateTimeUtils.formatDuration(callController.getStartTime()));
                break;
            default:
                if (null != closeListener) {
                    closeListener.refresh();
                }
                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            callController.addListener(this);
        } else {
            callController.removeListener(this);
        }
    }

    public void setOnCallWindowCloseListener(Refreshable closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Sends the message that matches the current state: sendVoiceOrder for 1, sendCallError for 2
     * and sendCallEnd for 4. State 3 and any other state send nothing. Unsubscribing and notifying
     * the close listener happen in every case.
     */
    final void hangUp() {
        switch (callController.getState()) {
            case 1:
                callController.sendVoiceOrder(peerInfo.bid, selfInfo.bid);
                break;
            case 2:
                callController.sendCallError(peerInfo.bid, selfInfo.bid);
                break;
            case 4:
                callController.sendCallEnd(peerInfo.bid, selfInfo.bid);
                break;
        }
        ImComponentHolder.getComponent().getCallController().removeListener(this);
        if (null != closeListener) {
            closeListener.refresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters so that the controller no longer calls back into a view that has been
        // removed.
        ImComponentHolder.getComponent().getCallController().removeListener(this);
    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void setSpeaker(boolean speaker) {

    }

    @Override
    public void onCancel() {
        if (null != closeListener) {
            closeListener.refresh();
        }
    }

    @Override
    public void onAnswer() {
        // Switches to the connected look without a full setStatus, so the avatar stays as it was.
        waitView.setVisibility(GONE);
        timeText.setText(DateTimeUtils.formatDuration(callController.getStartTime()));
    }

    @Override
    public void onReject() {
        if (null != closeListener) {
            closeListener.refresh();
        }
    }

    @Override
    public void onEnd() {
        if (null != closeListener) {
            closeListener.refresh();
        }
    }

    @Override
    public void onProgress(int callState) {
        setStatus(callState);
    }

    @Override
    public void onDurationChanged(long time) {

    }

    @Override
    public void onStatusChanged(String status, long privetixCode) {
        // Only the second argument is shown, formatted with formatDuration as getStartTime is in
        // setStatus; the status string is not displayed.
        timeText.setText(DateTimeUtils.formatDuration(privetixCode));
    }

    @Override
    public void onTimeout() {
        if (null != closeListener) {
            closeListener.refresh();
        }
    }
}
