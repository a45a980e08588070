/*
 * Supplies the Dagger bindings for database access: a DaoHelper built from an open helper, a DAO
 * master and a session, plus the two upload managers built on that DaoHelper.
 */
package com.privetix.database.di.module

import android.content.Context
import com.privetix.database.DaoManager
import com.privetix.database.dao.DaoMaster
import com.privetix.database.helper.DbOpenHelper
import com.privetix.database.helper.UploadEntityDBManagerImpl
import com.privetix.database.helper.UploadTaskDBManagerImpl
import com.privetix.skeleton.module.database.IUploadEntityDBManager
import com.privetix.skeleton.module.database.IUploadTaskDBManager
import com.privetix.skeleton.module.tools.dao.DaoHelper
import dagger.Module
import dagger.Provides

@Module
class DataBaseModule {

    /**
     * With no scope annotation, Dagger runs this for every DaoHelper it supplies, so each manager
     * gets its own session.
     */
    @Provides
    fun provideDatabaseManager(context: Context): DaoHelper {
        // The Context comes from the AppComponent dependency.
        val openHelper= DbOpenHelper(context)
        val db = openHelper.writableDb
        val daoMaster = DaoMaster(db)
        val daoSession = daoMaster.newSession()
        val daoManager = DaoManager(daoSession)
        return daoManager
    }

    @Provides
    fun provideUploadEntityDBManager(dataBaseManager: DaoHelper): IUploadEntityDBManager {
        return UploadEntityDBManagerImpl(dataBaseManager)
    }

    @Provides
    fun provideUploadTaskDBManager(dataBaseManager: DaoHelper): IUploadTaskDBManager {
        return UploadTaskDBManagerImpl(dataBaseManager)
    }
}
