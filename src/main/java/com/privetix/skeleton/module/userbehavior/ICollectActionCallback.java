/*
 * Success and failure receive the same four values, so a listener can tell which item and which
 * action either outcome belongs to.
 */
package com.privetix.skeleton.module.userbehavior;

/**
 * Outcome of a collect or uncollect request: type is the DialogType collect kind, id the item,
 * action 1 for collect and 0 for uncollect.
 */
public interface ICollectActionCallback {
    void onSuccess(int type, int id, int status, int action);

    void onFail(int type, int id, int status, int action);
}
