/*
 * The int defaults to 0, so an unset value reads as the add case.
 */
package com.privetix.weblibrary.entity;

/**
 * Data of the H5 collect action (36): 0 adds, else removes.
 */
public class H5ColloectEntity {
    private int actionEvent;

    public int getActionEvent() {
        return actionEvent;
    }
}
