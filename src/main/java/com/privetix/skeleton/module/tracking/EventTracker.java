package com.privetix.skeleton.module.tracking;

import java.util.Map;

/**
 * Brackets one tracked event with a start call and an end call under the same name.
 */
public interface EventTracker {
    /**
     *
     * @param eventName 事件名
     * @param params   事件列表
     */
    void onEventStart(String eventName, Map<String, Object> params);

    /**
     *
     * @param eventName 事件名
     * @param params 事件列表
     */
    void onEventEnd(String eventName, Map<String, Object> params);

}
