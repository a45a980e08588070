/*
 * Wraps an Android PopupWindow built from settings gathered by the nested Builder. build() calls
 * createPopupWindow, which takes or inflates the content view, optionally dims the host activity's
 * window, creates and configures the PopupWindow, and installs this object as its dismiss
 * listener. The show methods then display it, and each one skips showing if no popup exists.
 * Whether it is closed by dismiss() or by the system, the popup ends in one pass that runs the
 * caller's dismiss listener and restores the activity window's alpha.
 */
package com.privetix.uilibrary.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 自定义气泡
 */
public class CustomPopupWindow implements PopupWindow.OnDismissListener {
    private Context context;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    private int layoutRes = -1;
    /**
     * A 0 in either dimension means wrap content. After creation, both hold the measured content
     * size, which the touch interceptor uses as bounds.
     */
    private int width;
    private int height;
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    /**
     * For the input modes, -1 means unset, and applyConfig then leaves PopupWindow's default.
     */
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private boolean touchable = true;
    private View contentView;

    private PopupWindow.OnDismissListener dismissListener;

    private View.OnTouchListener touchInterceptor;
    private int screenHeight = 0;
    private PopupWindow popupWindow;
    /**
     * Both values are written only by showAsDropDownFullHeight on API 24 and later.
     */
    private int anchorBottom = 0;
    private boolean dimBackground = false;
    /**
     * Set only when dimming was applied; dismiss() uses it to restore full alpha.
     */
    private Window window;
    /**
     * This is applied as the activity window's alpha. Values outside the open range 0 to 1 fall
     * back to 0.7.
     */
    private float dimAmount = 0.f;
    /**
     * When false, the popup has no background and handles the back key and outside touches itself.
     */
    private boolean useDefaultBackground = true;
    private CustomPopupWindow(Context context) {
        this.context = context;
    }

    /**
     * Sizes the popup to reach from the anchor's bottom edge to the bottom of the usable screen.
     * For example, a usable height of 1794 with an anchor ending at 300 gives 1494. Below API 24
     * it shows at its built size.
     */
    public CustomPopupWindow showAsDropDownFullHeight(View anchorView) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchorView.getGlobalVisibleRect(rect);
            int displayHeight = getScreenHeight();

            anchorBottom = rect.bottom;

            int targetHeight = displayHeight - anchorBottom;
            popupWindow.setHeight(targetHeight);
            screenHeight = displayHeight;
        }

        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchorView);
        }

        return this;
    }

    public void showAsDropDown(View anchorView) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchorView);
        }
    }

    /**
     * The overload with gravity needs API 19.
     */
    public CustomPopupWindow showAsDropDownAt(View anchorView, int xoffset, int yoffset, int gravity) {
        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchorView, xoffset, yoffset, gravity);
        }

        return this;
    }

    /**
     * The anchor only supplies the window. x and y are offsets from that window's top-end corner,
     * not from the anchor view.
     */
    public CustomPopupWindow showAtTopRight(View anchorViewView, int x, int y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(anchorViewView, Gravity.TOP | Gravity.END, x, y);
        }

        return this;
    }

    /**
     * Settings left at -1 or null are not applied.
     */
    private void applyConfig(PopupWindow popupWindow) {
        popupWindow.setClippingEnabled(clippingEnabled);
        if (ignoreCheekPress) {
            popupWindow.setIgnoreCheekPress();
        }

        if (inputMethodMode != -1) {
            popupWindow.setInputMethodMode(inputMethodMode);
        }

        if (softInputMode != -1) {
            popupWindow.setSoftInputMode(softInputMode);
        }

        // This listener is replaced by this object further down in createPopupWindow; dismiss()
        // runs it instead.
        if (dismissListener != null) {
            popupWindow.setOnDismissListener(dismissListener);
        }

        if (touchInterceptor != null) {
            popupWindow.setTouchInterceptor(touchInterceptor);
        }

        popupWindow.setTouchable(touchable);
    }

    private PopupWindow createPopupWindow() {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        }
        // The content view's context must be an Activity, or this cast throws. That activity's
        // window is the one dimmed.
        Activity activity = (Activity) contentView.getContext();
        if (activity != null && dimBackground) {
            // For example, dimAmount 0.3 gives alpha 0.3, while 0 or 1.5 both give 0.7.
            float targetAlpha = (dimAmount > 0 && dimAmount < 1) ? dimAmount : 0.7f;
            this.window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = targetAlpha;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(lp);
        }

        if (width == 0 || height == 0) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(contentView, width, height);
        }

        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        applyConfig(popupWindow);

        // Measuring with UNSPECIFIED yields the content's natural size, which the touch
        // interceptor needs as bounds.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            width = popupWindow.getContentView().getMeasuredWidth();
            height = popupWindow.getContentView().getMeasuredHeight();
        }

        // This must come after applyConfig so it overrides the caller's listener; dismiss() then
        // runs that listener and undoes the dim.
        popupWindow.setOnDismissListener(this);

        if(!useDefaultBackground) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(null);
            popupWindow.getContentView().setFocusable(true);
            popupWindow.getContentView().setFocusableInTouchMode(true);
            // Back closes the popup through the content view's key listener, which is why the
            // content was made focusable just above.
            popupWindow.getContentView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Consumes a DOWN outside the measured content or an ACTION_OUTSIDE event, so
                    // PopupWindow's own outside-touch dismissal does not run. With 200×100
                    // content, a tap at (250, 40) is consumed, while a tap at (50, 40) reaches the
                    // content.
                    return (event.getAction() == MotionEvent.ACTION_DOWN)
                            && ((x < 0) || (x >= width) || (y < 0) || (y >= height))
                            || (event.getAction() == MotionEvent.ACTION_OUTSIDE);
                }
            });
        } else {
            popupWindow.setFocusable(focusable);
            // The transparent drawable gives PopupWindow a background, which its own outside-touch
            // and back dismissal use.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(outsideTouchable);
        }

        // Returns without effect when the popup is not showing, which is the case right after
        // creation.
        popupWindow.update();

        return popupWindow;
    }

    @Override
    public void onDismiss() {
        dismiss();
    }

    /**
     * Also called from onDismiss after the popup has closed. While the popup is showing, this only
     * closes it, and the listener then runs once from onDismiss.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }

        // The dim is applied in build(), before any show, and is only undone here.
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1.f;
            window.setAttributes(lp);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Both branches yield the getSize height, which is the usable area without a navigation bar.
     * For example, on a 1920-pixel-tall screen with a 126-pixel bar this gives 1794. The content
     * view's context must be an Activity.
     */
    public int getScreenHeight() {
        Display display = ((Activity) contentView.getContext()).getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        Point point = new Point();
        display.getSize(outPoint);
        display.getRealSize(point);
        if (point.y != outPoint.y) {
            return outPoint.y;
        } else {
            return point.y;
        }
    }

    /**
     * Each Builder wraps one CustomPopupWindow, and its setters write that popup's fields
     * directly, so they must come before build().
     */
    public static class Builder {
        private CustomPopupWindow popup;

        public Builder(Context context) {
            popup = new CustomPopupWindow(context);
        }

        /**
         * 0 for either value makes the popup wrap its content.
         */
        public Builder setSize(int width, int height) {
            popup.width = width;
            popup.height = height;

            return this;
        }

        /**
         * Sets the popup's content view; the anchor is passed later to the show methods.
         */
        public Builder setAnchorView(View anchorView) {
            popup.contentView = anchorView;
            popup.layoutRes = -1;

            return this;
        }

        /**
         * Sets outsideTouchable, not focus. It only takes effect while the default background is
         * used.
         */
        public Builder setFocusable2(boolean focusable) {
            popup.outsideTouchable = focusable;

            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            popup.animationStyle = animationStyle;

            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            popup.dismissListener = listener;

            return this;
        }

        /**
         * Creates the PopupWindow and, if dimming is on, dims the activity at once, before any
         * show call.
         */
        public CustomPopupWindow build() {
            popup.createPopupWindow();

            return popup;
        }
    }
}
