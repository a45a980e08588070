/*
 * Groups the keys under the nested Keys object. Being const vals, they are inlined at each use and
 * read from Java as static fields such as OrderIntentKeys.Keys.bidKey.
 */
package com.privetix.order.constants

/**
 * The extras of the complaint page (/order/order_complaint) and the keys of a complaint
 * message's attachments.
 */
object OrderIntentKeys {
    object Keys {
        const val bidKey = "bid"
        const val tutorBidKey = "tutorBid"
        const val orderIdKey = "orderId"
        const val imagePathKey = "path"
        const val imageNameKey = "name"
        const val widthKey = "width"
        const val heightKey = "height"
    }
}
