/*
 * Returns the current user's bid from the user center on each call.
 */
package com.privetix.im.view.presenter

import com.privetix.skeleton.SkeletonLocator

object MyBidProvider : () -> String {

    override fun invoke(): String = SkeletonLocator.getUserCenter().getBid()

}
