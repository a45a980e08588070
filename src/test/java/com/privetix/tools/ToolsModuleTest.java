/*
 * Exercises the tools module after the start-up steps the app runs: SkeletonLocator init,
 * registering the database, tools and ui_library modules when missing, then initialising the
 * database module, the load-status initializer and the tools module. Each test takes one piece
 * from the same ToolsModule: the refresh-layout defaults, the clipboard and getter identity, the
 * dialog factory, the permission requester and the activity stack. Registration is guarded because
 * the router's modules outlive a single test, while init runs again for every test.
 */
package com.privetix.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privetix.commonuilibrary.loadstatus.LoadStatusController;
import com.privetix.database.DataBaseModImpl;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tools.ActivityStack;
import com.privetix.skeleton.module.tools.dialog.DialogFactory;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;
import com.privetix.skeleton.router.Router;
import com.privetix.uilibrary.LoadStatusInitializer;
import com.privetix.uilibrary.R;
import com.privetix.uilibrary.view.smartrefresh.DefRefreshFooter;
import com.privetix.uilibrary.view.smartrefresh.DefRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.subscribers.TestSubscriber;

/** The tools module as App registers and starts it. */
@RunWith(RobolectricTestRunner.class)
public class ToolsModuleTest {

    private static final String CAMERA = Manifest.permission.CAMERA;

    private com.privetix.skeleton.module.ToolsModule tools;
    private Activity activity;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        // Registered only when missing, so a module instance from an earlier test in the same
        // process is reused rather than registered twice.
        if (Router.getInstance().getModule("data_base") == null) {
            Router.getInstance().register("data_base", new DataBaseModImpl());
        }
        if (Router.getInstance().getModule("tools") == null) {
            Router.getInstance().register("tools", new ToolsModule());
        }
        if (Router.getInstance().getModule("ui_library") == null) {
            Router.getInstance().register("ui_library", new LoadStatusInitializer());
        }
        // Database first, then ui_library, then tools; the first test depends on what tools.init
        // sets for SmartRefreshLayout.
        SkeletonLocator.getComponent().dataBaseModule().init();
        Router.getInstance().<LoadStatusInitializer>getModule("ui_library").init();
        tools = SkeletonLocator.getComponent().toolsModule();
        tools.init();
        // setup() takes the activity through create, start and resume, so dialogs and the
        // permission fragment can attach to it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Init sets the refresh layouts' header and footer; the getters hand out the tools
    @Test
    public void initSetsRefreshDefaultsAndTheGettersHandOutTheTools() {
        // Only one child is added here, yet three are expected once the layout becomes the content
        // view, so the header and footer come from defaults installed during init.
        SmartRefreshLayout layout = new SmartRefreshLayout(activity);
        layout.addView(new FrameLayout(activity));
        activity.setContentView(layout);
        // Index 0 is the FrameLayout added above; 1 and 2 must be the default header and footer.
        assertEquals(3, layout.getChildCount());
        assertTrue(layout.getChildAt(1) instanceof DefRefreshHeader);
        assertTrue(layout.getChildAt(2) instanceof DefRefreshFooter);

        tools.getToolsService().copyToClipboard("复制的文字");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("复制的文字", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // getUploadManager hands out one shared instance, while getToolsNavigator builds a new
        // object on each call.
        assertSame(tools.getUploadManager(), tools.getUploadManager());
        assertNotSame(tools.getToolsNavigator(), tools.getToolsNavigator());
    }

    // The dialog factory shows a message dialog and a loading dialog
    @Test
    public void dialogFactoryShowsMessageAndLoadingDialogs() {
        // The getter names do not follow the types: getToolsBrowser returns the DialogFactory, and
        // further down getToolsFactory returns the ActivityStack.
        DialogFactory dialogs = tools.getToolsBrowser();
        // the message is the title; the third argument is the single button, which takes the listener
        boolean[] tapped = {false};
        DialogBuilder2 message = dialogs.createMessageDialog(activity, "网络不给力", "确定");
        message.setSingleClickListener(v -> tapped[0] = true);
        // No show call is made, so the message dialog is already showing when createMessageDialog
        // returns.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals("网络不给力", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确定", ((TextView) shown.findViewById(R.id.tv_single)).getText().toString());
        // The click goes to the button's container, not to the TextView; it must both run the
        // listener and dismiss the dialog.
        shown.findViewById(R.id.fl_single_btn).performClick();
        assertTrue(tapped[0] && !message.isShowing());

        // setMessage returns the controller, so it chains; showLoading shows it and cancel hides
        // it again.
        LoadStatusController loading = dialogs.createProgressDialog(activity).setMessage("登录中请稍候");
        loading.showLoading();
        assertTrue(loading.isShowing());
        loading.cancel();
        assertTrue(!loading.isShowing());
    }

    // The requester emits the granted permission; a denial with both dialogs off is an error
    @Test
    public void permissionRequestEmitsGrantedNamesAndFailsOnDenial() {
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // With the permission granted, request emits the permission name once and completes.
        TestSubscriber<String> granted = tools.getToolsNavigator().request(activity, CAMERA).test();
        granted.assertValue(CAMERA).assertComplete();

        shadowOf(activity.getApplication()).denyPermissions(CAMERA);
        // With debug and logging off, requestSilently emits nothing while the request is pending
        // inside the "RxPermissions" fragment.
        TestSubscriber<String> denied = tools.getToolsNavigator().setDebug(false).setLogEnabled(false)
                .requestSilently(activity, CAMERA).test();
        denied.assertNoValues();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("RxPermissions");
        // The denied result is handed to that fragment directly; afterwards the stream has an
        // error with the message checked below, still no value, and no alert dialog.
        fragment.onRequestPermissionsResult(42, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        denied.assertNoValues();
        assertEquals("没有授权", denied.errors().get(0).getMessage());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // The stack's top is the latest pushed; finishing all finishes every activity
    @Test
    public void activityStackKeepsTheTopAndFinishesAll() {
        // Pushes record the order; popping the top makes the previous activity the top again.
        ActivityStack stack = tools.getToolsFactory();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        stack.push(activity);
        stack.push(second);
        assertSame(second, stack.getTopActivity());
        stack.pop(second);
        assertSame(activity, stack.getTopActivity());
        stack.push(second);

        ((com.privetix.tools.stack.ActivityStack) stack).finishAll2();
        // finishAll2 is reached through the concrete com.privetix.tools.stack.ActivityStack, hence
        // the cast; every pushed activity must be finishing and the stack empty, so getTopActivity
        // is null.
        assertTrue(activity.isFinishing());
        assertTrue(second.isFinishing());
        assertNull(stack.getTopActivity());
    }
}
