package com.privetix.union.interfaces

import com.privetix.base.view.activity.IView
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity

/**
 * Shared by the register fragments; mediaSelect hands over the chosen media for selectType.
 */
interface IBaseUnionRegisterFragment: IView {

    /**
     * 选择文件（多文件）
     */
    fun mediaSelect(selectType: Int, list: MutableList<LocalMediaEntity>)
}
