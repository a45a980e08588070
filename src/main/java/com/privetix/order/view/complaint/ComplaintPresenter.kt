/*
 * Drives a complaint screen. It loads the tutor's profile from message history, the orders that
 * can be complained about, and the complaint tags, then submits the complaint. Every request
 * subscribes with `subscribeBy`, registers its disposable through `addDisposable`, and reports
 * back through `mView` callbacks. On submission, a list with more than one image entry is uploaded
 * first, and the returned URLs go to `complaint` as a JSON array. Otherwise `complaint` runs
 * straight away with no image JSON.
 */
package com.privetix.order.view.complaint

import android.text.TextUtils
import com.privetix.base.network.DisposableHandle
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.im.data.entity.TalkUserInfo
import com.privetix.order.di.OrderDI
import com.privetix.order.entity.ComplaintTagEntity
import com.privetix.order.view.ComplaintView
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.skeleton.module.order.entity.OrderEntity
import io.reactivex.rxkotlin.subscribeBy
import org.json.JSONObject
import javax.inject.Inject

class ComplaintPresenter @Inject constructor(): AbsPresenter<ComplaintView>() {

    private val TAG = "ComplaintPresenter"
    /**
     * Resolved from the `OrderDI` component on first access, not at construction.
     */
    private val business by lazy {
        OrderDI.cmp.orderBusiness()
    }
    /**
     * Holds the latest successful `loadOrderList` response and is replaced on each new success.
     */
    private var complaintOrderList: List<OrderEntity>? = null
    // 是否正在投诉
    private var isComplainting: Boolean = false

    /**
     * A reply with code 0 carries a JSON string in `data` whose "user" field holds a serialized
     * `TalkUserInfo`. Any other code shows its message as a toast, and a stream error goes to
     * `complaintFail`.
     */
    fun loadTutorInfo(tutorBid: String) {
        val userInfoStr = SkeletonLocator.getMessageModule().queryHistory(tutorBid)
        userInfoStr.subscribeBy(onNext = {
            if (it.code == 0) {
                // `optString` yields an empty string when "user" is absent, and Gson parses that
                // to null, so the `let` below skips the view update.
                val stringExtra = JSONObject(it.data).optString("user")
                val entity = SkeletonLocator.getGson().fromJson<TalkUserInfo>(stringExtra, TalkUserInfo::class.java)
                entity?.let {
                    mView.updateUserInfo(it)
                }
            } else {
                SkeletonLocator.getLiveModule().toaster.showToast(it.message)
            }
        }, onError = { t: Throwable ->
            mView.complaintFail(t.message.toString())
        }).let {
            addDisposable(DisposableHandle(it))
        }
    }

    fun loadOrderList(bid: Int, tutorBid: Int) {
        // On error the view is notified and the error message is also toasted.
        business.getOrderList(bid, tutorBid).subscribeBy(onNext = { response ->
            complaintOrderList = response
            mView.getComplainOrderListSucceed(response)
        }, onError = { t: Throwable ->
            mView.getComplainOrderListFail()
            SkeletonLocator.getLiveModule().toaster.showToast(t.message.toString())
        }).let {
            addDisposable(DisposableHandle(it))
        }
    }

    fun loadComplainTags() {
        business.getComplainTags().subscribeBy(onNext = { response ->
            mView.getTagDataSucceed(response)
        }, onError = { t: Throwable ->
            mView.getTagDataFail()
            SkeletonLocator.getLiveModule().toaster.showToast(t.message.toString())
        }).let {
            addDisposable(DisposableHandle(it))
        }
    }

    fun submitComplaint(nickname: String,
                  bid: Int,
                  tutorBid: Int,
                  orderId: Int,
                  reason: ComplaintTagEntity,
                  details: String,
                  imgList: List<LocalMediaEntity>) {
        // When any check matches, the view gets `complaintFail` with an empty message and no
        // request is made.
        if (TextUtils.isEmpty(bid.toString()) ||
                TextUtils.isEmpty(tutorBid.toString()) ||
                TextUtils.isEmpty(reason.reason) ||
                TextUtils.isEmpty(details)) {
            mView.complaintFail("")
            return
        }

        // Set before any request starts and reset to false in the upload `onError` branch below.
        isComplainting = true
        val imageURLs: MutableList<String> = ArrayList()
        // Entries with a null or empty path are dropped. For example, three entries where one has
        // a null path send two files to the uploader.
        if (imgList.size > 1) {
            val imageFiles: MutableList<String> = ArrayList()
            for (i in imgList) {
                val s = i.path
                if (s.isNullOrEmpty()) {
                    continue
                }
                imageFiles.add(i.path!!)
            }

            // Loading status 1 is shown when the upload subscription starts. The URL list it emits
            // is serialized by Gson into a JSON array string and passed, with the original media
            // list and URLs, to `complaint`.
            SkeletonLocator.getComponent().toolsModule().uploadManager.uploadFiles(imageFiles, 1)
                    .doOnSubscribe { mView.loadingStatus(1) }
                    .subscribeBy(onNext = { strings: List<String> ->
                        imageURLs.addAll(strings)
                        val json: String? = if (imageURLs.isNotEmpty()) {
                            val json = SkeletonLocator.getGson().toJson(imageURLs)
                            json
                        } else {
                            null
                        }
                        complaint(nickname, bid, tutorBid, orderId, reason, details, json!!, imgList, imageURLs)
                    }, onError = { t: Throwable ->
                        isComplainting = false
                        t.printStackTrace()
                        mView.complaintFail(t.message)
                    }).let {
                        addDisposable(DisposableHandle(it))
                    }
        } else {
            // Here the request goes out with `imgJson` null and empty media and URL lists.
            complaint(nickname, bid, tutorBid, orderId, reason, details)
        }

    }

    /**
     * Sends the complaint using the tag's id, showing loading status 2 on subscribe. A response
     * code of 0 passes all submitted values, including images and URLs, to `complaintSucceed`. Any
     * other code, or an error, goes to `complaintFail` with the server or exception message.
     */
    private fun complaint(nickname: String,
                          bid: Int,
                          tutorBid: Int,
                          orderId: Int,
                          reason: ComplaintTagEntity,
                          details: String,
                          imgJson: String? = null,
                          imgList: List<LocalMediaEntity> = emptyList(),
                          imageURLs: List<String> = emptyList()) {
        business.complainOrder(bid, tutorBid, orderId, reason.id, imgJson, details)
                .doOnSubscribe { mView.loadingStatus(2) }
                .subscribeBy(onNext = { response ->
                    if (response.code == 0) {
                        mView.complaintSucceed(nickname, tutorBid, reason, details, orderId, imgList, imageURLs)
                    } else {
                        mView.complaintFail(response.message)
                    }
                }, onError = { t: Throwable ->
                    mView.complaintFail(t.message)
                }).let {
                    addDisposable(DisposableHandle(it))
                }
    }
}
