/*
 * local and length mark a span with getters only. For example, local 4 and length 3 cover the
 * characters at indexes 4, 5 and 6.
 */
package com.privetix.skeleton.module.im.entity;

/**
 * A clickable part of a configured guidance text: its start, length and colour (hex without '#').
 */
public class GlobalGuidance {
    private int local;
    private int length;
    private String color;

    public int getLocal() {
        return local;
    }

    public int getLength() {
        return length;
    }

    public String getColor() {
        return color;
    }
}
