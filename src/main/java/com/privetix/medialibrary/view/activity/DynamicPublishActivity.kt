/*
 * Builds and submits a social post made of text with an optional topic hashtag, profession tags,
 * up to nine images or one video with a cover, a hyperlink, an anonymous flag and one linked
 * service or move. User edits flow into mPublishEntity.dynamicPublishEntity, whose blogType (1
 * text, 2 images, 3 video) decides which media tool is allowed and what checkIsContentFilled
 * requires before the publish button is enabled. Pickers and sub-screens return through
 * onActivityResult keyed by request code, and showData receives the tag and topic lists and then
 * restores any draft. Drafts are kept per topic id in mStoreDataMap and written as JSON to a
 * key-value store, while setTopic keeps the hashtag at the start of the text and uses isTopicLock
 * so its own text edits cannot re-enter it through the TextWatcher.
 */
package com.privetix.medialibrary.view.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.recyclerview.decoration.SpaceItemDecoration
import com.privetix.emojikeyboard.emotion.utils.EmoticonUtils
import com.privetix.emojikeyboard.emotion.widget.EmoticonsEditText
import com.privetix.emojikeyboard.emotion.widget.FuncLayout
import com.privetix.keyboard.EmoticonsHelper
import com.privetix.medialibrary.R
import com.privetix.medialibrary.data.entity.ProfessionTagListEntity
import com.privetix.medialibrary.interfaces.IDynamicPublishView
import com.privetix.medialibrary.dynamic.DynamicPublishPresenter
import com.privetix.medialibrary.view.PublishEmoticonsKeyBoard
import com.privetix.medialibrary.view.adapter.GridImageAdapter
import com.privetix.medialibrary.view.adapter.ProfessionTagBinder
import com.privetix.medialibrary.view.adapter.TopicBinder
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.manager.NetworkManager
import com.privetix.skeleton.module.dynamic.entity.DynamicTopicEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.media.entity.DynamicPublishEntity
import com.privetix.skeleton.module.media.entity.ProfessionTagEntity
import com.privetix.skeleton.module.media.entity.PublishEntity
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2
import com.privetix.skeleton.module.share.entity.ShareBuilder
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.skeleton.utils.HyperLinkUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.welretra.tools.gson.api.TypeToken
import com.welretra.tools.log.Logger2
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.tools.DoubleUtils
import kotlinx.android.synthetic.main.activity_dynamic_publish.*
import me.drakeet.multitype.MultiTypeAdapter
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class DynamicPublishActivity : BaseActivity(), IDynamicPublishView {

    /**
     * Pixel height of a portrait cover (266dp), set by displayCover and used with mCoverWidth as
     * the crop aspect ratio when the cover is not landscape; stays 0 until a portrait cover is
     * shown.
     */
    private var mCoverHeight: Int = 0

    private val TAG = this::class.java.simpleName

    /**
     * Request codes matched in onActivityResult; the image picker (101) and video pick (103)
     * appear there as literals rather than as fields.
     */
    private val MORE_TOPIC_REQUEST_CODE = 9001
    private val RELATED_SER_AND_MOV_REQUEST_CODE = 9002
    private val ADD_VIDEO_REQUEST_CODE = 9003
    private val CAMERA_REQUEST_CODE = 9004
    /**
     * Key in the tag view store that records whether the first-use hint has already been shown.
     */
    private val FIRST_ENTER = "first_enter"

    /**
     * Image grid adapter; it is handed selectList itself, so every reassignment of selectList must
     * be followed by setItems.
     */
    private var adapter: GridImageAdapter? = null
    /**
     * Link-entry dialog, created anew each time showHyperLinkDialog runs and cancelled from
     * insertHyperLink or its own cancel button.
     */
    private lateinit var mHyperLinkDialog: DialogBuilder2

    /**
     * Currently chosen media, images in picture mode or the video in video mode; copied into
     * mediaList on publish or draft save.
     */
    private var selectList: MutableList<LocalMediaEntity> = ArrayList()

    /**
     * Video picked under request 103, held until the preview under ADD_VIDEO_REQUEST_CODE returns
     * OK and it becomes selectList.
     */
    private var mPendingVideoList: MutableList<LocalMediaEntity> = ArrayList()

    /**
     * Adapter for profession tag chips; selection lives on each ProfessionTagEntity.isSelected.
     */
    private var mTagAdapter = MultiTypeAdapter()
    private var mTopicAdapter = MultiTypeAdapter()
    /**
     * Topics passed in the launching intent; shown until showData replaces the topic adapter
     * items.
     */
    private var mTopicList: MutableList<DynamicTopicEntity> = mutableListOf()

    /**
     * Drafts keyed by topic id, so each topic keeps its own unsent post; the whole map is
     * serialized to cache_publish_store_data.
     */
    private var mStoreDataMap: MutableMap<Int, PublishEntity> = mutableMapOf()
    /**
     * Post being edited; its dynamicPublishEntity is created in onCreate and may be swapped for a
     * stored draft in resumeData.
     */
    private var mPublishEntity = PublishEntity()


    /**
     * 视频封面比例
     */
    private var mCoverScale = 1.7777778f

    /**
     * Pixel width of a portrait cover (226dp) set in displayCover; paired with mCoverHeight for
     * the crop ratio.
     */
    private var mCoverWidth = 0

    /**
     * Tags selected in the last successful post, read back from cache_selected_pro_tag in
     * showData.
     */
    private var mStoreTagList: List<ProfessionTagEntity>? = null

    /**
     * Current topic; after setTopic its name holds the hashtag form such as #name#, which other
     * code searches for in the text and strips from the content.
     */
    private var mCurTopic = DynamicTopicEntity()

    /**
     * 最大字数
     */
    private var mMaxLength = 500

    /**
     * 字数超出红色
     */
    private val mMaxColor: Int = Color.parseColor("#FF4433")

    /**
     * 默认灰色
     */
    private val mDefColor: Int = Color.parseColor("#999999")

    /**
     * 对应话题数据锁
     */
    private var isTopicLock = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_publish)

        // Both extras are required; a missing one throws here through the non-null assertion.
        mCurTopic = this.intent.getParcelableExtra<DynamicTopicEntity>("intent_key_publish_topic")!!
        mTopicList.addAll(this.intent.getParcelableArrayListExtra<DynamicTopicEntity>("intent_key_publish_topic_list")!!)

        // Must exist before initView, which writes bid and blogType and calls setTopic, which
        // stores the topic on it.
        mPublishEntity.dynamicPublishEntity = DynamicPublishEntity()

        initView()
        initKeyBoard()
        // Sets the publish button's starting state from the text that setTopic has just prefilled.
        checkIsContentFilled()
        // Requests tags and topics; showData handles the lists and then restores any stored draft.
        mPresenter.getDynamicPublishRelatedData()
    }

    /**
     * Title bar with cancel on the left, which goes through the save-draft prompt, and publish on
     * the right, disabled until checkIsContentFilled enables it.
     */
    override fun setupActionBar() {
        super.setupActionBar()
        getActionBarView().setTitle("发布动态").setLeftClickListener {
            showExitEditDialog()
        }.setLeftText("取消").setRightText("发布")
            .setLeftTextColor(ContextCompat.getColor(this, R.color.sub_text_color))
            .setRightTextColor(
                ContextCompat.getColorStateList(
                    this,
                    R.color.media_selector_enabled_aaaaaa_4a90e2
                )
            ).setRightEnabled(false).setRightClickListener {
                publishDynamic(it)
            }
    }

    private fun initView() {
        // Tutors do not see the anonymous toggle.
        if (SkeletonDI.getUserCenter().isTutor()) tv_anonymous.visibility =
                View.GONE

        val gridLayoutManager = GridLayoutManager(this, 3)

        rv_pic.layoutManager = gridLayoutManager

        // The grid shows selectList directly and caps it at nine items.
        adapter = GridImageAdapter(this, onAddPicClickListener)

        adapter!!.setItems(selectList)
        adapter!!.setMaxCount(9)

        rv_pic.adapter = adapter

        val linearLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_topic.layoutManager = linearLayoutManager

        val linearLayoutManager2 =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_tags.layoutManager = linearLayoutManager2

        // Overlay shown while the emoji panel is open (see onFuncShow); tapping it closes the
        // panel.
        v_close_keyboard.setOnClickListener {
            publish_keyboard.hideKeyboard()
        }


        // Tapping a thumbnail reopens the picker with crop under request 101 only when
        // PictureMimeType.pictureToVideo reports 1 for its type; other types do nothing.
        adapter!!.setItemListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                if (selectList.isNotEmpty()) {
                    val mimeType = selectList[position].pictureType
                    when (PictureMimeType.pictureToVideo(mimeType!!)) {
                        1 -> {
                            val builder = PictureBuilder(101)
                            builder.setMineType(1)
                            builder.setSelectList(selectList)
                            SkeletonDI.getMediaModule().pictureSelector
                                .openSelectorWithCrop(this@DynamicPublishActivity, builder)
                        }
                        else -> {

                        }
                    }
                }
            }

        })

        adapter?.notifyDataSetChanged()

        // Launches the media core for a result under MORE_TOPIC_REQUEST_CODE; the chosen topic
        // comes back as topic_entity in onActivityResult.
        tv_more_topic.setOnClickListener {
            SkeletonDI.getMediaModule().mediaCore.openCameraForResult(
                this,
                MORE_TOPIC_REQUEST_CODE
            )
        }

        et_content.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable) {
                // If a topic is set but its hashtag no longer appears anywhere in the text, the
                // user has deleted it, so the topic is cleared and every topic chip deselected.
                // While isTopicLock is held this call returns early, which keeps setTopic's own
                // edits from clearing the topic they are setting.
                if (mCurTopic.name.isNotEmpty() && !s.toString().contains(mCurTopic.name)) {
                    setTopic(DynamicTopicEntity())
                    mTopicAdapter.items.forEach {
                        (it as DynamicTopicEntity).isSelected = false
                    }
                    mTopicAdapter.notifyDataSetChanged()
                }

                // Runs on every edit so the publish button tracks the text.
                checkIsContentFilled()

            }

            override fun beforeTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence, p1: Int, p2: Int, p3: Int) {
                // The counter shows the value toBehaviorType returns for the whole text and turns
                // red once it passes mMaxLength (500), the same limit publishDynamic enforces.
                tv_content_count.text =
                    SkeletonDI.getComponent().userBehaviorModule().behaviorTracker
                        .toBehaviorType(et_content.text.toString()).toString()

                tv_content_count.setTextColor(
                    if (SkeletonDI.getComponent().userBehaviorModule().behaviorTracker
                            .toBehaviorType(et_content.text.toString()) > mMaxLength
                    ) mMaxColor else mDefColor
                )
            }
        })

        // Puts the hashtag of the topic from the intent at the start of the text.
        setTopic(mCurTopic)

        // Tag chips toggle independently, so any number can be selected.
        mTagAdapter.register(ProfessionTagEntity::class.java, ProfessionTagBinder {
            it.isSelected = !it.isSelected
            mTagAdapter.notifyDataSetChanged()

        })
        rv_tags.adapter = mTagAdapter

        rv_tags.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(this, 6f), Color.parseColor("#00ffffff")))

        mTopicAdapter.register(DynamicTopicEntity::class.java, TopicBinder{
            // Topic chips act as single choice: the clicked chip's old state is remembered, all
            // chips are cleared, then the clicked one is flipped. Clicking the selected chip
            // therefore leaves none selected and setTopic receives an empty entity, which removes
            // the topic.
            val isSelected = it.isSelected
            mTopicAdapter.items.forEach {
                (it as DynamicTopicEntity).isSelected = false
            }
            it.isSelected = !isSelected
            mTopicAdapter.notifyDataSetChanged()

            setTopic(if (it.isSelected) {
                it
            } else {
                DynamicTopicEntity()
            })
        })

        rv_topic.adapter = mTopicAdapter
        rv_topic.addItemDecoration(SpaceItemDecoration(DensityUtils.dp2px(this, 6f), Color.parseColor("#00ffffff")))

        // Starts with the intent's topic list; showData later replaces it.
        mTopicAdapter.items = mTopicList

        mTopicAdapter.notifyDataSetChanged()

        fl_related_select.setOnClickListener {
            // Linking a service or move needs both a tutor account and a current topic whose name
            // contains the fixed topic text checked below; otherwise a toast names the failed
            // condition. The selection returns under RELATED_SER_AND_MOV_REQUEST_CODE.
            if (!SkeletonDI.getUserCenter().isTutor()) {
                showToast("仅导师才能使用“关联招式与服务”功能哦~")
                return@setOnClickListener
            } else {
                if (mCurTopic.name.contains("技巧分享")) {
                    SkeletonDI.getMediaModule().mediaCore.finishForResult(this, RELATED_SER_AND_MOV_REQUEST_CODE)
                    return@setOnClickListener
                } else {
                    showToast("仅参与#技巧分享#话题的动态才能使用“关联招式与服务”功能哦~")
                }
            }

        }

        // Every post starts as text-only (blogType 1) owned by the current user's bid.
        mPublishEntity.dynamicPublishEntity?.bid = SkeletonDI.getUserCenter().bid
        mPublishEntity.dynamicPublishEntity?.blogType = 1

        // Removing the video returns to text mode and re-enables the image tool.
        iv_delete.setOnClickListener {
            selectList.clear()
            mPublishEntity.dynamicPublishEntity?.blogType = 1
            publish_keyboard.setImageGray(false)
            showVideoZone(false)
            checkIsContentFilled()
        }

        iv_video_tips.setOnClickListener { }

        iv_edit_cover.setOnClickListener {
            // Picks a new cover with crop. Landscape videos (mCoverScale above 1, e.g. 1920x1080
            // gives 1.78) crop to 16:9; portrait ones crop to the displayed cover box, mCoverWidth
            // by mCoverHeight in pixels. The result comes back under CAMERA_REQUEST_CODE.
            val builder = PictureBuilder(CAMERA_REQUEST_CODE)
            builder.setGif(false)
            builder.setSelectMode(1)
            builder.setMineType(1)
            builder.setCompress(true)
            builder.setCrop(true)
            builder.setAspectRatioX(if (mCoverScale > 1) 16 else mCoverWidth)
            builder.setAspectRatioY(if (mCoverScale > 1) 9 else mCoverHeight)
            SkeletonDI.getMediaModule().pictureSelector.openSelector(this, builder)

        }

        iv_start_video.setOnClickListener {
            // Plays the first selected item, using the compressed file when one exists and the
            // original path otherwise.
            if (selectList[0].compressPath != null && selectList[0].compressPath!!.isNotEmpty()) {
                startSystemVideo(selectList[0].compressPath!!)
            } else {
                startSystemVideo(selectList[0].path!!)
            }
        }

        // The hint is shown only the first time; the flag is then stored as false for later
        // visits.
        val isVisible = SkeletonDI.getComponent().tagModule().tagView.get(FIRST_ENTER, true)
        tv_hint.visibility = if (isVisible) View.VISIBLE else View.GONE

        SkeletonDI.getComponent().tagModule().tagView.set(FIRST_ENTER, false)
    }

    private fun initKeyBoard() {
        // Wires the emoji and tool panel to et_content with a 500 limit matching mMaxLength; the
        // panel's visibility follows the show and hide callbacks below.
        publish_keyboard.setEditText(et_content)
        publish_keyboard.setTextMaxNumber(500)
        publish_keyboard.setIsClickBlankClose(false)
        publish_keyboard.setAdapter(EmoticonsHelper.createDefaultEmoticonSet(EmoticonsHelper.createEditTextClickListener(et_content)))
        publish_keyboard.setFuncStateListener(object : FuncLayout.OnFuncStateListener {
            override fun onFuncShow(i: Int) {
                publish_keyboard.visibility = View.VISIBLE
                v_close_keyboard.visibility = View.VISIBLE
            }

            override fun onFuncHide() {
                publish_keyboard.visibility = View.GONE
                v_close_keyboard.visibility = View.GONE
            }
        })
        // Both emoticon setups expect et_content to be an EmoticonsEditText; the cast throws
        // otherwise.
        EmoticonsHelper.attachParsers(et_content as EmoticonsEditText)
        EmoticonUtils.setupEditText(et_content)

        publish_keyboard?.setKeyboardListener(object: PublishEmoticonsKeyBoard.OnToolClickListener {

            override fun onToolClick(view: View?, position: Int) {
                // Tool positions: 0 images, 1 video, 2 link, 3 no action, 4 anonymous. Images and
                // video exclude each other, so 0 is refused in video mode (blogType 3) and 1 in
                // picture mode (blogType 2).
                when(position) {
                    0 -> {
                        if (mPublishEntity.dynamicPublishEntity?.blogType == 3) {
                            showToast("同一条动态只能发布图片和视频其中一种哦~")
                            return
                        } else {
                            // Multi-select picker under request 101, pre-checked with the current
                            // selection so the result replaces it.
                            val builder = PictureBuilder(101)
                            builder.setGif(true)
                            builder.setSelectMode(2)
                            builder.setSelectList(selectList)
                            builder.setMineType(1)
                            builder.setCompress(true)
                            builder.setCheckNumMode(true)
                            SkeletonDI.getMediaModule().pictureSelector.openSelector(
                                this@DynamicPublishActivity, builder)
                        }
                    }
                    1 -> {
                        if (mPublishEntity.dynamicPublishEntity?.blogType == 2) {
                            showToast("同一条动态只能发布图片和视频其中一种哦~")
                            return
                        } else {
                            SkeletonDI.getMediaModule().mediaCore
                                .closePicker(this@DynamicPublishActivity)
                        }
                    }
                    2 -> {
                        showHyperLinkDialog()
                    }
                    3 -> {
                    }
                    4 -> {
                        // Anonymous posting is allowed only under a topic whose name contains the
                        // fixed text checked here; the flag is mirrored into the entity, and
                        // setTopic clears it when the topic changes to another.
                        if (mCurTopic.name.contains("求指点")) {
                            tv_anonymous.isSelected = !tv_anonymous.isSelected
                            mPublishEntity.dynamicPublishEntity?.isAnonymous = tv_anonymous.isSelected
                        } else {
                            SkeletonDI.getLiveModule().toaster.showToast("仅参与#求指点#话题的动态才能使用匿名功能哦~")
                            return
                        }
                    }
                }
            }
        })
    }

    private fun showVideoZone(isShow: Boolean) {
        // Shows or hides the video controls together; hiding also hides the play button, while
        // showing leaves it to displayCover once the cover is laid out.
        if (isShow) {
            iv_video_cover.visibility = View.VISIBLE
            iv_edit_cover.visibility = View.VISIBLE
            iv_delete.visibility = View.VISIBLE
            iv_video_tips.visibility = View.VISIBLE
        } else {
            iv_video_cover.visibility = View.GONE
            iv_edit_cover.visibility = View.GONE
            iv_delete.visibility = View.GONE
            iv_start_video.visibility = View.GONE
            iv_video_tips.visibility = View.GONE
        }
    }

    private fun displayCover(path: String) {
        // Loads the cover as a bitmap, sizes the preview by orientation and records mode: wider
        // than tall gives full width by 200dp and mode 0; otherwise a 226 by 266dp box, saved to
        // mCoverWidth and mCoverHeight for cropping, and mode 1.
        val options = RequestOptions()
        options.diskCacheStrategy(DiskCacheStrategy.ALL)
        // The play button stays hidden until it is repositioned over the new cover.
        iv_start_video.visibility = View.INVISIBLE
        Glide.with(this)
            .asBitmap()
            .load(path)
            .apply(options)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (resource.width > resource.height) {
                        iv_video_cover.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        iv_video_cover.layoutParams.height = DensityUtils.dp2px(this@DynamicPublishActivity, 200f)
                        mPublishEntity.dynamicPublishEntity?.mode = 0
                    } else {
                        iv_video_cover.layoutParams.width = DensityUtils.dp2px(this@DynamicPublishActivity, 226f)
                        iv_video_cover.layoutParams.height = DensityUtils.dp2px(this@DynamicPublishActivity, 266f)

                        mCoverWidth = DensityUtils.dp2px(this@DynamicPublishActivity, 226f)
                        mCoverHeight = DensityUtils.dp2px(this@DynamicPublishActivity, 266f)
                        mPublishEntity.dynamicPublishEntity?.mode = 1
                    }
                    // Width over height, e.g. 1080x1920 gives 0.5625, which makes iv_edit_cover
                    // crop to the portrait box instead of 16:9.
                    mCoverScale = resource.width.toFloat() / resource.height
                    iv_video_cover.setImageBitmap(resource)

                    // Waits 100 ms so the cover is measured at its new size, then places the play
                    // button's top-left corner 20dp left of and above the cover's center.
                    iv_video_cover.postDelayed({
                        val params = iv_start_video.layoutParams as ViewGroup.MarginLayoutParams

                        params.setMargins(
                            iv_video_cover.measuredWidth / 2 - DensityUtils.dp2px(
                                this@DynamicPublishActivity, 20f
                            ), iv_video_cover.measuredHeight / 2 - DensityUtils.dp2px(
                                this@DynamicPublishActivity, 20f
                            ), 0, 0
                        )

                        iv_start_video.layoutParams = params

                        iv_start_video.visibility = View.VISIBLE
                    }, 100)
                }

            })

    }

    override fun showData(
        professionTagEntity: ProfessionTagListEntity,
        topicList: List<DynamicTopicEntity>
    ) {
        // Re-applies the tags chosen in the last successful post: a cached, selected tag whose
        // tagId matches a listed tag marks that tag selected. A parse failure is only logged and
        // restores nothing.
        val selectedPro = SkeletonDI.getComponent().tagModule().tagAdapter.get("cache_selected_pro_tag", "")
        try {
            val gson = SkeletonDI.getGson()
            mStoreTagList = gson.fromJsonGeneric(selectedPro, object : TypeToken<List<ProfessionTagEntity>> {})
        } catch (e: Exception) {
            Logger2.e(TAG, e.message)
        }

        mStoreTagList?.forEach { sPtag ->
            professionTagEntity.list.forEach { pTag ->
                if (pTag.tagId == sPtag.tagId) {
                    if (sPtag.isSelected) {
                        pTag.isSelected = true
                    }
                }
            }
        }

        mTagAdapter.items = professionTagEntity.list
        mTagAdapter.notifyDataSetChanged()

        // Two topics with fixed names are never offered on this screen.
        mTopicAdapter.items = topicList.filter {
            it.name != "找工会" && it.name != "说说"
        }

        // Marks the chip of the topic passed in the intent.
        mTopicAdapter.items.forEach {
            if ((it as DynamicTopicEntity).id == mCurTopic.id) {
                it.isSelected = true
            }
        }

        mTopicAdapter.notifyDataSetChanged()

        // Draft restore runs only after both adapters hold data, since it selects tags by name in
        // mTagAdapter.
        resumeData()
    }

    private fun resumeData() {
        // Restores the draft stored for the current topic id; a missing, empty or unparsable
        // cache, or one without this topic, leaves the screen unchanged.
        val storeData = SkeletonDI.getComponent().tagModule().tagAdapter.get("cache_publish_store_data", "")
        if (storeData.isNullOrEmpty()) return
        var storeMap: MutableMap<Int, PublishEntity>? = null
        try {
            val gson = SkeletonDI.getGson()
            storeMap = gson.fromJsonGeneric(storeData, object : TypeToken<MutableMap<Int, PublishEntity>> {})
        } catch (e: Exception) {
            Logger2.d(TAG, e.message)
        }

        if (storeMap == null) return
        if (storeMap!![mCurTopic.id] == null) return
        mStoreDataMap.putAll(storeMap!!)

        // The draft replaces the fresh entity, including its blogType, media and links.
        mPublishEntity = mStoreDataMap[mCurTopic.id]!!

        mPublishEntity.dynamicPublishEntity?.professionTagList?.forEach { proTagEntity ->
            mTagAdapter.items.forEach {
                if ((it as ProfessionTagEntity).tagName == proTagEntity.tagName) {
                    it.isSelected = true
                }
            }
        }

        mTagAdapter.notifyDataSetChanged()

        if (mPublishEntity.dynamicPublishEntity?.isAnonymous!!) {
            tv_anonymous.isSelected = true
        }

        if (mPublishEntity.dynamicPublishEntity?.content?.isNotEmpty() == true) {
            // Draft content is appended after the current text, which already starts with the
            // topic hashtag, and links are turned back into spans.
            et_content.setText(et_content.text.append(HyperLinkUtil.linkify(mPublishEntity.dynamicPublishEntity?.content!!)))
            et_content.setSelection(et_content.length())
        }

        val serList = mPublishEntity.dynamicPublishEntity?.serList
        if (serList != null && serList.isNotEmpty()) {
            tv_select.text = serList[0].service.serviceName
        }

        // When both lists hold items the move title is shown, since it is written last.
        val movList = mPublishEntity.dynamicPublishEntity?.movList
        if (movList != null && movList.isNotEmpty()) {
            tv_select.text = movList[0].move.title
        }

        // Picture mode refills the grid and greys out the video tool; video mode shows the preview
        // with the saved cover, falling back to the video's own path, and greys out the image
        // tool.
        if (mPublishEntity.dynamicPublishEntity?.blogType == 2) {
            selectList.addAll(mPublishEntity.dynamicPublishEntity?.mediaList!!)
            adapter!!.notifyDataSetChanged()
            publish_keyboard.setVideoGray(true)
            rv_pic.visibility = View.VISIBLE
        } else if (mPublishEntity.dynamicPublishEntity?.blogType == 3) {
            showVideoZone(true)

            selectList.addAll(mPublishEntity.dynamicPublishEntity?.mediaList!!)


            val videoPath: String = if (mPublishEntity.dynamicPublishEntity?.coverPath.isNullOrEmpty()) {
                selectList[0].path!!
            } else {
                mPublishEntity.dynamicPublishEntity?.coverPath!!
            }

            displayCover(videoPath)
            publish_keyboard.setImageGray(true)
        }

        checkIsContentFilled()
    }

    private fun publishDynamic(view: View) {
        // Checks run in order: network, login, then the length of the text with the topic hashtag
        // removed, refusing anything over 500. Past them, a fast double click is ignored, media
        // and selected tags are copied into the entity, and any oversize GIF aborts the whole
        // publish.
        val localContent: Editable = et_content!!.text
        var contentStr = filterContent(localContent)

        // The hashtag is removed from the body because the topic is carried separately in
        // dynamicPublishEntity.topic.
        contentStr = contentStr.replace(mCurTopic.name, "")

        Logger2.d(TAG, "filterContent(et_content!!.text) = " + filterContent(et_content!!.text) +  " contentStr = " + contentStr)
        when {
            !NetworkManager.getInstance().isNetworkAvailable() ->
                SkeletonDI.getLiveModule().toaster
                    .showToast("网络异常，请重试")
            !SkeletonDI.getUserCenter().isLogin() ->
                SkeletonDI.getLiveModule().toaster
                    .showToast("请重新登录")

            SkeletonDI.getComponent().userBehaviorModule().behaviorTracker
                .toBehaviorType(contentStr) > 500 -> SkeletonDI.getLiveModule().toaster
                    .showToast("不能一次发这么多字哦~")
            else -> if (!DoubleUtils.isFastDoubleClick()) {

                // mediaList is rebuilt from selectList each time so repeated attempts do not
                // duplicate items.
                mPublishEntity.dynamicPublishEntity?.mediaList?.clear()
                selectList.forEach {
                    if (PictureMimeType.isGif(it.pictureType) && checkGifNoSuit(it)) {
                        SkeletonDI.getLiveModule().toaster
                            .showToast("GIF图片体积过大，请重新选择")
                        return
                    }
                    mPublishEntity.dynamicPublishEntity?.mediaList?.add(it)
                }
                mPublishEntity.dynamicPublishEntity?.professionTagList?.clear()
                mTagAdapter.items.forEach {
                    if ((it as ProfessionTagEntity).isSelected) {
                        mPublishEntity.dynamicPublishEntity?.professionTagList?.add(it)
                    }
                }

                mPublishEntity.dynamicPublishEntity?.content = contentStr

                // Posts with both media and text first show a notice that media review takes
                // longer than text; upload then waits for its button.
                if (mPublishEntity.dynamicPublishEntity?.blogType!! != 1 && !mPublishEntity.dynamicPublishEntity?.content!!.isNullOrEmpty()) {
                    SkeletonDI.getComponent().toolsModule().toolsBrowser.createMessageDialog(
                        this,
                        "审核图片/视频比审核文字的时间长，可能会出现文字部分比图片/视频显示得更快的情况哦~",
                        "确定"
                    ).setSingleClickListener(View.OnClickListener {
                        uploadDynamic()
                    })
                    return
                }
                uploadDynamic()
            }
        }
    }

    private fun uploadDynamic() {
        // Text-free posts go straight to publishing; posts with text go through the presenter's
        // bad-word check first.
        if (mPublishEntity.dynamicPublishEntity?.content!!.isNullOrEmpty()) {
            mPresenter.publishDynamic(mPublishEntity)
        } else {
            mPresenter.checkBadWord(mPublishEntity)
        }
    }

    private fun saveDynamicData(isDelete: Boolean) {
        // Saves (isDelete false) or drops (true) the current topic's draft, then writes the whole
        // map, so other topics' drafts survive either way. Content, media and tags are built as in
        // publishDynamic, without the GIF size check.
        if (isDelete) {
            mStoreDataMap.remove(mCurTopic.id)
        } else {
            val localContent: Editable = et_content!!.text
            var contentStr: String = filterContent(localContent)

            contentStr = contentStr.replace(mCurTopic.name, "")

            mPublishEntity.dynamicPublishEntity?.mediaList?.clear()
            selectList.forEach {
                mPublishEntity.dynamicPublishEntity?.mediaList?.add(it)
            }
            mPublishEntity.dynamicPublishEntity?.professionTagList?.clear()
            mTagAdapter.items.forEach {
                if ((it as ProfessionTagEntity).isSelected) {
                    mPublishEntity.dynamicPublishEntity?.professionTagList?.add(it)
                }
            }

            mPublishEntity.dynamicPublishEntity?.content = contentStr

            mStoreDataMap[mCurTopic.id] = mPublishEntity
        }

        SkeletonDI.getComponent().tagModule().tagAdapter.set(
            "cache_publish_store_data",
            SkeletonDI.getGson().toJson(mStoreDataMap)
        )
    }

    override fun publishSuccess() {
        // Caches the published tags for preselection next time, drops this topic's draft, opens
        // sharing with the user's bid as content and closes the screen.
        SkeletonDI.getComponent().tagModule().tagAdapter.set(
            "cache_selected_pro_tag",
            SkeletonDI.getGson().toJson(mPublishEntity.dynamicPublishEntity?.professionTagList)
        )
        if (mStoreDataMap.containsKey(mCurTopic.id)) {
            saveDynamicData(true)
        }
        SkeletonDI.getShareModule().shareManager.share(this, ShareBuilder().setContent(SkeletonDI.getUserCenter().bid), null)
        finish()
    }

    /**
     * 绑定当前话题
     */
    @Synchronized private fun setTopic(topic: DynamicTopicEntity) {
        // Sets or clears (empty name) the current topic and keeps its hashtag at the start of the
        // text. Example: name abc becomes key #abc#; text #old#hello with current topic #old#
        // becomes #abc#hello; text hello with no topic becomes #abc#hello; empty text becomes
        // #abc#. Names already containing # are used unchanged.
        val isCancelTopic = topic.name.isEmpty()
        if (isCancelTopic && mCurTopic.name.isEmpty()) {
            return
        }
        // Guards against re-entry: editing et_content below fires afterTextChanged, which may call
        // setTopic with an empty entity before mCurTopic is updated.
        if (isTopicLock.get()) return

        isTopicLock.set(true)
        val topicKey = if (topic.name.contains("#")) topic.name else {
            if (topic.name.isNotEmpty()) {
                "#" + topic.name + "#"
            } else {
                topic.name
            }
        }
        val highlightText = SpannableStringBuilder(topicKey).apply {
            setSpan(ForegroundColorSpan(Color.parseColor("#4A90E2")), 0,
                length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        if (et_content!!.text.isEmpty()) {
            et_content!!.setText(highlightText)
        } else if (mCurTopic.name.isNotEmpty()) {
            // If the text no longer starts with the old hashtag, the text is left alone and only
            // the stored topic changes.
            if (et_content!!.text.startsWith(mCurTopic.name)) {
                et_content!!.text.replace(0, mCurTopic.name.length, highlightText)
            }
        } else {
            et_content!!.setText(highlightText.append(et_content!!.text))
        }
        et_content!!.setSelection(et_content!!.length())


        // mCurTopic gets a copy carrying the hashtag name, while the entity keeps the topic object
        // as passed in.
        mCurTopic = DynamicTopicEntity().apply {
            name = topicKey
            this.isSelected = topic.isSelected
            this.createTime = topic.createTime
            this.id = topic.id
            this.status = topic.status
        }

        mPublishEntity.dynamicPublishEntity?.topic = topic

        // Anonymous posting and service or move links only apply to their own topics, so moving to
        // another topic clears them.
        if (!mCurTopic.name.contains("求指点")) {
            tv_anonymous.isSelected = false
            mPublishEntity.dynamicPublishEntity?.isAnonymous = false
        }

        if (!mCurTopic.name.contains("技巧分享")) {
            mPublishEntity.dynamicPublishEntity?.serList?.clear()
            mPublishEntity.dynamicPublishEntity?.movList?.clear()
            tv_select.text = ""
        }

        checkIsContentFilled()

        isTopicLock.set(false)
    }

    override fun insertHyperLink(content: String, isChange: Boolean) {
        // Inserts at the cursor; isChange turns the text into a link span through
        // HyperLinkUtil.linkify, otherwise it goes in as plain text.
        mHyperLinkDialog?.cancel()
        Logger2.d(TAG, "insertHyperLink = $content")
        et_content!!.text.insert(et_content!!.selectionStart, if (isChange) {
            HyperLinkUtil.linkify(content)
        } else {
            content
        })
    }

    private fun showHyperLinkDialog() {
        val dialogView: View = LayoutInflater.from(this).inflate(R.layout.publish_dialog_hyper_link, null)
        val builder = DialogBuilder()
            .setCustomView(dialogView)
        mHyperLinkDialog = SkeletonDI.getComponent().toolsModule().toolsBrowser.createDialog(this, builder)

        dialogView.findViewById<TextView>(R.id.tv_confirm)!!.setOnClickListener {
            val url: String = dialogView.findViewById<EditText>(R.id.edt_link)!!.text.toString()
            if (!Patterns.WEB_URL.matcher(url).matches()) {
                showToast("请输入正确的链接")
                return@setOnClickListener
            }
            mPresenter.checkHyperLink(if (url.contains("http")) url else "http://$url")
        }

        dialogView.findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener {
            mHyperLinkDialog.cancel()
        }
    }


    private fun startSystemVideo(path: String) {
        // Opens an external player. From Android N a file URI handed to another app throws
        // FileUriExposedException, so a FileProvider content URI with authority
        // packageName.provider and a read grant is used; older versions pass the file URI
        // directly.
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        val uriPut: Uri
        val file = File(path)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            uriPut = FileProvider.getUriForFile(this, "$packageName.provider", file)
        } else {
            uriPut = Uri.fromFile(file)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.setDataAndType(uriPut, "video/*")
        startActivity(intent)
    }


    /**
     * 判断退出时是否需要保存数据
     */
    private fun showExitEditDialog() {

        // Prompts for a draft only when checkIsContentFilled reports something worth keeping. Save
        // stores the draft; discard deletes cached compressed files and the topic's stored draft;
        // both then finish.
        if (checkIsContentFilled()) {
            SkeletonDI.getComponent().toolsModule().toolsBrowser.newDialogConfig(this)
                .setSubTitle("是否保存草稿？").setLeftText("不保存").setRightText("保存").let {
                SkeletonDI.getComponent().toolsModule().toolsBrowser.createDialog(this, it)
            }.apply {
                setRightClickListener(View.OnClickListener {
                    saveDynamicData(false)
                    this@DynamicPublishActivity.finish()
                })
                setLeftClickListener(View.OnClickListener {
                    selectList.forEach {
                        deleteCompressFile(it)
                    }
                    saveDynamicData(true)
                    this@DynamicPublishActivity.finish()
                })
            }
        } else {
            finish()
        }
    }


    /**
     * 判断发布数据是否非空
     */
    private fun checkIsContentFilled(): Boolean {
        // Enables publish only when the current mode has what it needs: picture mode at least one
        // image, text mode non-empty text, video mode a video plus text. The return value, used by
        // showExitEditDialog, is wider: it is also true with publish disabled when a topic, a
        // linked service or move, or a selected tag exists. Example: video mode with no text under
        // #abc# disables publish yet returns true.
        when (mPublishEntity.dynamicPublishEntity?.blogType) {
            2 -> {
                if (selectList.isNotEmpty()) {
                    getActionBarView().setRightEnabled(true)
                    return true
                }

            }
            1 -> {
                if (!isTextEmpty()) {
                    getActionBarView().setRightEnabled(true)
                    return true
                }
            }
            3 -> {
                if (selectList.isNotEmpty()) {
                    if (!isTextEmpty()) {
                        getActionBarView().setRightEnabled(true)
                        return true
                    }
                }
            }
            else -> {

            }
        }

        getActionBarView().setRightEnabled(false)


        return if (mCurTopic.name.isNotEmpty()) {
            true
        } else if (mPublishEntity.dynamicPublishEntity?.movList?.isNotEmpty()!! || mPublishEntity.dynamicPublishEntity?.serList?.isNotEmpty()!!) {
            true
        } else {
            isTagSelected()
        }
    }

    private fun isTextEmpty(): Boolean {
        // Text counts as empty when, after span conversion and removal of the hashtag, only
        // whitespace is left; a text of just #abc# is empty.
        return filterContent(et_content!!.text).replace(mCurTopic.name, "").trim().isEmpty()
    }

    private fun isTagSelected(): Boolean {
        mTagAdapter.items.forEach {
            if ((it as ProfessionTagEntity).isSelected) {
                return true
            }
        }
        return false
    }

    private fun deleteCompressFile(localMedia: LocalMediaEntity) {
        // Deletes a compressed copy only when its path contains cache, leaving originals in place.
        val compressPath = localMedia.compressPath ?: return
        if (!compressPath.contains("cache")) {
            return
        }
        val file = File(compressPath)
        if (file.exists()) {
            file.delete()
        }
    }

    private fun filterContent(charSequence: CharSequence): String {
        // Converts spans such as inserted links to their HTML form through HyperLinkUtil, so
        // stored and sent content keeps the links.
        return HyperLinkUtil.spansToHtml(charSequence).toString()
    }


    private fun checkGifNoSuit(LocalMedia: LocalMediaEntity): Boolean {
        // True above 5 * 1024 * 1024 = 5,242,880 bytes of the original file.
        return File(LocalMedia.path).length() > 5 * 1024 * 1024
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back first closes the emoji panel if visible, otherwise goes through the draft prompt;
        // both consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (publish_keyboard.visibility == View.VISIBLE) {
                publish_keyboard.hideKeyboard()
                return true
            }
            showExitEditDialog()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 底部addPic被点击事件
     */
    private val onAddPicClickListener = object : GridImageAdapter.OnPictureActionListener {
        override fun onAddClick() {
            // The add tile opens the same multi-select picker as tool 0, under request 101.
            val builder = PictureBuilder(101)
            builder.setGif(true)
            builder.setSelectMode(2)
            builder.setSelectList(selectList)
            builder.setMineType(1)
            builder.setCheckNumMode(true)
            SkeletonDI.getMediaModule().pictureSelector.openSelector(this@DynamicPublishActivity, builder)
        }

        override fun onItemDeleted(index: Int, LocalMedia: LocalMediaEntity) {
            // Re-evaluates the publish button after a removal and deletes any cached compressed
            // copy.
            checkIsContentFilled()
            deleteCompressFile(LocalMedia)
        }

        override fun onAllRemoved() {
            // With the grid empty, returns to text mode and re-enables the video tool.
            mPublishEntity.dynamicPublishEntity?.blogType = 1
            publish_keyboard.setVideoGray(false)
            rv_pic.visibility = View.GONE
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Backing out of the video preview outside video mode discards the pending pick by
        // clearing selectList; in video mode the existing video stays. Any other non-OK result is
        // ignored.
        if (requestCode == ADD_VIDEO_REQUEST_CODE && resultCode != Activity.RESULT_OK && mPublishEntity.dynamicPublishEntity?.blogType != 3) {
            selectList.clear()
            return
        } else if (resultCode != Activity.RESULT_OK) {
            return
        }
        // The returned images replace selectList and are handed to the adapter, which still holds
        // the old list; an empty result keeps the old selection.
        if (requestCode == 101) {
            if (SkeletonDI.getMediaModule().pictureSelector.getSelectedMedia(data).isEmpty()) {
                return
            }
            selectList = SkeletonDI.getMediaModule().pictureSelector.getSelectedMedia(data)
            adapter!!.setItems(selectList)
            adapter!!.notifyDataSetChanged()
            mPublishEntity.dynamicPublishEntity?.blogType = 2

            checkIsContentFilled()

            publish_keyboard.setVideoGray(true)
            rv_pic.visibility = View.VISIBLE

        } else if (requestCode == CAMERA_REQUEST_CODE) {
            if (SkeletonDI.getMediaModule().pictureSelector.getSelectedMedia(data).isEmpty()) {
                return
            }
            val localMediaEntity = SkeletonDI.getMediaModule().pictureSelector.getSelectedMedia(data)[0]

            // Cover path prefers the compressed file, then the cropped one, then the original.
            if (localMediaEntity.compressPath!!.isNotEmpty()) {
                mPublishEntity.dynamicPublishEntity?.coverPath = localMediaEntity.compressPath!!
            } else if (localMediaEntity.cutPath!!.isNotEmpty()) {
                mPublishEntity.dynamicPublishEntity?.coverPath = localMediaEntity.cutPath!!
            } else {
                mPublishEntity.dynamicPublishEntity?.coverPath = localMediaEntity.path!!
            }

            val cover = mPublishEntity.dynamicPublishEntity?.coverPath!!
            displayCover(cover)

        } else if (requestCode == 103) {

            if (SkeletonDI.getMediaModule().pictureSelector.getSelectedMedia(data).isEmpty()) {
                return
            }

            // The picked video is held in mPendingVideoList and previewed; it is adopted only when
            // the preview returns OK under ADD_VIDEO_REQUEST_CODE.
            mPendingVideoList = SkeletonDI.getMediaModule().pictureSelector.getSelectedMedia(data)

            SkeletonDI.getMediaModule().mediaCore.previewMedia(this, mPendingVideoList[0], ADD_VIDEO_REQUEST_CODE)
        } else if (requestCode == MORE_TOPIC_REQUEST_CODE) {
            // Selects the chip whose name equals the returned topic, clearing the rest, then
            // applies the topic.
            val entity = data?.getParcelableExtra<DynamicTopicEntity>("topic_entity") ?: return
            mTopicAdapter.items.forEach {
                (it as DynamicTopicEntity).isSelected = false
                if (entity.name == it.name) {
                    it.isSelected = true
                }
            }
            mTopicAdapter.notifyDataSetChanged()

            setTopic(entity)
        } else if (requestCode == RELATED_SER_AND_MOV_REQUEST_CODE) {
            // A service and a move are exclusive: both lists are cleared and only the returned one
            // is added, with its name shown in tv_select.
            if (data?.getParcelableExtra<ServiceItem>("ser_entity") == null && data?.getParcelableExtra<TrickItem>("mov_entity") == null) return

            val serEntity = data?.getParcelableExtra<ServiceItem>("ser_entity")
            val movEntity = data?.getParcelableExtra<TrickItem>("mov_entity")

            if (serEntity == null) {
                mPublishEntity.dynamicPublishEntity?.serList?.clear()
                mPublishEntity.dynamicPublishEntity?.movList?.clear()
                mPublishEntity.dynamicPublishEntity?.movList?.add(movEntity!!)

                tv_select.text = movEntity!!.move.title
            } else {
                mPublishEntity.dynamicPublishEntity?.serList?.clear()
                mPublishEntity.dynamicPublishEntity?.movList?.clear()
                mPublishEntity.dynamicPublishEntity?.serList?.add(serEntity)

                tv_select.text = serEntity.service.serviceName
            }

            checkIsContentFilled()
        } else if (requestCode == ADD_VIDEO_REQUEST_CODE) {
            // A new video drops any custom cover, so the video's path is the cover source and a
            // restored draft falls back to it.
            mPublishEntity.dynamicPublishEntity?.coverPath = ""
            selectList = mPendingVideoList
            showVideoZone(true)

            displayCover(selectList[0].path!!)
            mPublishEntity.dynamicPublishEntity?.blogType = 3
            publish_keyboard.setImageGray(true)
            checkIsContentFilled()
        }
    }

    override fun showLoadErr(isShow: Boolean, code: Int) {}

    override fun showNetErr(isShow: Boolean, withData: Boolean) {}

    override fun showLoading(isShow: Boolean) {
        // Loading and upload states share one lazily created progress dialog.
        if (isShow) {
            mLoadStatusDialog.showLoadingWithMessage("加载中")
        } else {
            mLoadStatusDialog.cancel()
        }
    }

    override fun showOverridLoading(isShow: Boolean) {
        showOverridLoading(isShow, "上传中")
    }

    override fun showOverridLoading(isShow: Boolean, content: String) {
        if (isShow) {
            mLoadStatusDialog.showLoadingWithMessage(content)
        } else {
            mLoadStatusDialog.cancel()
        }
    }

    override fun showToast(content: String) {
        SkeletonDI.getLiveModule().toaster.showToast(content)
    }

    /**
     * Lazy so the dialog is built on first use, after the activity exists.
     */
    private val mLoadStatusDialog by lazy {
        SkeletonDI.getComponent().toolsModule().toolsBrowser.createProgressDialog(this)
    }

    private val mPresenter by lazy {
        // Attached to this view with lifecycleListener on first access, which happens in onCreate.
        DynamicPublishPresenter().also { it.attach(lifecycleListener, this) }
    }
}
