/*
 * Holds one page of tutor items; total is a primitive int, so a missing count reads 0.
 */
package com.privetix.skeleton.module.findservice.entity;

import java.util.List;

/**
 * One page of tutors: the total found, the page, and items recommended when nothing is found.
 */
public class TutorListEntity {
    public int total;
    public List<TutorItem> list;
    public List<TutorItem> recommendList;
}
