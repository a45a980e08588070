/*
 * Holds one blog like with the liking user and tutor, either of which may be null.
 */
package com.privetix.skeleton.module.dynamic.entity

import com.privetix.skeleton.module.findservice.entity.TutorEntity
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo

class DynamicLikeEntity {

    /**用户信息 */
    var user: BaseUserInfo? = null
    //陪玩信息
    var tutor: TutorEntity? = null

    /**
     * Non-null and set only by the constructor, so every instance carries a like record.
     */
    var blogLike: BlogLikeEntity

    constructor( user:BaseUserInfo? ,  tutor:TutorEntity? , blogLike:BlogLikeEntity){
        this.user = user
        this.tutor = tutor
        this.blogLike = blogLike
    }
}
