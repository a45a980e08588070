/*
 * Shows a four-column grid of platforms for the personal custom flow and passes the user's choice
 * on. onCreate reads directions and areas from the arguments and asks the presenter, which is
 * built with this fragment as its view, to load platforms. showData refills the list that the
 * adapter displays. The next button hands the same directions, areas and list back to the
 * presenter. The gotoNext callback then forwards to the hosting activity.
 */
package com.privetix.guide.view.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.guide.R
import com.privetix.guide.data.PlatformPresenter
import com.privetix.guide.data.entity.Area
import com.privetix.guide.data.entity.Direction
import com.privetix.guide.data.entity.Platform
import com.privetix.guide.interfaces.IPlatformView
import com.privetix.guide.view.activity.PersonalCustomActivity
import com.privetix.guide.view.adapter.ItemPlatformAdapter
import com.privetix.skeleton.SkeletonLocator
import kotlinx.android.synthetic.main.guide_fragment_platform.*

class PlatformFragment : BaseFragment(), IPlatformView {

    private lateinit var directions: List<Direction>
    private lateinit var areas: List<Area>
    // Filled in place by showData, which then notifies the adapter built over this list.
    private val platforms = mutableListOf<Platform>()
    // Lazy, so context is read on first use, after the fragment is attached, and not at
    // construction when it is still null.
    private val platformsListAdapter by lazy {
        ItemPlatformAdapter(context, platforms)
    }
    private val presenter = PlatformPresenter(this)

    companion object {
        fun newInstance(): PlatformFragment {
            return PlatformFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both "directions" and "areas" must be set in the arguments; newInstance sets none, so
        // the caller must add them, or the !! here throws.
        directions =
            arguments!!.getParcelableArrayList<Direction>("directions")!!
        areas = arguments!!.getParcelableArrayList<Area>("areas")!!

        presenter.getPlatforms(directions, areas)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.guide_fragment_platform, container, false)
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

    // Runs on every resume, so the click listener, layout manager and adapter are assigned again
    // each time the fragment returns.
    private fun initView() {
        personal_custom_platform_next
            .setOnClickListener {
                presenter.checkPlatform(directions, areas, platforms)
            }
        personal_custom_platform_list.apply {
            layoutManager = GridLayoutManager(this@PlatformFragment.context, 4)
            adapter = platformsListAdapter
            isNestedScrollingEnabled = false
        }
    }

    override fun showData(platforms: MutableList<Platform>) {
        // Clearing and refilling keeps the adapter's list instance, so a full notify is enough to
        // redraw.
        this.platforms.clear()
        this.platforms.addAll(platforms)
        platformsListAdapter.notifyDataSetChanged()
    }

    override fun showToast(content: String) {
        SkeletonLocator.getLiveModule().toaster.showToast(content)
    }

    // The cast throws ClassCastException if the host is not PersonalCustomActivity.
    override fun gotoNext(directions: List<Direction>, areas: List<Area>, choosePlatforms: List<Platform>) {
        (activity as PersonalCustomActivity).gotoComplete(directions, areas, choosePlatforms)
    }

}
