package com.privetix.findservice.entity

import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.module.usercenter.entity.TagEntity

/** A service card inserted into a trick's body, sent to the editor as JSON. */
class TrickInsertServiceEntity(val user: InsertServiceUser, val service: ServiceEntity, val tagList: List<TagEntity>?)
