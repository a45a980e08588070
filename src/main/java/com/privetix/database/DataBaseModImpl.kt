/*
 * Serves the database module's DaoHelper and upload managers by delegating each getter to the
 * DataBaseDI component, so the first getter or init call is what builds that component; init
 * prepares the entity manager.
 */
package com.privetix.database

import com.privetix.database.di.DataBaseDI
import com.privetix.skeleton.module.IDataBaseMod
import com.privetix.skeleton.module.database.IUploadEntityDBManager
import com.privetix.skeleton.module.database.IUploadTaskDBManager
import com.privetix.skeleton.module.tools.dao.DaoHelper
import com.privetix.skeleton.router.RouteRequest

class DataBaseModImpl : IDataBaseMod {

    /**
     * Nothing is cached here; each getter asks the component again.
     */
    override fun uploadTaskDBManager(): IUploadTaskDBManager {
        return DataBaseDI.cmp.uploadTaskDBManager()
    }

    override fun uploadEntityDBManager(): IUploadEntityDBManager {
        return DataBaseDI.cmp.uploadEntityDBManager()
    }

    override fun database(): DaoHelper {
        return DataBaseDI.cmp.database()
    }

    override fun init() {
        uploadEntityDBManager().init()
    }

    /**
     * This module owns no routes, so resolving always yields null.
     */
    override fun resolveClass(request: RouteRequest?): Class<*>? {
        return null
    }
}
