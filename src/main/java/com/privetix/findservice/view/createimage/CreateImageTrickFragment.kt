/*
 * Builds the editor for an image-and-text trick: a title, an intro with a live character counter,
 * a cropped cover image, and HTML content in a WebView-based rich editor that can hold one linked
 * service card. In mode 0 it offers to restore a cached draft; in other modes it asks the
 * presenter to load a trick by id. While the fragment is resumed, a handler saves the draft every
 * AUTO_SAVE_TIME, and it saves once more on pause unless the draft was cleared. Edits to the
 * title, content or cover re-run checkCondition and pass the result through callback, so the host
 * can enable publishing. getData and getBodyText read the final values.
 */
package com.privetix.findservice.view.createimage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.privetix.findservice.R
import com.privetix.findservice.interfaces.ICreateImageTrickFragment
import com.privetix.findservice.entity.InsertServiceUser
import com.privetix.findservice.entity.TrickInsertServiceEntity
import com.privetix.findservice.presenter.CreateImageTrickPresenter
import com.privetix.findservice.view.activity.TrickConnectServiceActivity
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.findservice.entity.TrickEntity
import com.privetix.skeleton.module.findservice.entity.TrickItem
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.uilibrary.view.richeditor.RichEditor
import com.privetix.uilibrary.view.scrollview.ScrollStateScrollView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import kotlin.properties.Delegates

class CreateImageTrickFragment : RichEditorFragment(), ICreateImageTrickFragment {
    private val handler by lazy { Handler() }
    private val presenter by lazy { CreateImageTrickPresenter() }
    /**
     * Read lazily from the arguments that instance() stores, so it is only valid on a fragment
     * built through instance() or given an equivalent bundle.
     */
    private val mode by lazy { arguments!!.getInt("mode", 0) }
    private val trickId by lazy { arguments!!.getString("trick_id") ?: "" }
    /**
     * Delegates.observable fires after every assignment, even one that repeats the current value,
     * so each cover change re-reports the publish condition. The cover is one of the three
     * required fields.
     */
    private var thumbImagePath: String by Delegates.observable("") { _, _, _ ->
        callback?.invoke(checkCondition())
    }
    private var connectedService: ServiceItem? = null
    /**
     * Y position of the previous touch event on the editor. The touch listener uses it to compute
     * a per-event vertical delta.
     */
    private var oldTouchY = 0f

    /**
     * Called with true only when checkCondition passes. It is set directly by instance() rather
     * than stored in the arguments.
     */
    var callback: ((checkCondition: Boolean) -> Unit)? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.find_service_fragment_create_image_trick, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before any presenter call below, because both checkCacheData and getTrickDetail
        // go through the presenter.
        presenter.attach(lifecycleListener, this)
        initKeyBoard()
        initView()

        // mode 0 offers to restore a cached draft, other modes load the trick by id
        if (mode == 0) {
            checkCacheData()
        } else {
            if (trickId.isNotEmpty()) {
                presenter.getTrickDetail(trickId)
            } else {
                // A non-zero mode with no trick id leaves nothing to load, so the host activity is
                // closed.
                activity!!.finish()
            }
        }
    }

    override fun findRichEditor(): RichEditor {
        // Reads the fragment's view, so it only works after onCreateView has returned a view.
        return view!!.findViewById(R.id.rich_editor)!!
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initKeyBoard() {
        // The formatting bar starts hidden. The editor's focus listener in initView shows it while
        // the editor has focus.
        view!!.findViewById<LinearLayout>(R.id.ll_keyboard_bar)!!.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_open_image)!!.setOnClickListener { openImage() }
        view!!.findViewById<ImageView>(R.id.iv_open_style)!!.setOnClickListener { openStyle() }
        view!!.findViewById<ImageView>(R.id.iv_open_link)!!.setOnClickListener { openLink() }
        view!!.findViewById<ImageView>(R.id.iv_open_service)!!
                .setOnClickListener { openService() }

        // Splits a drag between the outer scroll view and the WebView editor. The outer view
        // scrolls until it reaches the bottom; after that the editor scrolls, unless the editor is
        // already at its top and the finger moves down.
        richEditor?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                oldTouchY = event.y
            }

            // Only ACTION_MOVE produces a delta. For example, moving from y=300 to y=310 gives
            // dy=10, meaning the finger moved down; every other action gives 0.
            val dy = if (event.action == MotionEvent.ACTION_MOVE) {
                val dy = event.y - oldTouchY
                oldTouchY = event.y
                dy
            } else {
                0F
            }

            // At the outer bottom with the editor at its top, a downward drag is released to the
            // parent so the page scrolls back up.
            if (view!!.findViewById<ScrollStateScrollView>(R.id.sv_content)!!.reachBottom) {
                val editorAtTop = view!!.findViewById<RichEditor>(R.id.rich_editor)!!.isScrollTop()
                if (editorAtTop && dy > 0) {
                    (v as WebView).requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener false
                }
            } else {
                (v as WebView).requestDisallowInterceptTouchEvent(false)
                return@setOnTouchListener false
            }

            (v as WebView).requestDisallowInterceptTouchEvent(true)
            // Returning false in all branches leaves the event for the WebView to handle as well.
            false
        }
    }

    private fun initView() {
        // Request code 101 is the one onActivityResult matches for the cover. The crop is fixed to
        // an 8:5 aspect ratio.
        val picturePickerConfig = PictureBuilder.create(101)
                .setMineType(1)
                .setSelectMode(1)
                .setCrop(true)
                .setAspectRatioX(8)
                .setAspectRatioY(5)
                .setShowCropPadding(false)

        view!!.findViewById<ImageView>(R.id.iv_thumb)!!.setOnClickListener {
            SkeletonDI.getMediaModule().getPictureSelector()
                    .openSelectorFragment(this, picturePickerConfig)
        }

        richEditor?.setOnFocusChangeListener { v, hasFocus ->
            view!!.findViewById<LinearLayout>(R.id.ll_keyboard_bar)!!.visibility =
                    if (hasFocus) View.VISIBLE else View.GONE
            // The page answers asynchronously with a string. The service button is enabled only
            // when that string equals "false", so it stays disabled while a service card is in the
            // content.
            isAddService().subscribe {
                view!!.findViewById<ImageView>(R.id.iv_open_service)!!.isEnabled =
                        it == false.toString()
            }
        }

        // Content edits re-check both the service button state and the publish condition.
        richEditor?.setOnTextChangeListener {
            isAddService().subscribe {
                view!!.findViewById<ImageView>(R.id.iv_open_service)!!.isEnabled =
                        it == false.toString()
            }
            callback?.invoke(checkCondition())
        }

        //初始化简介
        val spannable = SpannableString("0/100")
        // Colours only the first character, the "0" of the initial "0/100".
        spannable.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.sub_text_color)), 0, 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view!!.findViewById<TextView>(R.id.tv_text_length)!!.text = spannable

        // On losing focus, the counter hides only if the intro is empty, so a filled intro keeps
        // its count visible.
        view!!.findViewById<EditText>(R.id.et_intro)!!
                .setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        view!!.findViewById<TextView>(R.id.tv_text_length)!!.visibility =
                                View.VISIBLE
                    } else if (view!!.findViewById<EditText>(R.id.et_intro)!!.text.toString().isEmpty()) {
                        view!!.findViewById<TextView>(R.id.tv_text_length)!!.visibility =
                                View.GONE
                    }
                }

        view!!.findViewById<EditText>(R.id.et_intro)!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The span covers just the digits of the current length. For example, 12
                // characters gives "12/100" with indices 0..2 coloured. Nothing here caps the
                // intro at 100.
                val length = s.toString().length.toString()
                val spannable = SpannableString("$length/100")
                spannable.setSpan(
                        ForegroundColorSpan(resources.getColor(R.color.sub_text_color)), 0, length.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                view!!.findViewById<TextView>(R.id.tv_text_length)!!.text = spannable

                if (s.toString().isNotEmpty()) {
                    view!!.findViewById<TextView>(R.id.tv_text_length)!!.visibility = View.VISIBLE
                }
            }
        })

        //监听标题
        view!!.findViewById<EditText>(R.id.et_title)!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Title edits report the publish condition as soon as the text changes.
                callback?.invoke(checkCondition())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    private fun checkCacheData() {
        val cacheBean = presenter.getCacheData()
        // The dialog appears only when a cached entity exists, and nothing is restored unless its
        // right button is tapped.
        if (cacheBean?.trickEntity != null) {
            DialogBuilder()
                    .setTitle("检测到已保存内容，是否恢复?")
                    .setLeftText("否")
                    .setRightText("是")
                    .let { builder ->
                        SkeletonDI.getComponent().toolsModule().getToolsBrowser()
                                .createDialog(context, builder)
                                .setRightClickListener {
                                    // The linked service is restored first, then the text, cover
                                    // and content fields.
                                    setConnectService(cacheBean.connectService)
                                    setCacheData(cacheBean.trickEntity!!)
                                }
                    }
        }
    }

    override fun setCacheData(entity: TrickEntity) {
        view!!.findViewById<EditText>(R.id.et_title)!!.setText(entity.title)
        view!!.findViewById<EditText>(R.id.et_intro)!!.setText(entity.introduction)

        // The cover is displayed and recorded only for a non-empty URL. Otherwise thumbImagePath
        // keeps its previous value.
        if (entity.coverUrl?.isNotEmpty() == true) {
            SkeletonDI.getImageLoader().displayImageWithOptions(
                    entity.coverUrl,
                    view!!.findViewById<ImageView>(R.id.iv_thumb)!!,
                    ImageRequestFactory.forResourceRounded(DensityUtils.dp2px(context, 5F))
            )
            view!!.findViewById<ImageView>(R.id.iv_switch_thumb)!!.visibility = View.VISIBLE
            thumbImagePath = entity.coverUrl ?: ""
        }

        // Replaces the editor's entire HTML with the entity's content.
        view!!.findViewById<RichEditor>(R.id.rich_editor)!!.setHtml(entity.content)

        // Reported again here because setting the cover is skipped when there is no URL.
        callback?.invoke(checkCondition())
    }

    /** Set once the draft is cleared after publishing, so pausing on the way out does not save it again. */
    private var cleared = false

    fun clearCacheData() {
        // Set before the presenter clears the cache, so the save in onPause is skipped from this
        // point on.
        cleared = true
        presenter.clearCacheData()
    }

    override fun setConnectService(serviceItem: ServiceItem?) {
        connectedService = serviceItem
    }

    /**
     * Each run saves and then posts the next one. onPause removes all pending callbacks, so each
     * resume starts exactly one chain.
     */
    private fun startAutoSave() {
        handler.postDelayed({
            saveData()
            startAutoSave()
        }, AUTO_SAVE_TIME)
    }

    /**
     * Saves the current field values, with an empty video and whatever service is linked. It reads
     * the view, so it needs the view to exist.
     */
    private fun saveData() {
        val title = view!!.findViewById<EditText>(R.id.et_title)!!.text.toString()
        val introduction = view!!.findViewById<EditText>(R.id.et_intro)!!.text.toString()
        val thumb = thumbImagePath

        val content = richEditor?.html ?: ""
        val video = ""
        presenter.saveCacheData(
                title, introduction, thumb, content, video, connectedService
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Takes the first selected path as the cover. The assignment to thumbImagePath also
        // re-reports the publish condition.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            val thumbPath =
                    SkeletonDI.getMediaModule().getPictureSelector().getSelectedPaths(data)[0] as String
            thumbImagePath = thumbPath
            SkeletonDI.getImageLoader().displayImageWithOptions(
                    thumbImagePath,
                    view!!.findViewById<ImageView>(R.id.iv_thumb)!!,
                    ImageRequestFactory.forResourceRounded(DensityUtils.dp2px(context, 5F))
            )
            view!!.findViewById<ImageView>(R.id.iv_switch_thumb)!!.visibility = View.VISIBLE
        }

        if (requestCode == TrickConnectServiceActivity.TRICK_CONNECT_SERVICE && resultCode == Activity.RESULT_OK) {
            connectedService =
                    data?.getParcelableExtra<ServiceItem>("serviceItem")
            connectedService?.let { service ->
                val user = InsertServiceUser(
                        SkeletonDI.getUserCenter().getBid(),
                        SkeletonDI.getUserCenter().getNickname(),
                        SkeletonDI.getUserCenter().getAvatar(3)
                )
                // Serialises the current user, the service and its tags to JSON with Gson and
                // inserts the result into the editor as a card. The service button is then
                // disabled.
                val trickInsertServiceEntity =
                        TrickInsertServiceEntity(user, service.service, connectedService?.tagList)
                richEditor?.insertService(
                        SkeletonDI.getGson()
                                .toJson(trickInsertServiceEntity)
                )
                view!!.findViewById<ImageView>(R.id.iv_open_service)!!.isEnabled = false
            }
        }
    }

    /**
     * content is null when there is no editor, and the service id is null when no service is
     * linked.
     */
    fun getData(): TrickEntity {
        val title = view!!.findViewById<EditText>(R.id.et_title)!!.text.toString()
        val introduction = view!!.findViewById<EditText>(R.id.et_intro)!!.text.toString()
        val coverUrl = thumbImagePath
        val content = richEditor?.html
        return presenter.toTrickEntity(
                title,
                introduction,
                coverUrl,
                content,
                connectedService?.service?.serviceId
        )
    }

    fun getTrickItem(): TrickItem? {
        return presenter.trickItem
    }

    /**
     * Publishing needs a non-empty title, a cover path and non-empty editor HTML. The intro is
     * optional.
     */
    private fun checkCondition(): Boolean {
        val title = view!!.findViewById<EditText>(R.id.et_title)!!
        val content = view!!.findViewById<RichEditor>(R.id.rich_editor)!!
        if (TextUtils.isEmpty(title.text) || TextUtils.isEmpty(thumbImagePath) || TextUtils.isEmpty(
                        content.html
                )
        ) {
            return false
        }
        return true
    }

    /**
     * Wraps the editor's asynchronous callback as a Flowable that emits one value and then
     * completes. If richEditor is null, it never emits or completes.
     */
    fun getBodyText(): Flowable<String> {
        return Flowable.create<String>({
            richEditor?.getBodyText(ValueCallback<String> { value ->
                it.onNext(value)
                it.onComplete()
            })
        }, BackpressureStrategy.BUFFER)
    }

    /**
     * Works the same way for the service check; each subscription triggers a fresh query of the
     * page.
     */
    fun isAddService(): Flowable<String> {
        return Flowable.create<String>({
            richEditor?.checkServiceAdded(ValueCallback<String> { value ->
                it.onNext(value)
                it.onComplete()
            })
        }, BackpressureStrategy.BUFFER)
    }

    override fun onResume() {
        super.onResume()
        startAutoSave()
    }

    override fun onPause() {
        super.onPause()
        // Stops the auto-save chain before the final save, so the two cannot overlap.
        handler.removeCallbacksAndMessages(null)
        if (!cleared) saveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        /**
         * Interval in milliseconds as used by Handler.postDelayed, so 60000 means one save per
         * minute.
         */
        private var AUTO_SAVE_TIME: Long = 60000
        /**
         * Exposes the private check to code that only holds the fragment.
         */
        fun checkConditionFor(fragment: CreateImageTrickFragment) = fragment.checkCondition()
        /**
         * Puts mode and trick_id in the arguments, which the lazy fields read later. The callback
         * is only assigned to the field.
         */
        fun instance(
                mode: Int,
                trickId: String,
                callback: ((checkCondition: Boolean) -> Unit)?
        ): CreateImageTrickFragment {
            val fragment = CreateImageTrickFragment()
            fragment.callback = callback
            val bundle = Bundle()
            bundle.putInt("mode", mode)
            bundle.putString("trick_id", trickId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
