/*
 * Lists directions in a vertical RecyclerView and passes the shown list on to the next step when
 * the button is pressed. On each resume, initView wires up the list and the button and asks the
 * presenter for data. The directions delivered to showData are copied into directionList and
 * passed to the adapter. A click on the next button hands directionList to the presenter, and
 * gotoNext asks the host activity to open the area choice.
 */
package com.privetix.guide.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.guide.R
import com.privetix.guide.data.entity.Direction
import com.privetix.guide.interfaces.IMultiDirectionView
import com.privetix.guide.data.MultiDirectionPresenter
import com.privetix.guide.view.activity.PersonalCustomActivity
import com.privetix.guide.view.adapter.ItemDirectionAdapter
import com.privetix.skeleton.SkeletonLocator
import kotlinx.android.synthetic.main.guide_fragment_multi_direction.*

class MultiDirectionFragment : BaseFragment(), IMultiDirectionView {
    companion object {
        fun newInstance(): MultiDirectionFragment {
            return MultiDirectionFragment()
        }
    }

    private val presenter = MultiDirectionPresenter(this)
    // Local copy of the last shown directions. This copy, not the adapter, is what the next button
    // sends to the presenter.
    private val directionList: MutableList<Direction> = ArrayList()
    // Needs a non-null activity at first use, so it is created only once initView runs while the
    // fragment is attached.
    private val directionListAdapter: ItemDirectionAdapter by lazy {
        ItemDirectionAdapter(activity!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.guide_fragment_multi_direction, container, false)
    }

    override fun onResume() {
        super.onResume()
        initView()
    }

    private fun initView() {
        personal_custom_multi_direction_list.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false)
        personal_custom_multi_direction_list.adapter = directionListAdapter
        bt_personal_custom_multi_direction_next.text = "点击下一步"
        bt_personal_custom_multi_direction_next.setOnClickListener {
            presenter.gotoNext(directionList)
        }

        // Requested on every resume, so returning to this screen reloads the list, and showData
        // replaces the previous contents.
        presenter.getData()
    }

    override fun showData(list: List<Direction>){
        directionList.clear()
        directionList.addAll(list)
        directionListAdapter.setData(list)
    }

    // Assumes the host activity is a PersonalCustomActivity; any other host makes the cast throw.
    override fun gotoNext(chooseDirectionList: List<Direction>) {
        (activity as PersonalCustomActivity).gotoChooseArea(chooseDirectionList)
    }

    override fun showToast(s: String) {
        SkeletonLocator.getLiveModule().getToaster().showToast(s)
    }
}
