/*
 * Contract for the last register step. It receives the entity the earlier steps filled and offers
 * live platform tags. It then submits and reports loading, toast messages and success back.
 */
package com.privetix.union.interfaces

import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.union.model.entity.UnionRegisterEntity

/**
 * Step 3: platforms, resources, anchors and honours, then the application is sent.
 */
interface IUnionRegisterThirdFragment : IBaseUnionRegisterFragment {

    fun setNextData(registerEntity: UnionRegisterEntity)

    fun setLivePlatforms(list: MutableList<TagEntity>)

    fun submit()

    fun registerSuccess()

    fun showLoading(isShow: Boolean)

    fun showToast(content: String)
}
