package com.privetix.im.view.presenter

import com.privetix.im.data.logic.TalkBusiness
import com.privetix.im.inject.ImDI

/**
 * Resolves the business object on each call; none is held here.
 */
object TalkRepositoryProvider :()->TalkBusiness{

    override fun invoke(): TalkBusiness {
        return ImDI.talkBusiness()
    }

}
