package com.privetix.skeleton.module.dynamic.entity;

/**
 * The text part of a comment.
 */
public class DynamicCommentBlogEntity {
    public String comment;
}
