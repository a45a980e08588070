/*
 * Contract for tracking live activities: push and pop entries, read the top, finish all.
 */
package com.privetix.skeleton.module.tools;

import android.app.Activity;

import java.util.List;

public interface ActivityStack {
    void push(Activity activity);

    void pop(Activity activity);

    void finishAll();

    Activity getTopActivity();

    List<Activity> getActivities();
}
