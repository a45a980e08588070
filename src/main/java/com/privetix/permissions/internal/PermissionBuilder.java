/*
 * Asks for Android runtime permissions through one headless fragment kept on the activity under a
 * fixed tag, so builders on the same activity share its pending requests. request answers granted
 * and policy-revoked names at once. It parks the rest on per-name subjects in the fragment and
 * asks the system only for names not already pending.
 */
package com.privetix.permissions.internal;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests runtime permissions through a headless RxPermissionsFragment added to the activity,
 * and reports each answer as a Permission2.
 */
public class PermissionBuilder {
  private static final String TAG = "RxPermissions";
  private static final Object TRIGGER = new Object();

  private final RxPermissionsFragment fragment;

  public PermissionBuilder(Activity activity) {
    fragment = getFragment(activity);
  }

  private RxPermissionsFragment getFragment(Activity activity) {
    FragmentManager manager = activity.getFragmentManager();
    RxPermissionsFragment found = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
    if (found == null) {
      found = new RxPermissionsFragment();
      // commitAllowingStateLoss permits adding after the activity's state is saved.
      // executePendingTransactions attaches the fragment at once, so it can be used before the
      // constructor returns.
      manager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
      manager.executePendingTransactions();
    }
    return found;
  }

  public void setLogging(boolean logging) {
    fragment.setLoggingEnabled(logging);
  }

  /**
   * One Permission2 per name, in the order given.
   */
  public Observable<Permission2> requestEach(final String... permissions) {
    // Starting from just(TRIGGER) runs the check and the request at each subscription, not when
    // this method is called.
    return Observable.just(TRIGGER).flatMap(trigger -> request(permissions));
  }

  /**
   * One Permission2 for all names: granted only if every one is.
   */
  public Observable<Permission2> requestEachCombined(final String... permissions) {
    // buffer(permissions.length) waits until every name has answered and emits all the answers as
    // one list.
    return requestEach(permissions).buffer(permissions.length).flatMap(list -> list.isEmpty()
        ? Observable.<Permission2>empty() : Observable.just(new Permission2(list)));
  }

  /**
   * Granted and policy-revoked names answer at once; the rest wait for the fragment's result,
   * and names already pending share that request.
   */
  private Observable<Permission2> request(String... permissions) {
    List<Observable<Permission2>> list = new ArrayList<>(permissions.length);
    List<String> unrequested = new ArrayList<>();
    for (String permission : permissions) {
      fragment.logDebug("Requesting permission " + permission);
      if (isGranted(permission)) {
        list.add(Observable.just(new Permission2(permission, true, false)));
      } else if (isRevoked(permission)) {
        list.add(Observable.just(new Permission2(permission, false, false)));
      } else {
        // A subject already present means the name is pending from an earlier call, so this call
        // shares that answer instead of asking again.
        PublishSubject<Permission2> subject = fragment.getSubject(permission);
        if (subject == null) {
          unrequested.add(permission);
          subject = PublishSubject.create();
          fragment.putSubject(permission, subject);
        }
        list.add(subject);
      }
    }
    if (!unrequested.isEmpty()) {
      fragment.requestPermissionStrings(unrequested.toArray(new String[0]));
    }
    // concat keeps the answers in argument order, subscribing to each source only after the
    // previous one completes.
    return Observable.concat(list);
  }

  private boolean isGranted(String permission) {
    // Below Android M permissions are granted at install, so every name counts as granted.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || fragment.isGranted(permission);
  }

  private boolean isRevoked(String permission) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment.isRevokedByPolicy(permission);
  }
}
