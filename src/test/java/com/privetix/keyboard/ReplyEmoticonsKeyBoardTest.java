/*
 * Checks the send controls of both keyboard bars. For the reply bar, the send button is enabled
 * only when the edit text holds non-blank characters, and both the button and the IME send action
 * reach the listener given to setBtnSendOnClickListener. For the comment bar, the listener goes
 * straight onto the button from getSendBtn, and the button's enabled state follows whether the
 * text is empty.
 */
package com.privetix.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.privetix.emojikeyboard.emotion.widget.EmoticonsEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The comment and reply bars send through the send button or the IME send action. */
@RunWith(RobolectricTestRunner.class)
public class ReplyEmoticonsKeyBoardTest {

    @Test
    public void replyBarSendsNonBlankTextFromButtonAndIme() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReplyEmoticonsKeyBoard keyBoard = new ReplyEmoticonsKeyBoard(activity, null);
        activity.setContentView(keyBoard);
        final List<View> sent = new ArrayList<>();
        keyBoard.setBtnSendOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sent.add(v);
            }
        });
        EmoticonsEditText editText = keyBoard.getEtChat();
        View sendButton = keyBoard.findViewById(R.id.im_btn_send);

        // Three spaces count as blank, so the button stays disabled, and hi then enables it.
        editText.setText("   ");
        assertFalse(sendButton.isEnabled());
        editText.setText("hi");
        assertTrue(sendButton.isEnabled());

        sendButton.performClick();
        // The IME send action is fed directly to the edit text, with no soft keyboard involved.
        editText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // both report the send button as the source
        assertEquals(Arrays.asList(sendButton, sendButton), sent);
    }

    @Test
    public void commentBarEnablesSendForTextAndCallsCallersListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentEmoticonsKeyBoard keyBoard = new CommentEmoticonsKeyBoard(activity, null);
        activity.setContentView(keyBoard);
        final List<View> sent = new ArrayList<>();
        View sendButton = keyBoard.getSendBtn();
        // the comment manager sets its listener on the send button itself
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sent.add(v);
            }
        });

        keyBoard.getEditText().setText("nice");
        assertTrue(sendButton.isEnabled());
        sendButton.performClick();
        assertEquals(Arrays.asList(sendButton), sent);

        // Clearing the text disables the button again, so the enabled state follows every text
        // change, not only the first.
        keyBoard.getEditText().setText("");
        assertFalse(sendButton.isEnabled());
    }
}
