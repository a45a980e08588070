/*
 * Shows a paged list of users for one user_type and type pair, fetched through MyIdolPresenter,
 * which answers through the IIdolInfoView callbacks below. Pull-to-refresh resets page to 1,
 * load-more sends the current page, and loadDataSuc moves page forward only when a full page of
 * rows arrives; a shorter page ends paging and appends a footer entry. mIdolData is the single
 * backing list; after each result it is wrapped in Items and handed to the MultiTypeAdapter. The
 * fragment needs its arguments from getInstance, and it is registered on the event bus for
 * FollowEvent from onViewCreated until onDestroy.
 */
package com.privetix.usercenter.module.mine.browse

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.FooterEntity
import com.privetix.skeleton.module.userbehavior.event.FollowEvent
import com.privetix.skeleton.module.usercenter.entity.IdolEntityParse
import com.privetix.skeleton.module.usercenter.entity.UserEntityParse
import com.privetix.skeleton.module.usercenter.entity.VisitorLogEntity
import com.privetix.skeleton.module.usercenter.entity.VisitorUtilEntity
import com.privetix.uilibrary.divider.FooterViewBinder
import com.privetix.usercenter.R
import com.privetix.usercenter.module.mine.adapter.IdolUserAdapter
import com.privetix.usercenter.module.mine.adapter.VisitorViewBinder
import com.privetix.usercenter.module.mine.iview.IIdolInfoView
import com.privetix.usercenter.module.mine.presenter.MyIdolPresenter
import com.welretra.tools.bus.EventBusUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.uc_fragment_idol_layout.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IdolInfoFragment : IdolBaseFragment(), IIdolInfoView {
    /**
     * Stores the page and requests it at once when the view exists; otherwise it only sets the
     * flag, and onViewCreated replays the call with the stored page.
     */
    override fun requestData(index: Int) {
        page = index
        // The list may answer at once: asked before the views exist (the activity's onCreate),
        // onViewCreated sends the request.
        if (view == null) {
            requestedEarly = true
            return
        }
        mPresenter.requestIdolList(userType, type.toString(), page.toString(), rows.toString())
    }

    /**
     * Set by requestData when no view exists yet and read in onViewCreated.
     */
    private var requestedEarly = false


    /**
     * Page size sent to the presenter, and the threshold that decides whether another page
     * follows.
     */
    private val rows: Int = 30
    /**
     * Next page to request: starts at 1, is reset to 1 by refresh and is incremented after each
     * full page.
     */
    private var page = 1
    /**
     * Rows shown in the list: VisitorUtilEntity or UserEntityParse entries, plus a trailing
     * FooterEntity once paging has ended.
     */
    private var mIdolData = ArrayList<Any>()
    private var mAdapter : MultiTypeAdapter? = null
    /**
     * Built and attached to this fragment's lifecycle listener on first use, which is the first
     * request.
     */
    private val mPresenter by lazy {
        MyIdolPresenter().apply {
            attach(getLifecycleListener(), this@IdolInfoFragment)
        }
    }
    /**
     * The !! throws if the fragment has no arguments, which getInstance always supplies; type
     * falls back to MINE_USE.
     */
    private val type by lazy {
        arguments!!.getInt("type", MINE_USE)
    }
    private val userType by lazy {
        arguments!!.getString("user_type", "0")
    }

    /**
     * MINE_FANS and MINE_IDOL are compared with user_type, while MINE_TUTOR and MINE_USE are
     * compared with type.
     */
    companion object {
        val MINE_FANS = "FANS"
        val MINE_IDOL = "IDOL"
        val MINE_TUTOR = 1
        val MINE_USE = 0
        /**
         * Puts both values into the arguments bundle under the keys that the lazy properties read.
         */
        fun getInstance(
            user_type: String,
            type: Int
        ): IdolInfoFragment {
            val bundle = Bundle()
            bundle.putString("user_type", user_type)
            bundle.putInt("type", type)
            return IdolInfoFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.uc_fragment_idol_layout, container, false)

    }

    /**
     * Views and listeners are set up before a deferred request is replayed, so its answer finds
     * the adapter and layouts ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        registerAttention()
        if (requestedEarly) requestData(page)
    }


    /**
     * Maps each item class to its binder, so mIdolData can mix entity kinds in one list.
     */
    fun initView() {
        mAdapter = MultiTypeAdapter().apply {
            val idolUserAdapter = IdolUserAdapter()
            val visitorViewBinder = VisitorViewBinder()
            // For the IDOL list, both binders get type 1; otherwise they keep their own default.
            if (userType == MINE_IDOL) {
                idolUserAdapter.type = 1
                visitorViewBinder.type = 1
            }
            register(
                VisitorUtilEntity::class.java, visitorViewBinder
            )

            register(
                UserEntityParse::class.java,
                idolUserAdapter
            )
            register(FooterEntity::class.java, FooterViewBinder())

        }


        uc_idol_recyclerView?.apply {
            layoutManager = LinearLayoutManager(this@IdolInfoFragment.context, LinearLayoutManager.VERTICAL, false)
            adapter = this@IdolInfoFragment.mAdapter

        }


        uc_idol_refresh.setEnableRefresh(
            true
        )
        uc_idol_refresh
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {

                    // Turns load-more back on, since pageEnd switches it off after the last page.
                    refreshLayout.setEnableLoadMore(true)
                    page = 1
                    mPresenter.requestIdolList(
                        userType,
                        type.toString(),
                        page.toString(),
                        rows.toString()
                    )
                }
            });

        uc_idol_refresh
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                // Sends the current page, which loadDataSuc has already advanced after the
                // previous full page.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    mPresenter.requestIdolList(
                        userType,
                        type.toString(),
                        page.toString(),
                        rows.toString()
                    )
                }

            });
        // The loading state stays until the first result hides it or replaces it with an empty or
        // error state.
        uc_idol_loadLayout.showLoadingStatus()
    }

    /**
     * Stops both refresh animations and marks the list as complete, so load-more stays off until a
     * refresh re-enables it.
     */
    override fun pageEnd() {
        uc_idol_refresh.finishRefresh()
        uc_idol_refresh.finishLoadMore()
        uc_idol_refresh.setEnableLoadMore(false)
        uc_idol_refresh.setNoMoreData(true)
    }

    /**
     * A first page (isMore false) replaces the list and a later page appends to it. Tutor results
     * become VisitorUtilEntity and all others become UserEntityParse, each with an empty
     * VisitorLogEntity.
     */
    override fun loadDataSuc(visitInfo: List<IdolEntityParse>, isMore: Boolean) {

        if (!isMore) {
            mIdolData.clear()
        }
        mAdapter?.getItems()?.clear()
        if (visitInfo.isEmpty()) {
            loadDataEmpty(isMore)
        } else {
            uc_idol_loadLayout.hideStatus()
            uc_idol_refresh.finishRefresh()
            uc_idol_refresh.finishLoadMore()
            visitInfo.forEach {
                val item: Any = if (type == MINE_TUTOR) {
                    VisitorUtilEntity(
                        it.user,
                        it.tutor, it.tagList, VisitorLogEntity("", "")
                    )
                } else {
                    // The !! throws if a non-tutor entry has no user.
                    UserEntityParse(
                        it.user!!, VisitorLogEntity("", "")
                    )
                }
                mIdolData.add(item)
            }


            // Example with rows 30: a reply of 30 entries moves page from 2 to 3, while a reply of
            // 12 calls pageEnd, adds the footer and leaves page at 2.
            if (visitInfo.size < rows) {
                pageEnd()
                mIdolData.add(FooterEntity("没有更多了~"))
            } else {
                page += 1
            }
        }

        // Wraps mIdolData in new Items and redraws the whole list.
        mAdapter?.setItems(Items(mIdolData))
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * An empty first page clears the list and shows an empty state picked by user_type and type;
     * user_type values other than FANS and IDOL show no state here. An empty later page only
     * appends the footer.
     */
    override fun loadDataEmpty(isMore: Boolean) {
        pageEnd()
        if (!isMore) {
            mIdolData.clear()
            mAdapter?.getItems()?.clear()
            when (userType) {
                MINE_FANS -> {
                    uc_idol_loadLayout.showIconStatus(
                        R.drawable.empty,
                        "这里空荡荡的~"
                    )
                }
                MINE_IDOL -> {
                    if (type == MINE_TUTOR) {
                        // For followed tutors, the state adds an action that routes the host
                        // activity to the main path.
                        uc_idol_loadLayout
                            .showStatusWithSubtitleAction(
                                R.drawable.no_fllow, "",
                                "你还没有关注导师哦~", "去首页逛逛",
                                View.OnClickListener {
                                    SkeletonLocator.getRoute(com.privetix.skeleton.UrlPaths.AppPaths.MAIN).navigate(activity)
                                })
                    } else {
                        uc_idol_loadLayout
                            .showIconStatus(R.drawable.no_fllow, "这里空荡荡的~")
                    }
                }
            }
        } else {
            mIdolData.add(FooterEntity("没有更多了~"))
            mAdapter?.setItems(Items(mIdolData))
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Marks the refresh or the load-more as failed and shows an error whose retry resends the
     * current page; errorCode.toInt() throws NumberFormatException for a non-numeric code.
     */
    override fun loadDataFail(errorCode: String, isMore: Boolean) {
        if (isMore) {
            uc_idol_refresh
                .finishLoadMore(false)
        } else {
            uc_idol_refresh
                .finishRefresh(false)
        }
        uc_idol_loadLayout
            .showLoadError(errorCode.toInt(), View.OnClickListener {
                mPresenter.requestIdolList(
                    userType,
                    type.toString(),
                    page.toString(),
                    rows.toString()
                )
            })
    }

    /**
     * Same flow as loadDataFail, but the error is shown as the message text.
     */
    override fun loadDataError(msg: String, isMore: Boolean) {

        if (isMore) {
            uc_idol_refresh
                .finishLoadMore(false)
        } else {
            uc_idol_refresh
                .finishRefresh(false)
        }
        uc_idol_loadLayout.showLoadErrorText(msg,
            View.OnClickListener {
                mPresenter.requestIdolList(
                    userType,
                    type.toString(),
                    page.toString(),
                    rows.toString()
                )
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Counterpart to the registration done in onViewCreated.
        unRegisterAttention()
    }

    private fun registerAttention() {
        // The isRegistered check stops a recreated view from registering twice.
        if (!EventBusUtils.isRegistered(this)) {
            EventBusUtils.register(this)
        }
    }

    private fun unRegisterAttention() {
        if (EventBusUtils.isRegistered(this)) {
            EventBusUtils.unregister(this)
        }
    }

    // Updates the follow status of the matching user in the fans list, stopping before the last entry.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFollow(event: FollowEvent) {
        // Only the fans list reacts. Each entry is cast to the class chosen by type, and every
        // entry whose user bid matches event.bid gets idolStatus 1 on follow or 0 on unfollow,
        // with a full redraw after each match.
        if (userType == MINE_FANS) {
            for (item in mIdolData) {
                if (mIdolData.indexOf(item) == mIdolData.size - 1) return
                val status = if (event.isFollow) 1 else 0
                when (type) {
                    MINE_TUTOR -> {
                        if ((item as VisitorUtilEntity).user?.bid.equals(event.bid)) {
                            item?.user?.idolStatus = status
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                    MINE_USE -> {
                        if ((item as UserEntityParse).user?.bid.equals(event.bid)) {
                            item.user?.idolStatus = status
                            mAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }
}
