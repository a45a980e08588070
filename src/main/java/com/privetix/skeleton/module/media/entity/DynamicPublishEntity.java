/*
 * Holds a post draft from the publish page in public fields that callers set directly, until
 * PublishEntity carries it through upload.
 */
package com.privetix.skeleton.module.media.entity;

import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity;
import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.findservice.entity.TrickItem;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A post being written: blogType 1 text, 2 pictures, 3 video; mode 0 landscape, 1 portrait cover.
 */
public class DynamicPublishEntity {
    public String bid;
    /**
     * content and coverPath start as empty strings and all four lists start empty, so readers need
     * no null checks on them; bid and topic start null.
     */
    public String content = "";
    public int blogType = 1;
    public List<LocalMediaEntity> mediaList = new ArrayList<>();
    public String coverPath = "";
    public int mode;
    public boolean isAnonymous;
    public DynamicTopicEntity topic;
    public List<ProfessionTagEntity> professionTagList = new ArrayList<>();
    public List<ServiceItem> serList = new ArrayList<>();
    public List<TrickItem> movList = new ArrayList<>();
}
