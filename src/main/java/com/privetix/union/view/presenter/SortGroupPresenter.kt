/*
 * Loads the guild's groups for reordering and saves the new order. The class is generic over the
 * view type, so any ISortGroupView can attach as mView. Loading and saving each report to their
 * own success and failure callbacks.
 */
package com.privetix.union.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.UnionGroupEntity
import com.privetix.union.view.iview.ISortGroupView
import io.reactivex.rxkotlin.subscribeBy

class SortGroupPresenter<V : ISortGroupView> : AbsPresenter<V>() {

    fun loadData(guildId: String) {
        val disposable = UnionBusiness.instance.loadUnionGroup(guildId)?.subscribeBy(onError = {
            mView.loadDataFail()
        }, onNext = {
            if (it.code == 0) mView.loadDataSuc(parseGroups(it.data)) else mView.loadDataFail()
        })
        addDisposable(DisposableHandle(disposable))
    }

    /** Saves the shown order: the group ids, first to last, as a JSON array. */
    fun saveGroups(guildId: String, groups: List<UnionGroupEntity>) {
        // Maps the list first to last, so the ids keep the order the user arranged, e.g. groups a,
        // b, c become the JSON array of "a", "b", "c". A missing group entity maps to a null id.
        val sort = SkeletonLocator.getGson().toJson(groups.map { it.group?.groupId })
        val disposable = UnionBusiness.instance.sortGroup(guildId, sort)?.subscribeBy(onError = {
            mView.sortGroupFail()
        }, onNext = {
            if (it.code == 0) mView.sortGroupSuc() else mView.sortGroupFail()
        })
        addDisposable(DisposableHandle(disposable))
    }
}
