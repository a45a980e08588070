/*
 * Checks that LoadStatusInitializer.init sets what LoadStatusDialog and LoadStatusLayout show
 * afterwards: the dialog's loading and error texts and the layout's loading view. init runs before
 * the activity and both views are created, so they pick up what it installed.
 */
package com.privetix.uilibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.commonuilibrary.loadstatus.LoadStatusDialog;
import com.privetix.commonuilibrary.view.LoadStatusLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadStatusInitializerTest {

    /** The text of the one visible state view of the dialog. */
    private static String shownText(LoadStatusDialog dialog) {
        // Walks fl_container in child order and returns the tv_text of the first VISIBLE child. If
        // none is visible it returns null, which makes the equality checks fail instead of
        // throwing.
        ViewGroup container = (ViewGroup) dialog.findViewById(com.privetix.commonuilibrary.R.id.fl_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return ((TextView) child.findViewById(R.id.tv_text)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void initInstallsTheSaveToPhoneDialogAndThePageLoadingLayout() {
        new LoadStatusInitializer().init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoadStatusDialog dialog = new LoadStatusDialog(activity);
        dialog.showLoading();
        assertTrue(dialog.isShowing());
        assertEquals("正在保存至手机...", shownText(dialog));
        // shownText returns the first visible child, so this check only passes if the error
        // state's text is the one found after the switch.
        dialog.showError();
        assertEquals("保存失败!", shownText(dialog));

        LoadStatusLayout layout = new LoadStatusLayout(activity);
        layout.showLoading();
        // The loading view is the layout's first child and must itself hold a child view.
        View loading = layout.getChildAt(0);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertNotNull(((ViewGroup) loading).getChildAt(0));
    }
}
