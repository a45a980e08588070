/*
 * Declares the guide module's Dagger component, which extends the app component to supply the
 * switch manager and URL navigator and to inject the area fragment.
 */
package com.privetix.guide.component

import com.privetix.guide.view.fragment.AreaFragment
import com.privetix.skeleton.component.AppComponent
import com.privetix.skeleton.module.guide.ISwitchManager
import com.privetix.skeleton.module.guide.UrlNavigator

interface GuideComponent : AppComponent {

    fun switchManager(): ISwitchManager

    fun pageManager(): UrlNavigator

    fun inject(areaFragment: AreaFragment)


}
