package com.privetix.im.keyboard.listener;

/**
 * Describe: tab切换拦截
 */
public interface TabInterceptListener {

    /**
     * 拦截tab切换事件
     * @param key 当前切换的tab
     */
    boolean intercept(int key);
}
