package com.privetix.im.keyboard.listener;

/**
 * Describe: tab切换事件监听
 */
public interface TabChangeListener {

    /**
     * tab切换时触发
     * @param key 当前选中的tab
     */
    void onTabChange(int key);
}
