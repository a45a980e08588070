/*
 * A dialog announces a new order from targetBid and, when it is created, plays a sound or a silent
 * reminder according to the voice setting. The start button resolves the user's nickname and
 * avatar, preferring the repository's cached talk extra and otherwise requesting user info and
 * mapping it. It then dismisses the dialog and starts a call. Touching outside the dialog does not
 * close it.
 */
package com.privetix.im.view.dialog

import android.content.Context
import android.os.Bundle
import android.app.Dialog
import android.widget.ImageView
import android.widget.TextView

import com.privetix.im.R
import com.privetix.im.data.entity.TalkExtraEntity
import com.privetix.im.data.entity.TalkUserInfo
import com.privetix.im.inject.ImComponentHolder
import com.privetix.skeleton.SkeletonLocator

import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy

class NewOrderDialog(context: Context, private val targetBid: String) : Dialog(context, R.style.NewOrderDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.im_dialog_new_order)
        setCanceledOnTouchOutside(false)
        findViewById<ImageView>(R.id.iv_close)!!.setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_start)!!.setOnClickListener {
            startImPage()
        }
        // Only cancellation, such as the back key, reaches this listener; the dismiss() calls from
        // the buttons do not fire it.
        setOnCancelListener {
            stopNewOrderPlayer()
        }

        playNewOrderVoice()
    }

    private fun playNewOrderVoice() {
        if (SkeletonLocator.getMediaModule().orderReminder().isVoiceEnabled()) {
            ImComponentHolder.getComponent().imFileUtils().playNewOrder()
        } else {
            SkeletonLocator.getMediaModule().orderReminder().remindSilently()
        }


    }

    private fun stopNewOrderPlayer() {
        ImComponentHolder.getComponent().imFileUtils().stopNewOrderPlayer()
    }

    private fun startImPage() {
        // Errors print the stack trace and toast the message; on success the dialog is dismissed
        // before the call screen starts.
        getUserInfo().subscribeBy(onError = {
            it.printStackTrace()
            SkeletonLocator.getLiveModule().getToaster().showToast(it.message)
        }, onNext = {
            dismiss()
            SkeletonLocator.getMessageModule().getContacts().startCall(context,
                    targetBid, it.nickname, it.imgUrl)
        })
    }

    private fun getUserInfo(): Flowable<TalkExtraEntity> {
        // A non-null cached extra returns early as a one-item Flowable, and the network request is
        // skipped.
        ImComponentHolder.getImRepository().getTalkExtra(targetBid)?.apply {
            return Flowable.just(this)
        }
        // Maps the fetched user into a new TalkExtraEntity; the avatar comes from the normal80
        // field.
        return ImComponentHolder.getImRepository().requestUserInfo(targetBid).map(Function<TalkUserInfo, TalkExtraEntity> { t ->
            val extra = TalkExtraEntity()
            extra.setTargetId(t.bid)
            extra.setNickname(t.nickname)
            extra.setImgUrl(t.normal80)
            return@Function extra
        })
    }
}
