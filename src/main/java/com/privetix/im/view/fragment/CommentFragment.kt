/*
 * Shows a paged list of interaction comments with pull-to-refresh and load-more, driven by
 * CommentPresenter, which reports back through the ICommentView methods. onViewCreated attaches
 * the presenter, wires the adapter and both refresh listeners, then requests the first page. The
 * presenter's success, failure, empty and no-more-data callbacks switch the status layout and stop
 * the refresh indicators. A reply tap on a row opens the keyboard view aimed at that row's
 * comment. Each callback looks its views up through view!!, so it must arrive while the fragment's
 * view exists.
 */
package com.privetix.im.view.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.im.R
import com.privetix.im.data.entity.InteractiveEntity
import com.privetix.im.view.adapter.CommentAdapter
import com.privetix.im.view.contract.ICommentView
import com.privetix.im.view.presenter.CommentPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity
import com.privetix.skeleton.module.userbehavior.CommentListener as ICommentCallback
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class CommentFragment : BaseFragment(), ICommentView {
    /**
     * Starts empty and takes the presenter's whole list on every success, whether first page or
     * next.
     */
    private val adapter by lazy { CommentAdapter(context, arrayListOf()) }
    private val presenter by lazy { CommentPresenter() }
    /**
     * Resolved on first use and reads the fragment's view then, so it must not be touched before
     * onViewCreated; its first use is from reply, which only the rows' reply taps reach.
     */
    private val keyboardManager by lazy {
        SkeletonLocator.getComponent().userBehaviorModule().createBehaviorView(
                context,
                view?.findViewById<FrameLayout>(R.id.fl_keyboard_container))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the root's layout params from the XML are not applied against the
        // container.
        return inflater?.inflate(R.layout.im_fragment_comment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching comes before the getCommentList call at the end of this method, since the
        // presenter answers through this view.
        presenter.attach(getLifecycleListener(), this)
        view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(context)
        }
        view!!.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = adapter
        // Rows that report a null entity are ignored, so reply only ever receives a non-null
        // target.
        adapter.replyCallback = { _, entity ->
            if (entity != null) {
                reply(entity)
            }
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                presenter.getCommentList()
            }
        })
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                presenter.getNextCommentList()
            }
        })
        view!!.findViewById<AllStatusLayout>(R.id.statusLayout)!!.initViews()
        presenter.getCommentList()
    }

    /**
     * Sets the hint and the reply target before showing the keyboard. The ids of the dynamic, the
     * comment, the blog owner and the replied-to user come from the tapped entity. The result is
     * reported only as a toast and does not reload the list.
     */
    private fun reply(entity: InteractiveEntity) {
        keyboardManager.setEditTextHint("回复：${entity.user.nickname}")
        keyboardManager.replyComment(
                (entity.dynamic.blog.did).toString(),
                (entity.comment.id).toString(),
                entity.dynamic.blog.bid,
                entity.user.bid,
                object : ICommentCallback {
                    override fun onCommentAdded(entity: DynamicCommentItemEntity?) {
                        SkeletonLocator.getLiveModule().getToaster()
                                .showToast("回复成功")
                    }

                    override fun onCommentError(code: Int, msg: String?) {
                        SkeletonLocator.getLiveModule().getToaster()
                                .showToast(msg)
                    }

                })
        keyboardManager.showKeyBoard()
    }

    /**
     * isNext is not used. Both indicators are finished because either a refresh or a load-more may
     * have triggered this call.
     */
    override fun getCommentListSucceed(list: MutableList<InteractiveEntity>, isNext: Boolean) {
        adapter.setData(list)
        view!!.findViewById<AllStatusLayout>(R.id.statusLayout)!!.hideStatus()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
    }

    override fun getCommentListFail(isNext: Boolean) {
        // A failed next page keeps the current rows and only stops the spinners. A failed first
        // load covers the list with an error state whose retry reloads the first page.
        if (isNext) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
        } else {
            view!!.findViewById<AllStatusLayout>(R.id.statusLayout)!!.showLoadError(-1) {
                presenter.getCommentList()
            }
        }
    }

    override fun getCommentListEmpty() {
        // Only the refresh indicator is finished here, not load-more.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
        view!!.findViewById<AllStatusLayout>(R.id.statusLayout)!!.showEmpty();
    }

    override fun noMoreData() {
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
        // Marks the footer as having no more data, which stops further load-more requests.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setNoMoreData(true)
    }
}
