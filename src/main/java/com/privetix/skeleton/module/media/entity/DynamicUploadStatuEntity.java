/*
 * Pairs an upload state with a post count, both fixed by the constructor and read-only afterwards;
 * for example, (2, 3) means three posts are sending.
 */
package com.privetix.skeleton.module.media.entity;

/**
 * How many of the user's posts are in one upload state: statu 1 failed, 2 sending.
 */
public class DynamicUploadStatuEntity {
    private int statu;
    private int count;

    public DynamicUploadStatuEntity(int statu, int count) {
        this.statu = statu;
        this.count = count;
    }

    public int getStatu() {
        return statu;
    }

    public int getCount() {
        return count;
    }
}
