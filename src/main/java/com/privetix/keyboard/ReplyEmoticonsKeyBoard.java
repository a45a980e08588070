/*
 * Reply input bar on EmoticonsKeyBoard: it inflates keyboard_reply, finds the edit text, face icon
 * and send button, then wires them in initViews. The face icon opens funcView in mode 10, and
 * onInputModeChanged and resetToEmojiMode keep the icon in step with that mode. Sending can come
 * from the send button or the keyboard's send action; both go to the single listener set by
 * setBtnSendOnClickListener, and the button is enabled only while the trimmed text is non-empty.
 */
package com.privetix.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privetix.emojikeyboard.emotion.EmoticonsKeyBoard;
import com.privetix.emojikeyboard.emotion.widget.EmoticonsEditText;

public class ReplyEmoticonsKeyBoard extends EmoticonsKeyBoard implements View.OnClickListener {

    private ImageView faceIcon;
    private EmoticonsEditText editText;
    private TextView sendButton;
    /**
     * Null until setBtnSendOnClickListener; while null, both send paths do nothing.
     */
    private OnClickListener sendClickListener;

    public ReplyEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getKeyBoardLayout() {
        return inflater.inflate(R.layout.keyboard_reply, null);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        editText = (EmoticonsEditText) findViewById(R.id.et_chat);
        faceIcon = (ImageView) findViewById(R.id.img_face);
        sendButton = (TextView) findViewById(R.id.im_btn_send);

        faceIcon.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // Runs after the views are found, since the listeners it adds use editText and sendButton.
        initViews();
    }

    private void initViews() {

        editText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Restores focusability on touch; returning false leaves normal EditText touch
                // handling in place.
                if (!editText.isFocused()) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);


                }
                return false;
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The send action is consumed only when a listener exists; otherwise false lets
                // the default handling run. The listener receives sendButton as the clicked view.
                if (actionId == EditorInfo.IME_ACTION_SEND) {

                    if (sendClickListener != null) {
                        sendClickListener.onClick(sendButton);

                        return true;
                    }
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text is trimmed first, so input of only spaces keeps send disabled.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    sendButton.setEnabled(false);
                } else {
                    sendButton.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    protected void showFuncView(int faceType) {
        funcView.switchFunc(faceType, getPageSet(), editText);
    }

    public void setBtnSendOnClickListener(OnClickListener sendClickListener) {
        this.sendClickListener = sendClickListener;

    }

    @Override
    public void onInputModeChanged(int mode) {
        if (10 == mode) {
            faceIcon.setImageResource(R.drawable.keyboard_selector_im_key_board);
        } else {
            faceIcon.setImageResource(R.drawable.keyboard_selector_im_keyboard_emoji);
        }
    }

    protected void setFuncViewHeight(int height) {
        // The cast requires funcView to sit in a LinearLayout; the new height is set on the layout
        // and then passed to the base class.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) funcView.getLayoutParams();

        params.height = height;
        funcView.setLayoutParams(params);

        super.updateFuncHeight(height);
    }

    @Override
    public void resetToEmojiMode() {
        super.resetToEmojiMode();
        // Forces the emoji icon after the base reset.
        faceIcon.setImageResource(R.drawable.keyboard_selector_im_keyboard_emoji);
    }

    public EmoticonsEditText getEtChat() {
        return editText;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so only views with these ids react.
        int id = v.getId();
        if (id == R.id.img_face) {
            showFuncView(10);
        } else if (id == R.id.im_btn_send) {

            if (sendClickListener != null) {

                sendClickListener.onClick(v);
            }
        }
    }

}
