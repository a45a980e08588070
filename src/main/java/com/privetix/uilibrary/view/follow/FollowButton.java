/*
 * A TextView whose text and selected state mirror a follow flag. A tap only runs the follow or
 * unfollow action and leaves the flag for the caller to set.
 */
package com.privetix.uilibrary.view.follow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 关注按钮: shows 关注 / 已关注; a tap asks to follow, or to unfollow when already following. The
 * state changes only through setIsFollow (after the request answers).
 */
public class FollowButton extends TextView {
    public interface OnClickAction {
        void onClick();
    }

    private boolean isFollow;
    /**
     * Only stored for callers; the button itself never reads it.
     */
    private String targetId;
    private OnClickAction followListener;
    private OnClickAction unFollowListener;

    public FollowButton(Context context) {
        this(context, null);
    }

    public FollowButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts unfollowed, so text and selected state are set before any data arrives.
        setIsFollow(false);
        setOnClickListener(v -> {
            // The action is chosen from the flag at tap time. For example, while following, a tap
            // runs unFollowListener; with no action set, the tap does nothing.
            OnClickAction action = isFollow ? unFollowListener : followListener;
            if (action != null) {
                action.onClick();
            }
        });
    }

    public void setIsFollow(boolean follow) {
        isFollow = follow;
        // The selected state lets a state-list background tell the two looks apart.
        setSelected(follow);
        setText(follow ? "已关注" : "关注");
    }

    public boolean isFollow() {
        return isFollow;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setOnFollowClickListener(OnClickAction listener) {
        followListener = listener;
    }

    public void setOnUnFollowClickListener(OnClickAction listener) {
        unFollowListener = listener;
    }
}
