/*
 * Action for a button: a numeric action type plus its string payload.
 */
package com.privetix.weblibrary.entity;

public class H5JumpActivity {

    /**
     * 动作类型
     */
    public int action;
    /**
     * 动作附带数据
     */
    public String data;

}
