/*
 * Shows a dialog where a tutor picks between taking orders (acceptStatus 1) and relaxing (status
 * 0). onViewCreated reads the shared tutor entity once to mark the current choice and set up both
 * rows. Tapping the other choice sends the matching UserCenterLogic request; a reply with code 0
 * updates the shared entity and reports success through callback, then the dialog closes. Requests
 * live in mDisposables until onDestroyView clears them.
 */
package com.privetix.usercenter.module.userinfo.widget

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.store.UserCenterLogic
import com.privetix.usercenter.module.settings.interfaces.IChangeTutorAcceptStatusCallback
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy

class TutorAcceptStatusDialog : DialogFragment() {
    val mLogic: UserCenterLogic by lazy { UserCenterLogic.INSTANCE }
    /**
     * Set by the host before taking a choice; if it is null, results are dropped silently.
     */
    var callback: IChangeTutorAcceptStatusCallback? = null
    private val mDisposables = CompositeDisposable()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.uc_dialog_tutor_state, container, false)
        // Called before the view is returned so the dialog window has no title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read only once, so the click handlers compare against this snapshot, not against later
        // changes. A null entity selects the relax icon, and tapping either row sends a request.
        val entity = UserCenterComponents.getComponent().getTutorInfoManager().getTutorEntity()

        view.findViewById<ImageView>(R.id.iv_zone_tutor_state_order)!!.run {
            this.isSelected = entity?.acceptStatus == 1
        }

        view.findViewById<ImageView>(R.id.iv_zone_tutor_state_relax)!!.run {
            this.isSelected = entity?.acceptStatus != 1
        }

        view.findViewById<RelativeLayout>(R.id.rl_zone_tutor_state_order)!!.run {
            this.setOnClickListener {
                // Tapping the choice that is already active sends nothing and only closes the
                // dialog.
                if (entity?.acceptStatus != 1) {
                    // Arguments by position are onError, onComplete, onSuccess; an empty
                    // completion does nothing, so the dialog stays open.
                    mLogic.changeToAcceptOrder().subscribeBy({
                        callback?.onChangeFailed(it.message ?: "状态修改失败，请稍后再试")
                        dismissAllowingStateLoss()
                    }, {}, {
                        // a code of 0 means the server accepted the change
                        if (it.code == 0) {
                            callback?.onChangeSuccess(1)
                            // Updates the shared entity so that later reads see the new status
                            // without a reload.
                            UserCenterComponents.getComponent().getTutorInfoManager().getTutorEntity()?.acceptStatus = 1
                        } else {
                            callback?.onChangeFailed(it.message ?: "状态修改失败，请稍后再试")
                        }
                        dismissAllowingStateLoss()
                    }).addTo(mDisposables)
                } else {
                    dismissAllowingStateLoss()
                }
            }
        }

        view.findViewById<RelativeLayout>(R.id.rl_zone_tutor_state_relax)!!.run {
            this.setOnClickListener {
                // Unlike the order row, this checks for exactly 0, so any other status value also
                // sends the relax request.
                if (entity?.acceptStatus != 0) {
                    mLogic.changeToRelax().subscribeBy({
                        callback?.onChangeFailed(it.message ?: "状态修改失败，请稍后再试")
                        dismissAllowingStateLoss()
                    }, {}, {
                        if (it.code == 0) {
                            callback?.onChangeSuccess(0)
                            UserCenterComponents.getComponent().getTutorInfoManager().getTutorEntity()?.acceptStatus = 0
                        } else {
                            callback?.onChangeFailed(it.message ?: "状态修改失败，请稍后再试")
                        }
                        dismissAllowingStateLoss()
                    }).addTo(mDisposables)
                } else {
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        dialog.setCanceledOnTouchOutside(true)
    }

    override fun onDestroyView() {
        // Drops pending requests so their handlers do not run once the view is gone.
        mDisposables.clear()
        super.onDestroyView()
    }
}
