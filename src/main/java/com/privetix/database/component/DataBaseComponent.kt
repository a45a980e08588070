package com.privetix.database.component

import com.privetix.database.di.module.DataBaseModule
import com.privetix.skeleton.di.component.SkeletonComponent
import com.privetix.skeleton.module.database.IUploadEntityDBManager
import com.privetix.skeleton.module.database.IUploadTaskDBManager
import com.privetix.skeleton.module.tools.cache.IDataBaseManager
import dagger.Component

/**
 * The Context needed by provideDatabaseManager must come from SkeletonComponent, the only
 * dependency, because DataBaseModule does not provide one.
 */
@Component(dependencies = arrayOf(SkeletonComponent::class), modules = arrayOf(DataBaseModule::class))
interface DataBaseComponent : SkeletonComponent {
    fun database(): IDataBaseManager
    fun uploadEntityDBManager(): IUploadEntityDBManager
    fun uploadTaskDBManager(): IUploadTaskDBManager
}
