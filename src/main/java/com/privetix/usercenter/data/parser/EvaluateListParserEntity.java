/*
 * Carries the newest and wonderful reviews, the order tags and the tutor statistics of one
 * response. All four fields are public and are also set by the constructor.
 */
package com.privetix.usercenter.data.parser;

import com.privetix.skeleton.module.findservice.entity.EvaluateItem;
import com.privetix.skeleton.module.findservice.entity.TutorStatisticEntity;
import com.privetix.skeleton.module.usercenter.entity.EvaluateTagEntity;

import java.util.List;

/**
 * Body of one user-centre list/page response.
 */
public class EvaluateListParserEntity {
    public List<EvaluateItem> newestEvaluateList;
    public List<EvaluateItem> wonderfulEvaluateList;
    public List<EvaluateTagEntity> orderTagList;
    public TutorStatisticEntity tutorStatisticData;

    /**
     * References are stored as given, so the caller and this object share the same lists, and null
     * stays null.
     */
    public EvaluateListParserEntity(List<EvaluateItem> newestEvaluateList, List<EvaluateItem> wonderfulEvaluateList,
                                    List<EvaluateTagEntity> orderTagList, TutorStatisticEntity tutorStatisticData) {
        this.newestEvaluateList = newestEvaluateList;
        this.wonderfulEvaluateList = wonderfulEvaluateList;
        this.orderTagList = orderTagList;
        this.tutorStatisticData = tutorStatisticData;
    }
}
