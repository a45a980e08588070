/*
 * Holds parseGroups, which the three group presenters share, and the presenter that lists groups
 * and moves a member into one. Both requests report through IChangeGroupView. A code other than 0
 * counts as failure just like a transport error.
 */
package com.privetix.union.view.presenter

import com.welretra.tools.gson.api.TypeToken
import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.union.entity.GuildGroupEntity
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.UnionGroupEntity
import com.privetix.union.view.iview.IChangeGroupView
import io.reactivex.rxkotlin.subscribeBy

/**
 * The guild's groups (api/guild/get_guild_group_list) as UnionGroupEntity rows.
 */
fun parseGroups(json: String?): List<UnionGroupEntity> {
    // Null JSON is parsed as "[]" and a null result becomes an empty list. Each group is then
    // wrapped with select and isShowDelete false, e.g. two groups give two unticked rows without
    // delete icons.
    val groups: List<GuildGroupEntity> = SkeletonLocator.getGson().fromJsonGeneric<List<GuildGroupEntity>>(json ?: "[]",
            object : TypeToken<List<GuildGroupEntity>> {}) ?: emptyList()
    return groups.map { UnionGroupEntity(it) }
}

class ChangeGroupPresenter : AbsPresenter<IChangeGroupView>() {

    fun loadGroups(guildId: String) {
        val disposable = UnionBusiness.instance.loadUnionGroup(guildId)?.subscribeBy(onError = {
            mView.loadDataFail()
        }, onNext = {
            if (it.code == 0) mView.loadDataSuc(parseGroups(it.data)) else mView.loadDataFail()
        })
        addDisposable(DisposableHandle(disposable))
    }

    /** Moves the member guildBid into groupId. */
    fun changeGroup(guildBid: String, guildId: String, groupId: String) {
        // On success the view gets back the groupId it sent, so it can mark that group without
        // another load.
        val disposable = UnionBusiness.instance.changeGroup(guildBid, guildId, groupId)?.subscribeBy(onError = {
            mView.changeGroupFail()
        }, onNext = {
            if (it.code == 0) mView.changeGroupSuc(groupId) else mView.changeGroupFail()
        })
        addDisposable(DisposableHandle(disposable))
    }
}
