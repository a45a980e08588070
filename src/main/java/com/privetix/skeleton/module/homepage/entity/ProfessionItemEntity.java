/*
 * Wraps a profession tag with an icon holder and a selected flag, which is the only field with a
 * setter. The one-argument constructor creates an empty IndexProfession, so getIndexProfession()
 * is not null for items built from a tag, though the icon stays null. The no-args constructor
 * leaves both tag and indexProfession null.
 */
package com.privetix.skeleton.module.homepage.entity;

import com.privetix.skeleton.module.usercenter.entity.TagEntity;

/**
 * 首页职业列表中的一项：职业标签、职业图标与是否选中（列表以JSON存于HOMEPAGE_PROFESSION）
 */
public class ProfessionItemEntity {

    private TagEntity tag;
    private IndexProfession indexProfession;
    private boolean selected;

    public ProfessionItemEntity() {
    }

    /** A profession tag as the home page lists it: not selected, no icon of its own. */
    public ProfessionItemEntity(TagEntity tag) {
        this.tag = tag;
        this.indexProfession = new IndexProfession();
    }

    public TagEntity getTag() {
        return tag;
    }

    public IndexProfession getIndexProfession() {
        return indexProfession;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The profession as the home page shows it.
     */
    public static class IndexProfession {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
