/*
 * Supplies the TalkRepository by fetching the IM repository from ImComponentHolder on every call.
 */
package com.privetix.im.view.presenter

import com.privetix.im.data.chat.TalkRepository
import com.privetix.im.inject.ImComponentHolder

object TalkRepositoryProvider :()->TalkRepository{

    override fun invoke(): TalkRepository {
        return ImComponentHolder.getImRepository()
    }

}
