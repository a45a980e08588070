/*
 * Checks the emoji input path. A CommentEmoticonsKeyBoard is wired the way its manager wires it:
 * parsers are attached to its edit text, and the default emoticon set gets a click listener that
 * types into that text. One test opens the face panel, taps the first emoji cell and then types a
 * code. The other runs setEmoticonText on a TextView and checks which spans it creates and where
 * they sit. findPage locates the emoticon page in the keyboard's view tree.
 */
package com.privetix.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.privetix.emojikeyboard.emotion.data.EmoticonData;
import com.privetix.emojikeyboard.emotion.widget.EmojiDrawableSpan;
import com.privetix.emojikeyboard.emotion.widget.EmoticonPageView;
import com.privetix.emojikeyboard.emotion.widget.EmoticonsEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Emoji are typed in the comment bar and shown as images in text. */
@RunWith(RobolectricTestRunner.class)
public class EmoticonsHelperTest {

    @Test
    public void emojiTappedInCommentBarPanelIsTypedAsImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentEmoticonsKeyBoard keyBoard = new CommentEmoticonsKeyBoard(activity, null);
        activity.setContentView(keyBoard);
        // joined as the comment keyboard manager joins them
        EmoticonsEditText editText = keyBoard.getEditText();
        // Parsers are attached before any text goes in, so both the tapped emoji and the typed
        // code below become spans as they enter the text.
        EmoticonsHelper.attachParsers(editText);
        keyBoard.setAdapter(EmoticonsHelper.createDefaultEmoticonSet(
                EmoticonsHelper.createEditTextClickListener(editText)));

        // Tapping the face button shows the soft-up face panel. The looper is idled so that posted
        // view changes land before the check.
        keyBoard.findViewById(R.id.iv_face).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, keyBoard.getFaceSoftUpView().getVisibility());

        GridView grid = findPage(keyBoard).getEmoticonsGridView();
        // The cell is built straight from the grid's adapter at position 0, so no grid layout is
        // needed. Its item's text is the emoji the tap should type.
        View firstCell = grid.getAdapter().getView(0, null, grid);
        String emoji = ((EmoticonData) grid.getAdapter().getItem(0)).getText();
        firstCell.performClick();

        Editable text = editText.getText();
        assertEquals(emoji, text.toString());
        assertEquals(1, text.getSpans(0, text.length(), EmojiDrawableSpan.class).length);

        // a typed [o_xx] code becomes an image too
        text.append("[o_shy]");
        // The earlier emoji plus the newly appended code give two spans.
        EmojiDrawableSpan[] spans = text.getSpans(0, text.length(), EmojiDrawableSpan.class);
        assertEquals(2, spans.length);
    }

    @Test
    public void setEmoticonTextShowsCodesAndUnicodeEmojiAsImages() {
        TextView view = new TextView(Robolectric.buildActivity(Activity.class).setup().get());
        // Offsets: hi fills 0 and 1, [o_shy] covers 2 up to 9, a space sits at 9, and the emoji,
        // one surrogate pair, starts at 10. The trailing [o_nope] gets no span.
        EmoticonsHelper.setEmoticonText(view, "hi[o_shy] \ud83c\udf02 [o_nope]");

        Spanned shown = (Spanned) view.getText();
        EmojiDrawableSpan[] spans = shown.getSpans(0, shown.length(), EmojiDrawableSpan.class);
        assertEquals(2, spans.length);
        assertEquals(2, shown.getSpanStart(spans[0]));
        assertEquals(9, shown.getSpanEnd(spans[0]));
        assertEquals(10, shown.getSpanStart(spans[1]));
        // an unknown code stays plain text
        assertTrue(shown.toString().endsWith("[o_nope]"));
    }

    /**
     * Depth-first search that returns the first EmoticonPageView in child order, or null when the
     * tree has none.
     */
    private static EmoticonPageView findPage(View view) {
        if (view instanceof EmoticonPageView) {
            return (EmoticonPageView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EmoticonPageView page = findPage(group.getChildAt(i));
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }
}
