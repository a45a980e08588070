/*
 * Holds the same three review lists as EvaluateListParserEntity, without the tutor statistics and
 * without a constructor, so every field starts null.
 */
package com.privetix.usercenter.data.parser;

import com.privetix.skeleton.module.findservice.entity.EvaluateItem;
import com.privetix.skeleton.module.usercenter.entity.EvaluateTagEntity;

import java.util.List;

/**
 * Body of one user-centre list/page response.
 */
public class EvaluateListWithoutTutorParserEntity {
    public List<EvaluateItem> newestEvaluateList;
    public List<EvaluateItem> wonderfulEvaluateList;
    public List<EvaluateTagEntity> orderTagList;
}
