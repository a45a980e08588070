/*
 * Hosts a bar and a FuncLayout panel inflated from one layout, and tracks the soft keyboard
 * through a global layout listener that is registered only while the view is attached. Each layout
 * pass compares the root view's height with the bottom of the visible window frame and takes the
 * difference as the keyboard height. It then resizes the panel to that height and flips the shown
 * flag, acting once per change. Subclasses supply the bar in getKeyBoardLayout and wire it up in
 * setupViews, both run from the constructor. They hear panel changes through the two empty hooks
 * that onFuncChange calls.
 */
package com.privetix.emojikeyboard.emotion.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.privetix.emojikeyboard.R;
import com.privetix.emojikeyboard.emotion.utils.EmoticonUtils;

/**
 * A keyboard bar (getKeyBoardLayout) over a FuncLayout panel. It watches the soft keyboard: while
 * the soft keyboard is up the panel keeps its space and shows no func view; when the soft keyboard
 * goes with no func view shown, the keyboard resets.
 */
public class KeyBoardLayout extends LinearLayout implements FuncLayout.OnFuncChangeListener {

    /** the last soft keyboard height seen, for the panels opened before the keyboard is */
    private static int lastKeyboardHeight;

    protected final LayoutInflater inflater;
    /** the same inflater, under the name the Kotlin keyboards use */
    protected final LayoutInflater mInflater;
    protected FuncLayout funcView;
    /** the same panel, under the name the publish keyboard uses */
    protected FuncLayout funcLayout;
    /**
     * Changes only while the keyboard counts as up, so a short hidden strip never shrinks the
     * panel.
     */
    protected int keyboardHeight;

    /**
     * Flips on the first pass that sees the keyboard arrive or leave, so the blank panel and the
     * reset happen once per change rather than on every layout pass.
     */
    private boolean softKeyboardShown;
    private boolean clickBlankClose = true;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            checkSoftKeyboard();
        }
    };

    public KeyBoardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        mInflater = inflater;
        inflater.inflate(R.layout.view_key_board_layout, this, true);
        funcView = (FuncLayout) findViewById(R.id.ly_kvml);
        funcLayout = funcView;
        funcView.setOnFuncChangeListener(this);
        // lastKeyboardHeight is static, so a layout built after any measurement in this process
        // opens at that height instead of the 260dp guess.
        keyboardHeight = lastKeyboardHeight > 0 ? lastKeyboardHeight : EmoticonUtils.dpToPx(context, 260);
        funcView.updateHeight(keyboardHeight);

        // Runs inside the superclass constructor, before a subclass's own field initializers, so
        // overrides of getKeyBoardLayout and setupViews must not rely on those fields.
        View bar = getKeyBoardLayout();
        if (bar != null) {
            ((ViewGroup) findViewById(R.id.fl_keyboard_bar)).addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        setupViews();
    }

    /**
     * The bar above the panel; none by default.
     */
    protected View getKeyBoardLayout() {
        return null;
    }

    /**
     * Called once the bar is added.
     */
    protected void setupViews() {
    }

    public void addFuncView(int key, View view) {
        funcView.addFuncView(key, view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal on detach, so measuring happens only while the view is attached.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * The soft keyboard is taken as up when it hides more than a fifth of the window.
     */
    private void checkSoftKeyboard() {
        Rect visible = new Rect();
        getWindowVisibleDisplayFrame(visible);
        int rootHeight = getRootView().getHeight();
        // Example: a 1920px root with the visible frame ending at 1100 hides 820px, which is above
        // 1920 / 5 = 384, so the keyboard counts as up with height 820; a 120px strip stays below
        // 384 and counts as no keyboard.
        int hidden = rootHeight - visible.bottom;
        if (rootHeight > 0 && hidden > rootHeight / 5) {
            if (hidden != keyboardHeight) {
                keyboardHeight = hidden;
                lastKeyboardHeight = hidden;
                // Overriding onKeyBoardHeightChanged without calling super drops the panel resize.
                onKeyBoardHeightChanged(hidden);
            }
            if (!softKeyboardShown) {
                softKeyboardShown = true;
                funcView.showEmpty();
            }
        } else if (softKeyboardShown) {
            softKeyboardShown = false;
            if (funcView.getCurrentFuncKey() == -1) {
                resetToEmojiMode();
            }
        }
    }

    public void onKeyBoardHeightChanged(int height) {
        funcView.updateHeight(height);
    }

    public boolean isSoftKeyboardShown() {
        return softKeyboardShown;
    }

    /** whether the soft keyboard is up (the name the publish keyboard uses) */
    public boolean isKeyboardShown() {
        return softKeyboardShown;
    }

    /** whether the soft keyboard is up (the name the comment keyboards use) */
    protected boolean getPageSet() {
        return softKeyboardShown;
    }

    public int getSoftKeyboardHeight() {
        return keyboardHeight;
    }

    public int getFuncViewHeight() {
        // Reads the height set in the panel's layout params, not its measured height.
        return funcView.getLayoutParams().height;
    }

    protected void updateFuncHeight(int height) {
        funcView.updateHeight(height);
    }

    protected void updateFuncViewHeight(int height) {
        // Goes through updateFuncHeight, so overriding that one method covers both names.
        updateFuncHeight(height);
    }

    /**
     * Opens the panel with no func view shown: the space under the bar for the soft keyboard.
     */
    public void showFuncView() {
        funcView.showEmpty();
    }

    /**
     * Closes the soft keyboard and the panel.
     */
    public void reset() {
        EmoticonUtils.closeSoftKeyboard(this);
        funcView.hideAllFuncView();
    }

    public void resetToEmojiMode() {
        // The layout pass, blank taps and hideKeyboard all end here, so overriding
        // resetToEmojiMode changes all three.
        reset();
    }

    public void hideKeyboard() {
        resetToEmojiMode();
    }

    /**
     * Whether a tap on the keyboard where no child takes it closes the keyboard (the default).
     */
    public void setIsClickBlankClose(boolean clickBlankClose) {
        this.clickBlankClose = clickBlankClose;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickBlankClose) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                resetToEmojiMode();
            }
            // Consuming ACTION_DOWN too is what lets the later ACTION_UP arrive here, and it keeps
            // blank taps from reaching the parent.
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        funcView.addOnKeyBoardListener(listener);
    }

    public void setFuncStateListener(FuncLayout.OnFuncStateListener listener) {
        funcView.setFuncStateListener(listener);
    }

    /**
     * The shown func view changed (-1: none); the keyboards update their icons in the hooks below.
     */
    @Override
    public void onFuncChange(int key) {
        onInputModeChanged(key);
        updateExpressionIcon(key);
    }

    public void onInputModeChanged(int mode) {
    }

    public void updateExpressionIcon(int type) {
    }
}
