package com.privetix.skeleton.module.findservice.entity;

import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;

import java.util.List;

/**
 * A trick as listed: the trick (its "move"), its tags and the tutor who made it.
 */
public class TrickItem {
    public TrickEntity move;
    public BaseUserInfo user;
    public List<TagEntity> tagList;
    public TrickAuditItem trickAuditItem;
}
