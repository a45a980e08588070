/*
 * Picks the view binder class that renders a TagEntity in a multitype list, deciding by the tag's
 * type alone and ignoring position.
 */
package com.privetix.searchlibrary.binding

import com.privetix.searchlibrary.adapter.AbilityTagEntityViewBinder
import com.privetix.searchlibrary.adapter.PlatformTagEntityViewBinder
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder

object TagItemClassSelector : ClassLinker<TagEntity> {
    override fun index(position: Int, t: TagEntity): Class<out ItemViewBinder<TagEntity, *>> {
        // Only type 2 gets the platform binder; every other value, unknown ones included, falls
        // back to the ability binder.
        return if (t.type == 2) {
            PlatformTagEntityViewBinder::class.java
        } else {
            AbilityTagEntityViewBinder::class.java
        }
    }
}
