/*
 * Manages overlay views that are added straight to the WindowManager, one per tag in a static map,
 * so any code can find or remove a window by its tag. The Builder collects the view, size,
 * position, move mode and listeners, and build replaces any window under the same tag. show adds
 * the view and, unless showOnDesktop is set, registers activity callbacks that remove the view
 * while no activity of the app is started and add it back when one starts. A touch listener drags
 * the window by changing its layout params. The added and removing flags keep adds and removes
 * from repeating and tell the detach listener who removed the view.
 */
package com.privetix.commonuilibrary.floatwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A view shown in its own overlay window above other windows, kept by tag. Built with
 * {@link #with(Context)}, shown with {@link #get(String)}.show() and removed with
 * {@link #destroy(String)}.
 * Move modes: 0 fixed, 1 dragged freely, 2 dragged and then slid to the nearer side of the screen.
 */
public class FloatWindow {
    /**
     * The map is static, so windows outlive the screens that built them. Each entry holds its view
     * and Context until its tag is destroyed or the view is removed from outside.
     */
    private static final Map<String, FloatWindow> windows = new HashMap<>();

    private final Context context;
    private final WindowManager windowManager;
    /**
     * One params object serves for the whole life of the window. Drags and slides change its x and
     * y, and addView and updateViewLayout both read it, so a position set while the view is out
     * still applies when it is added again.
     */
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private final String tag;
    private final View view;
    private final int moveMode;
    private final boolean showOnDesktop;
    private final FloatWindowStateListener stateListener;
    private final PositionListener positionListener;

    /**
     * True while the view is in the WindowManager. It guards against adding the view twice or
     * removing a view that is not there.
     */
    private boolean added;
    /**
     * True only inside removeFromWindow's own removal, so the detach listener can tell that
     * removal apart from one made by the system.
     */
    private boolean removing;
    /**
     * Set when the lifecycle callbacks removed the view. The next started activity adds the view
     * back only if this flag is set.
     */
    private boolean hiddenInBackground;
    /**
     * Counts activities that have started but not yet stopped since registerLifecycle. It starts
     * at 1 there and is clamped so it never drops below 0.
     */
    private int startedActivities;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public interface PositionListener {
        void onPositionChanged(int x, int y);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Returns null for an unknown tag, and after destroy or after the view was removed from
     * outside.
     */
    public static FloatWindow get(String tag) {
        return windows.get(tag);
    }

    /**
     * Removes the window with this tag, if any, without calling its listener.
     */
    public static void destroy(String tag) {
        // The map entry is removed before dismiss. dismiss then removes the view with removing
        // set, so the detach listener only clears added. A window already hidden in the background
        // just loses its callbacks.
        FloatWindow window = windows.remove(tag);
        if (window != null) {
            window.dismiss();
        }
    }

    private FloatWindow(Builder builder) {
        context = builder.context;
        // The WindowManager of the builder's context adds, updates and removes the view.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        tag = builder.tag;
        view = builder.view;
        moveMode = builder.moveMode;
        showOnDesktop = builder.showOnDesktop;
        stateListener = builder.stateListener;
        positionListener = builder.positionListener;

        // From API 26, TYPE_APPLICATION_OVERLAY is the only overlay type an app may use; older
        // versions use TYPE_PHONE. Both need the overlay permission, and addView throws without
        // it.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE leaves key events and the soft keyboard with the window underneath.
        // It also lets touches outside the view's bounds pass to the windows behind.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.RGBA_8888;
        // With top-start gravity, x and y are offsets from the top-left corner of the screen.
        // DragListener and slideToSide compute positions in that same frame.
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = builder.width;
        params.height = builder.height;
        params.x = builder.x;
        params.y = builder.y;

        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Any detach, whoever caused it, means the view is no longer in the WindowManager.
                added = false;
                // After an outside removal the window is dropped completely: get returns null for
                // its tag, its callbacks stop, and the owner hears onClose.
                if (!removing) {
                    // Removed from outside this class.
                    windows.remove(tag);
                    unregisterLifecycle();
                    if (stateListener != null) {
                        stateListener.onClose();
                    }
                }
            }
        });
        // Mode 0 sets no touch listener, so the view handles its touches entirely on its own.
        if (moveMode != 0) {
            view.setOnTouchListener(new DragListener());
        }
    }

    public void show() {
        // A window shown on the desktop stays visible while the app is in the background, so it
        // needs no callbacks. The null check keeps a repeated show from registering the callbacks
        // twice.
        if (!showOnDesktop && lifecycleCallbacks == null) {
            registerLifecycle();
        }
        addToWindow();
    }

    /**
     * WindowManager.addView throws if the view is already added, so this check makes repeated show
     * calls, and a restore after show, do nothing.
     */
    private void addToWindow() {
        if (!added) {
            windowManager.addView(view, params);
            added = true;
        }
    }

    private void removeFromWindow() {
        if (added) {
            removing = true;
            // removeViewImmediate detaches the view before it returns, so the detach listener runs
            // inside this call while removing is still true. removeView can defer the detach until
            // after removing has been cleared.
            windowManager.removeViewImmediate(view);
            removing = false;
            added = false;
        }
    }

    /**
     * The callbacks are unregistered first, so no later activity start can add the view back.
     */
    private void dismiss() {
        unregisterLifecycle();
        removeFromWindow();
    }

    /**
     * Hides the window while none of the app's activities is started, and shows it again when one
     * is.
     */
    private void registerLifecycle() {
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                // Only a view that these callbacks removed is restored. A view removed by destroy
                // stays gone, because dismiss unregisters the callbacks.
                if (hiddenInBackground) {
                    hiddenInBackground = false;
                    addToWindow();
                    if (stateListener != null) {
                        stateListener.onRestore();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the next activity before it stops the previous one, so moving
                // between the app's screens never brings the count to 0. Example: the window is
                // shown from an activity, so the count is 1. Pressing Home stops that activity and
                // the count becomes 0, so the view is removed. Returning starts the activity
                // again, the count becomes 1, and the view is added back with onRestore.
                startedActivities--;
                if (startedActivities <= 0 && added) {
                    // The reset keeps extra stops, from activities started before registration,
                    // from driving the count below 0 and delaying the next restore. The added
                    // check sets hiddenInBackground only for a view that was actually on screen.
                    startedActivities = 0;
                    hiddenInBackground = true;
                    removeFromWindow();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };
        // Counts from now: the app is in the foreground when its window is first shown.
        startedActivities = 1;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void unregisterLifecycle() {
        if (lifecycleCallbacks != null) {
            ((Application) context.getApplicationContext()).unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * The view's position can change even while the view is out of the WindowManager; the new x
     * and y apply when it is added again.
     */
    private void updatePosition(int x, int y) {
        params.x = x;
        params.y = y;
        if (added) {
            windowManager.updateViewLayout(view, params);
        }
    }

    /**
     * Only final positions are reported: when a drag ends, or when the slide animation finishes.
     * Intermediate moves are never reported.
     */
    private void notifyPosition() {
        if (positionListener != null) {
            positionListener.onPositionChanged(params.x, params.y);
        }
    }

    /**
     * Drags the window once the finger moves past the touch slop; shorter touches stay with the
     * view, so its clicks still work.
     */
    private class DragListener implements View.OnTouchListener {
        /**
         * These hold the finger's raw screen coordinates and the window's x and y at ACTION_DOWN.
         * Each move places the window at the start position plus the finger's total offset, so
         * rounding does not build up over many moves.
         */
        private float downX, downY;
        private int startX, startY;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves DOWN, taps and short moves to the view's own onTouchEvent, so
            // presses and clicks still work. Every later event still reaches this listener first.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are needed because the view moves together with its window.
                    // Coordinates relative to the view would shift while it is dragged.
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!dragging) {
                        int slop = ViewConfiguration.get(context).getScaledTouchSlop();
                        // Comparing the squared distance with the squared slop avoids a square
                        // root. Example: with a slop of 8 px, a move of (5, 6) gives 61 < 64 and
                        // stays a tap; (6, 6) gives 72 and starts a drag.
                        if (dx * dx + dy * dy < slop * slop) {
                            return false;
                        }
                        dragging = true;
                        // The UP that ends a drag is consumed below, so no click follows. These
                        // two calls clear the pressed look and the pending long press that the
                        // view started on DOWN.
                        v.setPressed(false);
                        v.cancelLongPress();
                    }
                    // The cast truncates toward zero, so a drag of -3.7 px moves the window by -3.
                    updatePosition(startX + (int) dx, startY + (int) dy);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap returns false, so the view's onTouchEvent receives the UP and performs
                    // its click.
                    if (!dragging) {
                        return false;
                    }
                    dragging = false;
                    // In mode 1 the window stays where the finger left it.
                    if (moveMode == 2) {
                        slideToSide(v);
                    } else {
                        notifyPosition();
                    }
                    return true;
                default:
                    // Any other action, such as a second pointer, is consumed only while a drag is
                    // in progress.
                    return dragging;
            }
        }

        private void slideToSide(View v) {
            int screenWidth = FloatViewUtils.getScreenWidth(context);
            // The view's centre is compared with the screen's centre. Example: on a 1080 px
            // screen, a 200 px view at x 300 has its centre at 400 < 540, so it slides to 0. At x
            // 500 its centre is 600, so it slides to 880.
            int target = params.x + v.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - v.getWidth();
            // Only x is animated; y keeps the point where the view was dropped.
            ValueAnimator animator = ValueAnimator.ofInt(params.x, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    updatePosition((int) animation.getAnimatedValue(), params.y);
                    // The last update has a fraction of 1, so the final position is reported
                    // exactly once, when the slide ends.
                    if (animation.getAnimatedFraction() >= 1f) {
                        notifyPosition();
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * tag and view have no defaults. A null view makes the constructor throw at
     * addOnAttachStateChangeListener. A null tag is a valid HashMap key, and all untagged windows
     * share it.
     */
    public static class Builder {
        private final Context context;
        private String tag;
        private View view;
        private int width = WindowManager.LayoutParams.WRAP_CONTENT;
        private int height = WindowManager.LayoutParams.WRAP_CONTENT;
        private int x;
        private int y;
        /**
         * moveMode defaults to 0, which keeps the window fixed; x and y default to the top-left
         * corner.
         */
        private int moveMode;
        private boolean showOnDesktop;
        private FloatWindowStateListener stateListener;
        private PositionListener positionListener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setMoveMode(int moveMode) {
            this.moveMode = moveMode;
            return this;
        }

        public Builder setShowOnDesktop(boolean showOnDesktop) {
            this.showOnDesktop = showOnDesktop;
            return this;
        }

        public Builder setViewStateListener(FloatWindowStateListener stateListener) {
            this.stateListener = stateListener;
            return this;
        }

        public Builder setPositionListener(PositionListener positionListener) {
            this.positionListener = positionListener;
            return this;
        }

        /**
         * Registers the window under its tag, replacing (and removing) any window with that tag.
         */
        public FloatWindow build() {
            // destroy runs before the new window exists. The old view leaves the screen and its
            // callbacks are dropped, and its state listener is not told.
            destroy(tag);
            FloatWindow window = new FloatWindow(this);
            // The window is in the map from build on, so get(tag).show() finds it.
            windows.put(tag, window);
            return window;
        }
    }
}
