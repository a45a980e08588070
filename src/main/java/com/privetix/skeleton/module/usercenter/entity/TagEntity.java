package com.privetix.skeleton.module.usercenter.entity;

/**
 * A profession tag.
 */
public class TagEntity {
    public int tagId;
    public String tagName;
    /**
     * -10 marks a highlighted tag.
     */
    public int type;
}
