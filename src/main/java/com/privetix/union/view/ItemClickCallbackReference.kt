/*
 * Forwards each (select, member) call to the given activity's itemClickCallback, so the activity
 * can be used as a two-argument function.
 */
package com.privetix.union.view

import com.privetix.union.view.entity.Member

class ItemClickCallbackReference(private val receiver: EditNotificationActivity) : Function2<Boolean, Member, Unit> {
    override fun invoke(select: Boolean, member: Member) {
        return receiver.itemClickCallback(select, member)
    }

}
