package com.privetix.skeleton.module.dynamic.entity;

/**
 * One comment of a dynamic.
 */
public class DynamicCommentItemEntity {
}
