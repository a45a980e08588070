/*
 * Implements LiveModule for statistics: init creates one injection module, asks four generated
 * factories for the analytics lifecycle, event tracker, stats client and user-statistics parts,
 * stores them in fields and then publishes itself in StatisticsComponentHolder. The LiveModule
 * getters only return those fields, so each gives null until init has run. getToaster builds a
 * Toast-based Toaster and getStatisticsService exposes the stats client with its concrete type.
 */
package com.privetix.statistics;

import android.widget.Toast;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.LiveModule;
import com.privetix.skeleton.module.tools.Toaster;
import com.privetix.skeleton.module.tracking.ComponentLifecycle;
import com.privetix.skeleton.module.tracking.EventTracker;
import com.privetix.skeleton.module.tracking.ReadyListener;
import com.privetix.skeleton.module.tracking.UserInfoCallback;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.statistics.di.StatisticsComponentHolder;
import com.privetix.statistics.injection.ProvideAnalyticsFactory;
import com.privetix.statistics.injection.ProvideStatisticsBridgeFactory;
import com.privetix.statistics.injection.ProvideStatisticsClientFactory;
import com.privetix.statistics.injection.ProvideUserStatisticsFactory;
import com.privetix.statistics.sdk.PrivetixStatsManager;

/**
 * Route module "statistics": builds the analytics, event tracking, stats client and user report
 * parts at router start and hands them out. It has no pages.
 */
public class StatisticsModule implements LiveModule {
    private ComponentLifecycle analytics;
    private EventTracker eventTracker;
    private ReadyListener statsClient;
    private UserInfoCallback userStatistics;

    @Override
    public void init() {
        // A fresh injection module per init, so calling init again replaces every field with what
        // the factories give for the new module.
        com.privetix.statistics.injection.StatisticsModule module = new com.privetix.statistics.injection.StatisticsModule();
        analytics = ProvideAnalyticsFactory.create(module).get();
        eventTracker = ProvideStatisticsBridgeFactory.create(module).get();
        statsClient = ProvideStatisticsClientFactory.create(module).get();
        userStatistics = ProvideUserStatisticsFactory.create(module).get();
        // Registered only after all four fields are set, so a module read from the holder already
        // has its four parts.
        StatisticsComponentHolder.init(this);
    }

    @Override
    public Class<?> resolveClass(RouteRequest request) {
        // No page class exists for any request, so routing to this module always yields null.
        return null;
    }

    @Override
    public ComponentLifecycle getLiveRoom() {
        return analytics;
    }

    @Override
    public EventTracker getLiveManager() {
        return eventTracker;
    }

    @Override
    public ReadyListener getLiveListener() {
        return statsClient;
    }

    @Override
    public UserInfoCallback getLiveSession() {
        return userStatistics;
    }

    @Override
    public Toaster getToaster() {
        // A new Toaster per call; each toast uses the context from SkeletonLocator at show time
        // and lasts LENGTH_SHORT.
        return message -> Toast.makeText(SkeletonLocator.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** The stats client, which also takes the user reports. */
    public PrivetixStatsManager getStatisticsService() {
        // Before init statsClient is null, and so is the result.
        return (PrivetixStatsManager) statsClient;
    }
}
