/*
 * The search page: the keyword field, the hot keyword chips from the presenter and the history
 * list all lead to search, which stores the keyword in SearchHistory and opens the results page.
 * The history list is one ArrayList shared with SearchRecordAdapter, so it is refilled in place
 * and the adapter is notified rather than replaced. onResume reloads it from storage, so keywords
 * saved by a search appear once the user comes back.
 */
package com.privetix.searchlibrary.activity

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.searchlibrary.R
import com.privetix.searchlibrary.adapter.SearchRecordAdapter
import com.privetix.searchlibrary.interfaces.ISearchActivityView
import com.privetix.searchlibrary.model.entity.SearchKeyword
import com.privetix.searchlibrary.presenter.SearchActivityPresenter
import com.privetix.searchlibrary.util.SearchHistory

/**
 * The search page: a keyword field, the hot keywords and the search history; a search opens the
 * results page.
 */
class SearchActivity : BaseActivity(), ISearchActivityView {

    private val presenter by lazy {
        // Created and attached on first use, which is the requestSearchRecordList call in
        // onCreate.
        SearchActivityPresenter().apply { attach(lifecycleListener, this@SearchActivity) }
    }

    private val history = ArrayList<String>()
    private lateinit var recordAdapter: SearchRecordAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity_search)
        hideActionBar()
        val etSearch = findViewById<EditText>(R.id.et_search)!!
        etSearch.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH && v.text.isNotBlank()) {
                search(v.text.toString(), 0)
                true
            } else false
        }
        findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_clear_history)!!.setOnClickListener {
            history.clear()
            // Saving the now empty list stores an empty history rather than removing the key.
            SearchHistory.historyStore.save(this, history)
            showHistory()
        }
        recordAdapter = SearchRecordAdapter(this, history)
        recordAdapter.setDelectEvnetListener(object : SearchRecordAdapter.OnDelectEvnetListener {
            override fun Search(position: Int) {
                // History searches carry keyword id 0, like typed ones; only hot keywords pass
                // their own id.
                search(history[position], 0)
            }

            override fun onDelectEvent() {
                showHistory()
            }
        })
        val rvHistory = findViewById<RecyclerView>(R.id.rv_history)!!
        rvHistory.layoutManager = LinearLayoutManager(this)
        rvHistory.adapter = recordAdapter
        presenter.requestSearchRecordList()
    }

    override fun onResume() {
        super.onResume()
        history.clear()
        history.addAll(SearchHistory.historyStore.load(this))
        showHistory()
    }

    private fun showHistory() {
        recordAdapter.notifyDataSetChanged()
        // The whole history section hides while the list is empty.
        findViewById<View>(R.id.ll_history)!!.visibility = if (history.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun search(keyword: String, keywordId: Int) {
        // Moves the keyword to the front of the stored history; the shown list catches up in
        // onResume.
        SearchHistory.historyStore.save(this, keyword)
        startActivity(SearchResultActivity.getSearchResultActivityIntent(this, keyword, keywordId))
    }

    override fun showLoading(isShow: Boolean) {
    }

    override fun showSearchKeywords(keywords: List<SearchKeyword>) {
        val container = findViewById<LinearLayout>(R.id.ll_hot_keywords)!!
        // Removes earlier chips, so a repeated call replaces them rather than adding to them.
        container.removeAllViews()
        for (keyword in keywords) {
            val chip = layoutInflater.inflate(R.layout.search_item_hot_keyword, container, false) as TextView
            chip.text = keyword.keyword
            chip.setOnClickListener { search(keyword.keyword, keyword.keywordId) }
            container.addView(chip)
        }
    }
}
