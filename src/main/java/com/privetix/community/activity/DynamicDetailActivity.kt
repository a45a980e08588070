/*
 * Shows the detail screen of one post. onCreate wires the views and asks the presenter for the
 * post by did; showDetail fills the header and, once, adds or recovers the comment and like
 * fragments. Refresh and load-more go to the fragment of the current tab, and the fragments call
 * the public setters to end loading and to set counts and the like state. A like changes the local
 * state and count at once and sends the request through UserBehaviorBusiness. The status layout
 * covers the content for loading, errors and a deleted post, and its retries request the detail
 * again.
 */
package com.privetix.community.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.community.R
import com.privetix.community.dynamic.detail.BaseDynamicDetailFragment
import com.privetix.community.dynamic.detail.DynamicCommentFragment
import com.privetix.community.dynamic.detail.DynamicLikeFragment
import com.privetix.community.interfaces.IDynamicDetailActivityView
import com.privetix.community.presenter.DynamicDetailActivityPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager
import com.privetix.skeleton.module.userbehavior.IFollowCallback
import com.privetix.uilibrary.view.scalelike.ScaleImageTextView
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.privetix.userbehavior.action.UserBehaviorBusiness
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * 动态详情: the post (extra "did") above its comments and its likers, one tab each. The comment
 * box, the post's like and paging (pull to refresh, load more) belong to this host; the two
 * fragments reach them through their mActivity.
 */
class DynamicDetailActivity : BaseActivity(), IDynamicDetailActivityView {

    companion object {
        const val EXTRA_DID = "did"

        fun start(context: Context, did: Int) {
            val intent = Intent(context, DynamicDetailActivity::class.java).putExtra(EXTRA_DID, did)
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private val presenter = DynamicDetailActivityPresenter()
    /**
     * did is 0 when the extra is missing, and that 0 is still sent to the presenter.
     */
    private var did = 0
    private var entity: DynamicEntity? = null
    private var commentManager: ICommentKeyboardManager? = null
    private var commentFragment: DynamicCommentFragment? = null
    private var likeFragment: DynamicLikeFragment? = null
    /**
     * 0 is the comment tab and 1 the like tab; currentFragment and selectTab rely on these values.
     */
    private var currentTab = 0
    /**
     * 1 means liked and 0 not liked, the same values that blog.isLiked returns and setLiked takes.
     */
    private var likeState = 0
    private var commentCount = 0
    private var likeCount = 0

    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var statusLayout: AllStatusLayout
    private lateinit var tabComment: TextView
    private lateinit var tabLike: TextView
    private lateinit var likeView: ScaleImageTextView

    override fun getTitleText(): String = "动态详情"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.community_activity_dynamic_detail)
        did = intent.getIntExtra(EXTRA_DID, 0)
        refreshLayout = findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
        statusLayout = findViewById<AllStatusLayout>(R.id.detail_status)!!
        tabComment = findViewById<TextView>(R.id.tv_tab_comment)!!
        tabLike = findViewById<TextView>(R.id.tv_tab_like)!!
        likeView = findViewById<ScaleImageTextView>(R.id.sit_detail_like)!!
        // Until showDetail has set the fragments, currentFragment is null and these listeners
        // request nothing.
        refreshLayout.setOnRefreshListener { currentFragment()?.requestData() }
        refreshLayout.setOnLoadMoreListener { currentFragment()?.requestMoreData() }
        tabComment.setOnClickListener { selectTab(0) }
        tabLike.setOnClickListener { selectTab(1) }
        // A click does something only when both the post and the comment fragment exist; it passes
        // the post's bid, not did.
        findViewById<View>(R.id.tv_comment_input)!!.setOnClickListener {
            entity?.let { commentFragment?.addComment(it.blog.bid) }
        }
        likeView.setOnCheckStateChangeListener(object : com.privetix.uilibrary.view.scalelike.ScaleLikeButton.OnCheckedChangeListener {
            override fun onCheckedChanged(view: View, checked: Boolean, isClick: Boolean) {
                if (isClick) likePost(checked)
            }
        })
        // The keyboard view is created once here and released in onDestroy.
        commentManager = SkeletonLocator.getComponent().userBehaviorModule()
                .createBehaviorView(this, findViewById<FrameLayout>(R.id.fl_comment_keyboard))
        presenter.attach(getLifecycleListener(), this)
        presenter.requestDynamicDetialInfo(did)
    }

    private fun currentFragment(): BaseDynamicDetailFragment? = if (currentTab == 0) commentFragment else likeFragment

    private fun selectTab(tab: Int) {
        // Tabs cannot switch until showDetail has set both fragments.
        val comment = commentFragment ?: return
        val like = likeFragment ?: return
        currentTab = tab
        // Showing and hiding keep both fragments and their views alive, so each tab keeps its list
        // and scroll position. commitAllowingStateLoss avoids an exception after the state has
        // been saved, but such a change can be lost when the state is restored.
        supportFragmentManager.beginTransaction()
                .apply { if (tab == 0) show(comment).hide(like) else show(like).hide(comment) }
                .commitAllowingStateLoss()
        // Each fragment keeps its own no-more flag. The shared footer takes the flag of the tab
        // now shown, and true when it is unknown.
        refreshLayout.setNoMoreData(currentFragment()?.isNoMore ?: true)
    }

    /** Likes or unlikes the post, then shows the change in the count and the likers' list. */
    private fun likePost(isLike: Boolean) {
        // Nothing happens before the post has loaded.
        val blog = entity?.blog ?: return
        val business = SkeletonLocator.getComponent().userBehaviorModule().behaviorReporter as UserBehaviorBusiness
        val callback = object : IFollowCallback {
            override fun onSuccess() {}
            override fun onFail() {}
        }
        // The request goes out, and the like state, the count and the likers' list change right
        // away. The callback ignores the server's result.
        if (isLike) business.upVote(blog.did, blog.bid.toInt(), callback) else business.unUpVote(blog.did, blog.bid.toInt(), callback)
        likeState = if (isLike) 1 else 0
        blog.setLiked(likeState)
        // Example: unliking at a count of 0 leaves the count at 0.
        setLikeCount(if (isLike) likeCount + 1 else Math.max(0, likeCount - 1))
        likeFragment?.addDynamicLikeEntity(isLike)
    }

    fun getCommentBehavior(): ICommentKeyboardManager? = commentManager

    fun setCommentCount(count: Int) {
        commentCount = count
        tabComment.text = "评论 $count"
    }

    fun setLikeCount(count: Int) {
        likeCount = count
        tabLike.text = "赞 $count"
    }

    fun getLikeState(): Int = likeState

    /**
     * Changes the stored state and the button, but not the count.
     */
    fun setLikeState(state: Int) {
        likeState = state
        likeView.setCheckState(state == 1, false, false)
    }

    /**
     * True only during a pull-to-refresh, not during a load-more.
     */
    fun isRefreshing(): Boolean = refreshLayout.state == RefreshState.Refreshing

    fun setRefreshing(refreshing: Boolean) {
        // Only false has an effect: it ends the refresh animation.
        if (!refreshing) refreshLayout.finishRefresh()
    }

    fun finishRefresh() {
        refreshLayout.finishRefresh()
    }

    fun finishLoadMore() {
        refreshLayout.finishLoadMore()
    }

    fun finishLoading() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
    }

    fun setLoadMoreEnabled(enabled: Boolean) {
        refreshLayout.setEnableLoadMore(enabled)
    }

    fun setNoMoreData(noMore: Boolean) {
        refreshLayout.setNoMoreData(noMore)
    }

    /**
     * Does the same as setNoMoreData.
     */
    fun setNoMore(noMore: Boolean) {
        refreshLayout.setNoMoreData(noMore)
    }

    /**
     * Ends both animations and shows a toast; the content stays visible, whereas showNoNetwork
     * covers the screen.
     */
    fun showNetError() {
        finishLoading()
        SkeletonLocator.getLiveModule().getToaster().showToast("网络不给力,请检查网络设置后重试")
    }

    override fun showNoNetwork() {
        // The retry requests the whole detail again, not just the current tab's list.
        statusLayout.showNetworkError(View.OnClickListener { presenter.requestDynamicDetialInfo(did) }, true)
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) statusLayout.showLoadingStatus() else statusLayout.hideStatus()
    }

    /**
     * Shows the same view as showNoNetwork.
     */
    override fun showNetworkError() {
        showNoNetwork()
    }

    override fun showEmpty() {
        statusLayout.showEmptyMessage("动态已删除")
    }

    /**
     * Shows the load error for the given code, with a retry that requests the detail again.
     */
    override fun showError(isShow: Boolean, code: Int) {
        statusLayout.showLoadError(code, View.OnClickListener { presenter.requestDynamicDetialInfo(did) })
    }

    override fun showDetail(entity: DynamicEntity) {
        this.entity = entity
        findViewById<TextView>(R.id.tv_detail_name)!!.text = entity.user?.nickname
        findViewById<TextView>(R.id.tv_detail_content)!!.text = entity.blog.content
        // The header, the like button and the counts are refreshed every time the detail arrives,
        // for example after a retry.
        likeState = entity.blog.isLiked()
        likeView.setCheckState(likeState == 1, false, false)
        setCommentCount(entity.blog.commentNum)
        setLikeCount(entity.blog.likeNum)
        // After the activity is recreated, the FragmentManager has already restored both
        // fragments. Reusing them avoids adding a second pair to the same container.
        if (commentFragment == null) {
            commentFragment = supportFragmentManager.fragments.filterIsInstance<DynamicCommentFragment>().firstOrNull()
            likeFragment = supportFragmentManager.fragments.filterIsInstance<DynamicLikeFragment>().firstOrNull()
            // Showing one tab always hides the other, so a hidden comment fragment means the like
            // tab was showing.
            if (commentFragment?.isHidden == true) currentTab = 1
        }
        // Runs only when no fragments exist yet. The like fragment starts hidden to match
        // currentTab 0, and a null bid is passed as "".
        if (commentFragment == null) {
            val comment = DynamicCommentFragment.getInstance(did, entity.blog.bid ?: "", false)
            val like = DynamicLikeFragment.getInstance(did, entity.blog.bid ?: "", false)
            commentFragment = comment
            likeFragment = like
            supportFragmentManager.beginTransaction()
                    .add(R.id.fl_detail_content, comment)
                    .add(R.id.fl_detail_content, like)
                    .hide(like)
                    .commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        // Releases the comment keyboard view before the activity is torn down.
        commentManager?.onDestroy()
        super.onDestroy()
    }
}
