/*
 * Contract for building dialogs: newDialogConfig yields a DialogBuilder config, and the
 * createDialog overloads turn a config into a DialogBuilder2, one also taking a show listener.
 * showDialog pairs a config with a DialogCallback, createMessageDialog needs only title and
 * message, and createProgressDialog returns a LoadStatusController.
 */
package com.privetix.skeleton.module.tools.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.privetix.commonuilibrary.loadstatus.LoadStatusController;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2;

/**
 * 通用对话框
 */
public interface DialogFactory {

    DialogBuilder newDialogConfig(Context context);

    DialogBuilder2 createDialog(Context context, DialogBuilder dialogConfig);

    DialogBuilder2 createDialog(Context context, DialogBuilder dialogConfig, DialogInterface.OnShowListener listener);

    void showDialog(Context context, DialogBuilder dialogConfig, DialogCallback callback);

    DialogBuilder2 createMessageDialog(Context context, String title, String message);

    LoadStatusController createProgressDialog(Context context);
}
