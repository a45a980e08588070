/*
 * Declares a single action with no arguments and no result, run through execute.
 */
package com.privetix.skeleton.module.callback;

public interface TaskAction {
    void execute();
}
