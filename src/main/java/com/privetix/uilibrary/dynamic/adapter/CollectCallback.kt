/*
 * Writes the result of a collect action back onto one feed entity, so its blog's collected flag
 * follows each successful action.
 */
package com.privetix.uilibrary.dynamic.adapter

import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.userbehavior.ICollectActionCallback

class CollectCallback(private val entity: DynamicEntity) : ICollectActionCallback {
    override fun onSuccess(type: Int, id: Int, status: Int, action: Int) {
        // A success report for any other id leaves this entity unchanged.
        if (id == entity.blog.did){
            entity.blog.isCollected = action
        }
    }

    override fun onFail(type: Int, id: Int, status: Int, action: Int) {

    }
}
