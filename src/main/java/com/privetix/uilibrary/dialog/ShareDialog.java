/*
 * Shows a confirm dialog with an editable remark; confirming passes the order's other values
 * unchanged, plus the edited remark, to the callback.
 */
package com.privetix.uilibrary.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.privetix.skeleton.module.share.ShareCallback;

/**
 * Asks the tutor to confirm a change of an order (with an optional remark) and hands the order's
 * new terms to the callback.
 */
public class ShareDialog {

    public void show(Context context, final String orderId, final String payMoney, final String serviceType,
                     final String serviceCycle, final String tutorRemark, final String to, final ShareCallback callback) {
        final EditText remark = new EditText(context);
        // A null tutorRemark leaves the field empty.
        remark.setText(tutorRemark);
        new AlertDialog.Builder(context)
                .setTitle("修改订单")
                .setView(remark)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The order is submitted before onOrderModified is called; cancel closes the
                    // dialog without calling the callback at all.
                    callback.submitOrder(orderId, payMoney, serviceType, serviceCycle, remark.getText().toString(), to);
                    callback.onOrderModified();
                })
                .show();
    }
}
