/*
 * Checks CommonEditDialog's length limit, its empty-text guard and how it hands back text. The
 * dialog opens with 小明 and a limit of 10. A StatisticsModule is routed under statistics and
 * removed again by the @After hook. Toasts are read through ShadowToast.
 */
package com.privetix.uilibrary.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.uilibrary.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CommonEditDialogTest {

    @After
    public void unregister() throws Exception {
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("statistics");
    }

    @Test
    public void editKeepsToTheLimitRefusesEmptyTextAndHandsBackTheText() {
        // The real StatisticsModule is registered before SkeletonLocator.init, the same order the
        // other router-based tests use.
        Router.getInstance().register("statistics", new StatisticsModule());
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicReference<String> confirmed = new AtomicReference<>();
        CommonEditDialog dialog = CommonEditDialog.Companion.getCommonEditDialog("小明", 10)
                .setCallBackListener(confirmed::set);
        dialog.show(activity.getSupportFragmentManager(), "edit");
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowLooper.idleMainLooper();

        EditText edit = (EditText) dialog.getView().findViewById(R.id.ed_content);
        TextView count = (TextView) dialog.getView().findViewById(R.id.tv_num);
        assertEquals("小明", edit.getText().toString());
        // The counter reads length over limit: 2 characters of 10.
        assertEquals("2/10", count.getText().toString());

        // Twelve characters go in. The field keeps the first ten, the counter shows 10/10 and a
        // toast names the limit.
        edit.setText("一二三四五六七八九十十一");
        assertEquals("一二三四五六七八九十", edit.getText().toString());
        assertEquals("10/10", count.getText().toString());
        assertEquals("已经超过最大字数限制10", ShadowToast.getTextOfLatestToast());

        // Empty text is refused on confirm: a toast is shown, the callback is not called and the
        // dialog stays attached.
        edit.setText("");
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(confirmed.get());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("edit"));

        // Non-empty text reaches the callback on confirm, and the dialog is then removed.
        edit.setText("小红");
        dialog.getView().findViewById(R.id.tv_sure).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals("小红", confirmed.get());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit"));
    }
}
