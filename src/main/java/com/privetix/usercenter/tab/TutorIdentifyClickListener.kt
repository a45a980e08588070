/*
 * View click listener that finds the tutor-authentication route through SkeletonLocator and
 * navigates it from the fragment's activity, which is read at click time.
 */
package com.privetix.usercenter.tab

import android.support.v4.app.Fragment
import android.view.View
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths

/** The mine tab's "become a tutor" row (non-tutors): opens tutor authentication. */
class TutorIdentifyClickListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.TUTOR_AUTH).navigate(fragment.activity)
    }
}
