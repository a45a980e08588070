/*
 * Holds one page of trick items; total is a primitive int, so a missing count reads as 0.
 */
package com.privetix.skeleton.module.findservice.entity;

import java.util.List;

/**
 * One page of tricks: the total found, the page, and items recommended when nothing is found.
 */
public class TrickListEntity {
    public int total;
    public List<TrickItem> list;
    public List<TrickItem> recommendList;
}
