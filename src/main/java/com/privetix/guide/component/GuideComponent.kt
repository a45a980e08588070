package com.privetix.guide.component

import com.privetix.guide.view.fragment.AreaFragment
import com.privetix.skeleton.di.component.SkeletonComponent
import com.privetix.skeleton.module.guide.ISwitchManager

interface GuideComponent : SkeletonComponent {

    fun switchManager(): ISwitchManager

    /**
     * AreaFragment's injected fields stay unset until this is called.
     */
    fun inject(areaFragment: AreaFragment)


}
