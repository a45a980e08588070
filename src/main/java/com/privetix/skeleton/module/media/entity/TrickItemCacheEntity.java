/*
 * Keeps a trick and its tags while it is published. The constructor sets only move and tagList, so
 * editTrick, editTagList and publishEntity stay null until a caller assigns them.
 */
package com.privetix.skeleton.module.media.entity;

import com.privetix.skeleton.module.findservice.entity.TrickEntity;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;

import java.util.List;

/**
 * A trick being published: the trick and its tags, when edited also the edited copy and its tags,
 * and what is sent to the server.
 */
public class TrickItemCacheEntity {
    public TrickEntity move;
    public List<TagEntity> tagList;
    public TrickEntity editTrick;
    public List<TagEntity> editTagList;
    public TrickPublishEntity publishEntity;

    public TrickItemCacheEntity(TrickEntity move, List<TagEntity> tagList) {
        this.move = move;
        this.tagList = tagList;
    }
}
