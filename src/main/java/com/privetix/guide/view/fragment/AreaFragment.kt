/*
 * Shows the areas the presenter loads for the directions passed in the arguments, lets the user
 * tick them, and hands directions and areas back to the presenter when Next is pressed. onCreate
 * injects and attaches the presenter and starts the load; results come back through showData,
 * which refills the list the adapter was built on. gotoNext passes the final choice to the hosting
 * activity, and showToast shows messages through the shared toaster.
 */
package com.privetix.guide.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.guide.R
import com.privetix.guide.data.AreaPresenter
import com.privetix.guide.data.entity.Area
import com.privetix.guide.data.entity.Direction
import com.privetix.guide.di.GuideDI
import com.privetix.guide.interfaces.IAreaView
import com.privetix.guide.view.adapter.ItemAreaAdapter
import com.privetix.guide.view.activity.PersonalCustomActivity
import com.privetix.skeleton.SkeletonLocator
import kotlinx.android.synthetic.main.guide_fragment_area.*
import javax.inject.Inject

class AreaFragment : BaseFragment(), IAreaView {

    @Inject
    lateinit var presenter: AreaPresenter
    private lateinit var directions: List<Direction>
    private val areas = mutableListOf<Area>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs a "directions" parcelable list in the arguments; either !! throws if the bundle or
        // the list is missing.
        directions = arguments!!.getParcelableArrayList("directions")!!
        // Must come before any use of presenter, a lateinit field set only by this inject call.
        GuideDI.guideComponent.inject(this)
        presenter.attach(lifecycleListener, this)
        presenter.getAreaDataWithDirection(directions)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.guide_fragment_area, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the listener, layout manager and adapter are set again each
        // time the fragment comes back.
        initView()
    }

    private fun initView() {
        personal_custom_area_next.setOnClickListener {
            // The areas list holds the same objects whose isCheck flags the adapter toggles.
            presenter.checkChooseAreas(directions, areas)
        }
        personal_custom_area_list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        personal_custom_area_list.adapter = areaListAdapter
        personal_custom_area_list.isNestedScrollingEnabled = false
    }

    override fun showData(areas: List<Area>) {
        // Refills in place instead of replacing the list, because the adapter keeps this list and
        // sees the change only through it.
        this.areas.clear()
        this.areas.addAll(areas)
        areaListAdapter.notifyDataSetChanged()
    }

    /**
     * The hosting activity must be a PersonalCustomActivity, or the cast throws.
     */
    override fun gotoNext(chooseDirections: List<Direction>, chooseAreas: List<Area>) {
        (activity as PersonalCustomActivity).gotoChoosePlatformPage(chooseDirections, chooseAreas)
    }

    override fun showToast(s: String) {
        SkeletonLocator.getLiveModule().toaster.showToast(s)
    }

    companion object {
        fun newInstance(): AreaFragment {
            return AreaFragment()
        }
    }

    /**
     * Built on first use, which needs an attached activity, and given the areas list.
     */
    private val areaListAdapter: ItemAreaAdapter by lazy { ItemAreaAdapter(activity!!, areas) }
}
