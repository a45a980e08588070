/*
 * Shows search results for a query handed in through the launch intent, split across three tab
 * fragments in a view pager with an indicator on top. initView reads the query and key id, builds
 * the fragments, pager and indicator, and posts a first refresh. refreshData and doSearch both
 * send the query to the fragment at curTab through onTagChange; doSearch also saves history and
 * calls setRefresh on every fragment. searchContent, searchKeyId and curTab are shared by the
 * listeners and these methods. Emptying the search box, tapping clear or pressing back closes the
 * screen.
 */
package com.privetix.searchlibrary.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.searchlibrary.R
import com.privetix.searchlibrary.adapter.ResultPagerAdapter
import com.privetix.searchlibrary.adapter.SearchNavigatorAdapter
import com.privetix.searchlibrary.filter.SearchResultFragment
import com.privetix.searchlibrary.util.SearchHistory
import com.privetix.skeleton.utils.StatusBarUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import kotlinx.android.synthetic.main.search_activity_result.*

/**
 * 搜索结果页Activity
 */
class SearchResultActivity : BaseActivity() {

    private var fragments: ArrayList<SearchResultFragment> = ArrayList()
    private var tabNavigator: CommonNavigator? = null
    private var pagerAdapter: ResultPagerAdapter? = null
    private var searchContent: String? = null

    // Starts from the intent extra and drops to 0 once the typed text differs from searchContent;
    // it is passed with every query.
    private var searchKeyId: Int = 0

    // Position of the selected page, set from the indicator's page selection; it is clamped to the
    // last fragment before use.
    private var curTab = 0

    companion object {
        private val SEARCH_KEY = "search_key"
        private val SEARCH_KEY_ID = "search_key_id"

        /**
         * Stores the query and id under the same keys that initView reads back.
         */
        fun getSearchResultActivityIntent(context: Context, searchContent: String, searchKeyId: Int): Intent {
            var intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra(SearchKey, searchContent)
            intent.putExtra(SearchKeyId, searchKeyId)
            return intent
        }

        val SearchKey: String
            get() = SEARCH_KEY

        val SearchKeyId: String
            get() = SEARCH_KEY_ID
    }

    // One title per tab, in the same order as the fragments added in initView, because the
    // navigator and pager share positions.
    val titles: ArrayList<String> by lazy {
        arrayListOf("服务", "导师", "招式")
    }

    fun getSearchContent(): String? {
        return searchContent
    }

    fun setSearchKeyId(keyId: Int) {
        searchKeyId = keyId
    }

    fun setCurTab(tab: Int) {
        curTab = tab
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity_result)
        initActionBar()
        initView()
        setListener()
    }

    // Reruns the current tab's query with the live text each time the screen comes back into view.
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    // Created while the activity is constructed, so its runnables run on that thread's looper;
    // used for the delayed first refresh.
    private var handler = Handler()

    fun setListener() {
        iv_clear?.visibility = View.VISIBLE
        et_search?.addTextChangedListener(object : TextWatcher {
            // Clearing the field to zero length closes the screen at once, so an empty query is
            // never searched from the box.
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0 != null) {
                    if (p0.length == 0) {
                        exitActivity()
                    }
                }
            }

            // For example, launched with "yoga" and id 5, typing "yogaa" sets the id to 0, and
            // retyping "yoga" leaves it at 0.
            override fun afterTextChanged(p0: Editable?) {
                if (p0.toString() != getSearchContent()) {
                    setSearchKeyId(0)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        et_search?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                et_search?.setCursorVisible(true)
            }

        })
        // Returning false leaves the editor's default handling of the action in place after the
        // search is sent and the keyboard is hidden.
        et_search?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val search = et_search?.text?.toString()
                    gotoSearch(search)
                    val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(et_search.windowToken, 0)
                }
                return false
            }

        })

        iv_clear?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                et_search?.setText("")
                exitActivity()
            }

        })

        tv_finish?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(p0: View?) {
                var intent = Intent(this@SearchResultActivity,SearchActivity::class.java)
                // Result code 1 with an intent that carries no extras.
                setResult(1,intent)
                finish()
            }

        })
    }

    fun initActionBar() {
        hideActionBar()
        // On API 19 and later the placeholder view is sized to the status bar height.
        if (Build.VERSION.SDK_INT >= 19) {
            voicehall_search_result_status_bar.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
            voicehall_search_result_status_bar.requestLayout()
        }
    }

    // Runs before setListener, so setting the initial text here fires no watcher, and neither
    // exits nor resets the id.
    fun initView() {
        et_search?.setCursorVisible(false)
        iv_clear?.visibility = View.GONE
        searchContent = intent.getStringExtra(SearchKey)
        searchKeyId = intent.getIntExtra(SearchKeyId, 0)
        et_search?.setText(searchContent)
        fragments.add(SearchResultFragment.getInstance(SearchResultFragment.SEARCH_SERVICE))
        fragments.add(SearchResultFragment.getInstance(SearchResultFragment.SEARCH_SUPERVISOR))
        fragments.add(SearchResultFragment.getInstance(SearchResultFragment.SEARCH_TRICK))
        pagerAdapter = ResultPagerAdapter(fragments, supportFragmentManager)
        activity_viewpage.adapter = pagerAdapter
        activity_viewpage.currentItem = 0
        initMagicIndicator()
        // Posts one refresh 100 ms later; onResume also calls refreshData.
        handler.postDelayed(Runnable {
            run {
                refreshData()
            }
        }, 100)
    }

    fun initMagicIndicator() {
        val navigatorAdapter = SearchNavigatorAdapter(activity_viewpage, this, titles)
        tabNavigator = CommonNavigator(this)
        tabNavigator?.scrollPivotX = 0.65f
        tabNavigator?.adapter = navigatorAdapter
        fragment_indicator.setNavigator(tabNavigator)
        ViewPagerHelper.bind(fragment_indicator, activity_viewpage, object : ViewPagerHelper.OnPageSelectedListener {
            override fun onPageSelected(position: Int) {
                setCurTab(position)
                refreshData()
            }

        })
        // With three fragments this is 2, so every page stays alive while the user swipes.
        activity_viewpage.offscreenPageLimit = fragments.size - 1
        // Marks tab 0 as selected in the indicator to match the pager's starting item.
        fragment_indicator.onPageSelected(0)
    }

    // Null or empty input closes the screen; otherwise every fragment's conditions are reset
    // before the query runs.
    fun gotoSearch(content: String?) {
        if (content == null || content.length == 0) {
            finish()
            return
        }
        for (fragment in fragments) {
            fragment.resetCondition()
        }
        doSearch(content!!)
    }

    fun exitActivity() {
        finish()
        overridePendingTransition(0, R.anim.alpha_activity_exit)
    }

    //点击后退按钮，退出界面
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    // Records the query in history and stores it as searchContent, so the text watcher compares
    // new typing against it.
    fun doSearch(content: String) {
        // 保存搜索历史
        SearchHistory.historyStore.save(this, content)
        // 开始请求数据
        searchContent = content
        if (fragments.size == 0) return
        var index = curTab
        // For example, curTab 5 with three fragments queries index 2.
        if (curTab > fragments.size - 1) {
            index = fragments.size - 1
        }
        for (fragment in fragments) {
            // Every fragment is marked, but only the selected one is queried now.
            fragment.setRefresh()
        }
        fragments.get(index).onTagChange(searchContent!!, searchKeyId)
    }

    fun refreshData() {
        if (fragments.size == 0) return
        var index = curTab
        if (curTab > fragments.size - 1) {
            index = fragments.size - 1
        }
        // Uses the live text in the field, not searchContent, so unsubmitted edits are what gets
        // sent.
        fragments.get(index).onTagChange(getKeyword(), searchKeyId)
    }

    fun getKeyword(): String {
        return et_search?.text.toString()
    }
}
