/*
 * Carries everything the personal page shows from one response: the user, the tutor and the
 * tutor's statistics, the tags, the guild, and the service, trick and dynamic lists.
 */
package com.privetix.usercenter.data.parser;

import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.skeleton.module.findservice.entity.ServiceItem;
import com.privetix.skeleton.module.findservice.entity.TrickItem;
import com.privetix.skeleton.module.findservice.entity.TutorEntity;
import com.privetix.skeleton.module.findservice.entity.TutorStatisticEntity;
import com.privetix.skeleton.module.union.entity.GuildEntity;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of one user-centre list/page response.
 */
public class IndexPageParserEntity {
    /**
     * This is boxed, so an absent value stays null instead of becoming 0.
     */
    public Integer isIdol;
    public BaseUserInfo user;
    public TutorEntity tutor;
    public TutorStatisticEntity tutorStatisticData;
    /**
     * This is a primitive int, so an absent value reads as 0.
     */
    public int auditUserIntro;
    public ArrayList<TagEntity> tag;
    public GuildEntity guild;
    public List<ServiceItem> serviceList;
    public List<TrickItem> moveList;
    public List<DynamicEntity> blogList;
}
