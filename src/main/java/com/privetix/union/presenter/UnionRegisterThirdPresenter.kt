/*
 * Sends the collected register entity in one request and maps the outcome to the view. Loading
 * shows until any reply or error arrives, then a toast follows. Only a reply with code 0 triggers
 * registerSuccess.
 */
package com.privetix.union.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.union.interfaces.IUnionRegisterThirdFragment
import com.privetix.union.model.UnionBusiness
import com.privetix.union.model.entity.UnionRegisterEntity
import io.reactivex.rxkotlin.subscribeBy

/**
 * Step 3 sends the whole application (api/guild/apply_new_guild).
 */
class UnionRegisterThirdPresenter : AbsPresenter<IUnionRegisterThirdFragment>() {

    fun submit(registerEntity: UnionRegisterEntity) {
        mView.showLoading(true)
        // On a transport error, the parsed error text is shown, or the default failure text when
        // parsing gives null.
        val disposable = UnionBusiness.instance.applyNewGuild(registerEntity)
                .subscribeBy(onError = {
                    mView.showLoading(false)
                    mView.showToast(ResponseParser.parseError(it) ?: "提交失败")
                }, onNext = {
                    mView.showLoading(false)
                    if (it.code == 0) {
                        mView.showToast("提交成功")
                        mView.registerSuccess()
                    } else {
                        // Any non-zero code keeps the step open and shows the reply's message, or
                        // the default failure text when the reply has no message.
                        mView.showToast(it.message ?: "提交失败")
                    }
                })
        addDisposable(DisposableHandle(disposable))
    }
}
