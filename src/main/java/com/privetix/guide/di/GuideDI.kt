/*
 * Holds the guide Dagger component, built once on first access on top of the skeleton's app
 * component.
 */
package com.privetix.guide.di

import com.privetix.guide.component.DaggerGuideComponent
import com.privetix.guide.component.GuideComponent
import com.privetix.skeleton.SkeletonLocator

object GuideDI {


    val guideComponent: GuideComponent by lazy {
        DaggerGuideComponent.builder().appComponent(SkeletonLocator.getComponent()).build()
    }


}
