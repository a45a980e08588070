/*
 * Runs a form for a service listing with a title field, a cover image and a rich-text body. In
 * mode 0 it offers to restore a cached draft; in any other mode it loads an existing service by id
 * for editing. A presenter attached in onViewCreated supplies drafts and service details and
 * stores drafts. A handler saves the draft every minute while the fragment is resumed, and once
 * more on pause unless clearCache has run. Each edit, cover pick and restore pushes the form's
 * completeness to the callback given to instance.
 */
package com.privetix.findservice.view.createimage

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import com.privetix.findservice.R
import com.privetix.findservice.interfaces.ICreateServiceView
import com.privetix.findservice.presenter.CreateServicePresenter
import com.privetix.findservice.view.activity.SelectServiceCoverActivity
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.media.watermark.WatermarkLocation
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.uilibrary.view.richeditor.RichEditor
import com.welretra.tools.log.Logger2
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.android.synthetic.main.find_service_fragment_create_service.*
import kotlin.properties.Delegates

class CreateServiceFragment : RichEditorFragment(),
    ICreateServiceView {


    override fun findRichEditor(): RichEditor = rich_editor

    /**
     * Holds either an http URL or a local file path for the cover. Empty means no cover, which
     * keeps iv_add_cover visible and checkCondition false. The observer does nothing on change.
     */
    private var thumbImagePath: String by Delegates.observable("") { _, _, _ -> }
    var callback: ((Boolean) -> Unit)? = null
    private var watermarkDisposable: Disposable? = null
    companion object {

        /**
         * The delay is in milliseconds, so 60_000 is one autosave per minute.
         */
        private var AUTO_SAVE_TIME = 60_000L
        /**
         * This request code links the cover picker launched from iv_thumb to the check in
         * onActivityResult.
         */
        private val GET_SERVER_COVER = 2000
        val SERVICE_COVER_URL = "service_cover_url"

        /**
         * The callback is set on the instance itself. mode and serviceId go into the arguments,
         * which the lazy properties below read.
         */
        fun instance(mode: Int, serviceId: String, callback: ((Boolean) -> Unit)?): CreateServiceFragment {
            val fragment = CreateServiceFragment()
            fragment.callback = callback
            val bundle = Bundle()
            bundle.putInt("mode", mode)
            bundle.putString("serviceId", serviceId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private val handler by lazy { Handler() }
    private val presenter by lazy { CreateServicePresenter() }

    /**
     * Reading arguments with !! throws if the fragment was made without arguments. Mode 0 means a
     * new listing.
     */
    private val mode: Int by lazy { arguments!!.getInt("mode", 0) }

    /**
     * A missing id becomes empty, and onViewCreated then skips loading details.
     */
    private val serviceId: String by lazy { arguments!!.getString("serviceId") ?: "" }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.find_service_fragment_create_service, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(getLifecycleListener(), this)
        initKeyBoard()
        initView()
        getRichEditor()?.setPlaceholder("正文")
        // A new listing checks for a cached draft. Edit mode with an id fetches that service
        // instead.
        if (mode == 0) {
            checkCacheData()
        } else if (serviceId.isNotEmpty()) {
            presenter.getServiceeditDetail(serviceId)
        }

    }

    private fun initKeyBoard() {
        // The formatting bar stays hidden until the editor gains focus; see the focus listener
        // below.
        ll_keyboard_bar.visibility = View.GONE

        iv_open_image.setOnClickListener {
            openImage()
        }
        iv_open_style.setOnClickListener {
            openStyle()
        }
        iv_open_link.setOnClickListener {
            openLink()
        }
    }

    private var oldTouchY = 0f

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        iv_thumb.setOnClickListener {
            val intent = Intent(context, SelectServiceCoverActivity::class.java)
            activity!!.startActivityForResult(intent, GET_SERVER_COVER)
        }
        getRichEditor()?.setOnFocusChangeListener { v, hasFocus ->
            ll_keyboard_bar.visibility = if (hasFocus) View.VISIBLE  else View.GONE
        }

        // Once the outer scroll view has reached its bottom the editor keeps the drag,
        // unless the editor is at its top and the finger moves down.
        getRichEditor()?.setOnTouchListener { v, event ->

            var dy = 0f
            // dy stays 0 for anything but ACTION_MOVE. For example, DOWN at y=200 then MOVE to
            // y=230 gives dy=30, which is a downward finger motion.
            if (event.action == MotionEvent.ACTION_DOWN) {
                oldTouchY = event.y
            }

            if (event.action == MotionEvent.ACTION_MOVE) {
                dy = event.y - oldTouchY
                oldTouchY = event.y
            }
            Logger2.log("devlog", "CreateServiceFragment.initView dy = $dy")
            if (sv_content.reachBottom ) {
                if (rich_editor.isScrollTop()) {
                    // With the editor at its top, a positive dy hands the gesture back to the
                    // outer scroll view so it can scroll up again.
                    if (dy > 0) {
                        (v as WebView).requestDisallowInterceptTouchEvent(false)
                    } else {
                        (v as WebView).requestDisallowInterceptTouchEvent(true)
                    }
                } else {
                    (v as WebView).requestDisallowInterceptTouchEvent(true)
                }
            } else {
                (v as WebView).requestDisallowInterceptTouchEvent(false)
            }

            // Returning false leaves the event to the WebView's own handling; the listener only
            // adjusts parent interception.
            false
        }

        et_title.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                callback?.invoke(checkCondition())
            }

        })

        getRichEditor()?.setOnTextChangeListener {
            callback?.invoke(checkCondition())
        }
    }

    private fun checkCacheData() {
        // A null draft shows no dialog. Only the right-hand button restores the draft; the left
        // one just closes the dialog.
        presenter.getCacheData()?.let { entity ->
            SkeletonDI.getComponent().toolsModule().getToolsBrowser().createDialog(
                context,
                DialogBuilder().setTitle("检测到已保存内容，是否恢复?").setLeftText("否").setRightText("是")
            )
                .setRightClickListener(View.OnClickListener { setCacheData(entity) })
        }
    }

    override fun setCacheData(entity: ServiceEntity) {
        et_title.setText(entity.serviceName)
        // Remote covers load through the shared image loader. Anything else is treated as a local
        // URI.
        if (entity.coverUrl.startsWith("http")) {

            SkeletonDI.getImageLoader().displayImage(entity.coverUrl, iv_thumb)
        } else {
            iv_thumb.setImageURI(Uri.parse(entity.coverUrl))
        }
        thumbImagePath = entity.coverUrl
        iv_add_cover.visibility = if (thumbImagePath.isEmpty()) View.VISIBLE else View.GONE
        // Setting html fires the editor's text-change listener, so the callback may run here as
        // well as on the line below.
        rich_editor.html = entity.serviceIntro
        callback?.invoke(checkCondition())
    }

    /**
     * The content counts as complete only when title, cover path and editor HTML are all
     * non-empty. The result is pushed to callback on every title or body edit, after a cover pick
     * and after a cache restore.
     */
    private fun checkCondition() =
        !et_title.text.isNullOrEmpty()
                && thumbImagePath.isNotEmpty()
                && !rich_editor.html.isNullOrEmpty()

    override fun onResume() {
        super.onResume()
        // The autosave chain starts on every resume. onPause removes pending posts, so chains do
        // not pile up.
        startAutoSave()
    }

    private fun startAutoSave() {
        // The runnable saves and then reposts itself, repeating every AUTO_SAVE_TIME until the
        // handler's callbacks are removed.
        handler.postDelayed(object : Runnable{
            override fun run() {
                saveData()
                startAutoSave()
            }
        }, AUTO_SAVE_TIME)
    }

    private fun saveData() {
        // A missing editor is saved as an empty body.
        presenter.saveCacheData(et_title.text.toString(), thumbImagePath, getRichEditor()?.html ?: "")
    }

    /** Set once the draft is cleared after publishing, so pausing on the way out does not save it again. */
    private var cleared = false

    fun clearCache() {
        cleared = true
        presenter.clearCache()
    }

    /**
     * Builds an entity from the current fields through the presenter without touching the cache.
     */
    fun getData(): ServiceEntity {
        return presenter.toServiceEntity(et_title.text.toString(), thumbImagePath, getRichEditor()?.html ?: "")
    }

    fun getServiceItem(): ServiceItem? {
        return presenter.serviceItem
    }

    override fun onPause() {
        super.onPause()
        // Cancels the pending autosave before the final save, so the draft is not saved a second
        // time from the handler.
        handler.removeCallbacksAndMessages(null)
        if (!cleared) saveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops a late watermark result from writing to iv_thumb after the view is torn
        // down.
        watermarkDisposable?.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GET_SERVER_COVER && resultCode == Activity.RESULT_OK) {
            // A missing extra gives an empty path. The callback still runs and reports an
            // incomplete form.
            val path = data?.getStringExtra(SERVICE_COVER_URL) ?: ""
            thumbImagePath = path
            callback?.invoke(checkCondition())
            if (thumbImagePath.isNotEmpty()) {
                iv_add_cover.visibility = View.GONE
                if (thumbImagePath.startsWith("http")) {
                    SkeletonDI.getImageLoader().displayImage(thumbImagePath, iv_thumb)
                } else {
                    val watermarkTemplate = SkeletonDI.getMediaModule().getWatermarkManager().setLocation(WatermarkLocation.RIGHT_BOTTOM)
                    // The standard width is 375 density-independent units converted to pixels. For
                    // example, density 3.0 gives 1125 pixels.
                    val watermarkFlowable = watermarkTemplate.setStandardWidth(
                        375 * context.resources.displayMetrics.density
                    ).watermarkWithoutTextDefault(thumbImagePath)
                        .observeOn(AndroidSchedulers.mainThread())
                    watermarkDisposable = watermarkFlowable.subscribeBy(onError = { it.printStackTrace() }) {

                        // The watermarked file's path replaces the picked path, so getData and
                        // later drafts use it. checkCondition above already ran with the original
                        // path.
                        this.thumbImagePath = it
                        iv_thumb.setImageURI(Uri.parse(thumbImagePath))
                    }

                }
            }
        }
    }

    fun getBodyText(): Flowable<String?> {
        // Wraps the editor's asynchronous body-text callback so that it emits one value and then
        // completes. If the editor is null, nothing is emitted.
        return Flowable.create<String?>({
            getRichEditor()?.getBodyText(ValueCallback<String> { value ->
                it.onNext(value)
                it.onComplete()
            })
        }, BackpressureStrategy.BUFFER)
    }
}
