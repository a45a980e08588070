/*
 * Loads tutor authentication info, keeps the entity, and derives two display strings, each taken
 * from its audit log when one exists and from the tutor record otherwise. The view is notified
 * only after all three fields are set.
 */
package com.privetix.usercenter.module.settings.tutor

import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.entity.TutorAuthInfo
import com.privetix.usercenter.data.store.UserCenterLogic
import com.privetix.usercenter.module.settings.iview.ITutorSettingView
import io.reactivex.rxkotlin.subscribeBy

class TutorSettingPresenter : AbsPresenter<ITutorSettingView>() {
    var tutorInfo: TutorAuthInfo? = null
    /**
     * Stays empty until a load succeeds, and is empty when the chosen source has no text.
     */
    var showAuth: String = ""
    var showIntro: String = ""

    private val business by lazy { UserCenterComponents.getComponent().userCenterBusiness() }
    private val logic by lazy { UserCenterLogic.INSTANCE }

    /**
     * 加载导师信息
     */
    fun getTutorAuthInfo() {
        // Errors are dropped, so a failed load keeps earlier values and never notifies the view.
        logic.getTutorAuthInfo().subscribeBy(
            onError = {
                // 忽略报错
            },
            onNext = { entity ->
                tutorInfo = entity
                showAuth = if (tutorInfo?.tutorAuthenticationAuditLog == null) {
                    tutorInfo?.tutor?.authentication ?: ""
                } else {
                    // A present audit log wins even when its text is null, giving "" rather than
                    // the tutor's own text.
                    tutorInfo?.tutorAuthenticationAuditLog?.authentication ?: ""
                }

                showIntro = if (tutorInfo?.tutorIntroAuditLog == null) {
                    tutorInfo?.tutor?.intro ?: ""
                } else {
                    tutorInfo?.tutorIntroAuditLog?.intro ?: ""
                }

                view.showAuthInfo()
            }
        )
    }
}
