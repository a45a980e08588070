package com.privetix.findservice.entity

import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickEntity
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity

/** A trick draft as cached: the trick, the picked video (video tricks) and the linked service. */
class TrickCacheBean(var trickEntity: TrickEntity?, var videoEntity: LocalMediaEntity?, var connectService: ServiceItem?)
