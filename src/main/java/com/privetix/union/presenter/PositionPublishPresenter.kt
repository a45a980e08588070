/*
 * Runs the position publishing screen: it fetches the details of an existing position and submits
 * edits for either a tutor position or a user position. Every method checks the network first; if
 * it is down, it shows the network error and stops. Otherwise it subscribes to a UnionBusiness
 * call, shows a loading state on subscribe, and treats a response code of 0 as success. Each
 * subscription is then registered through addDisposable.
 */
package com.privetix.union.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.union.interfaces.IPositonPublishActivityView
import com.privetix.union.model.UnionBusiness
import io.reactivex.rxkotlin.subscribeBy

/**
 *
 * description: 招募 > 发布职位页
 */
class PositionPublishPresenter : AbsPresenter<IPositonPublishActivityView>() {
    /**
     * Resolved lazily from the shared UnionBusiness instance the first time a request is made.
     */
    val mUnionBusiness: UnionBusiness by lazy { UnionBusiness.instance }

    fun requestPositionInfo(status: Int, positionId: Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetworkError()
            return
        }
        val disposable = mUnionBusiness.requestPositinInfo(status, positionId)
                .doOnSubscribe {
                    mView.showLoading(true)
                }
                .subscribeBy(onNext = { response ->
                    if (response.code == 0) {
                        mView.showLoading(false)
                        mView.showPositionInfo(response.data)
                    } else {
                        mView.showError(true, response.code)
                    }

                }, onError = {
                    mView.showLoading(false)
                    mView.showNetworkError()
                })
        addDisposable(DisposableHandle(disposable))
    }

    /**
     * 编辑职位
     * 成功返回{code==0}
     */
    fun editTutorPosition(positionName: String,
                          salaryType: Int,
                          minSalary: Int,
                          maxSalary: Int,
                          workType: Int,
                          minWorkExperience: Int,
                          maxWorkExperience: Int,
                          description: String,
                          demand: String,
                          guildId: Int,
                          positionId: Int,
                          positionStatus: Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetworkError()
            return
        }
        // On code 0 the view gets a fixed success text; otherwise it gets the server's message. A
        // transport error gets a fixed network error text. All three outcomes reach the view
        // through showResult with a success flag.
        val disposable = mUnionBusiness.editTutorPosition(positionName,
                salaryType,
                minSalary,
                maxSalary,
                workType,
                minWorkExperience,
                maxWorkExperience,
                description,
                demand, guildId,
                positionId, positionStatus)
                .doOnSubscribe { mView.showLoad() }
                .subscribeBy(onNext = {
                    val isSuccess = it.code == 0
                    val content = if (isSuccess) {
                        "职位提交审核成功"
                    } else {
                        it.message
                    }

                    mView.showResult(content, isSuccess)
                }, onError = {
                    mView.showResult("网络错误", false)
                })
        addDisposable(DisposableHandle(disposable))

    }

    /**
     * 编辑职位
     */
    fun editUserPosition(positionName: String, salaryType: Int,
                         minBasicSalary: Int,
                         maxBasicSalary: Int,
                         livePlatform: String,
                         description: String,
                         demand: String,
                         guildId: Int,
                         positionId: Int,
                         positionStatus: Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetworkError()
            return
        }

        // Follows the same flow and result handling as editTutorPosition. The difference is the
        // field set: a basic salary range and a live platform replace the work type and experience
        // range.
        val disposable = mUnionBusiness.editUserPosition(positionName, salaryType,
                minBasicSalary,
                maxBasicSalary,
                livePlatform,
                description,
                demand, guildId,
                positionId,
                positionStatus)
                .doOnSubscribe { mView.showLoad() }
                .subscribeBy(onNext = {
                    val isSuccess = it.code == 0
                    val content = if (isSuccess) {
                        "职位提交审核成功"
                    } else {
                        it.message
                    }
                    mView.showResult(content, isSuccess)
                }, onError = {
                    mView.showResult("网络错误", false)
                })
        addDisposable(DisposableHandle(disposable))

    }
}
