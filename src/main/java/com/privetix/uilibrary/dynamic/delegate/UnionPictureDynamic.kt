/*
 * Selects the union standard picture layout; no title click listener is passed to the base.
 */
package com.privetix.uilibrary.dynamic.delegate

import com.privetix.uilibrary.R

class UnionPictureDynamic @JvmOverloads constructor(pageType: Int = 0) : BaseDynamicDelegate(pageType) {

    override val itemViewLayoutId: Int
        get() = R.layout.union_dy_item_standard_picture

}
