/*
 * Both fields are final and set once in the constructor, so every listener that receives one
 * posted event reads the same values.
 */
package com.privetix.skeleton.module.union.event;

/**
 * A resume action done on the H5 resume page: type is the action code, position the resume id.
 */
public class ResumeManageEvent {
    public final int type;
    public final int position;

    public ResumeManageEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }
}
