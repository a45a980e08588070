/*
 * The counts mix types. serviceNum, moveNum and evaluateNum are boxed and may be null when absent,
 * while fixtureNum and the view counts default to 0.
 */
package com.privetix.skeleton.module.findservice.entity;

/**
 * A tutor's statistics as the home and index pages send them: deals, rating, counts of services,
 * tricks and reviews, page views.
 */
public class TutorStatisticEntity {
    public int fixtureNum;
    public String favorableRateFormat;
    public Integer serviceNum;
    public Integer moveNum;
    public Integer evaluateNum;
    public float evaluateAvg;
    public int movePageViews;
    public int browseNum;
}
