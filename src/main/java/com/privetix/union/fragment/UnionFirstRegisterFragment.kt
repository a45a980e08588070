/*
 * Runs the first step of a guild registration form. It gathers a name, a website, an intro text,
 * one logo image and up to five live-environment photos into a single UnionRegisterEntity. Text
 * watchers copy each field into the entity as it is edited. Picked images arrive through
 * mediaSelect and are uploaded by the presenter, whose progress, success, failure and status
 * callbacks update the views and the entity. After each change, checkRegisterDataFilled enables or
 * disables the activity's Next button through callBack.
 */
package com.privetix.union.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.medialibrary.view.adapter.GridImageAdapter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder
import com.privetix.uilibrary.view.CircleProgressView
import com.privetix.union.R
import com.privetix.union.interfaces.IUnionRegisterActivityCallback
import com.privetix.union.interfaces.IUnionRegisterFirstFragment
import com.privetix.union.model.entity.UnionRegisterEntity
import com.privetix.union.presenter.UnionRegisterFirstPresenter
import com.welretra.tools.log.Logger2
import kotlinx.android.synthetic.main.union_fragment_first_register.*
import java.io.File

/**
 * Description: 第一个界面
 */

class UnionFirstRegisterFragment : BaseFragment(), IUnionRegisterFirstFragment {
    private val TAG = this::class.java.simpleName

    /**
     * Limit shown after the slash in tv_count; going over it only recolours the counter and does
     * not stop typing.
     */
    private var mMaxLength = 400

    private val mMaxColor = Color.parseColor("#FF4433")

    private val mDefColor = Color.parseColor("#999999")

    /**
     * Backs the photo grid and is passed to the picker as the preselected items; mediaSelect and
     * uploadFailed change it and then call notifyDataSetChanged.
     */
    private val selectList = ArrayList<LocalMediaEntity>()

    /**
     * Device path of the chosen logo, used by showLogo to redraw it; logoPic holds the path
     * returned by the upload instead, and both are reset when a logo upload fails.
     */
    private var mLocalLogoPath = ""

    /**
     * Only newInstance assigns this; while it is null, the select-type report and the Next-button
     * toggling are skipped.
     */
    private var callBack: IUnionRegisterActivityCallback? = null

    private val mRegisterEntity = UnionRegisterEntity()

    /**
     * Built on first use and attached with this fragment as its view, which lets it call back into
     * the upload methods below.
     */
    private val mPresenter: UnionRegisterFirstPresenter by lazy {
        UnionRegisterFirstPresenter().apply {
            attach(lifecycleListener, this@UnionFirstRegisterFragment)
        }
    }

    /**
     * The add tile opens a multi-select picker limited to 5 and preloaded with selectList, then
     * reports select type 1 to the activity, matching the photo branch of mediaSelect.
     */
    private val mAdapter: GridImageAdapter by lazy {
        GridImageAdapter(context, object : GridImageAdapter.OnPictureActionListener {
            override fun onAddClick() {
                val localMediaBuilder = PictureBuilder(101)
                localMediaBuilder.setGif(true)
                localMediaBuilder.setSelectMode(2)
                localMediaBuilder.setSelectList(selectList)
                localMediaBuilder.setMaxSelectNum(5)
                localMediaBuilder.setMineType(1)
                SkeletonLocator.getMediaModule().pictureSelector.openSelector(activity, localMediaBuilder)
                callBack?.mediaSelectType(1)
            }

            // The path is removed by the same index as the grid item, so liveEnvironmentPic must
            // stay index-aligned with the grid's items.
            override fun onItemDeleted(deletedPosition: Int, removedEntity: LocalMediaEntity?) {
                deleteCompressFile(removedEntity!!)
                updatePhotoCount()
                mRegisterEntity.liveEnvironmentPic.removeAt(deletedPosition)
            }

            override fun onAllRemoved() {
            }

        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Logger2.debug(TAG, "onCreateView")
        return inflater?.inflate(R.layout.union_fragment_first_register, container, false)
    }

    /**
     * Listeners and views are set up before the presenter starts, so later presenter callbacks
     * find the widgets ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Logger2.debug(TAG, "onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        showLogo()
        initPhotoGrid()

        mPresenter.start()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

    }


    private fun bindListeners() {
        edt_union_intro.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // The counter shows toBehaviorType of the current text over the limit; for
                // example, a value of 401 shows "401/400" in mMaxColor, and 400 stays mDefColor.
                tv_count.text = SkeletonLocator.getComponent().userBehaviorModule().behaviorTracker.toBehaviorType(edt_union_intro.text
                    .toString()).toString() + "/$mMaxLength"
                tv_count.setTextColor(
                    if (SkeletonLocator.getComponent().userBehaviorModule().behaviorTracker.toBehaviorType(edt_union_intro
                            .text.toString()) > mMaxLength)
                        mMaxColor else mDefColor
                )

                // Copied on every edit so checkRegisterDataFilled tests the current intro rather
                // than a stale one.
                mRegisterEntity.guildIntro = edt_union_intro.text.toString()

                checkRegisterDataFilled()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        edt_union_name.addTextChangedListener(object : TextChangedWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mRegisterEntity.guildName = edt_union_name.text.toString()
                checkRegisterDataFilled()
            }
        })

        edt_union_link.addTextChangedListener(object : TextChangedWatcher() {
            override fun afterTextChanged(s: Editable?) {
                mRegisterEntity.guildWebsite = edt_union_link.text.toString()
                checkRegisterDataFilled()
            }
        })

        // Once a logo has been uploaded, tapping the logo does nothing, and replacing it goes
        // through iv_change_logo.
        iv_logo.setOnClickListener {
            if (!mRegisterEntity.logoPic.isNullOrEmpty()) {
                return@setOnClickListener
            }

            // Request code 0 matches the logo branch of mediaSelect and the upload callbacks.
            selectPic(0)
        }

        iv_change_logo.setOnClickListener {
            selectPic(0)
        }

        updatePhotoCount()
    }

    /**
     * Redraws the logo from fields that outlive the view, but only when both an uploaded path and
     * a local path are present.
     */
    private fun showLogo() {
        if (!mRegisterEntity.logoPic.isNullOrEmpty()) {
            if (mLocalLogoPath.isNotEmpty()) {
                SkeletonLocator.getImageLoader().displayImage(mLocalLogoPath, iv_logo)
                iv_change_logo.visibility = View.VISIBLE
            }
        }
    }

    private fun initPhotoGrid() {
        // Three columns, so the five-photo limit fits on two rows.
        val layoutManager = GridLayoutManager(context, 3)
        with(rv_live_photo) {
            this.layoutManager = layoutManager
            this.adapter = mAdapter
            this.isNestedScrollingEnabled = false
        }
        mAdapter.setItems(selectList)
        mAdapter.setMaxCount(5)
        mAdapter.setItemListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                // Tapping any photo previews the whole selected list through the media module.
                if (!selectList.isEmpty()) {
                    val mediaEntity = selectList[position]
                    val mimType = mediaEntity.pictureType
                    val builder = PictureBuilder(101)
                    builder.setMineType(1)
                    builder.setSelectList(selectList)
                    SkeletonLocator.getMediaModule().mediaCore.previewMediaList(activity, builder.selectList)
                }
            }
        })
        //设置按钮开启
        mAdapter.setAddButtonEnabled(true)
        mAdapter.notifyDataSetChanged()
    }

    /**
     * The type matches the select type reported to callBack: 0 is the logo and 1 is the photo set.
     */
    override fun mediaSelect(type: Int, mediaList: List<LocalMediaEntity>) {
        when (type) {
            0 -> {
                //公会logo
                mRegisterEntity.logoPic = ""
                // logoPic was cleared just above, so Next stays disabled until uploadSuccess
                // stores the uploaded path.
                mLocalLogoPath = mediaList[0].path!!
                SkeletonLocator.getImageLoader().displayImage(mediaList[0].path, iv_logo)
                iv_change_logo.visibility = View.VISIBLE

                layout_logo_uploading.visibility = View.VISIBLE

                if (!mediaList.isEmpty()) {
                    mPresenter.upload(type, arrayOf(mediaList[0].path!!).asList())
                }
            }

            // Replaces the whole selection, fills liveEnvironmentPic with the compressed local
            // paths, and uploads them; uploadSuccess later swaps in the returned paths.
            1 -> {
                //直播环境图
                selectList.clear()
                selectList.addAll(mediaList)
                mAdapter.notifyDataSetChanged()
                updatePhotoCount()

                mRegisterEntity.liveEnvironmentPic.clear()
                for (item in selectList) {
                    mRegisterEntity.liveEnvironmentPic.add(item.compressPath!!)
                }

                mPresenter.upload(type, mRegisterEntity.liveEnvironmentPic)
            }
        }

        checkRegisterDataFilled()
    }


    /**
     * Opens a single-select picker with no GIFs and no compression, then reports requestCode so
     * the result comes back through mediaSelect with that type.
     */
    private fun selectPic(requestCode: Int) {
        val localMediaBuilder = PictureBuilder(101)
        localMediaBuilder.setGif(false)
        localMediaBuilder.setSelectMode(1)
        localMediaBuilder.setMineType(1)
        localMediaBuilder.setCompress(false)
        SkeletonLocator.getMediaModule().pictureSelector.openSelector(activity, localMediaBuilder)
        callBack?.mediaSelectType(requestCode)
    }

    /**
     * An empty adapter shows 0/5; otherwise the count comes from selectList, so three photos show
     * (3/5).
     */
    private fun updatePhotoCount() {
        if (mAdapter.itemCount <= 0) {
            tv_photo.text = "公会宣传图（0/5）"
        } else {
            tv_photo.text = "公会宣传图（${selectList.size}/5）"
        }
    }


    /** For the field watchers of this step. */
    val registerEntity: UnionRegisterEntity
        get() = mRegisterEntity

    /**
     * Lets other code trigger the Next-button check, which is otherwise private.
     */
    fun checkRegisterDataFilledFor() = checkRegisterDataFilled()

    /**
     * Gives the no-op before and on-change methods, so the watchers above only override
     * afterTextChanged.
     */
    abstract class TextChangedWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Re-reads the three text fields so the returned entity matches what is on screen; the logo
     * and photo paths come only from the upload callbacks.
     */
    override fun getNextData(): UnionRegisterEntity {
        mRegisterEntity.guildName = edt_union_name.text.toString()
        mRegisterEntity.guildWebsite = edt_union_link.text.toString()
        mRegisterEntity.guildIntro = edt_union_intro.text.toString()
        return mRegisterEntity
    }

    /**
     * A logo failure restores the placeholder and hides the change button and the overlay; a photo
     * failure drops the whole selection, not just one item; both then show a toast.
     */
    override fun uploadFailed(type: Int) {
        when(type) {
            0 -> {
                mRegisterEntity.logoPic = ""
                mLocalLogoPath = ""
                iv_logo.setImageResource(R.drawable.icon_publish_picture_add_pic)
                iv_change_logo.visibility = View.INVISIBLE

                layout_logo_uploading.visibility = View.INVISIBLE
            }
            1 -> {
                selectList.clear()
                mRegisterEntity.liveEnvironmentPic.clear()

                mAdapter.notifyDataSetChanged()
                updatePhotoCount()
            }
        }

        checkRegisterDataFilled()
        SkeletonLocator.getLiveModule().toaster.showToast("上传失败")
    }

    override fun uploadSuccess(type: Int, pathList: List<String>) {
        when(type) {
            0 -> {
                mRegisterEntity.logoPic = ""
                // Storing the first returned path is what lets checkRegisterDataFilled pass the
                // logo test.
                mRegisterEntity.logoPic = pathList[0]
                layout_logo_uploading.visibility = View.INVISIBLE
            }
            1 -> {
                mRegisterEntity.liveEnvironmentPic.clear()
                mRegisterEntity.liveEnvironmentPic.addAll(pathList)
            }
        }

        checkRegisterDataFilled()
    }


    /**
     * Logo progress drives the circle inside the uploading overlay, while photo progress only
     * flags the adapter as uploading.
     */
    override fun uploadProgress(type: Int, progress: Int) {
        when(type) {
            0 -> {
                setViewProgress(layout_logo_uploading, progress)
            }
            1 -> {
                mAdapter.setUploading(true)
            }
        }

        checkRegisterDataFilled()
    }

    private fun setViewProgress(view: View, progress: Int) {
        // The !! throws if the overlay has no view with id cpv_progress.
        view.findViewById<CircleProgressView>(R.id.cpv_progress)!!.setProgress(progress)
    }

    /**
     * Only photo uploads react here: status 3 clears the adapter's uploading flag and redraws the
     * grid, and logo status changes only re-run the Next check.
     */
    override fun uploadStatusChanged(type: Int, status: Int) {
        when(type) {
            1 -> {
                if (status == 3) {
                    mAdapter.setUploading(false)
                    mAdapter.notifyDataSetChanged()
                }
            }
        }

        checkRegisterDataFilled()
    }

    /**
     * Only the compressed copy is deleted, and an entity with no compressPath is left alone.
     */
    private fun deleteCompressFile(removedEntity: LocalMediaEntity) {
        if (removedEntity.compressPath == null) {
            return
        }
        val f = File(removedEntity.compressPath)
        if (f.exists()) {
            f.delete()
        }
    }

    /**
     * Next needs a name, an intro, an uploaded logo and no unfinished upload; the website and
     * photos are optional. For example, with name and intro filled but the logo still uploading,
     * logoPic is "" and the button stays disabled.
     */
    private fun checkRegisterDataFilled() {
        if (mRegisterEntity.guildName.isNullOrEmpty() ||
            mRegisterEntity.guildIntro.isNullOrEmpty() ||
            mRegisterEntity.logoPic.isNullOrEmpty() ||
            !mPresenter.isUploadFinished()) {
            callBack?.setNextButtonEnabled(false)
        } else {
            callBack?.setNextButtonEnabled(true)
        }
    }

    companion object {
        /**
         * Create the fragment through this factory so callBack is set; a plain constructor leaves
         * it null.
         */
        fun newInstance(callback: IUnionRegisterActivityCallback): UnionFirstRegisterFragment {
            val fragment = UnionFirstRegisterFragment()
            fragment.callBack = callback
            return fragment
        }
    }
}
