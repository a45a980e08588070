/*
 * Wraps one PopupWindow assembled by Builder, which collects the content view, size, focusability
 * and dismiss listener and applies them all in build. After that, the wrapper only shows,
 * dismisses or queries that single window. The context is kept only to read the screen height for
 * the full-height drop-down.
 */
package com.privetix.uilibrary.popwindow;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow built from a content view, with a fluent Builder.
 */
public class CustomPopWindow {
    private final PopupWindow popupWindow;
    private final Context context;

    private CustomPopWindow(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    public void showAsDropDown(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    /** Below the anchor, as tall as the space left under it. */
    public void showAsDropDownFullHeight(View anchor) {
        Rect rect = new Rect();
        anchor.getGlobalVisibleRect(rect);
        // For example, a 1920 px screen with the anchor's visible bottom at 400 gives the window a
        // height of 1520.
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // The height set here stays on the window, so a later plain showAsDropDown keeps it
        // instead of the builder's size.
        popupWindow.setHeight(screenHeight - rect.bottom);
        popupWindow.showAsDropDown(anchor);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        /**
         * Both sides wrap the content unless setSize is called.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean focusable;
        private PopupWindow.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** The view shown in the window. */
        public Builder setAnchorView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setOnDismissListener(PopupWindow.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public CustomPopWindow build() {
            // focusable is fixed when the window is constructed. The same flag also decides
            // whether touches outside the window are handled.
            PopupWindow window = new PopupWindow(contentView, width, height, focusable);
            // A fully transparent background means the window draws nothing around its content
            // view.
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            window.setOutsideTouchable(focusable);
            // Calling setOnDismissListener on the wrapper later replaces this listener.
            if (onDismissListener != null) {
                window.setOnDismissListener(onDismissListener);
            }
            return new CustomPopWindow(context, window);
        }
    }
}
