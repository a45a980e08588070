/*
 * Supplies the IM remote repository by asking ImComponentHolder for its data store on each call.
 */
package com.privetix.im.view.presenter

import com.privetix.im.data.chat.ImRemoteRepository
import com.privetix.im.inject.ImComponentHolder

object ImDataStoreProvider: () ->ImRemoteRepository {

    override fun invoke(): ImRemoteRepository {
        return ImComponentHolder.getImDataStore()
    }
}
