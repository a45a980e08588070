/*
 * Opens UpdateActivity with a Gson-built UpdateResponseInfo in the update_response_entity extra
 * and checks its views for forced and optional updates. open sets the shared manager's save path
 * first, then takes the activity through Robolectric's setup lifecycle. pressBack sends a back key
 * down/up pair through dispatchKeyEvent. A forced update shows the single-button row and ignores
 * back, while an optional one shows the bottom row and finishes on back.
 */
package com.privetix.aipaiupdate.update.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetix.aipaiupdate.R;
import com.privetix.aipaiupdate.update.UpdateManager;
import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private static UpdateActivity open(int force) {
        UpdateManager.getInstance().setApkSavePath("/app_update/aipai.apk");
        // The empty title leads to the default title text. The content "<b>fixes</b>" is expected
        // to show as plain "fixes", and versionName 2.5.7 as "2.5".
        UpdateResponseInfo info = new Gson().fromJson("{\"versionName\":\"2.5.7\",\"url\":\"http://127.0.0.1/a.apk\","
                + "\"md5\":\"0123\",\"force\":" + force + ",\"title\":\"\",\"content\":\"<b>fixes</b>\"}",
                UpdateResponseInfo.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateActivity.class)
                .putExtra("update_response_entity", info);
        // setup runs create, start and resume, so the views exist and have their visibility set.
        return Robolectric.buildActivity(UpdateActivity.class, intent).setup().get();
    }

    private static void pressBack(UpdateActivity activity) {
        // Both down and up are sent so the framework sees a complete back press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    // Forced update shows the default title, the short version and the single upgrade button; back is eaten
    @Test
    public void forcedUpdateDialogShowsOfferAndIgnoresBack() {
        UpdateActivity activity = open(1);
        assertEquals("发现新版本", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Only the first two segments of 2.5.7 are shown.
        assertEquals("2.5", ((TextView) activity.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("fixes", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_update_direct).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom_view).getVisibility());
        pressBack(activity);
        // For a forced update, back leaves the activity running.
        assertFalse(activity.isFinishing());

        // an optional update shows cancel/ok and back closes it
        UpdateActivity optional = open(0);
        assertEquals(View.VISIBLE, optional.findViewById(R.id.ll_bottom_view).getVisibility());
        assertEquals(View.GONE, optional.findViewById(R.id.ll_update_direct).getVisibility());
        pressBack(optional);
        assertTrue(optional.isFinishing());
    }
}
