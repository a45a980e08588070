/*
 * Tracks activities in one static stack shared by every instance. push appends, pop removes a
 * given activity wherever it sits, and getTopActivity returns the last one pushed, or null when
 * the stack is empty. finishAll finishes each tracked activity and then ends the process.
 */
package com.privetix.tools.stack;

import android.app.Activity;

import java.util.List;
import java.util.Stack;

public class ActivityStack implements com.privetix.skeleton.module.tools.ActivityStack {

    private static Stack<Activity> activities = new Stack<Activity>();

    @Override
    public void push(Activity activity) {
        activities.add(activity);
    }

    @Override
    public Activity getTopActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.lastElement();
    }

    @Override
    public void pop(Activity activity) {
        if (activities.isEmpty()) {
            return;
        }
        if (activity != null) {
            // Stack.remove drops only the first equal entry, so an activity pushed twice is still
            // tracked once after one pop.
            activities.remove(activity);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAll2() {
        try {
            if (activities.isEmpty()) {
                return;
            }
            for (int i = 0, size = activities.size(); i < size; i++) {
                if (null != activities.get(i)) {
                    activities.get(i).finish();
                }
            }
            activities.clear();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void finishAll() {
        try{
            finishAll2();
        } catch (Exception e)
        {
            e.printStackTrace();
        }finally {
            // This runs even when finishAll2 throws, so the process always exits with status 0.
            System.exit(0);
        }
    }

    @Override
    public List<Activity> getActivities() {
        // Returns the live shared stack, not a copy, so a caller's changes affect every instance.
        return activities;
    }
}
