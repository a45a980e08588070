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
    /** Picked in a tag list (local state). */
    public boolean isSelected;

    public TagEntity() {
    }

    public TagEntity(int tagId, String tagName, int type) {
        this.tagId = tagId;
        this.tagName = tagName;
        this.type = type;
    }
}
