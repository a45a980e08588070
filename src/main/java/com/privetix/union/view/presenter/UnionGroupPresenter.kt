/*
 * Loads the guild's groups and creates or deletes one. After each successful change it reloads the
 * whole list, so the view always shows the server's current groups. Create and delete failures go
 * to showMessage, while a load failure goes to loadDataFail.
 */
package com.privetix.union.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.iview.IUnionGroupView
import io.reactivex.rxkotlin.subscribeBy

/**
 * The group list: load, create and delete groups.
 */
class UnionGroupPresenter : AbsPresenter<IUnionGroupView>() {

    fun loadGroups(guildId: String) {
        val disposable = UnionBusiness.instance.loadUnionGroup(guildId)?.subscribeBy(onError = {
            mView.loadDataFail()
        }, onNext = {
            if (it.code == 0) mView.loadDataSuc(parseGroups(it.data)) else mView.loadDataFail()
        })
        addDisposable(DisposableHandle(disposable))
    }

    fun createGroup(guildId: String, groupName: String) {
        // A code other than 0 shows the server's message, or the default text when the reply has
        // none.
        val disposable = UnionBusiness.instance.createUnionGroup(guildId, groupName)?.subscribeBy(onError = {
            mView.showMessage("创建失败，请重试")
        }, onNext = {
            if (it.code == 0) loadGroups(guildId) else mView.showMessage(it.message ?: "创建失败，请重试")
        })
        addDisposable(DisposableHandle(disposable))
    }

    fun deleteGroup(guildId: String, groupId: String) {
        // Delete sends only the groupId; the guildId is used just for the reload that follows.
        val disposable = UnionBusiness.instance.deleteUnionGroup(groupId)?.subscribeBy(onError = {
            mView.showMessage("删除失败，请重试")
        }, onNext = {
            if (it.code == 0) loadGroups(guildId) else mView.showMessage(it.message ?: "删除失败，请重试")
        })
        addDisposable(DisposableHandle(disposable))
    }
}
