/*
 * Holds the parsed home_index body, and all three parts start null until they are set.
 */
package com.privetix.usercenter.data.entity

import com.privetix.skeleton.module.findservice.entity.TutorEntity
import com.privetix.skeleton.module.findservice.entity.TutorStatisticEntity
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo

/** Answer of home/home_index: the user, the tutor (tutors only) and the tutor's statistics. */
class HomeIndex {
    var user: BaseUserInfo? = null
    var tutor: TutorEntity? = null
    /**
     * The statistics go with the tutor and start null like it.
     */
    var tutorStatisticData: TutorStatisticEntity? = null
}
