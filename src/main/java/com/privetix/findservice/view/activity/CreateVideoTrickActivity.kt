/*
 * Collects a video trick's title, introduction, cover, video and linked service, then hands off to
 * PublishTrickActivity and returns the built trick to its caller. Mode 0, the default, restores a
 * cached draft in onCreate and saves the fields again on every pause until a publish completes.
 * Any other mode loads the trick named by TRICK_ID through the presenter. The pickers, the service
 * chooser and the publish screen all answer in onActivityResult.
 */
package com.privetix.findservice.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.findservice.R
import com.privetix.findservice.interfaces.ICreateVideoTrickFragment
import com.privetix.findservice.presenter.CreateVideoTrickPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickEntity
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder

/**
 * Creates or edits a video trick: title, introduction, cover, video and a linked service. A new
 * trick is kept as a draft while the screen is left and offered again when it opens.
 */
class CreateVideoTrickActivity : BaseActivity(), ICreateVideoTrickFragment {

    private val presenter by lazy { CreateVideoTrickPresenter() }
    private val mode by lazy { intent.getIntExtra(MODE, 0) }
    private val trickId by lazy { intent.getStringExtra(TRICK_ID) ?: "" }
    /**
     * Either a path picked in the cropper or the cover URL of a draft or loaded trick; empty means
     * no cover and blocks the next step.
     */
    private var thumbPath = ""
    private var videoEntity: LocalMediaEntity? = null
    private var connectService: ServiceItem? = null
    /**
     * Marks a completed publish; once it is set, onPause stops caching.
     */
    private var published = false

    /**
     * These views are lazy and use !!, so each is first read after setContentView in onCreate;
     * reading one earlier would find no view and throw.
     */
    private val etTitle by lazy { findViewById<EditText>(R.id.et_title)!! }
    private val etIntro by lazy { findViewById<EditText>(R.id.et_intro)!! }
    private val ivThumb by lazy { findViewById<ImageView>(R.id.iv_thumb)!! }
    private val tvVideo by lazy { findViewById<TextView>(R.id.tv_video)!! }
    private val tvConnectService by lazy { findViewById<TextView>(R.id.tv_connect_service)!! }

    override fun getTitleText(): String = if (mode == 0) "创建招式" else "编辑招式"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_service_activity_create_video_trick)
        presenter.attach(lifecycleListener, this)
        actionBarView.setRightText("下一步")
        actionBarView.setRightClickListener(View.OnClickListener { nextStep() })
        ivThumb.setOnClickListener {
            SkeletonLocator.getMediaModule().getPictureSelector().openSelector(this, PictureBuilder.create(REQUEST_THUMB)
                    .setMineType(1).setSelectMode(1).setCrop(true).setAspectRatioX(8).setAspectRatioY(5))
        }
        tvVideo.setOnClickListener {
            SkeletonLocator.getMediaModule().getPictureSelector().openSelector(this, PictureBuilder.create(REQUEST_VIDEO)
                    .setMineType(2).setSelectMode(1))
        }
        tvConnectService.setOnClickListener { TrickConnectServiceActivity.goto(this) }
        if (mode == 0) {
            presenter.getCacheData()?.let { draft ->
                draft.trickEntity?.let { setCacheData(it) }
                // Assigned after setCacheData, so the draft's video replaces any video built from
                // the trick's videoUrl, even when the draft's video is null.
                videoEntity = draft.videoEntity
                showVideo()
                setConnectService(draft.connectService)
            }
        } else if (trickId.isNotEmpty()) {
            // An empty TRICK_ID loads nothing, which leaves an empty form in edit mode.
            presenter.getTrickDetail(trickId)
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause of a new trick, including the pause that follows finish, which is
        // why published is checked. The linked service is stored both as its id, empty when there
        // is none, and as the whole item.
        if (mode == 0 && !published) {
            presenter.saveCacheData(etTitle.text.toString(), etIntro.text.toString(), thumbPath, videoEntity,
                    connectService?.service?.serviceId ?: "", connectService)
        }
    }

    override fun setCacheData(entity: TrickEntity) {
        etTitle.setText(entity.title)
        etIntro.setText(entity.introduction)
        thumbPath = entity.coverUrl ?: ""
        showThumb()
        if (!entity.videoUrl.isNullOrEmpty()) {
            videoEntity = LocalMediaEntity(entity.videoUrl, 0, 2, "video/mp4")
            showVideo()
        }
    }

    override fun setConnectService(serviceItem: ServiceItem?) {
        connectService = serviceItem
        // null clears the link and restores the placeholder label.
        tvConnectService.text = serviceItem?.service?.serviceName ?: "关联服务"
    }

    private fun showThumb() {
        if (thumbPath.isNotEmpty()) {
            SkeletonLocator.getImageLoader().displayImage(thumbPath, ivThumb)
        }
    }

    private fun showVideo() {
        tvVideo.text = videoEntity?.path ?: "添加视频"
    }

    private fun nextStep() {
        val tools = SkeletonLocator.getComponent().toolsModule().getToolsService()
        // The checks run in order and stop at the first gap: title, then cover, then video.
        // Introduction and linked service are optional, and only when all three are set does the
        // publish screen open.
        when {
            etTitle.text.isEmpty() -> tools.copyToClipboard("您还未填写标题")
            thumbPath.isEmpty() -> tools.copyToClipboard("您还未上传缩略图")
            videoEntity == null -> tools.copyToClipboard("您还未上传视频")
            else -> {
                val tagIds = ArrayList<String>()
                if (mode == 1) {
                    // In edit mode the loaded trick's tag ids go along as strings; if trickItem or
                    // its tag list is null, the list stays empty.
                    presenter.trickItem?.tagList?.forEach { tagIds.add(it.tagId.toString()) }
                }
                PublishTrickActivity.start(this, mode, tagIds, REQUEST_PUBLISH)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or publish leaves every field as it was.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            REQUEST_THUMB -> {
                thumbPath = SkeletonLocator.getMediaModule().getPictureSelector().getSelectedPaths(data)[0]
                showThumb()
            }
            REQUEST_VIDEO -> {
                videoEntity = SkeletonLocator.getMediaModule().getPictureSelector().getSelectedMedia(data)[0]
                showVideo()
            }
            // A missing data intent yields null and clears the link.
            TrickConnectServiceActivity.TRICK_CONNECT_SERVICE -> setConnectService(data?.getParcelableExtra("serviceItem"))
            REQUEST_PUBLISH -> {
                // The publish screen's result is passed back with the trick built from the current
                // fields added as "trickEntity".
                data?.putExtra("trickEntity", presenter.toTrickEntity(etTitle.text.toString(), etIntro.text.toString(),
                        thumbPath, videoEntity?.path, connectService?.service?.serviceId))
                setResult(Activity.RESULT_OK, data)
                published = true
                presenter.clearCacheData()
                finish()
            }
        }
    }

    companion object {
        const val MODE = "mode"
        const val TRICK_ID = "trick_id"
        private const val REQUEST_THUMB = 101
        private const val REQUEST_VIDEO = 102
        private const val REQUEST_PUBLISH = 995
    }
}
