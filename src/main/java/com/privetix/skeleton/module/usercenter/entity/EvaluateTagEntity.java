/*
 * Tag data sits in public fields, with a private check flag behind accessors. Each tag holds only
 * its own flag, so keeping a single tag checked falls to the code that sets them.
 */
package com.privetix.skeleton.module.usercenter.entity;

/**
 * A review tag with its count; one tag of a list is checked as the active filter.
 */
public class EvaluateTagEntity {
    public int tagId;
    public String tagName;
    public int num;
    private boolean check;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
