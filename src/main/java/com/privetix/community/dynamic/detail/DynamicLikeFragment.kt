/*
 * Shows the users who liked a dynamic, as one page of the dynamic detail screen. It loads pages
 * through a presenter and reports counts, like state, loading and no-more flags to the host
 * activity. The presenter calls back into the view methods here, and each callback rewrites mData,
 * which the LikeAdapter reads, so every change is followed by notifyDataSetChanged. The host can
 * add or remove the current user's entry locally through addDynamicLikeEntity, matched by bid,
 * without sending a new request.
 */
package com.privetix.community.dynamic.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.support.v7.widget.LinearLayoutManager
import com.privetix.community.R
import com.privetix.community.activity.DynamicDetailActivity
import com.privetix.community.adapter.detail.LikeAdapter
import com.privetix.community.builder.StatusTextBuilder
import com.privetix.community.interfaces.IDynamicLikeFragmentView
import com.privetix.community.presenter.DynamicLikeFragmentPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.BlogLikeEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicLikeEntity
import kotlinx.android.synthetic.main.dynamic_fragment_content_list.*

class DynamicLikeFragment : BaseDynamicDetailFragment(), IDynamicLikeFragmentView {

    // Built in initView once the view exists, so calls that come before that are skipped by the
    // null check.
    private var mAdapter: LikeAdapter? = null
    // The same list instance is handed to the adapter and changed in place, never replaced, so the
    // adapter always sees the current entries.
    private val mData: ArrayList<DynamicLikeEntity> = ArrayList()
    // Built on first use, the first request in onResume, and bound then to the lifecycle listener
    // and this view.
    private val mPresenter: DynamicLikeFragmentPresenter by lazy {
        DynamicLikeFragmentPresenter().apply { init(getLifecycleListener(), this@DynamicLikeFragment) }
    }

    // Set when a local entry for the current user is inserted and cleared on unlike; nothing in
    // this code reads it.
    private var mIsNewLikeEntity: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater?.inflate(R.layout.dynamic_fragment_content_list, container, false)
    }


    companion object {
        /**
         * Putting the values in the arguments Bundle lets them survive when the system recreates
         * the fragment.
         */
        fun getInstance(dynamicID: Int, blogBid: String, isAnonymous: Boolean): DynamicLikeFragment {
            val fragment = DynamicLikeFragment()
            val bundle = Bundle()
            bundle.putInt(dynamicIdKey, dynamicID)
            bundle.putString(blogBidKey, blogBid)
            bundle.putBoolean(blogAnonymousKey, isAnonymous)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume requests the first page again, which replaces whatever mData held.
        mPresenter.requestData(dynamicId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    fun initView() {
        // A null blogBid is passed as an empty string, and activity!! throws if the fragment is
        // detached.
        mAdapter = LikeAdapter(activity!!, mData, blogBid ?: "", isAnonymous)
        recyclerView_like?.layoutManager = LinearLayoutManager(activity)
        recyclerView_like?.adapter = mAdapter

    }

    override fun showEmpty() {
        if (activity != null) {
            scroll_view?.visibility = View.VISIBLE
            // The like count is reset to 0 because nothing is listed.
            mActivity?.setLikeCount(0)
            val sb = StatusTextBuilder(activity!!)
                    .appendText("点\"", R.color.sub_text_color)
                    .appendImage(R.drawable.dy_icon_praise_empty)
                    .appendText("\"给Ta你的支持吧", R.color.sub_text_color)
                    .build()
            loadLayout?.showEmptyMessage(sb)
        }
    }

    override fun showLoadErr(isShow: Boolean, code: Int) {
        mActivity?.finishLoading()
        // Retrying from the error layout requests the first page again.
        loadLayout?.showLoadError(code, {
            mPresenter.requestData(dynamicId)
        })
    }

    override fun showLoadMoreErr(isShow: Boolean, code: Int) {
        mActivity?.finishLoadMore()
        SkeletonLocator.getLiveModule().getToaster().showToast("加载失败，请稍后再试($code)")
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            scroll_view?.visibility = View.VISIBLE
            // While the host's pull-to-refresh is running, the fragment's own loading status is
            // skipped, so only one indicator shows.
            if (!mActivity!!.isRefreshing()) {
                loadLayout?.showLoadingStatus()
            }
        } else {
            loadLayout?.hideStatus()
            scroll_view?.visibility = View.GONE
            mActivity?.setRefreshing(false)
            mActivity?.finishLoading()
        }
    }

    override fun showNetErr() {
        mActivity?.showNetError()
    }

    override fun showLikeList(list: List<DynamicLikeEntity>, isMore: Boolean) {
        // A next page (isMore) is appended, while a first page replaces the list. For example, 3
        // old entries plus a fresh page of 2 leave 2.
        if (isMore) {
            mData.addAll(list)
        } else {
            mData.clear()
            mData.addAll(list)
        }
        // The like state is synced from the new list before the redraw.
        updateLikeUI()
        mAdapter?.notifyDataSetChanged()
    }

    // Keeps the activity's like state in step with whether the current user is in the list
    fun updateLikeUI() {
        val isLike = isConstion()
        if (isLike) {
            if (mActivity?.getLikeState() == 0) {
                mActivity?.setLikeState(1)
            }
        } else {
            if (mActivity?.getLikeState() == 1) {
                mActivity?.setLikeState(0)
            }
        }
    }

    override fun showNoMore(isNoMore: Boolean) {
        // The cast throws if the host is any activity other than DynamicDetailActivity.
        this.isNoMore = isNoMore
        (activity as DynamicDetailActivity).setNoMore(isNoMore)
    }

    override fun requestData() {
        mPresenter.requestData(dynamicId)
    }

    override fun setLikeNumber(number: Int) {
        mActivity?.setLikeCount(number)
    }

    fun addDynamicLikeEntity(isLike: Boolean) {
        if (isLike) {
            // This guard keeps duplicates out: if the user's bid is already listed, nothing is
            // added.
            if (!isConstion()) {
                val mineBasicInfoEntity = SkeletonLocator.getUserCenter().getUserInfo()?.user
                val mineInfoEntity = SkeletonLocator.getUserCenter().getUserInfo()
                // The entry is built from the user center profile with a 0 first field and the
                // current time, and its fields are null when no user info exists.
                val item = DynamicLikeEntity(mineBasicInfoEntity, mineInfoEntity?.tutor, BlogLikeEntity(0, mineBasicInfoEntity?.bid, System.currentTimeMillis()))
                // Inserting at index 0 puts the newest like first.
                mData.add(0, item)

                // Any empty status is hidden because the list now has an item.
                loadLayout?.hideStatus()
                mAdapter?.notifyDataSetChanged()
                mIsNewLikeEntity = true
            }
        } else {
            mIsNewLikeEntity = false;
            if (mData.size > 0) {
                delMineLikeEntity()
            }
        }
    }

    // Whether the current user is among the likers
    fun isConstion(): Boolean {
        for (item in mData) {
            if (item.user?.bid.equals(SkeletonLocator.getUserCenter().getBid())) {
                return true
            }
        }
        return false
    }

    fun delMineLikeEntity() {
        var position: Int = -1
        // A linear scan for the first matching bid; -1 means no match, and then nothing changes.
        for (i in 0 until mData.size) {
            val item = mData[i]
            if (item.user?.bid.equals(SkeletonLocator.getUserCenter().getBid())) {
                position = i
                break
            }
        }
        if (position != -1) {
            mData.removeAt(position)
            mAdapter?.notifyDataSetChanged()
            // Removing the last entry switches to the empty view, which also sets the count to 0.
            if (mData.isEmpty()) {
                showEmpty()
            }
        }
    }

    override fun requestMoreData() {
        mPresenter.requestMoreData(dynamicId)
    }


}
