/*
 * Keeps func views by int key and shows at most one, tracked in currentFuncKey. showFuncView,
 * showEmpty and hideAllFuncView move between one view shown, the panel open but empty, and the
 * panel closed, and toggleFuncView picks between the first two and the soft keyboard. Panel open
 * and close are reported to every keyboard listener, with the panel height on open; key changes
 * and func show or hide go to the single change and state listeners.
 */
package com.privetix.emojikeyboard.emotion.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.privetix.emojikeyboard.emotion.utils.EmoticonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel under a keyboard bar. It holds func views by key (10 emoticons, ...) and shows at most
 * one of them; with none shown while visible, its space is left for the soft keyboard.
 */
public class FuncLayout extends FrameLayout {

    /**
     * Matches the -1 that OnFuncChangeListener reports for no view shown.
     */
    private static final int NO_KEY = -1;

    private final SparseArray<View> funcViews = new SparseArray<>();
    private final List<OnFuncKeyBoardListener> keyBoardListeners = new ArrayList<>();
    private OnFuncStateListener funcStateListener;
    private OnFuncChangeListener funcChangeListener;
    private int currentFuncKey = NO_KEY;

    public FuncLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addFuncView(int key, View view) {
        // A key already present keeps its first view; the new one is ignored.
        if (funcViews.get(key) != null) {
            return;
        }
        funcViews.put(key, view);
        // Added hidden, so nothing shows until showFuncView picks it.
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void updateHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Height 0 or less, or no layout params yet, leaves the height unchanged.
        if (params != null && height > 0) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /**
     * Shows the func view of key, or, when it is already shown, goes back to the soft keyboard.
     */
    public void toggleFuncView(int key, boolean softKeyboardShown, EditText editText) {
        // Pressing the shown key again, say 10, hides the views but keeps the panel open and opens
        // the soft keyboard in that space.
        if (currentFuncKey == key) {
            showEmpty();
            EmoticonUtils.openSoftKeyboard(editText);
        } else {
            // The soft keyboard is closed before another view shows, so both do not take space at
            // once.
            if (softKeyboardShown) {
                EmoticonUtils.closeSoftKeyboard(editText);
            }
            showFuncView(key);
        }
    }

    /**
     * Same as toggleFuncView.
     */
    public void switchFunc(int key, boolean softKeyboardShown, EditText editText) {
        toggleFuncView(key, softKeyboardShown, editText);
    }

    /**
     * True when key has a func view that is not the one shown.
     */
    public boolean shouldShowFuncView(int key) {
        return funcViews.get(key) != null && key != currentFuncKey;
    }

    public int getCurrentFuncKey() {
        return currentFuncKey;
    }

    public void showFuncView(int key) {
        // An unknown key changes nothing: the shown view and currentFuncKey stay.
        if (funcViews.get(key) == null) {
            return;
        }
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(funcViews.keyAt(i) == key ? VISIBLE : GONE);
        }
        // Set before open and the listeners, so they see the new key; listeners then get
        // OnFuncPop, if the panel was not visible, then onFuncChange and onFuncShow.
        currentFuncKey = key;
        open();
        if (funcChangeListener != null) {
            funcChangeListener.onFuncChange(key);
        }
        if (funcStateListener != null) {
            funcStateListener.onFuncShow(key);
        }
    }

    /**
     * Hides the func views but keeps the panel's space, for the soft keyboard.
     */
    public void showEmpty() {
        // onFuncChange(-1) is sent even when no view was shown; open reports OnFuncPop only if the
        // panel was not visible.
        hideFuncViews();
        open();
    }

    /**
     * Closes the panel.
     */
    public void hideAllFuncView() {
        hideFuncViews();
        // Close listeners are told only when the panel was not already GONE, so a second call
        // reports nothing more than onFuncChange(-1).
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            for (OnFuncKeyBoardListener listener : keyBoardListeners) {
                listener.OnFuncClose();
            }
            if (funcStateListener != null) {
                funcStateListener.onFuncHide();
            }
        }
    }

    private void hideFuncViews() {
        for (int i = 0; i < funcViews.size(); i++) {
            funcViews.valueAt(i).setVisibility(GONE);
        }
        currentFuncKey = NO_KEY;
        if (funcChangeListener != null) {
            funcChangeListener.onFuncChange(NO_KEY);
        }
    }

    private void open() {
        // INVISIBLE also counts as closed. The height reported is the layout params' height, which
        // before updateHeight may be a negative MATCH_PARENT or WRAP_CONTENT value, and 0 when
        // there are no params.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            for (OnFuncKeyBoardListener listener : keyBoardListeners) {
                listener.OnFuncPop(getLayoutParams() != null ? getLayoutParams().height : 0);
            }
        }
    }

    /**
     * Any number of keyboard listeners can be added; the state and change listeners are single and
     * replaced by each set call.
     */
    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        keyBoardListeners.add(listener);
    }

    public void setFuncStateListener(OnFuncStateListener listener) {
        funcStateListener = listener;
    }

    public void setOnFuncChangeListener(OnFuncChangeListener listener) {
        funcChangeListener = listener;
    }

    /** The panel opens (with its height) and closes. */
    public interface OnFuncKeyBoardListener {

        void OnFuncPop(int height);

        void OnFuncClose();
    }

    /** A func view is shown; the panel is closed. */
    public interface OnFuncStateListener {

        void onFuncShow(int key);

        void onFuncHide();
    }

    /** The key of the shown func view, -1 for none. */
    public interface OnFuncChangeListener {

        void onFuncChange(int key);
    }
}
