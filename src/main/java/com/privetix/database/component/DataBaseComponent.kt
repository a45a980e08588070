package com.privetix.database.component

import com.privetix.database.di.module.DataBaseModule
import com.privetix.skeleton.component.AppComponent
import com.privetix.skeleton.module.database.IUploadEntityDBManager
import com.privetix.skeleton.module.database.IUploadTaskDBManager
import com.privetix.skeleton.module.tools.dao.DaoHelper
import dagger.Component

/**
 * The Context needed by provideDatabaseManager must come from AppComponent, the only
 * dependency, because DataBaseModule does not provide one.
 */
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(DataBaseModule::class))
interface DataBaseComponent : AppComponent {
    fun database(): DaoHelper
    fun uploadEntityDBManager(): IUploadEntityDBManager
    fun uploadTaskDBManager(): IUploadTaskDBManager
}
