/*
 * Loads and saves a guild's introduction for the attached view through the shared UnionBusiness
 * instance. loadData parses a successful response into GuildData with the Gson from
 * SkeletonLocator. modifyUnionIntro sends the guild id and five text fields, and reports only
 * whether the save succeeded. In both methods, code 0 selects the success callback, and any other
 * code or a stream error selects failure, with errors logged first.
 */
package com.privetix.union.view.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.union.extensions.tagName
import com.privetix.union.model.UnionBusiness
import com.privetix.union.view.entity.GuildData
import com.privetix.union.view.iview.IUnionIntroView
import com.welretra.tools.log.Logger2
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class UnionIntroPresenter : AbsPresenter<IUnionIntroView>() {

    val unionBusiness by lazy {
        UnionBusiness.instance
    }

    fun loadData(guildId: String) {
        val loadMemberData = unionBusiness.loadUnionIntro(guildId)
        var disposable: Disposable? = null
        // A null stream means no subscription is made and neither view callback fires.
        if (loadMemberData != null) {
            disposable = loadMemberData.subscribeBy(onError = {
                Logger2.error(tagName(), it.message)
                view.loadDataFail()
            }, onNext = { resp ->
                if (resp.code == 0) {
                    // Parses with the Gson supplied by SkeletonLocator rather than a new instance.
                    val guildData = SkeletonLocator.getGson()
                            .fromJson(resp.data, GuildData::class.java)
                    view.loadDataSuc(guildData)
                } else {
                    view.loadDataFail()
                }
            })
        }
        addDisposable(DisposableHandle(disposable))
    }

    fun modifyUnionIntro(guildId: String, guildIntro: String, livePlatform: String,
                         resourceCooperationInfo: String, famousAnchorInfo: String, honorInfo: String) {
        val modifyUnionIntro = unionBusiness.modifyUnionIntro(
                    guildId, guildIntro, livePlatform, resourceCooperationInfo, famousAnchorInfo, honorInfo)
        var disposable: Disposable? = null
        // As with loading, a null stream leaves the view without any result callback.
        if (modifyUnionIntro != null) {
            disposable = modifyUnionIntro.subscribeBy(onError = {
                Logger2.error(tagName(), it.message)
                view.modifyDataFail()
            }, onNext = { resp ->
                if (resp.code == 0) {
                    view.modifyDataSuc()
                } else {
                    // Failure passes no message, so any text the server sends with a nonzero code
                    // does not reach the view.
                    view.modifyDataFail()
                }
            })
        }
        addDisposable(DisposableHandle(disposable))
    }
}
