/*
 * Contract for register step 1. The presenter reports each upload's progress, status and result by
 * type, and the host reads the step's collected data from it.
 */
package com.privetix.union.interfaces

import com.privetix.union.model.entity.UnionRegisterEntity

/**
 * Step 1: type 0 is the logo, type 1 the promo photos.
 */
interface IUnionRegisterFirstFragment : IBaseUnionRegisterFragment {

    fun getNextData(): UnionRegisterEntity

    fun uploadProgress(type: Int, progress: Int)

    fun uploadFailed(type: Int)

    fun uploadSuccess(type: Int, pathList: List<String>)

    fun uploadStatusChanged(type: Int, status: Int)
}
