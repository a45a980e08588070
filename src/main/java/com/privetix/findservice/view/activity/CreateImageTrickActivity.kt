/*
 * Hosts a fragment for creating or editing a trick, with a custom action bar whose next-step and
 * preview buttons stay disabled until the fragment's callback enables them. The mode extra selects
 * creating (0) or editing. Next step checks the fragment's data and body text, then opens
 * PublishTrickActivity with request code 995. When that returns OK, the edited data is either
 * attached to the result intent or, for the H5 edit path, sent straight through ServiceRepository.
 * The fragment cache is then cleared and the activity finishes, while other activity results go to
 * the fragment.
 */
package com.privetix.findservice.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.findservice.R
import com.privetix.findservice.api.ServiceRepository
import com.privetix.findservice.view.createimage.CreateImageTrickFragment
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.softinput.SoftInputAdjuster
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.skeleton.utils.StatusBarUtils
import com.welretra.tools.log.Logger2
import io.reactivex.functions.Consumer

class CreateImageTrickActivity : BaseActivity() {
    /**
     * The callback writes the lateinit tvNextStep and ivPreview, so it must not run before
     * initCustomActionBar assigns them, or the access throws.
     */
    private val trickFragment by lazy {
        CreateImageTrickFragment.instance(mode, trickId) { isEnable ->
            run {
                tvNextStep.isEnabled = isEnable
                tvNextStep.setTextColor(if (isEnable) {
                    resources.getColor(R.color.main_text_color)
                } else {
                    resources.getColor(R.color.c_aaaaaa)
                })
                ivPreview.isEnabled = isEnable
            }
        }
    }
    /**
     * Defaults to 0 (creating). The title and result paths treat any other value as editing, but
     * nextStep collects tags only for exactly 1.
     */
    private val mode by lazy {
        intent.getIntExtra(MODE, 0)
    }
    private val trickId by lazy {
        // A missing extra becomes an empty string rather than null.
        intent.getStringExtra(TRICK_ID) ?: ""
    }
    private val fromH5 by lazy {
        intent.getBooleanExtra(FROM_H5, false)
    }
    lateinit var tvNextStep: TextView
    lateinit var ivPreview: ImageView

    companion object {
        val MODE = "mode"
        val TRICK_ID = "trick_id"
        val FROM_H5 = "from_h5"
    }

    override fun shouldShowActionBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_service_activity_create_image_trick)
        // First access to trickFragment here builds it from the mode and trickId extras.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container, trickFragment).commitAllowingStateLoss()
        SoftInputAdjuster.attach(this)
        initCustomActionBar()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the activity leaves the foreground.
        hideSoftInput()
    }

    private fun initCustomActionBar() {
        findViewById<ImageView>(R.id.iv_left)!!.setOnClickListener {
            run {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_right)!!.setOnClickListener {
            nextStep()
        }
        findViewById<TextView>(R.id.tv_title)!!.apply {
            text = if (mode == 0) {
                "创建招式"
            } else {
                "编辑招式"
            }
        }
        findViewById<ImageView>(R.id.iv_right)!!.setOnClickListener {
            previewTrick()
        }
        findViewById<View>(R.id.view_status_bar)!!.apply {
            // requestLayout makes the changed height take effect, matching the spacer to the
            // status bar.
            layoutParams.height = StatusBarUtils.getStatusBarHeight(this@CreateImageTrickActivity)
        }.requestLayout()
        // Both buttons start disabled, and next step starts grey, until the fragment callback
        // enables them.
        tvNextStep = findViewById<TextView>(R.id.tv_right)!!.apply {
            isEnabled = false
            setTextColor(resources.getColor(R.color.c_aaaaaa))
        }
        ivPreview = findViewById<ImageView>(R.id.iv_right)!!.apply {
            isEnabled = false
        }
    }

    private fun nextStep() {
        // The checks run only after getBodyText emits, and the first failing branch wins. With an
        // empty title and no cover, only the title message is produced.
        trickFragment.getBodyText().subscribe(Consumer {
            Logger2.log("devtag", "${this.javaClass.simpleName}.nextStep called and text = $it")
            val entity = trickFragment.getData()
            val coverUrl = entity.coverUrl
            val content = entity.content
            when {
                entity.title.isEmpty() -> SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("您还未填写标题")
                coverUrl == null || coverUrl.isEmpty() -> SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("您还未上传缩略图")
                content == null || content.isEmpty() -> SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("您还未填写内容")
                // The emitted body text must be at least 102 characters long: 101 is rejected and
                // 102 passes.
                it.length < 102 -> SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("正文字数不足100")
                else -> {
                    val tagIds = ArrayList<String>()
                    // Each tag's tagId is added as a string. In create mode the list stays empty.
                    if (mode == 1) {
                        trickFragment.getTrickItem()?.tagList?.forEach {
                            tagIds.addAll(listOf(it.tagId.toString()))
                        }
                    }
                    // Request code 995 is matched again in onActivityResult.
                    PublishTrickActivity.start(this, mode, tagIds, 995)
                }
            }
        })
    }

    private fun previewTrick() {
        SkeletonLocator.getRecordModule().getFindService()
                .openTrickPreview(this, trickFragment.getData())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK closes this screen. A cancelled publish leaves the editor open.
        if (requestCode == 995) {
            if (resultCode == Activity.RESULT_OK) {
                val entity = trickFragment.getData()
                if (mode == 0) {
                    // 创建的情况
                    data?.putExtra("trickEntity", entity)
                } else {
                    // 编辑的情况
                    if (trickFragment.getTrickItem() != null) {
                        // 编辑的情况分两种：非H5来源通过Intent回传结果，从H5编辑则直接提交更新
                        val move = trickFragment.getTrickItem()!!.move.copy()
                        // Edits go into the copy, so the fragment's move still holds the pre-edit
                        // values sent beside it as trickEntity.
                        move.title = entity.title
                        move.introduction = entity.introduction
                        move.coverUrl = entity.coverUrl
                        move.content = entity.content
                        move.serviceId = entity.serviceId
                        if (!fromH5) {
                            data?.putExtra("trickEntity", trickFragment.getTrickItem()!!.move)
                            data?.putExtra("editTrickEntity", move)
                            data?.putExtra("tags", trickFragment.getTrickItem()!!.tagList as java.util.ArrayList<TagEntity>)
                        } else {
                            // Sends the old move, the old tags, the edited copy and the edit_tags
                            // list read from the returned intent.
                            ServiceRepository()
                                    .updateTrick(trickFragment.getTrickItem()!!.move,
                                            trickFragment.getTrickItem()!!.tagList as java.util.ArrayList<TagEntity>, move,
                                            data?.getParcelableArrayListExtra<TagEntity>("edit_tags") as java.util.ArrayList<TagEntity>)
                        }
                    }
                }
                // Both edit paths and the create path reach this point. data may be null, in which
                // case the extras above are skipped.
                setResult(Activity.RESULT_OK, data)
                // Clears the fragment's cached input before finishing, after the result has been
                // built.
                trickFragment.clearCacheData()
                finish()
            }
        } else {
            // Requests other than 995 are handed to the fragment unchanged.
            trickFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

}
