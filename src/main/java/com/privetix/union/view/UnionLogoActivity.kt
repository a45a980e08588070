/*
 * Shows a guild's logo and lets the user replace it. onCreate reads the guild id, sizes the image
 * view, and asks the presenter to load the logo URL, which comes back through loadDataSuc or
 * loadDataFail. The action bar's right button opens a single-image picker with a square crop under
 * request code 1378. onActivityResult passes the picked item to the presenter's modifyLogo, which
 * answers through modifyDataSuc or modifyDataFail. One lazily created progress dialog covers the
 * upload from start to result.
 */
package com.privetix.union.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.privetix.union.R
import com.privetix.union.view.iview.IUnionLogoView
import com.privetix.union.view.presenter.UnionLogoPresenter
import com.welretra.tools.thread.ThreadUtils

class UnionLogoActivity : BaseActivity(), IUnionLogoView {
    override fun getTitleText(): String = "公会logo"

    private var guildId: String? = null

    override fun loadDataSuc(url: String) {
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.hideStatus()
        // An empty URL shows the bundled default drawable instead of going through the image
        // loader.
        if (TextUtils.isEmpty(url)) {
            findViewById<ImageView>(R.id.iv_union_logo)!!.setImageResource(R.drawable.ic_union_default_logo)
        } else {
            SkeletonLocator.getImageLoader().displayImage(url
                    , findViewById<ImageView>(R.id.iv_union_logo)!!)
        }
    }

    override fun loadDataFail(errorMsg: String) {
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.showLoadError(
                -1
        ) {
            // Retry puts the status layout back into its initial state, then reloads with the same
            // guild id.
            findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
            mPresenter.loadData(guildId ?: "")
        }
    }

    override fun modifyDataSuc(localPath: String) {
        loadStatusDialog.showSuccess("提交成功")
        SkeletonLocator.getImageLoader().displayImage(localPath
                , findViewById<ImageView>(R.id.iv_union_logo)!!
        )
        // After a successful submit, the new image is shown from its local path and the screen
        // closes 1500 ms later.
        ThreadUtils.runDelayed(Runnable {
            finish()
        }, 1500)

    }

    override fun modifyDataFail(errorMsg: String) {
        loadStatusDialog.showErrorWithMessage("提交失败，请重试")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_edit_logo)
        // Must run before loadData, because the load reads guildId; a missing extra falls back to
        // an empty string.
        initData()
        // resize changes the layout params set up by setContentView, so this call has to come
        // after it.
        initView()
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
        mPresenter.loadData(guildId ?: "")
    }

    private fun initView() {
        actionBarView.setRightText("更换").setRightClickListener{
            // This request code, 1378, has to match the branch in onActivityResult, or the picked
            // image is ignored.
            val pictureBuilder = PictureBuilder(
                    1378//requestCode
            )
                    .setMineType(1)
                    .setMinSelectNum(1)
                    .setMaxSelectNum(1)
                    .setAspectRatioX(1)
                    .setAspectRatioY(1)
                    .setFullScreenCrop(true)
                    .setHideRotateControl(false)
                    .setCropWidth(DensityUtils.dp2px(this, 200f))
                    .setCropHeight(DensityUtils.dp2px(this, 200f))
                    .setSelectMode(1)
                    .setCrop(true)
            SkeletonLocator.getMediaModule().pictureSelector.openSelector(this, pictureBuilder)
        }
        resize(findViewById<ImageView>(R.id.iv_union_logo)!!,1f)
    }

    /**
     * Sets the height to the screen width times scaleImage; for example, a 1080 px wide screen
     * with scale 1f gives 1080 px, and the width is left as it is.
     */
    private fun resize(imageView: ImageView, scaleImage: Float) {
        val display = imageView.resources.displayMetrics
        val width = display.widthPixels
        val layoutParams = imageView.layoutParams
        layoutParams.height = (width * scaleImage).toInt()
        imageView.layoutParams = layoutParams
    }

    private fun initData() {
        guildId = intent.getStringExtra("guildId")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // The first selected item is uploaded, with the upload dialog shown before the
                // presenter call.
                1378 -> {
                    val selectList = SkeletonLocator.getMediaModule().pictureSelector.getSelectedMedia(data)
                    loadStatusDialog.showLoadingWithMessage("上传中...")
                    mPresenter.modifyLogo(guildId ?: ""
                            , selectList[0])
                }
            }
        }
    }

    /**
     * Created on first use and then shared by the uploading, success and failure messages.
     */
    private val loadStatusDialog by lazy { SkeletonLocator.getComponent().toolsModule().toolsBrowser.createProgressDialog(this@UnionLogoActivity).apply {
        setDelay(1000) }}

    /**
     * On first access, which is in onCreate, the presenter is attached to lifecycleListener and to
     * this activity as its view.
     */
    val mPresenter by lazy { UnionLogoPresenter().apply { attach(lifecycleListener, this@UnionLogoActivity) } }
}
