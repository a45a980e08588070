package com.privetix.im.view.presenter

import com.privetix.im.data.logic.ChatBusiness
import com.privetix.im.inject.ImDI

/**
 * Resolves the store on every call instead of capturing one instance.
 */
object ImDataStoreProvider: () ->ChatBusiness {

    override fun invoke(): ChatBusiness {
        return ImDI.getImDataStore()
    }
}
