/*
 * Checks ToolsDialogProvider's dialogs in three forms: a confirm dialog built from the provider's
 * own config, a single-button dialog that supports loading, and a dialog hosted in its own
 * activity that hands itself to a callback. Each test finds the window through
 * ShadowDialog.getLatestDialog. It clicks views by id and checks their texts, visibility and
 * clickability, and whether the dialog is still showing.
 */
package com.privetix.uilibrary.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privetix.skeleton.module.tools.dialog.DialogCallback;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;
import com.privetix.uilibrary.R;
import com.privetix.uilibrary.dialog.base.CommonConfirmActivityDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ToolsDialogProviderTest {

    /**
     * If the id is absent, findViewById returns null and this throws NullPointerException rather
     * than failing an assertion.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmDialogShowsItsTextsAndReportsTheClickedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolsDialogProvider provider = new ToolsDialogProvider();
        // newDialogConfig returns a builder already prepared by the provider for this activity.
        // Each setter returns the builder, so the texts chain.
        DialogBuilder config = provider.newDialogConfig(activity)
                .setTitle("删除动态").setSubTitle("删除后不可恢复").setLeftText("再想想").setRightText("删除");

        // createDialog puts the dialog on screen itself: isShowing is true without a show() call.
        // The right-hand listener is attached afterwards and still fires, so listeners may be set
        // once the dialog is up.
        DialogBuilder2 shown = provider.createDialog(activity, config);
        AtomicInteger right = new AtomicInteger();
        shown.setRightClickListener(v -> right.incrementAndGet());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        assertEquals("删除动态", text(dialog, R.id.tv_title));
        assertEquals("删除后不可恢复", text(dialog, R.id.tv_sub_title));
        assertEquals("再想想", text(dialog, R.id.tv_left));
        assertEquals("删除", text(dialog, R.id.tv_right));
        // The factory's default colours reach the buttons.
        assertEquals(activity.getResources().getColor(R.color.dialog_button_def_text_color),
                ((TextView) dialog.findViewById(R.id.tv_left)).getCurrentTextColor());

        // The click goes to the frame around the right-hand text, not to the text view. The
        // listener runs exactly once and the dialog closes.
        dialog.findViewById(R.id.fl_right_btn).performClick();
        assertEquals(1, right.get());
        assertFalse(shown.isShowing());
    }

    @Test
    public void singleButtonWithLoadingStaysOpenUntilStopLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built from a plain DialogBuilder rather than from newDialogConfig.
        DialogBuilder2 shown = new ToolsDialogProvider().createDialog(activity,
                new DialogBuilder().setSubTitle("上传中").setSingleBtnText("取消上传").setSupportLoading(true));
        AtomicInteger single = new AtomicInteger();
        shown.setSingleClickListener(v -> single.incrementAndGet());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With only a single-button text set, the two-button row is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_double_btn).getVisibility());
        assertEquals("取消上传", text(dialog, R.id.tv_single));

        // Because loading is supported, the click does not close the dialog. Instead it shows the
        // progress bar and makes the button frame unclickable until stopLoading.
        dialog.findViewById(R.id.fl_single_btn).performClick();
        assertEquals(1, single.get());
        assertTrue(shown.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.pb_single_progress).getVisibility());
        assertFalse(dialog.findViewById(R.id.fl_single_btn).isClickable());

        // stopLoading reverses both changes: the progress bar is hidden again and the frame is
        // clickable again.
        shown.stopLoading();
        assertEquals(View.GONE, dialog.findViewById(R.id.pb_single_progress).getVisibility());
        assertTrue(dialog.findViewById(R.id.fl_single_btn).isClickable());
    }

    @Test
    public void activityDialogHandsItselfToTheCallbackAndFinishesOnClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<DialogBuilder2> configured = new AtomicReference<>();
        AtomicInteger left = new AtomicInteger();
        // The callback is given the DialogBuilder2 to configure. The assertions below show this is
        // the hosting CommonConfirmActivityDialog itself.
        DialogCallback callback = builder -> {
            configured.set(builder);
            builder.setLeftClickListener(v -> left.incrementAndGet());
        };
        // showDialog opens no window in this activity; it starts CommonConfirmActivityDialog.
        // Robolectric does not launch started activities, so the test builds one from the captured
        // intent.
        new ToolsDialogProvider().showDialog(activity, new DialogBuilder().setTitle("账号在别处登录"), callback);

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonConfirmActivityDialog.class.getName(), started.getComponent().getClassName());
        ActivityController<CommonConfirmActivityDialog> controller =
                Robolectric.buildActivity(CommonConfirmActivityDialog.class, started).setup();
        assertSame(controller.get(), configured.get());
        // turned while open, the new screen is configured again
        controller.recreate();
        CommonConfirmActivityDialog host = controller.get();
        assertSame(host, configured.get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("账号在别处登录", text(dialog, R.id.tv_title));

        // The left-hand click runs the callback's listener, then the host activity finishes.
        dialog.findViewById(R.id.tv_left).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, left.get());
        assertTrue(host.isFinishing());
        controller.destroy();
        // The cache key is the callback's toString(). Destroying the host removes its entry, while
        // the bundle extra remains on the launching intent.
        assertFalse(CommonConfirmActivityDialog.dialogCache.containsKey(callback.toString()));
        assertNotNull(started.getBundleExtra("show_activity_dialog_bundle"));
    }
}
