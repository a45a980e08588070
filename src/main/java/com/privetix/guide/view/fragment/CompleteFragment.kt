/*
 * Shows a summary of the chosen directions, areas and platforms as a four-column grid. onCreate
 * reads the three lists from the arguments and hands them to the presenter. The mixed list
 * delivered to showData replaces chooseDataInfoList in place and refreshes the adapter. initView
 * runs on every resume and attaches the grid layout and the adapter to the RecyclerView.
 */
package com.privetix.guide.view.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.guide.R
import com.privetix.guide.data.entity.Area
import com.privetix.guide.data.entity.Direction
import com.privetix.guide.data.entity.Platform
import com.privetix.guide.data.entity.Title
import com.privetix.guide.interfaces.ICompleteView
import com.privetix.guide.data.CompletePresenter
import com.privetix.guide.view.adapter.CompleteAdapter
import kotlinx.android.synthetic.main.guide_fragment_complete.*

class CompleteFragment : BaseFragment(), ICompleteView {
    // Holds Title items mixed with other entries. The same instance is given to the adapter, so it
    // is only cleared and refilled, never reassigned.
    private var chooseDataInfoList: MutableList<Any> = ArrayList()
    // Built on first use with the fragment's context, so it should not be touched before the
    // fragment is attached.
    private val completeAdapter: CompleteAdapter by lazy {
        CompleteAdapter(context, chooseDataInfoList)
    }

    companion object {
        fun newInstance(): CompleteFragment {
            return CompleteFragment()
        }
    }

    lateinit private var directions: List<Direction>
    lateinit private var areas: List<Area>
    lateinit private var platforms: List<Platform>

    private val presenter = CompletePresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All three argument lists must be present. A missing key makes the !! throw, and the
        // fragment crashes in onCreate.
        directions = arguments!!.getParcelableArrayList("directions")!!
        areas = arguments!!.getParcelableArrayList("areas")!!
        platforms = arguments!!.getParcelableArrayList("platforms")!!
        presenter.showData(directions, areas, platforms)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.guide_fragment_complete, container, false)
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initView(){
        // Four spans per row. Because initView runs on every onResume, a fresh layout manager is
        // created and the same adapter is set again each time.
        val manager = GridLayoutManager(context, 4)
        // Titles take the whole row, every other item one of the four columns
        manager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // A Title returns 4 and fills its own row, and any other item returns 1. For example,
            // a Title followed by five entries takes one row, then a row of four, then a row with
            // one entry.
            override fun getSpanSize(position: Int): Int {
                val item = chooseDataInfoList[position]
                if (item is Title) {
                    return 4
                }
                return 1
            }
        })


        personal_custom_complete_list.layoutManager = manager
        completeAdapter.setData(chooseDataInfoList)
        personal_custom_complete_list.adapter = completeAdapter

    }

    override fun showData(list: MutableList<Any>) {
        // Copies into the existing list rather than replacing it, so the list reference held by
        // the adapter stays valid before notifyDataSetChanged redraws the grid.
        chooseDataInfoList.clear()
        chooseDataInfoList.addAll(list)
        completeAdapter.notifyDataSetChanged()
    }
}
