/*
 * Chat input bar built on the inherited emoticon keyboard. Four tab icons and a send button send
 * their clicks through onClick into switchTab, which first asks the optional intercept listener,
 * then opens the matching function panel or resets, and finally notifies the tab-change listener.
 * onFuncChange and reset keep the voice and emoji icons' pressed images in step with the shown
 * panel. The voice panel is registered under key 11 and its fragment is looked up from the host
 * activity; the progress, reset and record-listener setters pass straight through to that
 * fragment. Text changes enable send only when the trimmed input is non-empty.
 */
package com.privetix.im.keyboard;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.emojikeyboard.emotion.EmoticonsKeyBoard;
import com.privetix.emojikeyboard.emotion.widget.EmoticonsEditText;
import com.privetix.im.R;
import com.privetix.im.keyboard.listener.EtChatTouchCallback;
import com.privetix.im.keyboard.listener.RecordTouchListener;
import com.privetix.im.keyboard.listener.TabChangeListener;
import com.privetix.im.keyboard.listener.TabInterceptListener;
import com.privetix.im.keyboard.fragment.TabVoiceFragment;

public class ImNewEmoticonsKeyBoard extends EmoticonsKeyBoard implements TextWatcher, View.OnClickListener {

    private ImageView speakIcon;
    private ImageView photoIcon;
    private ImageView cameraIcon;
    private ImageView emojiIcon;

    private View.OnClickListener sendClickListener;
    private TabInterceptListener tabInterceptListener;
    private TabChangeListener tabChangeListener;
    /**
     * Package-private so EtChatTouchListener can read it on every touch; null means no callback is
     * invoked.
     */
    EtChatTouchCallback etChatTouchListener;
    private TabVoiceFragment voiceFragment;
    private TextView tvSend;

    /**
     * Package-private so EtChatTouchListener can make it focusable when it is touched while
     * unfocused.
     */
    EmoticonsEditText etChat;


    /**
     * Views and listeners are bound after super returns, so every field except voiceFragment is
     * set once construction finishes.
     */
    public ImNewEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTabVoice();
        initViews2();
    }

    @Override
    protected View getKeyBoardLayout() {
        return inflater.inflate(R.layout.im_chat_keyboard, null);
    }

    private void initTabVoice() {
        addFuncView(11, inflater.inflate(R.layout.im_keyboard_view_tab_voice, null));
        // voiceFragment is only looked up when the context is a FragmentActivity; otherwise it
        // stays null, and it is also null if no fragment with that id is attached.
        if (getContext() instanceof FragmentActivity) {
            voiceFragment = (TabVoiceFragment) ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentById(R.id.fl_tab_voice);
        }
    }

    private void initViews2() {
        speakIcon = (ImageView) findViewById(R.id.iv_speak);
        photoIcon = (ImageView) findViewById(R.id.iv_photo);
        cameraIcon = (ImageView) findViewById(R.id.iv_camera);
        emojiIcon = (ImageView) findViewById(R.id.iv_emoji);

        tvSend = (TextView) findViewById(R.id.tv_send);

        speakIcon.setOnClickListener(this);
        photoIcon.setOnClickListener(this);
        cameraIcon.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);

        tvSend.setOnClickListener(this);

        etChat = (EmoticonsEditText) findViewById(R.id.et_input_msg);
        bindListeners();
    }

    private void bindListeners() {
        etChat.addTextChangedListener(this);
        // The listener reads etChatTouchListener and etChat through this keyboard on every event,
        // so a later setOnEtChatTouchListener call takes effect without rebinding.
        etChat.setOnTouchListener(EtChatTouchListener.create(this));
    }


    /**
     * Sizes the panel to the inherited keyboardHeight before toggling, so it takes the soft
     * keyboard's height; toggleFuncView also receives whether the soft keyboard is up and the
     * input field.
     */
    protected void showFuncView(int key) {
        setFuncViewHeight(keyboardHeight);
        funcView.toggleFuncView(key, isSoftKeyboardShown(), etChat);
    }

    protected void setFuncViewHeight(int height) {
        // The cast requires funcView's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) funcView.getLayoutParams();
        params.height = height;
        funcView.setLayoutParams(params);
    }


    // Tab keys: 10 emoji, 11 voice, 13 photo, 14 camera
    @Override
    public void onFuncChange(int key) {
        // The superclass runs first, then the icons follow: key 11 shows voice pressed, 10 shows
        // emoji pressed, and any other key, such as 13 or 14, shows both unpressed.
        super.onFuncChange(key);

        switch (key) {
            case 11:
                speakIcon.setImageResource(R.drawable.im_keyboard_tab_icon_voice_pressed);
                emojiIcon.setImageResource(R.drawable.im_keyboard_selector_tab_icon_emoji);
                break;
            case 10:
                speakIcon.setImageResource(R.drawable.im_keyboard_selector_tab_icon_voice);
                emojiIcon.setImageResource(R.drawable.im_keyboard_tab_icon_emoji_pressed);
                break;
            default:
                speakIcon.setImageResource(R.drawable.im_keyboard_selector_tab_icon_voice);
                emojiIcon.setImageResource(R.drawable.im_keyboard_selector_tab_icon_emoji);
                break;
        }
    }


    @Override
    public void reset() {
        // After the superclass reset, the voice and emoji icons both go back to their unpressed
        // selectors.
        super.reset();
        speakIcon.setImageResource(R.drawable.im_keyboard_selector_tab_icon_voice);
        emojiIcon.setImageResource(R.drawable.im_keyboard_selector_tab_icon_emoji);
    }


    @Override
    public void onClick(View v) {
        // Each icon maps to a tab key; send only forwards to sendClickListener, passing tvSend as
        // the view, and does nothing when none is set.
        int id = v.getId();

        if (id == R.id.iv_speak) {
            switchTab(11);
        } else if (id == R.id.iv_photo) {
            switchTab(13);
        } else if (id == R.id.iv_camera) {
            switchTab(14);
        } else if (id == R.id.iv_emoji) {
            switchTab(10);
        } else if (id == R.id.tv_send) {
            if (sendClickListener != null) {
                sendClickListener.onClick(tvSend);
            }
        }
    }

    private void switchTab(int tab) {
        // With no intercept listener the switch always goes ahead; if intercept returns true,
        // nothing changes and the change listener is not called.
        boolean intercept = tabInterceptListener != null && tabInterceptListener.intercept(tab);
        if (!intercept) {
            // Example: tapping emoji when shouldShowFuncView(10) is false resets the keyboard
            // instead, yet onTabChange(10) is still delivered below.
            if (funcView.shouldShowFuncView(tab)) {
                showFuncView(tab);
            } else {
                reset();
            }

            if (tabChangeListener != null) {
                tabChangeListener.onTabChange(tab);
            }
        }
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole field rather than the changed span; whitespace-only text such as two
        // spaces trims to empty and keeps send disabled.
        tvSend.setEnabled(!TextUtils.isEmpty(etChat.getText().toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A disabled tab is dimmed to 40% alpha and stops taking clicks; keys other than 10, 11, 13
     * and 14 are ignored.
     */
    public void setTabEnabled(int tab, boolean enabled) {
        switch (tab) {
            case 11:
                speakIcon.setEnabled(enabled);
                speakIcon.setAlpha(enabled ? 1f : .4f);
                break;

            case 13:
                photoIcon.setEnabled(enabled);
                photoIcon.setAlpha(enabled ? 1f : .4f);
                break;

            case 14:
                cameraIcon.setEnabled(enabled);
                cameraIcon.setAlpha(enabled ? 1f : .4f);
                break;

            case 10:
                emojiIcon.setEnabled(enabled);
                emojiIcon.setAlpha(enabled ? 1f : .4f);
                break;
        }
    }

    /**
     * Delegates to the inherited funcView, which holds the key of the panel currently shown.
     */
    public int getCurrentFuncKey() {
        return funcView.getCurrentFuncKey();
    }

    /**
     * Forwarded to the voice fragment's progress bar; setCurrentProgress below also updates the
     * fragment's seconds label.
     */
    public void setMaxProgress(long max) {
        voiceFragment.setMaxProgress(max);
    }

    public void setCurrentProgress(long progress) {
        voiceFragment.setCurrentProgress(progress);
    }

    /**
     * Resets only the voice panel's recording UI, not the tab icons or the function panel.
     */
    public void initViews() {
        voiceFragment.reset();
    }

    public void setBtnSendOnClickListener(OnClickListener listener) {
        sendClickListener = listener;
    }

    /**
     * Stored on the fragment, which calls it on press, on release and on slide-up cancel.
     */
    public void setOnRecordTouchListener(RecordTouchListener listener) {
        voiceFragment.setRecordListener(listener);
    }

    /**
     * 设置tab切换的拦截器
     */
    public void setOnTabChangeInterceptListener(TabInterceptListener listener) {
        this.tabInterceptListener = listener;
    }

    /**
     * 设置tab切换时的监听器
     */
    public void setOnTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * 对EditText的touch监听
     */
    public void setOnEtChatTouchListener(EtChatTouchCallback listener) {
        this.etChatTouchListener = listener;
    }
}
