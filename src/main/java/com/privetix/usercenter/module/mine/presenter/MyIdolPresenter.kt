/*
 * Loads one page of the following list or the fans list and reports it to an IIdolInfoView.
 */
package com.privetix.usercenter.module.mine.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.module.usercenter.entity.IdolEntityParse
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.module.mine.browse.IdolInfoFragment
import com.privetix.usercenter.module.mine.iview.IIdolInfoView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.rxkotlin.subscribeBy

/** Following list (home/idol_list) or fans list (home/fans_list), by userType. */
class MyIdolPresenter : AbsPresenter<IIdolInfoView>() {

    /**
     * userType IdolInfoFragment.MINE_FANS asks for fans, any other for the users I follow; type is
     * sent as idolType/fansType (0 users, 1 tutors). A code-0 answer's data is the row array.
     */
    fun requestIdolList(userType: String, type: String, page: String, rows: String) {
        val business = UserCenterComponents.getComponent().tutorRepository()
        // Fans list when userType equals MINE_FANS, following list otherwise; both take the same
        // three string arguments.
        val request = if (userType == IdolInfoFragment.MINE_FANS) business.requestTripleAltTwo(type, page, rows)
        else business.requestTripleAlt(type, page, rows)
        // The page arrives as text; only exactly "1" counts as the first page.
        val isMore = page != "1"
        // A failure passes its message, or an empty string when there is none, to loadDataError
        // rather than to loadDataFail.
        val disposable = request.subscribeBy(
                onError = { view.loadDataError(it.message ?: "", isMore) },
                onNext = {
                    if (it.code == 0) {
                        val list: List<IdolEntityParse>? = if (it.data.isNullOrEmpty()) null
                        else Gson().fromJson(it.data, object : TypeToken<List<IdolEntityParse>>() {}.type)
                        // Null data, empty data and an empty array all end in loadDataEmpty, so
                        // loadDataSuc always receives at least one row.
                        if (list.isNullOrEmpty()) view.loadDataEmpty(isMore) else view.loadDataSuc(list, isMore)
                    } else {
                        // A non-zero code reaches the view as text; for example, code 3 becomes
                        // "3".
                        view.loadDataFail(it.code.toString(), isMore)
                    }
                })
        addDisposable(DisposableHandle(disposable))
    }
}
