/*
 * A retained headless fragment that issues runtime permission requests and routes each result to a
 * PublishSubject stored under the permission name. Callers register a subject with putSubject
 * before calling requestPermissionStrings; when onRequestPermissionsResult fires, dispatchResults
 * removes each subject from the map, emits one Permission2 and completes it. hasPendingRequest and
 * getSubject read the same map, so callers can see a request that is still pending for a name.
 */
package com.privetix.permissions.internal;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {

  private static final String TAG = "RxPermissions";
  private static final int PERMISSIONS_REQUEST_CODE = 42;

  private Map<String, PublishSubject<Permission2>> subjects = new HashMap<>();
  private boolean loggingEnabled;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retaining the instance keeps the subjects map alive across configuration changes, so results
    // that arrive after a rotation still find their subjects.
    setRetainInstance(true);
  }

  @TargetApi(Build.VERSION_CODES.M) void requestPermissionStrings(String[] permissions) {
    requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results for other request codes belong to other requests and are ignored.
    if (requestCode != PERMISSIONS_REQUEST_CODE) return;

    // Rationale flags are read now, after the user has answered, one per name and in the same
    // order as grantResults.
    boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];

    for (int i = 0; i < permissions.length; i++) {
      shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
    }

    dispatchResults(permissions, grantResults, shouldShowRequestPermissionRationale);
  }

  void dispatchResults(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
    for (int p = 0, l = permissions.length; p < l; p++) {
      logDebug("onRequestPermissionsResult  " + permissions[p]);
      // Find the corresponding subject
      PublishSubject<Permission2> subject = subjects.get(permissions[p]);
      if (subject == null) {
        Log.e(TAG, "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
        // Stops at the first name with no subject, so names after it in the same result are not
        // dispatched.
        return;
      }
      // Removing before emitting clears the pending state, so a later request for the same name
      // needs a new subject.
      subjects.remove(permissions[p]);
      boolean granted = grantResults[p] == PackageManager.PERMISSION_GRANTED;
      subject.onNext(new Permission2(permissions[p], granted, shouldShowRequestPermissionRationale[p]));
      subject.onComplete();
    }
  }

  @TargetApi(Build.VERSION_CODES.M) boolean isGranted(String permission) {
    return getActivity().checkSelfPermission(permission)
        == PackageManager.PERMISSION_GRANTED;
  }

  @TargetApi(Build.VERSION_CODES.M) boolean isRevokedByPolicy(String permission) {
    return getActivity().getPackageManager().isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
  }

  public void setLoggingEnabled(boolean enabled) {
    this.loggingEnabled = enabled;
  }

  public PublishSubject<Permission2> getSubject(String permission) {
    return subjects.get(permission);
  }

  public boolean hasPendingRequest(String permission) {
    return subjects.containsKey(permission);
  }

  public PublishSubject<Permission2> putSubject(String permission, PublishSubject<Permission2> subject) {
    return subjects.put(permission, subject);
  }

  void logDebug(String message) {
    if (loggingEnabled) Log.d(TAG, message);
  }
}
