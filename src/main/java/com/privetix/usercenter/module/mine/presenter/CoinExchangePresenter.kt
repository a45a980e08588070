/*
 * Loads the coin charge page for an ICoinExchangeView. The repository request gets a timeout and
 * puts the view into loading on subscribe. Its result or error is then pushed back to the view.
 * The subscription is registered with the base presenter through addDisposable.
 */
package com.privetix.usercenter.module.mine.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.entity.CoinChargeFace
import com.privetix.usercenter.data.entity.CoinChargePage
import com.privetix.usercenter.module.mine.iview.ICoinExchangeView
import com.privetix.usercenter.util.tagName
import com.welretra.tools.log.Logger2
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

class CoinExchangePresenter : AbsPresenter<ICoinExchangeView>() {

    /**
     * Resolved on first use, so the component is looked up only when a request method first runs.
     */
    private val business by lazy {
        UserCenterComponents.getComponent().tutorRepository
    }

    fun chargePage() {
        // If no item arrives within 10 seconds, the timeout raises an error that reaches onError
        // like any other failure; a null message is shown as an empty string.
        val disposable = business.chargePage()
                .timeout(10, TimeUnit.SECONDS)
                .doOnSubscribe { mView.loading() }
                .subscribeBy(
                        onError = {
                            Logger2.log(tagName(), it.message)
                            mView.showError(it.message ?: "")
                        },
                        onNext = {
                            if (it.code == 0) {
                                // Fixed charge options; the response body is not used
                                val testFaces = ArrayList<CoinChargeFace>()
                                testFaces.add(CoinChargeFace("1", 500, 500, true))
                                testFaces.add(CoinChargeFace("2", 2000, 2000, false))
                                testFaces.add(CoinChargeFace("3", 5000, 5000, false))
                                testFaces.add(CoinChargeFace("4", 10000, 10000, false))
                                testFaces.add(CoinChargeFace("5", 15000, 15000, false))
                                testFaces.add(CoinChargeFace("6", 20000, 20000, false))

                                // The default id "1" refers to the first entry, the only one built
                                // with true as its last argument.
                                val chargePage = CoinChargePage(defaultFaceId = "1", faces = testFaces)
                                mView.showChargePage(chargePage)
                            } else {
                                // A non-zero code is not an exception, so this branch sends the
                                // server message through the same log-and-showError path as
                                // onError.
                                Logger2.log(tagName(), it.message)
                                mView.showError(it.message)
                            }
                        }
                )
        addDisposable(DisposableHandle(disposable))
    }

    fun requestOrder() {
    }

}
