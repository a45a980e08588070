/*
 * Start times live in one concurrent map shared by both callbacks and keyed only by event name, so
 * starts and ends pair by name and may come from different threads.
 */
package com.privetix.statistics.bridge;

import com.privetix.skeleton.module.tracking.EventTracker;
import com.privetix.tracking.ReportManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bridges bracketed events to the event uploader: the end of an event is sent as one custom
 * event with its params and, when its start was seen, its "duration" in ms.
 */
public class StatisticsBridgeImpl implements EventTracker {
    private final Map<String, Long> startTimes = new ConcurrentHashMap<>();

    @Override
    public void onEventStart(String eventName, Map<String, Object> params) {
        // A second start with the same name overwrites the first, so duration counts from the
        // latest start; params are ignored, and a null name throws NullPointerException in
        // ConcurrentHashMap.
        startTimes.put(eventName, System.currentTimeMillis());
    }

    @Override
    public void onEventEnd(String eventName, Map<String, Object> params) {
        Map<String, Object> properties = new HashMap<>();
        if (params != null) {
            properties.putAll(params);
        }
        // remove clears the entry, so a repeated end is sent without duration; start at 1000 ms
        // and end at 1600 ms gives 600, overwriting any "duration" param.
        Long start = startTimes.remove(eventName);
        if (start != null) {
            properties.put("duration", System.currentTimeMillis() - start);
        }
        ReportManager.getInstance().trackCustomEvent(eventName, properties);
    }
}
