/*
 * Base contract for union registration step views, adding a media-selection callback to
 * ViewMarker.
 */
package com.privetix.union.interfaces

import com.privetix.base.view.activity.ViewMarker
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity

interface IBaseUnionRegisterFragment: ViewMarker {

    /**
     * 选择文件（多文件）
     */
    fun mediaSelect(selectType: Int, list: List<LocalMediaEntity>)
}
