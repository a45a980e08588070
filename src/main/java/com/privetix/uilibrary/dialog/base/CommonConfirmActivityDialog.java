/*
 * Shows the confirm dialog inside its own activity, so it can be opened from any Context. show()
 * turns the builder into a Bundle and parks the callback in a static map, sending only the
 * callback's key through the Intent. onCreate builds a CommonConfirmDialog from that Bundle, makes
 * any dismissal finish the activity, shows the dialog and then hands the activity to the callback
 * so it can attach listeners. All the DialogBuilder2 methods forward to the inner dialog, so they
 * work only after onCreate has run.
 */
package com.privetix.uilibrary.dialog.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.privetix.skeleton.module.tools.dialog.DialogCallback;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;

import java.util.HashMap;
import java.util.Map;

public class CommonConfirmActivityDialog extends AppCompatActivity implements DialogBuilder2 {

    private CommonConfirmDialog dialog;
    private String dialogKey;
    /**
     * Callbacks cannot travel in an Intent, so they wait here keyed by toString() for the activity
     * to look them up. An entry stays until the activity that got its key finishes.
     */
    public final static Map<String, DialogCallback> dialogCache = new HashMap<>();

    /**
     * Two callbacks with the same toString() share one map entry, and the later put replaces the
     * earlier. With a null callback the activity still opens, but it has no key and nobody
     * configures it.
     */
    public static void show(Context context, DialogBuilder config, DialogCallback callback) {
        if (callback != null) {
            dialogCache.put(callback.toString(), callback);
        }
        Intent dialogIntent = new Intent(context, CommonConfirmActivityDialog.class);
        dialogIntent.putExtra("show_activity_dialog_bundle", config.toBundle());
        if (callback != null) {
            dialogIntent.putExtra("dialog_key", callback.toString());
        }

        context.startActivity(dialogIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = getIntent();
        this.dialogKey = intent.getStringExtra("dialog_key");

        Bundle bundle = intent.getBundleExtra("show_activity_dialog_bundle");
        // setupFromBundle always uses the standard layout, so only what the Bundle carries reaches
        // this dialog.
        dialog = new CommonConfirmDialog(this).setupFromBundle(bundle);
        // Every dismissal, whether from a button, the back key or an outside touch, finishes the
        // activity so it never stays open without a dialog. A later setDismissListener call, from
        // the callback for example, replaces this listener.
        dialog.setDismissListener(FinishClickListener.create(this));
        dialog.show();
        // The callback runs after show(), but before the user can tap anything, so listeners it
        // sets through this activity are in place for the first click.
        if (!TextUtils.isEmpty(dialogKey)) {
            DialogCallback callback = dialogCache.get(dialogKey);
            if (callback != null) {
                callback.configure(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A screen recreated for a configuration change finds its callback again.
        if (isFinishing() && !TextUtils.isEmpty(dialogKey)) {
            dialogCache.remove(dialogKey);
        }
    }

    /**
     * While the finishing listener from onCreate is in place, this also closes the activity.
     */
    @Override
    public void cancel() {
        dialog.dismiss();
    }

    @Override
    public void show() {
        dialog.show();
    }

    @Override
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public boolean isDialogShowing() {
        return dialog.isDialogShowing();
    }

    @Override
    public void stopLoading() {
        dialog.stopLoading();
    }

    @Override
    public DialogBuilder2 setLeftClickListener(View.OnClickListener listener) {
        return dialog.setLeftClickListener(listener);
    }

    @Override
    public DialogBuilder2 setRightClickListener(View.OnClickListener listener) {
        return dialog.setRightClickListener(listener);
    }

    @Override
    public DialogBuilder2 setSingleClickListener(View.OnClickListener listener) {
        return dialog.setSingleClickListener(listener);
    }

    @Override
    public DialogBuilder2 setDismissListener(View.OnClickListener listener) {
        return dialog.setDismissListener(listener);
    }
}
