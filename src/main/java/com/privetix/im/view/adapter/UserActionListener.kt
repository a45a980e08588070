/*
 * Routes a menu action code for a tutor holder, where code 2 opens the evaluation page for this
 * user's bid.
 */
package com.privetix.im.view.adapter

import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo

class UserActionListener(private val holder: HeaderPageAdapter.TutorViewHolder, private val user: BaseUserInfo) : (Int) -> Unit {

    override fun invoke(action: Int) {
        onMenuItemSelected(action)
    }

    fun onMenuItemSelected(action: Int) {
        // Any other code, including unknown ones, is silently ignored.
        when (action) {
            2 -> {
                val bid = user.bid
                holder.startEvaluationPage(bid)
            }
            else -> {
            }
        }
    }
}
