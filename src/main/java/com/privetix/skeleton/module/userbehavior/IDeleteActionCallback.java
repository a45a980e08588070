/*
 * Both outcomes receive the int did the delete was asked for, so one listener can serve several
 * posts.
 */
package com.privetix.skeleton.module.userbehavior;

/**
 * Outcome of deleting a post.
 */
public interface IDeleteActionCallback {
    void onDeleteSuccess(int did);

    void onDeleteFailure(int did);
}
