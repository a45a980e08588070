/*
 * Keeps one StatisticsModule in a static field so code without a module reference can reach it;
 * each init call replaces the stored module.
 */
package com.privetix.statistics.di;

import com.privetix.statistics.StatisticsModule;

/**
 * Static holder for the statistics parts, set when the route module starts.
 */
public class StatisticsComponentHolder {
    private static StatisticsModule component;

    public static void init(StatisticsModule module) {
        component = module;
    }

    /**
     * Null until the "statistics" route module has been started.
     */
    public static StatisticsModule getComponent() {
        return component;
    }
}
