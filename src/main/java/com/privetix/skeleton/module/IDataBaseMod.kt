package com.privetix.skeleton.module

import com.privetix.skeleton.route.IMod
import com.privetix.skeleton.module.database.IUploadEntityDBManager
import com.privetix.skeleton.module.database.IUploadTaskDBManager
import com.privetix.skeleton.module.tools.cache.IDataBaseManager

/**
 * Module interface exposing the two upload databases and a general database manager.
 */
interface IDataBaseMod : IMod {

    // 待上传稿件的数据库
    fun uploadEntityDBManager(): IUploadEntityDBManager

    // 待上传的内容数据库
    fun uploadTaskDBManager(): IUploadTaskDBManager

    fun database(): IDataBaseManager

}
