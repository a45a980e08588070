/*
 * Groups a tutor's user info, tutor details and tags as public fields for one list row; each is
 * null until set.
 */
package com.privetix.skeleton.module.findservice.entity;

import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;

import java.util.List;

/**
 * A tutor as listed: the user, the tutor's details and tags.
 */
public class TutorItem {
    public BaseUserInfo user;
    public TutorEntity tutor;
    public List<TagEntity> tagList;
}
