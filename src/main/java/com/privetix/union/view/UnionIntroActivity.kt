/*
 * Loads one guild's profile by the id in the launching intent, shows it in four text fields and a
 * platform label, and submits the user's edits. onCreate reads the id and wires the views, then
 * calls mPresenter.loadData. The presenter reports back through loadDataSuc or loadDataFail, and a
 * submit reports back through modifyDataSuc or modifyDataFail. platformTagList is the shared
 * selection. Loaded data and the picker's result both replace it, showLivePlatform renders it, and
 * the submit serializes it.
 */
package com.privetix.union.view

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.skeleton.utils.StatusBarUtils
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.privetix.union.R
import com.privetix.union.di.UnionDI
import com.privetix.union.view.entity.GuildData
import com.privetix.union.view.iview.IUnionIntroView
import com.privetix.union.view.presenter.UnionIntroPresenter
import com.welretra.tools.thread.ThreadUtils
import com.google.gson.Gson

class UnionIntroActivity : BaseActivity(), IUnionIntroView {
    override fun getTitleText(): String = "公会资料"

    /**
     * onActivityResult checks this code to recognise the platform picker's result.
     */
    private val PLATFORM_REQUEST_CODE = 1314
    /**
     * Stays null when the extra is absent, and is then sent to the presenter as an empty string.
     */
    private var guildId: String? = null
    /**
     * Declared val, so it is updated by clearing and refilling rather than by reassignment.
     */
    private val platformTagList = arrayListOf<TagEntity>()

    /**
     * Lazy, so the dialog is built on the first submit and then reused for that submit's success
     * or error message.
     */
    private val loadStatusDialog by lazy {
        SkeletonLocator.getComponent().toolsModule().toolsBrowser
                .createProgressDialog(this)
                .also {
                    it.setDelay(1000)
                }
    }

    /**
     * Attached on first access, which happens when onCreate calls loadData.
     */
    val mPresenter: UnionIntroPresenter by lazy {
        UnionIntroPresenter().also {
            it.attach(lifecycleListener, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_edit_intro)
        // Must run before loadData so that guildId is already read from the intent.
        initData()
        initView()
        // Resets the status layout to its loading state before the request starts.
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
        mPresenter.loadData(guildId ?: "")
    }

    private fun initData() {
        guildId = intent.getStringExtra("guildId")
    }

    private fun initView() {
        actionBarView
                .setRightText("确定")
                .setRightClickListener {
                    hideSoftInput()
                    val unionIntro = findViewById<EditText>(R.id.et_union_intro)!!.text.toString()
                    // Sends only the tag ids as a JSON array, so two selected tags become a
                    // two-element array string.
                    val platformId = Gson().toJson(platformTagList.map { it.tagId })
                    val cooperation = findViewById<EditText>(R.id.et_union_corporation)!!.text.toString()
                    val anchor = findViewById<EditText>(R.id.et_union_anchor)!!.text.toString()
                    val reputation = findViewById<EditText>(R.id.et_union_reputation)!!.text.toString()
                    // Intro and platform are required fields
                    if (unionIntro.trim().isEmpty() || platformTagList.isEmpty()) {
                        SkeletonLocator.getLiveModule().toaster.showToast("您还有未填写的必填项")
                        return@setRightClickListener
                    }
                    // Stays open until the presenter calls modifyDataSuc or modifyDataFail.
                    loadStatusDialog.showLoadingWithMessage("提交中...")
                    mPresenter.modifyUnionIntro(guildId ?: "", unionIntro, platformId, cooperation, anchor, reputation)
                }
        findViewById<TextView>(R.id.tv_union_platform)!!
                .setOnClickListener {
                    // Hands over the current selection, and the picker's answer arrives in
                    // onActivityResult under PLATFORM_REQUEST_CODE.
                    UnionDI.cmp.pageManager().startLivePlatformSelect(this, platformTagList, PLATFORM_REQUEST_CODE)
                }
        // Keep the scroll view sized to the visible area below the action bar, e.g. when the keyboard is shown
        findViewById<ScrollView>(R.id.scroll_view)!!.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            window.decorView.getWindowVisibleDisplayFrame(r)
            findViewById<ScrollView>(R.id.scroll_view)!!
                    .layoutParams
                    .height = r.bottom - StatusBarUtils.getStatusBarHeight(this) - actionBarView.measuredHeight
            findViewById<ScrollView>(R.id.scroll_view)!!.requestLayout()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK leaves the current selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLATFORM_REQUEST_CODE) {
                val selectedTagList: ArrayList<TagEntity>? = data?.getParcelableArrayListExtra("tags")
                // Clears first, so a result without a "tags" extra leaves the selection empty.
                platformTagList.clear()
                selectedTagList?.let {
                    platformTagList.addAll(it)
                }
                showLivePlatform()
            }
        }
    }

    override fun finish() {
        super.finish()
        hideSoftInput()
    }

    override fun shouldHideKeyboardOnTouch(): Boolean = false

    override fun loadDataSuc(guildData: GuildData) {
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.hideStatus()
        platformTagList.clear()
        // A null tag list from the server yields an empty selection instead of keeping stale tags.
        platformTagList.addAll(guildData.tag ?: arrayListOf())
        findViewById<EditText>(R.id.et_union_intro)!!.setText(guildData.guild?.guildIntro)
        showLivePlatform()
        findViewById<EditText>(R.id.et_union_corporation)!!.setText(guildData.guild?.resourceCooperationInfo)
        findViewById<EditText>(R.id.et_union_anchor)!!.setText(guildData.guild?.famousAnchorInfo)
        findViewById<EditText>(R.id.et_union_reputation)!!.setText(guildData.guild?.honorInfo)
    }

    override fun loadDataFail() {
        // The retry action resets the layout and reloads with the same guild id.
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.showLoadError(-1) {
            findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
            mPresenter.loadData(guildId ?: "")
        }
    }

    override fun modifyDataSuc() {
        loadStatusDialog.showSuccess("提交成功")
        // Closes the screen 1500 ms after the success message is shown.
        ThreadUtils.runDelayed(Runnable { finish() }, 1500)
    }

    override fun modifyDataFail() {
        // The activity stays open with its fields intact, so the user can submit again.
        loadStatusDialog.showErrorWithMessage("提交失败，请重试")
    }

    /**
     * Shows nothing for an empty list, the name alone for one tag, or the first name plus the
     * count; three tags give the first name followed by 等3个.
     */
    private fun showLivePlatform() {
        if (platformTagList.size == 0) {
            findViewById<TextView>(R.id.tv_union_platform)!!.text = ""
        } else {
            findViewById<TextView>(R.id.tv_union_platform)!!.text = if (platformTagList.size == 1) {
                platformTagList[0].tagName
            } else {
                platformTagList[0].tagName + "等${platformTagList.size}个"
            }
        }
    }
}
