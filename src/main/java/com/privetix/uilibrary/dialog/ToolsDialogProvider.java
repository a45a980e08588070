/*
 * Provides the dialog implementations behind the DialogFactory interface: a default button-colour
 * config, confirm dialogs built from a DialogBuilder, an activity-hosted dialog that reports
 * through a callback, and a load-status progress dialog. Each createDialog variant builds a
 * CommonConfirmDialog, applies the config through setupFromConfig, and calls show() before
 * returning it as a DialogBuilder2. Callers therefore always receive a dialog that is already
 * showing.
 */
package com.privetix.uilibrary.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.privetix.commonuilibrary.loadstatus.LoadStatusController;
import com.privetix.commonuilibrary.loadstatus.LoadStatusDialog;
import com.privetix.skeleton.module.tools.dialog.DialogCallback;
import com.privetix.skeleton.module.tools.dialog.DialogFactory;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;
import com.privetix.uilibrary.R;
import com.privetix.uilibrary.dialog.base.CommonConfirmActivityDialog;
import com.privetix.uilibrary.dialog.base.CommonConfirmDialog;

public class ToolsDialogProvider implements DialogFactory {
    
    @Override
    public DialogBuilder newDialogConfig(Context context) {
        // The left and right buttons share the default text colour, while a single-button dialog
        // uses the warning colour.
        return new DialogBuilder()
                .setLeftTextColor(context.getResources().getColor(R.color.dialog_button_def_text_color))
                .setRightTextColor(context.getResources().getColor(R.color.dialog_button_def_text_color))
                .setSingleBtnTextColor(context.getResources().getColor(R.color.dialog_button_warn_text_color));
    }
    
    @Override
    public DialogBuilder2 createMessageDialog(Context context, String title, String msg) {
        // The dialog is already showing when it is returned; msg is its single button's text.
        return createDialog(context, new DialogBuilder().setTitle(title).setSingleBtnText(msg));
    }
    
    @Override
    public DialogBuilder2 createDialog(Context context, DialogBuilder config) {
        CommonConfirmDialog rt = new CommonConfirmDialog(context).setupFromConfig(config);
        rt.show();
        return rt;
    }
    
    @Override
    public DialogBuilder2 createDialog(Context context, DialogBuilder config,
                            DialogInterface.OnShowListener showListener) {
        CommonConfirmDialog rt = new CommonConfirmDialog(context).setupFromConfig(config);
        // The listener is attached before show() so that it is in place for this showing.
        rt.setOnShowListener(showListener);
        rt.show();
        return rt;
    }
    
    @Override
    public void showDialog(Context context, final DialogBuilder config,
                                       final DialogCallback callback) {
        // Nothing is returned here; the outcome reaches the caller only through the callback.
        CommonConfirmActivityDialog.show(context, config, callback);
    }
    
    @Override
    public LoadStatusController createProgressDialog(Context context) {
        // Unlike the createDialog methods, this method makes no show() call; the caller drives it
        // through the LoadStatusController.
        return new LoadStatusDialog(context);
    }
}
