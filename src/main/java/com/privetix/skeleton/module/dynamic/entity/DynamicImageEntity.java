/*
 * Describes one picture of a post: two image addresses, src and originSrc, a type held as a
 * string, and an int width and height.
 */
package com.privetix.skeleton.module.dynamic.entity;

/**
 * One picture of a post; type "3" is a GIF.
 */
public class DynamicImageEntity {
    private String src;
    private String originSrc;
    /**
     * Kept as a string, so a type check must compare with the text "3", not the number 3.
     */
    private String type;
    /**
     * Both are 0 when the JSON leaves them out, so a width-to-height ratio needs a guard against
     * zero.
     */
    private int width;
    private int height;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getOriginSrc() {
        return originSrc;
    }

    public void setOriginSrc(String originSrc) {
        this.originSrc = originSrc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
