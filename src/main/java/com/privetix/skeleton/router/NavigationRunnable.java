/*
 * Deferred activity start that RouteCore builds and posts to the main looper. It holds the
 * resolved Intent, the request and the context, and when run it starts the activity, applies any
 * transition and then notifies the callback.
 */
package com.privetix.skeleton.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import com.privetix.skeleton.router.callback.NavigationCallback;

final class NavigationRunnable implements Runnable {

    private final int requestCode;
    private final Context context;
    private final Intent intent;
    private final RouteRequest request;
    private final NavigationCallback callback;

    private NavigationRunnable(int req, Context context, Intent intent, RouteRequest request, NavigationCallback callback) {
        this.requestCode = req;
        this.context = context;
        this.intent = intent;
        this.request = request;
        this.callback = callback;
    }
    public static Runnable create(int reqCode, Context context, Intent intent, RouteRequest request, NavigationCallback callback) {
        return new NavigationRunnable(reqCode, context, intent, request, callback);
    }

    @Override
    public void run() {
        // Starts for result only with a positive request code and an Activity context; the default
        // -1, zero or an Application context all take the plain start, so no result comes back.
        if (requestCode > 0 && context instanceof Activity) {
            // Need start for result
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, request.getOptions());

        } else {
            ActivityCompat.startActivity(context, intent, request.getOptions());
        }

        // Both animations must be set, not -1, and the context must be an Activity, because
        // overridePendingTransition exists only on Activity.
        if ((-1 != request.getEnterAnim() && -1 != request.getExitAnim()) && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(request.getEnterAnim(), request.getExitAnim());
        }

        if (null != callback) { // Navigation over.
            callback.onInterrupt();
        }
    }
}
