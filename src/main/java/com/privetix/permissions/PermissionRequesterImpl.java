/*
 * Runs runtime permission requests as RxJava streams and, for refused permissions, can put up a
 * rationale or app-settings dialog before reporting. request and requestEach wrap the names in
 * Flowable.just, switch to PermissionBuilder through RequestFunction or RequestEachFunction, and
 * then feed each Permission2 to handleResult. handleResult either emits a PermissionResult
 * directly or builds a Flowable whose subscription shows a dialog. The Boolean chosen there flows
 * into resolveResult, which either reports the original result or starts the request over. The
 * activity, config and both optional handlers are shared by every step.
 */
package com.privetix.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.privetix.permissions.internal.Permission2;
import com.privetix.permissions.internal.PermissionBuilder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

public class PermissionRequesterImpl implements PermissionRequester {
    /**
     * Used to build PermissionBuilder and the AlertDialogs, to read the package name and to launch
     * the settings screen.
     */
    private Activity activity;
    /**
     * Read on each handleResult and dialog call, so later changes to this object affect later
     * decisions.
     */
    private PermissionConfig config;
    /**
     * When null, showSettingsDialog falls back to the built-in AlertDialog.
     */
    private PermissionRationale settingsHandler;
    /**
     * When null, showRationaleDialog falls back to the built-in AlertDialog.
     */
    private PermissionRationaleHandler rationaleHandler;

    public PermissionRequesterImpl(Activity activity, PermissionConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public PermissionRequesterImpl setRationaleHandler(PermissionRationaleHandler handler) {
        this.rationaleHandler = handler;
        return this;
    }

    @Override
    public Flowable<PermissionResult> request(String... permissions) {
        // The array goes through Flowable.just only as a trigger, because RequestFunction ignores
        // it and uses its own captured reference. With each set to false, any retry re-enters
        // request.
        return Flowable.just((Object) permissions).flatMap(RequestFunction.create(this, permissions)).flatMap(HandleResultFunction.create(this));
    }

    Flowable<Permission2> requestPermissions(String... permissions) {
        PermissionBuilder permissionBuilder = new PermissionBuilder(this.activity);
        permissionBuilder.setLogging(true);
        // BUFFER keeps every Permission2 when downstream is slower than the builder's stream.
        return permissionBuilder.requestEach(permissions).toFlowable(BackpressureStrategy.BUFFER);
    }

    @Override
    public Flowable<PermissionResult> requestEach(String... permissions) {
        // Same shape as request, but it uses requestEachCombined and sets each to true, so a retry
        // driven by a dialog stays in this mode.
        return Flowable.just((Object) permissions).flatMap(RequestEachFunction.create(this, permissions)).flatMap(HandleResultEachFunction.create(this));
    }

    final Flowable<Permission2> requestPermissionsEach(String... permissions) {
        PermissionBuilder permissionBuilder = new PermissionBuilder(this.activity);
        permissionBuilder.setLogging(true);
        return permissionBuilder.requestEachCombined(permissions).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Decision order: a granted result wins. A refusal with shouldShowRationale goes to the
     * rationale dialog if that dialog is enabled. Any other refusal goes to the settings dialog if
     * that dialog is enabled. Otherwise a denied result is emitted. For example, granted=false,
     * shouldShowRationale=false and settingsDialogEnabled=true lead to handleSettings even when
     * rationaleDialogEnabled is also true.
     */
    Flowable<PermissionResult> handleResult(boolean each, Permission2 result) {
        String name;
        boolean granted;
        if (result.granted) {
            name = result.name;
            granted = true;
        } else if (result.shouldShowRationale) {
            if (this.config.rationaleDialogEnabled) {
                return handleRationale(each, result);
            }
            name = result.name;
            granted = false;
        } else if (this.config.settingsDialogEnabled) {
            return handleSettings(each, result);
        } else {
            name = result.name;
            granted = false;
        }
        return emitResult(name, granted);
    }

    private Flowable<PermissionResult> handleRationale(boolean each, Permission2 result) {
        // Nothing is shown until this Flowable is subscribed. RationaleEmitter then calls
        // showRationaleDialog, and RationaleResultFunction maps the emitted Boolean through
        // resolveResult.
        return Flowable.create(RationaleEmitter.create(this, result), BackpressureStrategy.BUFFER).flatMap(RationaleResultFunction.create(this, each, result));
    }

    void showRationaleDialog(FlowableEmitter<Boolean> emitter, Permission2 result) {
        String msg = this.config.rationaleMessage;
        if (TextUtils.isEmpty(msg)) {
            // The default message inserts the joined group names, for example the two mapped names
            // joined by a comma for "CAMERA,RECORD_AUDIO". If no name maps, an empty string is
            // inserted.
            msg = String.format("使用该功能需要%1$s权限, 是否授权?", getPermissionGroupNames(result.name));
        }
        // A custom handler replaces the built-in dialog and has to call onNext on the emitter
        // itself, otherwise nothing reaches downstream.
        if (this.rationaleHandler != null) {
            this.rationaleHandler.showRationale(emitter, result.name, msg);
        } else {
            // The dialog is not cancelable, so the two buttons are the normal exits, but the
            // cancel listener still maps any cancel to false.
            new AlertDialog.Builder(this.activity).setCancelable(false).setTitle("权限申请").setMessage(msg).setNegativeButton("否", DenyClickListener.create(emitter)).setPositiveButton("是", GrantClickListener.create(emitter)).setOnCancelListener(DismissListener.create(emitter)).show();
        }
    }

    private Flowable<PermissionResult> handleSettings(boolean each, Permission2 result) {
        // Same deferred pattern as handleRationale, using SettingsEmitter and
        // SettingsResultFunction.
        return Flowable.create(SettingsEmitter.create(this, result), BackpressureStrategy.BUFFER).flatMap(SettingsResultFunction.create(this, each, result));
    }

    void showSettingsDialog(FlowableEmitter<Boolean> emitter, Permission2 result) {
        String msg = this.config.settingsMessage;
        if (TextUtils.isEmpty(msg)) {
            // getAppName returns an empty string when its lookup fails, which leaves both app-name
            // slots empty.
            String appName = getAppName(this.activity);
            msg = String.format("请在设置一应用一%1$s一权限中开启%2$s权限，以正常使用%3$s。", appName, getPermissionGroupNames(result.name), appName);
        }
        if (this.settingsHandler != null) {
            // The settings handler has the same signature as the rationale handler and must feed
            // the same emitter.
            this.settingsHandler.showRationale(emitter, result.name, msg);
        } else {
            // The negative button and a cancel both emit false, and the positive button opens
            // system settings and also emits false, so this built-in dialog never leads to a new
            // request.
            new AlertDialog.Builder(this.activity).setCancelable(false).setTitle("权限申请").setMessage(msg).setNegativeButton("取消", CancelSettingsListener.create(emitter)).setPositiveButton("去设置", OpenSettingsListener.create(this, emitter)).setOnCancelListener(CancelSettingsDismissListener.create(emitter)).show();
        }
    }

    public PermissionRequesterImpl setSettingsHandler(PermissionRationale handler) {
        this.settingsHandler = handler;
        return this;
    }

    // When the user agreed in the dialog, the permissions are requested again.
    Flowable<PermissionResult> resolveResult(boolean shouldContinue, boolean each, Permission2 result) {
        // Reports the Permission2 as it came. Its granted flag is false on every path that reaches
        // here.
        if (!shouldContinue) {
            return emitResult(result.name, result.granted);
        }
        // For example, "A, B" becomes {"A", "B"}.
        String[] permissions = splitPermissions(result.name);
        if (each) {
            // Starts a full new pass, so the user can loop through the request and the dialog
            // again while they keep agreeing.
            return requestEach(permissions);
        }
        return request(permissions);
    }

    private String[] splitPermissions(String names) {
        // All spaces are removed before splitting, so "A, B" and "A,B" both give {"A","B"}, while
        // an empty string gives one empty element.
        return names.replaceAll(" ", "").split(",");
    }

    private Flowable<PermissionResult> emitResult(String name, boolean granted) {
        // A single-item stream that completes right after the result.
        return Flowable.just(new PermissionResult(name, granted));
    }

    void openAppSettings() {
        // Opens the system details page for this package using the standard action string and a
        // package URI.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
    }

    private String getAppName(Context context) {
        try {
            // Reads the label resource id from this package's ApplicationInfo. A label that is not
            // a resource, or any lookup error, ends in the catch.
            return context.getResources().getString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private String getPermissionGroupNames(String names) {
        // Same space stripping and comma split as splitPermissions.
        String[] permissions = names.replaceAll(" ", "").split(",");
        String[] groups = PermissionGroups.getInstance().getGroupNames(permissions);
        // groups cannot be null here, because split always returns an array. When no name maps,
        // the array is empty and an empty string is returned.
        if (groups == null || groups.length <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String str : groups) {
            sb.append(str).append(",");
        }
        // Drops the trailing comma: {X, Y} builds "X,Y," and returns "X,Y".
        return sb.substring(0, sb.length() - 1);
    }
}
