/*
 * Base for detail-page fragments: it lazily reads a dynamic id, blog bid and anonymous flag from
 * the fragment arguments under the companion's keys, keeps the host activity from onAttach, and
 * leaves loading to subclasses.
 */
package com.privetix.community.dynamic.detail

import android.content.Context
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.community.activity.DynamicDetailActivity

/**
 * DynamicDetailFragment基类
 */
abstract class BaseDynamicDetailFragment : BaseFragment() {
    var mActivity: DynamicDetailActivity? = null
        private set
    var isNoMore: Boolean = true
        get() = field
        protected set(noMore) {
            field = noMore
        }
    /**
     * Read on first access, so the arguments must be set by then or !! throws.
     */
    protected val dynamicId by lazy<Int> { arguments!!.getInt(dynamicIdKey) }
    protected val blogBid by lazy { arguments!!.getString(blogBidKey) }
    protected val isAnonymous by lazy<Boolean> { arguments!!.getBoolean(blogAnonymousKey) }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws if the host is not a DynamicDetailActivity.
        mActivity = activity as DynamicDetailActivity
    }

    /**
     * 请求数据
     */
    abstract fun requestData()

    /**
     * 请求更多数据
     */
    abstract fun requestMoreData()

    companion object {
        private const val DYNAMIC_ID = "dynamic_id"
        private const val BLOG_BID = "blog_bid"
        private const val BLOG_ANONYMOUS = "blog_anonymous"

        // Public so callers can fill the arguments with the same keys read above.
        val dynamicIdKey: String
            get() = DYNAMIC_ID

        val blogBidKey: String
            get() = BLOG_BID

        val blogAnonymousKey: String
            get() = BLOG_ANONYMOUS
    }
}
