/*
 * Declares a routable module for database access: two managers for pending upload records, plus
 * the underlying DaoHelper returned by database().
 */
package com.privetix.skeleton.module

import com.privetix.skeleton.module.database.IUploadEntityDBManager
import com.privetix.skeleton.module.database.IUploadTaskDBManager
import com.privetix.skeleton.module.tools.dao.DaoHelper
import com.privetix.skeleton.router.RouteModule

interface IDataBaseMod : RouteModule {

    // 待上传稿件的数据库
    fun uploadEntityDBManager(): IUploadEntityDBManager

    // 待上传的内容数据库
    fun uploadTaskDBManager(): IUploadTaskDBManager

    fun database(): DaoHelper

}
