/*
 * Implements PermissionRequest on top of the permissions library. The setters adjust one
 * PermissionConfig that lives as long as this object. Each request builds a fresh
 * PermissionRequesterImpl from that config and the activity, and maps every PermissionResult
 * through resolveResult. A granted result becomes its permission name and a denied one becomes an
 * error, so any denial ends the stream with onError.
 */
package com.privetix.tools.factory;

import android.app.Activity;

import com.privetix.permissions.PermissionConfig;
import com.privetix.permissions.PermissionRationale;
import com.privetix.permissions.PermissionRationaleHandler;
import com.privetix.permissions.PermissionRequesterImpl;
import com.privetix.permissions.PermissionResult;
import com.privetix.skeleton.module.tools.PermissionRequest;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class PermissionRequester implements PermissionRequest {

    /**
     * Changed by the setters and passed to every PermissionRequesterImpl that createRequest builds
     * afterwards.
     */
    private PermissionConfig permissionConfig = new PermissionConfig();
    private PermissionRationaleHandler permissionRequest;
    private PermissionRationale permissionChecker;

    /**
     * The interface setters forward to the local ones: the rationale text becomes the settings
     * message, debug toggles the rationale dialog, and logging toggles the settings dialog.
     */
    @Override
    public PermissionRequest setRationale(String rationale) {
        return setDescription(rationale);
    }

    @Override
    public PermissionRequest setDebug(boolean debug) {
        return setRationaleEnabled(debug);
    }

    @Override
    public PermissionRequest setLogEnabled(boolean logging) {
        return setSettingsEnabled(logging);
    }


    public PermissionRequester() {
        // Both dialog flags default to true until a setter changes them.
        permissionConfig.rationaleDialogEnabled = true;
        permissionConfig.settingsDialogEnabled = true;
    }

    public PermissionRequester setRationaleEnabled(boolean isLogging) {
        permissionConfig.rationaleDialogEnabled = isLogging;
        return this;
    }

    public PermissionRequester setSettingsEnabled(boolean enabled) {
        permissionConfig.settingsDialogEnabled = enabled;
        return this;
    }

    public PermissionRequester setDescription(String des) {
        permissionConfig.settingsMessage = des;
        return this;
    }


    @Override
    public Flowable<String> request(Activity activity, String... permissions) {
        // Asks for all permissions through request(); requestSilently below uses requestEach() but
        // maps its results the same way.
        return createRequest(activity)
                .request(permissions)
                .flatMap(FirstResultMapper.create(this));
    }

    @Override
    public Flowable<String> requestSilently(Activity activity, String... permissions) {
        return createRequest(activity)
                .requestEach(permissions)
                .flatMap(SecondResultMapper.create(this));
    }

    private com.privetix.permissions.PermissionRequester createRequest(Activity activity) {
        return new PermissionRequesterImpl(
                activity,
                permissionConfig)
                .setRationaleHandler(permissionRequest)
                .setSettingsHandler(permissionChecker);
    }

    Flowable<String> resolveResult(PermissionResult result) {
        // The error Flowable returned for a denial terminates the caller's flatMap stream, so if
        // results arrive as granted A then denied B, the subscriber sees A and then onError.
        if (result.granted) {
            return Flowable.just(result.name);
        }
        return Flowable.create(PermissionDeniedAction.getInstance(), BackpressureStrategy.BUFFER);
    }
}
