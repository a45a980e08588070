/*
 * Shows a paged list of comments for one dynamic post inside a detail screen, and uses the hosting
 * activity's comment input to post new comments and replies. A presenter, created on first use,
 * loads pages and reports back through this class's view methods. showCommentList replaces or
 * extends mData, the list the adapter was built on, and the other show methods drive the status
 * layout and the activity's refresh state. Row actions from the adapter come in through a callback
 * object built in initView, which must run before any notification reaches the adapter. Unsent
 * input is held as a draft in the presenter.
 */
package com.privetix.community.dynamic.detail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.network.ResponseCallback
import com.privetix.community.R
import com.privetix.community.adapter.comment.DynamicCommentAdapter
import com.privetix.community.interfaces.DynamicCommentCallback
import com.privetix.community.interfaces.IDynamicCommentFragmentView
import com.privetix.community.presenter.DynamicCommentFragmentPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.share.entity.ShareBuilder
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity
import com.privetix.skeleton.module.userbehavior.CommentListener
import kotlinx.android.synthetic.main.dynamic_fragment_content_list.*

class DynamicCommentFragment : BaseDynamicDetailFragment(), IDynamicCommentFragmentView {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The views used below through the synthetic import, such as recyclerView_like, come from
        // this layout.
        return inflater?.inflate(R.layout.dynamic_fragment_content_list, container, false)
    }

    // initView runs here because recyclerView_like exists only after inflation, and onResume,
    // which loads the data, comes later in the lifecycle.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    companion object {
        /**
         * The values go into arguments under the base class's keys instead of into constructor
         * fields, so Android can restore them when it recreates the fragment.
         */
        fun getInstance(dynamicID: Int, blogBid: String, isAnonymous: Boolean): DynamicCommentFragment {
            val fragment = DynamicCommentFragment()
            val bundle = Bundle()
            bundle.putInt(BaseDynamicDetailFragment.dynamicIdKey, dynamicID)
            bundle.putString(BaseDynamicDetailFragment.blogBidKey, blogBid)
            bundle.putBoolean(BaseDynamicDetailFragment.blogAnonymousKey, isAnonymous)
            fragment.arguments = bundle
            return fragment
        }
    }

    // The adapter holds this same list. Every method changes it in place and then calls notify, so
    // the adapter is never rebuilt.
    private val mData = ArrayList<DynamicCommentItemEntity>()
    var mAdapter: DynamicCommentAdapter? = null

    // The presenter is built and attached to the lifecycle listener and this view on first access,
    // which is normally the requestData call from onResume.
    private val mPresenter: DynamicCommentFragmentPresenter by lazy {
        val presenter = DynamicCommentFragmentPresenter()
        presenter.attach(getLifecycleListener(), this)
        presenter
    }

    fun initView() {
        val commentCallback: DynamicCommentCallback = object : DynamicCommentCallback {
            // An index inside the adapter's range refreshes one row, and any other index redraws
            // the whole list. For example, with 5 items, index 4 updates that row, while index 5
            // or -1 triggers notifyDataSetChanged.
            override fun update(index: Int) {
                if (index >= 0 && index < mAdapter?.itemCount!!) {
                    mAdapter?.notifyItemChanged(index)
                } else {
                    mAdapter?.notifyDataSetChanged()
                }
            }

            override fun share() {
                SkeletonLocator.getShareModule().getShareManager().share(activity, ShareBuilder(), null)
            }

            // Replies go straight to the adapter's callback and are not merged into mData here.
            override fun getCommentReplies(did: String, commentId: String,
                                           callback: ResponseCallback<DynamicCommentItemEntity>) {
                mActivity?.getCommentBehavior()?.getCommentAllReply(did, commentId, callback)
            }

            // The steps run in this order: set the reply hint, open the keyboard, restore the
            // draft saved for this comment id, then register the send listener. After a successful
            // send, the input, keyboard and draft are cleared before the new entity goes to the
            // presenter.
            override fun reply(nickname: String, commentId: String, blogBid: String, bid: String) {

                mActivity?.getCommentBehavior()?.setEditTextHint("回复 $nickname")
                mActivity?.getCommentBehavior()?.showKeyBoard()
                mActivity?.getCommentBehavior()?.setEditText(mPresenter.getDraftData(commentId))
                mActivity?.getCommentBehavior()?.replyComment(dynamicId.toString(), commentId, blogBid, bid, object : CommentListener {
                    override fun onCommentAdded(entity: DynamicCommentItemEntity) {
                        mActivity?.getCommentBehavior()?.setEditText("")
                        mActivity?.getCommentBehavior()?.hideKeyBoard()
                        mPresenter.setDraftValue("")
                        // 发送成功
                        SkeletonLocator.getLiveModule().getToaster().showToast("评论成功")
                        mPresenter.addFakeComment(entity)
                    }

                    override fun onCommentError(code: Int, msg: String) {
                        SkeletonLocator.getLiveModule().getToaster().showToast(msg)
                    }
                })
            }

            override fun answerReward(did: String, commentId: String) {
                // Rewards are a payment service the tree does not hold; nothing is sent.
            }

            override fun coinReward(did: String, commentId: String) {
                // Rewards are a payment service the tree does not hold; nothing is sent.
            }

            // An empty id does nothing. Otherwise every top-level comment and every reply whose id
            // matches gets the new count and a 1/0 like flag. The loop does not stop at the first
            // match, and the whole list is redrawn afterwards.
            override fun like(commentId: String, likeNum: Int, isLiked: Boolean) {
                if (!TextUtils.isEmpty(commentId)) {
                    for (entity in mData) {
                        if (commentId == entity.comment.commentBlog.id) {
                            entity.comment.commentBlog.likeNum = likeNum
                            entity.comment.commentBlog.setIsLike(if (isLiked) 1 else 0)
                        }
                        if (entity.reply != null && entity.reply!!.isNotEmpty()) {
                            for (item in entity.reply!!) {
                                if (item.commentBlog.id == commentId) {
                                    item.commentBlog.likeNum = likeNum
                                    item.commentBlog.setIsLike(if (isLiked) 1 else 0)
                                }
                            }
                        }
                    }
                    mAdapter?.notifyDataSetChanged()
                }
            }
        }
        // A null blogBid reaches the adapter as an empty string.
        mAdapter = DynamicCommentAdapter(mData, commentCallback, blogBid ?: "", isAnonymous)
        recyclerView_like?.layoutManager = LinearLayoutManager(activity)
        recyclerView_like?.adapter = mAdapter
    }

    override fun onResume() {
        super.onResume()

        requestData()
    }

    // The activity's comment count is set to 0 so it matches the empty state.
    override fun showEmpty() {
        scroll_view?.visibility = View.VISIBLE
        mActivity?.setCommentCount(0)
        loadLayout?.showEmptyMessage("快来发表你的评论吧")
    }

    override fun showLoadErr(isShow: Boolean, code: Int) {
        mActivity?.finishRefresh()
        // Retry reloads the first page instead of the page that failed.
        loadLayout?.showLoadError(code, View.OnClickListener {
            mPresenter.requestDynamicCommentList(dynamicId)
        })
    }

    override fun showLoadMoreErr(isShow: Boolean, code: Int) {
        mActivity?.finishLoadMore()
        // The error code is appended to the toast text, so code 500 shows as "(500)".
        SkeletonLocator.getLiveModule().getToaster().showToast("加载失败，请稍后再试($code)")
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            scroll_view?.visibility = View.VISIBLE
            // The status layout's loading view is reset only when no pull-to-refresh is running.
            // The !! requires mActivity to be present while loading starts.
            if (!mActivity?.isRefreshing()!!) {
                loadLayout?.showLoadingStatus()
            }
        } else {
            loadLayout?.hideStatus()
            scroll_view?.visibility = View.GONE
            mActivity?.setLoadMoreEnabled(false)
            mActivity?.finishRefresh()
        }
    }

    override fun showNetErr() {
        mActivity?.showNetError()
    }

    override fun showCommentList(list: MutableList<DynamicCommentItemEntity>, isMore: Boolean) {
        // More data is appended, and anything else replaces the list. With 20 items shown, a page
        // of 10 gives 30 items when isMore is true, or 10 items when it is false.
        if (isMore) {
            mData.addAll(list)
        } else {
            mData.clear()
            mData.addAll(list)
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun showNoMore(isNoMore: Boolean) {
        // isNoMore is stored on the base class and also passed to the activity's footer.
        this.isNoMore = isNoMore
        mActivity?.setNoMoreData(isNoMore)
    }

    override fun requestData() {
        mPresenter.requestDynamicCommentList(dynamicId)
    }

    override fun requestMoreData() {
        mPresenter.requestMoreDynamicCommentList(dynamicId)
    }

    override fun setTopCommentCount(count: Int) {
        mActivity?.setCommentCount(count)
    }

    // This overload inserts a single new comment at the top and scrolls to it.
    override fun showCommentList(entity: DynamicCommentItemEntity) {
        mData.add(0, entity)
        mAdapter?.notifyDataSetChanged()
        // 滚动至顶部
        recyclerView_like?.smoothScrollToPosition(0)
        // A size of 1 means the list was empty before this insert, so the empty message is still
        // showing and is hidden here.
        if (mData.size == 1) {
            loadLayout?.hideStatus()
        }
    }

    fun addComment(blogBid: String) {
        mActivity?.getCommentBehavior()?.setEditTextHint("说点什么呢...")
        mActivity?.getCommentBehavior()?.showKeyBoard()
        // A new top-level comment restores the draft looked up by the current user's bid, while a
        // reply looks it up by the comment id.
        mActivity?.getCommentBehavior()?.setEditText(mPresenter.getDraftData(SkeletonLocator.getUserCenter().getBid()))
        mActivity?.getCommentBehavior()?.addComment(dynamicId.toString(), blogBid, object : CommentListener {
            override fun onCommentAdded(entity: DynamicCommentItemEntity) {
                mActivity?.getCommentBehavior()?.setEditText("")
                mActivity?.getCommentBehavior()?.hideKeyBoard()
                mPresenter.setDraftValue("")
                // 发送成功
                SkeletonLocator.getLiveModule().getToaster().showToast("评论成功")
                mPresenter.addFakeComment(entity)
            }

            override fun onCommentError(code: Int, msg: String) {
                SkeletonLocator.getLiveModule().getToaster().showToast(msg)
            }
        })
    }

    fun setDraftData(value: String?) {
        // Null or empty text is ignored, so it never overwrites a saved draft.
        if (!TextUtils.isEmpty(value)) {
            mPresenter.setDraftValue(value!!)
        }
    }
}
