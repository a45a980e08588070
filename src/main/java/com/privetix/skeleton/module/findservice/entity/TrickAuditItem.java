/*
 * Holds the reviewed copy of a trick and its tags; TrickItem.trickAuditItem points here, and both
 * fields are null until filled.
 */
package com.privetix.skeleton.module.findservice.entity;

import com.privetix.skeleton.module.usercenter.entity.TagEntity;

import java.util.List;

/**
 * The review attached to a trick under up/down review: the reviewed copy (its status is the
 * review's: 0 reviewing, 1 approved, 2 rejected) and its tags.
 */
public class TrickAuditItem {
    public TrickEntity moveAudit;
    public List<TagEntity> tagList;
}
