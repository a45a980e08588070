/*
 * Loads the comments of one dynamic page by page into the view and keeps a single comment draft
 * bound to one key. requestDynamicCommentList resets mPage to 1 and shows the first page.
 * requestMoreDynamicCommentList continues from whatever mPage that left, so the first request
 * should run before any load-more. Both pass the returned entity through getReplyDataList, which
 * flags comments with hidden replies and marks the pinned block. mCommentNum starts from the
 * server total and is raised locally by addFakeComment.
 */
package com.privetix.community.presenter

import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.community.interfaces.IDynamicCommentFragmentView
import com.privetix.community.model.CommunityBusiness
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentListEntity
import io.reactivex.rxkotlin.subscribeBy

/**
 * 动态评论
 */
class DynamicCommentFragmentPresenter : AbsPresenter<IDynamicCommentFragmentView>() {
    //总共多少个评论数目
    var mCommentNum: Int = 0
    /**
     * Next page to request; becomes 2 after a successful first load.
     */
    var mPage: Int = 1

    val mCommunityBusiness: CommunityBusiness by lazy {
        CommunityBusiness.instance
    }

    /**
     * Together with draftKey this is a single draft slot, and draftValue only belongs to the
     * current draftKey.
     */
    private var draftValue: String = ""
    private var draftKey: String = ""

    /**
     * 请求动态评论数据
     */
    fun requestDynamicCommentList(dynamicID: Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetErr()
            return
        }

        // A fresh load always starts over from the first page, whatever earlier load-more calls
        // did.
        mPage = 1

        var disposable = mCommunityBusiness.requestCommentList(dynamicID.toString(), mPage)
            .doOnSubscribe {
                mView.showLoading(true)
            }
            .subscribeBy(onError = { throwable ->
                mView.showLoadErr(true, ResponseParser.getErrorCode(throwable))
            }, onNext = { data ->
                mView.showLoading(false)

                if (data?.list == null || (data.total != null && data.total == 0)) {
                    mView.showEmpty()
                } else {

                    mCommentNum = data.total!!
                    mView.showNoMore(false)
                    mView.setTopCommentCount(mCommentNum)
                    var listItems = getReplyDataList(mPage, data)
                    mView.showCommentList(listItems, false)
                    // Advanced only after the page is shown, so the next load-more asks for page
                    // 2.
                    mPage++
                }
            })
        addDisposable(DisposableHandle(disposable))
    }

    /**
     * 加载更多动态评论数据
     */
    fun requestMoreDynamicCommentList(dynamicID: Int) {
        if (!NetworkManager.getInstance().isNetworkAvailable) {
            mView.showNetErr()
            return
        }

        var disposable = mCommunityBusiness.requestCommentList(dynamicID.toString(), mPage)
            .subscribeBy(onError = { e ->
                mView.showLoadMoreErr(true, ResponseParser.getErrorCode(e))
            }, onNext = { data ->
                if (data.list == null || (data.total != null && data.total == 0)) {
                    mView.showNoMore(true)
                } else {
                    // The page is advanced before getReplyDataList, so the page passed here is
                    // never 1 and pinned entries are not added again.
                    mPage++
                    mView.showNoMore(false)

                    var listItems = getReplyDataList(mPage, data)
                    mView.showCommentList(listItems, true)
                }
            })
        addDisposable(DisposableHandle(disposable))
    }

    //处理二级评论数据
    private fun getReplyDataList(page: Int, entity: DynamicCommentListEntity): ArrayList<DynamicCommentItemEntity> {
        val listData = arrayListOf<DynamicCommentItemEntity>()
        // 置顶
        if (page == 1) {
            if (entity.pop != null && entity.pop!!.isNotEmpty()) {
                for (item in entity.pop!!) {
                    if (item.comment?.commentBlog != null) {
                        // For example, replyNum 5 with 2 replies loaded sets haveHideReply, so the
                        // view can offer the hidden replies; replyNum 3 never sets it.
                        if (item.comment?.commentBlog?.replyNum!! >= 4
                            && item.reply != null && item.reply!!.size < 4) {
                            item.haveHideReply = true
                        }
                    }
                    listData.add(item)
                }
                // Flags the end of the pinned block so the view can separate it from normal
                // comments.
                listData.last().lastPop = true
            }
        }
        // 普通
        if (entity.list != null && entity.list!!.isNotEmpty()) {
            for (item in entity.list!!) {
                if (item.comment?.commentBlog != null) {
                    if (item.comment!!.commentBlog?.replyNum!! >= 4
                        && item.reply != null && item.reply!!.size < 4) {
                        item.haveHideReply = true
                    }
                    // Normal comments are forced to type "0" and made replyable, while pinned ones
                    // keep their own values.
                    item.comment!!.commentBlog?.commentType = "0"
                }
                item.replyable = true
                listData.add(item)
            }
        }

        return listData
    }

    /**
     * 插入一条假评论数据
     */
    fun addFakeComment(entity: DynamicCommentItemEntity?) {
        entity?.let {
            if (entity.comment?.commentBlog != null && entity.comment!!.commentBlog!!.replyNum!! >= 4
                && entity.reply != null && entity.reply!!.size < 4) {
                entity.haveHideReply = true
            }
            // A locally inserted comment cannot be replied to.
            entity.replyable = false
            // The count is raised locally so the header matches without reloading.
            mCommentNum++
            mView.setTopCommentCount(mCommentNum)
            mView?.showCommentList(entity)
        }
    }

    /**
     * 设置草稿数据并清除其他草稿数据
     */
    fun setDraftData(key: String?, value: String) {
        // A null key is ignored, and the previous draft stays.
        if (key != null) {
            draftKey = key
            draftValue = value
        }
    }

    fun setDraftValue(value: String) {
        draftValue = value
    }

    /**
     * 获取草稿数据
     */
    fun getDraftData(key: String?): String {
        if (key == null) {
            return ""
        }
        // Asking with a different key discards the old draft by rebinding the slot to that key
        // with empty text.
        return if (key == draftKey) {
            draftValue
        } else {
            setDraftData(key, "")
            ""
        }
    }
}
