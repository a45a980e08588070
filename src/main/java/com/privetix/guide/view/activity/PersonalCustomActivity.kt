/*
 * Hosts the guide's four steps as fragments in one container. The first step is added once. Each
 * later step replaces the current one through showStep and is pushed on the back stack. Each
 * step's arguments hold all earlier choices under "directions", "areas" and "platforms", so no
 * step reads another's state.
 */
package com.privetix.guide.view.activity

import android.os.Bundle
import android.support.v4.app.Fragment
import com.privetix.base.view.activity.BaseActivity
import com.privetix.guide.R
import com.privetix.guide.data.entity.Area
import com.privetix.guide.data.entity.Direction
import com.privetix.guide.data.entity.Platform
import com.privetix.guide.view.fragment.AreaFragment
import com.privetix.guide.view.fragment.CompleteFragment
import com.privetix.guide.view.fragment.MultiDirectionFragment
import com.privetix.guide.view.fragment.PlatformFragment

/**
 * The career guide (/guide/personal_custom): directions, then areas, then platforms, then the
 * summary, one fragment per step; each step gets the earlier choices as its arguments.
 */
class PersonalCustomActivity : BaseActivity() {

    override fun getTitleText(): String = "个人定制"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.guide_activity_personal_custom)
        // On recreation the fragment manager restores the current step, so the first one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.personal_custom_container, MultiDirectionFragment.newInstance())
                    .commit()
        }
    }

    fun gotoChooseArea(directions: List<Direction>) {
        val args = Bundle()
        // Copied into an ArrayList because the Bundle only accepts ArrayList.
        args.putParcelableArrayList("directions", ArrayList(directions))
        showStep(AreaFragment.newInstance(), args)
    }

    fun gotoChoosePlatformPage(directions: List<Direction>, areas: List<Area>) {
        val args = Bundle()
        args.putParcelableArrayList("directions", ArrayList(directions))
        args.putParcelableArrayList("areas", ArrayList(areas))
        showStep(PlatformFragment.newInstance(), args)
    }

    fun gotoComplete(directions: List<Direction>, areas: List<Area>, platforms: List<Platform>) {
        val args = Bundle()
        args.putParcelableArrayList("directions", ArrayList(directions))
        args.putParcelableArrayList("areas", ArrayList(areas))
        args.putParcelableArrayList("platforms", ArrayList(platforms))
        showStep(CompleteFragment.newInstance(), args)
    }

    /**
     * On the back stack, so Back returns to the previous step with its fragment restored.
     */
    private fun showStep(fragment: Fragment, args: Bundle) {
        fragment.arguments = args
        supportFragmentManager.beginTransaction()
                .replace(R.id.personal_custom_container, fragment)
                .addToBackStack(null)
                .commit()
    }
}
