/*
 * Plain data holder for one action-bar button: label, image, color, callback name, clickability
 * flag and the nested jump action.
 */
package com.privetix.weblibrary.entity;

public class ActionBarBtnBean {
    /**
     * 按钮文字
     */
    public String txt;
    /**
     * 按钮图片
     */
    public String img;
    /**
     * 文字颜色
     */
    public String color;
    /**
     * 事件回调
     */
    public String callback;
    /**
     * 是否可点击(默认true)
     */
    public boolean click = true;

    /**
     * 点击事件动作
     */
    public H5JumpActivity action;

}
