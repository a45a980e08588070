/*
 * Lifecycle states of a task, each with a query method that compares by identity to one constant;
 * no transitions are enforced here.
 */
package com.welretra.tools.bus.core;

public enum TaskStatus {
    NEW, RUNNING, SUCCESS, CANCEL, FAIL;

    public boolean isNew() {
        return this == NEW;
    }

    public boolean isRunning() {
        return this == RUNNING;
    }

    public boolean isFail() {
        return this == FAIL;
    }

    public boolean isCanceled() {
        return this == CANCEL;
    }

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
