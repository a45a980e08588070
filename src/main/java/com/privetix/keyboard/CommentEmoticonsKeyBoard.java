/*
 * Comment input bar built on EmoticonsKeyBoard: it inflates keyboard_comment, finds its views in
 * setupViews and wires the edit text, face icon and two forward checkboxes. Tapping the face icon
 * asks funcView to switch to mode 10, and onInputModeChanged swaps the icon while that mode is
 * active. The send button is enabled only while the text is non-empty, and the funcView height
 * follows the keyboard height minus reduceHeight. initViews is separate from setupViews and must
 * be called to set up the edit text's emoticon handling.
 */
package com.privetix.keyboard;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.emojikeyboard.emotion.EmoticonsKeyBoard;
import com.privetix.emojikeyboard.emotion.utils.EmoticonUtils;
import com.privetix.emojikeyboard.emotion.widget.EmoticonsEditText;

public class CommentEmoticonsKeyBoard extends EmoticonsKeyBoard implements View.OnClickListener {

    EmoticonsEditText editText;
    ImageView faceIcon;
    CheckBox forwardIconBox;
    CheckBox forwardTextBox;
    TextView sendButton;

    /**
     * Subtracted from each keyboard height report; e.g. keyboard 800 with reduceHeight 120 gives
     * funcView 680.
     */
    private int reduceHeight = 0;

    public CommentEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected View getKeyBoardLayout() {
        return inflater.inflate(R.layout.keyboard_comment, null);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        editText = (EmoticonsEditText) findViewById(R.id.et_chat);
        faceIcon = (ImageView) findViewById(R.id.iv_face);
        forwardIconBox = (CheckBox) findViewById(R.id.cb_forward_icon);
        forwardTextBox = (CheckBox) findViewById(R.id.cb_forward_text);
        sendButton = (TextView) findViewById(R.id.tv_send);

        faceIcon.setOnClickListener(this);
        forwardIconBox.setOnClickListener(this);
        forwardTextBox.setOnClickListener(this);

        // Both forward boxes start hidden but keep their click handlers, so showing them later
        // needs no extra wiring.
        forwardIconBox.setVisibility(GONE);
        forwardTextBox.setVisibility(GONE);

        setupEditTextListeners();
    }

    private void setupEditTextListeners() {
        editText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Focusability is restored on touch; returning false lets the EditText still
                // handle the touch itself.
                if (!editText.isFocused()) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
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
                // Whitespace counts as content here, so a single space enables send.
                if (TextUtils.isEmpty(editText.getText())) {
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

    /**
     * Sets the height directly, without subtracting reduceHeight.
     */
    public void setFuncViewHeight(int funcViewHeight) {
        funcView.updateHeight(funcViewHeight);
    }

    @Override
    public void onKeyBoardHeightChanged(int height) {
        super.onKeyBoardHeightChanged(height);
        // Applied on every height change, so a new reduceHeight takes effect at the next report.
        funcView.updateHeight(height - reduceHeight);
    }

    @Override
    public void onInputModeChanged(int mode) {
        super.onInputModeChanged(mode);
        if (10 == mode) {
            faceIcon.setImageResource(R.drawable.keyboard_icon_keyboard);
        } else {
            faceIcon.setImageResource(R.drawable.keyboard_icon_emoji);
        }
    }

    public View getSendBtn() {

        return sendButton;
    }

    public EmoticonsEditText getEditText() {

        return editText;
    }

    public void initViews() {

        EmoticonUtils.setupEditText(editText);
    }

    public View getFaceSoftUpView() {

        return funcView;
    }

    @Override
    public void onClick(View v) {
        if (v == faceIcon) {
            funcView.switchFunc(10, getPageSet(),editText);
        } else if (v == forwardIconBox) {
            // setChecked does not fire click listeners, so mirroring the boxes cannot loop back
            // into onClick.
            forwardTextBox.setChecked(forwardIconBox.isChecked());
        } else if (v == forwardTextBox) {
            forwardIconBox.setChecked(forwardTextBox.isChecked());
        }
    }

    public int getReduceHeight() {
        return reduceHeight;
    }

    public void setReduceHeight(int reduceHeight) {
        this.reduceHeight = reduceHeight;
    }

    public void setSendButtonText(String sendStr) {
        sendButton.setText(sendStr);
    }

}
