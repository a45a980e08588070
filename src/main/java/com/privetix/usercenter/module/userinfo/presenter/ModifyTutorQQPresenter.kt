/*
 * Sends a QQ change through UserCenterLogic and maps the outcome to the view. A response code of 0
 * calls modifyQQSuccess, and any other code passes the response message to modifyQQFailed. A
 * stream error passes its own message, or a fixed fallback text when that message is null.
 */
package com.privetix.usercenter.module.userinfo.presenter

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.usercenter.data.store.UserCenterLogic
import com.privetix.usercenter.module.userinfo.iview.IModifyTutorQQView
import io.reactivex.rxkotlin.subscribeBy

class ModifyTutorQQPresenter : AbsPresenter<IModifyTutorQQView>() {

    private val mLogic by lazy {
        UserCenterLogic.INSTANCE
    }

    fun modifyTutorQQ(qq: String) {
        mLogic.modifyTutorQQ(qq).subscribeBy(
                onError = {
                    view.modifyQQFailed(it.message ?: "修改失败，请稍后重试")
                },
                onNext = { entity ->
                    if (entity.code == 0) {
                        view.modifyQQSuccess()
                    } else {
                        view.modifyQQFailed(entity.message)
                    }
                })
    }
}
