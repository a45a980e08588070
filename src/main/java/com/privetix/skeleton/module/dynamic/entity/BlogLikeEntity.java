package com.privetix.skeleton.module.dynamic.entity;

/**
 * One like of a dynamic.
 */
public class BlogLikeEntity {
}
