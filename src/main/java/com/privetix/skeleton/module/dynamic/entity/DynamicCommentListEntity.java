/*
 * Holds a page of comments in two lists; total is a boxed Integer, so it is null when the server
 * omits it.
 */
package com.privetix.skeleton.module.dynamic.entity;

import java.util.List;

/**
 * One page of a post's comments: the pinned ones (pop), the rest (list) and the total count.
 */
public class DynamicCommentListEntity {
    public List<DynamicCommentItemEntity> pop;
    public List<DynamicCommentItemEntity> list;
    public Integer total;
}
