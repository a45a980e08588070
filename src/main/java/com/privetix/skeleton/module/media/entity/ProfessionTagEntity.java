/*
 * Holds a tag's id, its name and whether the user has it selected.
 */
package com.privetix.skeleton.module.media.entity;

/**
 * A profession tag a post can carry.
 */
public class ProfessionTagEntity {
    public int tagId;
    public String tagName;
    public boolean isSelected;
}
