/*
 * An Android screen that lists dynamic topics with pull-to-refresh and automatic load-more, and
 * returns the tapped topic to the caller as an activity result under the "topic_entity" extra. A
 * lazily created presenter, attached to the lifecycle listener and this view, fetches pages and
 * calls back into the IMoreTopicView methods. Those methods either replace or append the adapter
 * items, and they drive both the refresh layout and the status overlay. The result stays cancelled
 * until a topic is tapped.
 */
package com.privetix.medialibrary.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.medialibrary.R
import com.privetix.medialibrary.interfaces.IMoreTopicView
import com.privetix.medialibrary.dynamic.PublishMoreTopicPresenter
import com.privetix.medialibrary.view.picture.TopicViewBinder
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.constant.RefreshState
import kotlinx.android.synthetic.main.publish_activity_more_topic.*
import me.drakeet.multitype.MultiTypeAdapter

/**
 * @desc 选择更多话题
 */
class PublishMoreTopicActivity : BaseActivity(), IMoreTopicView {

    /**
     * Created on first access by the initial request in onCreate; the refresh, load-more and retry
     * handlers all reuse this same instance.
     */
    private val presenter: PublishMoreTopicPresenter by lazy {
        PublishMoreTopicPresenter().also { it.attach(lifecycleListener, this) }
    }
    private val adapter = MultiTypeAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.publish_activity_more_topic)
        rv_topic.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        smart_refresh.setEnableAutoLoadMore(true)
        smart_refresh.setEnableRefresh(true)
        smart_refresh.setOnRefreshListener(OnRefreshListener { presenter.requestTopicList() })
        smart_refresh.setOnLoadMoreListener(OnLoadMoreListener { presenter.requestMoreTopicList() })

        // Tapping a row puts the entity in the "topic_entity" extra with RESULT_OK and closes the
        // screen, so only one topic can be picked per visit.
        adapter.register(DynamicTopicEntity::class.java, TopicViewBinder {
            val intent = Intent()
            intent.putExtra("topic_entity", it)
            setResult(Activity.RESULT_OK, intent)
            finish()
        })
        // Set before any tap so that leaving by back navigation reports cancelled with an empty
        // intent; a later row tap overrides it.
        setResult(Activity.RESULT_CANCELED, Intent())
        rv_topic.adapter = adapter

        presenter.requestTopicList()
    }

    override fun setupActionBar() {
        super.setupActionBar()
        actionBarView.setTitle("更多话题").setLeftText("取消")
                .setLeftClickListener {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                }
                .setRightVisibility(View.GONE)
    }

    /**
     * When isMore is true, the new page is appended to the current items, so 20 shown plus 20
     * fetched gives 40 rows; otherwise the page replaces the whole list, as after a refresh.
     */
    override fun showData(list: List<DynamicTopicEntity>, isMore: Boolean) {
        val topicList = if (isMore) {
            // 追加到已有数据后
            val items = (adapter.items as List<DynamicTopicEntity>).toMutableList()
            items.addAll(list)
            items
        } else {
            list
        }
        adapter.items = topicList
        adapter.notifyDataSetChanged()
    }

    override fun showEmpty(isShow: Boolean) {
        // While a pull-to-refresh is running, the empty status is not shown; the refresh and
        // load-more indicators are stopped only in the else branch.
        if (isShow && smart_refresh.state != RefreshState.Refreshing) {
            layout_all_status.showEmpty()
        } else {
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            layout_all_status.hideStatus()
        }
    }

    override fun showNetErr(isShow: Boolean, withData: Boolean) {
        // With nothing on screen, a full network-error status with a tap-to-retry is shown; with
        // data already listed, only a warning appears so the list stays visible.
        if (isShow && !withData) {
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            layout_all_status.setNetworkErrorEmptyStatus {
                // 点击事件
                presenter.requestTopicList()
            }
        } else if (isShow && withData) {
            smart_refresh.finishRefresh()
            smart_refresh.finishLoadMore()
            layout_all_status.showNetWarning2()
        } else {
            layout_all_status.hideStatus()
        }
    }

    override fun showLoadErr(isShow: Boolean, code: Int) {
        if (isShow) {
            layout_all_status?.showLoadError(code) {
                // 点击
                presenter.requestTopicList()
            }
        } else {
            layout_all_status?.hideStatus()
        }
    }

    override fun showLoadMoreErr(isShow: Boolean, code: Int) {
        // Load-more failures show no status here; only the hide request is acted on.
        if (!isShow) {
            layout_all_status?.hideStatus()
        }
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) {
            layout_all_status?.showLoadingStatus()
        } else {
            layout_all_status?.hideStatus()
        }
    }

    /**
     * True before the first page arrives, or after a replace with an empty page.
     */
    override fun isDataEmpty(): Boolean = adapter.items.isEmpty()

    override fun showNoMore(isShow: Boolean) {
        // Marks the footer as having no more data, which stops further automatic load-more; false
        // leaves the footer unchanged.
        if (isShow) smart_refresh.finishLoadMoreWithNoMoreData()
    }

    override fun showToast(content: String) {
        SkeletonLocator.getLiveModule().toaster.showToast(content)
    }
}
