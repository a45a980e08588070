/*
 * Tests PermissionRequesterImpl's camera request under Robolectric. A request is a stream that
 * emits one PermissionResult and completes, at once when the permission is held or otherwise after
 * the user's answer. A pending request shows up as a started permission-request intent, and
 * answers are injected by calling onRequestPermissionsResult on the headless fragment tagged
 * RxPermissions. With the settings or rationale dialog enabled, a denial first shows an
 * AlertDialog, and the stream emits only after a button is pressed.
 */
package com.privetix.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.subscribers.TestSubscriber;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterImplTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    /**
     * The action and extra name of the platform's runtime permission request intent, which
     * Robolectric records as a started activity.
     */
    private static final String REQUEST_ACTION = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String REQUEST_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";

    private Activity activity;

    @Before
    public void setUp() {
        // A new, fully set-up activity per test, because its fragment manager holds the request
        // fragment.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void requestEmitsGrantedAtOnceOrAfterTheUsersAnswer() {
        // Already granted: answered without asking
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // test() subscribes at once, so a result emitted synchronously is already there on the
        // next line.
        TestSubscriber<PermissionResult> granted = new PermissionRequesterImpl(activity, new PermissionConfig()).request(CAMERA).test();
        granted.assertValueCount(1).assertComplete();
        assertEquals(CAMERA, granted.values().get(0).name);
        assertTrue(granted.values().get(0).granted);
        // No request intent is started for a permission that is already held.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Not granted: the activity is asked, the answer is emitted
        shadowOf(activity.getApplication()).denyPermissions(CAMERA);
        // The permission is now denied on the shadow application, so the check fails and a request
        // is started; nothing is emitted until answer runs.
        TestSubscriber<PermissionResult> denied = new PermissionRequesterImpl(activity, new PermissionConfig()).request(CAMERA).test();
        denied.assertNoValues();
        assertPermissionRequested();
        answer(PackageManager.PERMISSION_DENIED);
        denied.assertValueCount(1).assertComplete();
        assertEquals(CAMERA, denied.values().get(0).name);
        assertFalse(denied.values().get(0).granted);
    }

    @Test
    public void denialGoesToSettingsOrRationaleDialog() {
        // Settings dialog: "去设置" opens the app's details page and reports the denial
        PermissionConfig config = new PermissionConfig();
        // With settingsDialogEnabled, a denial shows a dialog first instead of emitting at once.
        config.settingsDialogEnabled = true;
        TestSubscriber<PermissionResult> settings = new PermissionRequesterImpl(activity, config).request(CAMERA).test();
        assertPermissionRequested();
        answer(PackageManager.PERMISSION_DENIED);
        // The dialog is titled 权限申请 (permission request), and its message must name 相机 (camera).
        AlertDialog dialog = latestDialog();
        assertEquals("权限申请", shadowOf(dialog).getTitle().toString());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("相机"));
        settings.assertNoValues();
        // The positive button, 去设置 (go to settings), must open this app's details page through a
        // package: URI and only then emit the denial.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:" + activity.getPackageName(), details.getData().toString());
        settings.assertValueCount(1);
        assertFalse(settings.values().get(0).granted);

        // Rationale dialog: "是" asks again, and that answer is emitted
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // config is the same object, so settingsDialogEnabled stays on next to the rationale flag,
        // while the shadow package manager reports that a rationale should be shown.
        config.rationaleDialogEnabled = true;
        TestSubscriber<PermissionResult> rationale = new PermissionRequesterImpl(activity, config).request(CAMERA).test();
        assertPermissionRequested();
        answer(PackageManager.PERMISSION_DENIED);
        dialog = latestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("相机"));
        // The positive button, 是 (yes), starts a second request, and only that second answer is
        // emitted.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        rationale.assertNoValues();
        assertPermissionRequested();
        answer(PackageManager.PERMISSION_GRANTED);
        rationale.assertValueCount(1);
        assertTrue(rationale.values().get(0).granted);
    }

    private void assertPermissionRequested() {
        // Consumes the next started intent, so each call checks one new request; only the first
        // permission name is compared.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertNotNull(request);
        assertEquals(REQUEST_ACTION, request.getAction());
        assertEquals(CAMERA, request.getStringArrayExtra(REQUEST_NAMES)[0]);
    }

    // Answers the pending request through the headless fragment
    private void answer(int result) {
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("RxPermissions");
        // Calls the fragment's callback directly, as the system would after its dialog; the
        // fragment must already be attached under that tag, or this line fails on null.
        fragment.onRequestPermissionsResult(42, new String[] {CAMERA}, new int[] {result});
    }

    private AlertDialog latestDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void click(AlertDialog dialog, int which) {
        // Idling after the click lets the dismissal and any posted work run before the dialog is
        // checked as closed.
        dialog.getButton(which).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
