/*
 * Contract for the second registration step: the host reads and writes the shared entity, and
 * uploads report progress, failure, success and status per taskType.
 */
package com.privetix.union.interfaces

import com.privetix.union.model.entity.UnionRegisterEntity

interface IUnionRegisterSecondFragment : IBaseUnionRegisterFragment {

    fun getNextData(): UnionRegisterEntity

    fun setNextData(registerEntity: UnionRegisterEntity)

    fun showToast(content: String)


    fun uploadProgress(taskType: Int, percent: Int)

    fun uploadFailed(taskType: Int)

    fun uploadSuccess(taskType: Int, pathList: List<String>)


    /**
     * 上传状态改变
     */
    fun uploadStatusChanged(taskType: Int, status: Int)

    companion object
}
