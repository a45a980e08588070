/*
 * Pull-to-refresh header for the SmartRefresh layout that shows one image centred in the header.
 * While the user drags, onMoving scales the image with the drag percent and hides it at zero.
 * onStartAnimator then runs an endless tiny back-and-forth rotation as a shake, and onFinish
 * clears that animation before returning the base class's finish result.
 */
package com.privetix.uilibrary.view.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.privetix.uilibrary.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * Header showing one centered image whose scale follows the drag percent. onStartAnimator
 * starts a shake on it, and onFinish stops the shake.
 */
public class MineRefreshHeader extends InternalAbstract implements RefreshHeader {

    /**
     * Created by initView in the constructor, so it is set before any refresh callback uses it.
     */
    private ImageView imageView;

    public MineRefreshHeader(Context context) {
        this(context, null);
    }

    public MineRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected MineRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.custom_default_ptr_flip);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Centres the image in the header through RelativeLayout rules.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        addView(imageView, lp);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int headerHeight,
                  int extendHeight) {
        super.onMoving(isDragging, percent, offset, headerHeight, extendHeight);
        if (isDragging) {
            // Zero percent means the header is closed, so the image leaves the layout instead of
            // being drawn at scale 0.
            if (percent == 0) {
                imageView.setVisibility(GONE);
            } else {
                imageView.setVisibility(VISIBLE);
            }
            // Caps the scale at 80%, so percent 1.3 is drawn as 0.8 while 0.5 is used as is; when
            // the drag is not by the user, the last scale stays.
            if (percent > 0.8f) {
                percent = 0.8f;
            }
            imageView.setScaleX(percent);
            imageView.setScaleY(percent);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        super.onStartAnimator(layout, height, maxDragHeight);
        // Swings between -0.5 and +0.5 degrees about the parent's centre, reversing every 30 ms
        // and repeating without end.
        RotateAnimation rotateAnimation = new RotateAnimation(-0.5f, 0.5f,
                Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.REVERSE);
        rotateAnimation.setDuration(30);
        imageView.startAnimation(rotateAnimation);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // Without this the shake keeps running after the refresh ends.
        imageView.clearAnimation();
        return super.onFinish(layout, success);
    }
}
