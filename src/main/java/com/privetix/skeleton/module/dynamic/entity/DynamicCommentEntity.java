/*
 * Pairs a comment's text part with its author's info and adds two display flags, both false on a
 * fresh object.
 */
package com.privetix.skeleton.module.dynamic.entity;

import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;

/**
 * A comment or reply and the user who wrote it.
 */
public class DynamicCommentEntity {
    public DynamicCommentBlogEntity commentBlog;
    public BaseUserInfo user;
    public Boolean shouldHideFloor = false;
    /** Set once the reader has expanded the folded text. */
    public boolean isShowAll;
}
