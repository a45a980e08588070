/*
 * The two-argument constructor delegates with isCheck false, so only the three-argument form makes
 * a checked entry. Nothing here keeps the one-checked rule; code that sets isCheck true must clear
 * the others.
 */
package com.privetix.skeleton.module.usercenter.entity;

/**
 * A status offered by a status filter.
 */
public class FilterStatusEntity {
    public int id;
    public String name;
    /**
     * Whether this status is the chosen one; a filter list keeps exactly one checked.
     */
    public boolean isCheck;

    public FilterStatusEntity(int id, String name) {
        this(id, name, false);
    }

    public FilterStatusEntity(int id, String name, boolean isCheck) {
        this.id = id;
        this.name = name;
        this.isCheck = isCheck;
    }
}
