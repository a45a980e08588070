package com.privetix.findservice.entity

import com.privetix.skeleton.module.usercenter.entity.TagEntity

/** The tutor's profession tags, as api/tutor/get_tutor_profession_tag_list gives them. */
class TagListEntity(val tagEntityList: List<TagEntity> = ArrayList())
