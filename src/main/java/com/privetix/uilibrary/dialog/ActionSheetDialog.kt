/*
 * A bottom sheet dialog that shows a grid of actions and runs the one the user taps. newInstance
 * stores a type and a payload. initData turns them into DialogEntity rows: six share targets when
 * the type is not 0, or collect, follow, delete and report actions read from an ActionEntity when
 * it is 0. bindViews lays the rows out with a GridLayoutManager and a MultiTypeAdapter. A tap
 * reaches onClickListener through DialogViewBinder, which closes the sheet and hands the payload
 * to the behavior reporter, the report page or the share manager, passing this dialog as their
 * callback. Results come back through the overridden callback methods, which forward them to the
 * listeners set with the setters and toast share outcomes.
 */
package com.privetix.uilibrary.dialog

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.share.ShareListener
import com.privetix.skeleton.module.share.entity.ShareBuilder
import com.privetix.skeleton.module.userbehavior.ICollectActionCallback
import com.privetix.skeleton.module.userbehavior.IDeleteActionCallback
import com.privetix.skeleton.module.userbehavior.IFollowCallback
import com.privetix.skeleton.urls.DialogType
import com.privetix.skeleton.utils.AppUtils
import com.privetix.uilibrary.R
import com.privetix.uilibrary.dialog.entity.ActionEntity
import com.privetix.uilibrary.dialog.entity.DialogEntity
import com.privetix.uilibrary.dialog.view.DialogViewBinder
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class ActionSheetDialog : DialogFragment(), ShareListener,
    ICollectActionCallback, IFollowCallback, DialogViewBinder.OnClickItemListener {

    private val tag = "MutilStyleDialog"
    /**
     * Grid columns; bindViews always overwrites this default: 3 for type 1, otherwise 5 in
     * portrait and 8 in any other orientation.
     */
    private var spanCount = 3
    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    private var cancelButton: Button? = null
    private var adapter: MultiTypeAdapter? = null
    /**
     * Rows built by initData; bindViews passes items!! to the adapter, so initData has to run
     * first.
     */
    private var items: Items? = null
    /**
     * The payload from newInstance. It is read as an ActionEntity when dialogType is 0 and as a
     * ShareBuilder otherwise, and a payload of the other kind makes the casts in initData and
     * onClickListener throw ClassCastException.
     */
    private var entityInfo: Any? = null
    //弹窗的类型  分享或者更多 外部传入
    private var dialogType: Int = 0
    /**
     * Receives collect results forwarded by onSuccess and onFail; while it is null those results
     * are dropped.
     */
    private var collectActionCallback: ICollectActionCallback? = null
    private var shareCallback: ShareListener? = null
    private var deleteCallback: IDeleteActionCallback? = null

    /**
     * Each setter returns this so it can chain after newInstance; these fields are filled only
     * here, so the setters must be called before the sheet is used.
     */
    fun setCollectActionCallback(collectActionCallback: ICollectActionCallback): ActionSheetDialog {
        this.collectActionCallback = collectActionCallback
        return this
    }

    fun setShareListener(shareCallback: ShareListener?): ActionSheetDialog {
        this.shareCallback = shareCallback
        return this
    }

    fun setDeleteCallback(deleteCallback: IDeleteActionCallback): ActionSheetDialog {
        this.deleteCallback = deleteCallback
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomDialog)
        // Restored by the system without its type, data and callbacks, which live in fields only: close it.
        if (savedInstanceState != null && entityInfo == null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Type and data go into plain fields, not the fragment arguments, so an instance the
         * system recreates has neither; onCreate closes such an instance.
         */
        fun <T> newInstance(type: Int, data: T): ActionSheetDialog {
            val dialog = ActionSheetDialog()
            dialog.dialogType = type
            dialog.entityInfo = data
            return dialog
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is built once and reused if onCreateView runs again; initData runs before
        // bindViews because bindViews hands the items to the adapter.
        if (rootView == null) {
            rootView = inflater!!.inflate(R.layout.dialog_layout_mutildialog, container, false)
            initData()
            bindViews()
        }
        return rootView
    }

    /**
     * 加载子view
     */
    private fun bindViews() {
        recyclerView = rootView?.findViewById(R.id.mutil_action)
        cancelButton = rootView?.findViewById(R.id.mutil_cancel)
        //加载分享弹窗
        if (dialogType == 1) {
            spanCount = 3
            cancelButton?.visibility = View.GONE
        } else {
            spanCount = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) 5 else 8
            cancelButton?.visibility = View.VISIBLE
        }
        val layoutManager = GridLayoutManager(activity, spanCount)
        recyclerView?.layoutManager = layoutManager
        adapter = MultiTypeAdapter()
        val dialogViewBinder = DialogViewBinder()
        dialogViewBinder.setOnClickItemListener(this)
        adapter?.register(DialogEntity::class.java, dialogViewBinder)
        adapter?.setItems(items!!)
        recyclerView?.adapter = adapter
        // Cancel only closes the sheet; no callback hears of it.
        cancelButton?.setOnClickListener { _ -> this.dismiss() }
    }

    /**
     * Window settings are made before super.onStart, which shows the dialog: it sits at the
     * bottom, uses the AnimBottom animation, takes the display's width in pixels, and a touch
     * outside cancels it.
     */
    override fun onStart() {
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val dm = DisplayMetrics()
                val wm = activity!!.windowManager
                wm.defaultDisplay.getMetrics(dm)
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.setWindowAnimations(R.style.AnimBottom)
                window.setGravity(Gravity.BOTTOM)
                val attributes = window.attributes
                attributes?.width = dm.widthPixels
                dialog.setCanceledOnTouchOutside(true)
            }
        }
        super.onStart()
    }

    /**
     * 加载初始化子view数据
     */
    fun initData() {
        // Clears the previous list before a new one replaces it, so a repeated call starts fresh.
        items?.clear()
        val items = Items()
        // Any non-zero type gets the share rows. For type 0, isOurs 1 gives collect and delete;
        // otherwise isFollowShow true gives follow, collect and report, and false gives collect
        // and report. Example: isOurs 0, isFollowShow true, isFollow 1, isCollected 0 gives 取消关注,
        // 收藏, 举报.
        if (dialogType != 0) {
            items.add(DialogEntity("微信好友", R.drawable.umeng_socialize_wechat))
            items.add(DialogEntity("朋友圈", R.drawable.umeng_socialize_wxcircle))
            items.add(DialogEntity("新浪微博", R.drawable.umeng_socialize_sina))
            items.add(DialogEntity("QQ好友", R.drawable.umeng_socialize_qq))
            items.add(DialogEntity("QQ空间", R.drawable.umeng_socialize_qzone))
            items.add(DialogEntity("复制链接", R.drawable.icon_link))
        } else {
            val e = entityInfo as ActionEntity
            if (e.isOurs == 1) {//是自己的作品
                items.add(if (e.isCollected == 1) DialogEntity("取消收藏", R.drawable.icon_collected) else DialogEntity("收藏", R.drawable.icon_collect))
                items.add(DialogEntity("删除", R.drawable.icon_delete))
            } else {
                // On someone else's item isFollowShow must be non-null, because !! throws on null.
                if (e.isFollowShow!!) {//显示
                    items.add(if (e.isFollow == 1) DialogEntity("取消关注", R.drawable.icon_unfollow) else DialogEntity("关注", R.drawable.icon_follow))
                    items.add(if (e.isCollected == 1) DialogEntity("取消收藏", R.drawable.icon_collected) else DialogEntity("收藏", R.drawable.icon_collect))
                    items.add(DialogEntity("举报", R.drawable.icon_report))
                } else {
                    items.add(if (e.isCollected == 1) DialogEntity("取消收藏", R.drawable.icon_collected) else DialogEntity("收藏", R.drawable.icon_collect))
                    items.add(DialogEntity("举报", R.drawable.icon_report))
                }
            }
        }

        this.items = items
    }

    /**
     * item的点击事件
     */
    override fun onClickListener(item: DialogEntity) {
        // The sheet closes before the action runs, so results arrive after it is gone. The labels
        // matched below are the same strings initData adds, so a change to one needs the same
        // change to the other.
        dismiss()
        when (item.name) {
            "复制链接" -> {
                //调用activity复制
                val shareBuilder = entityInfo as ShareBuilder
                copyToClipboard(activity as Activity, shareBuilder.getShareWeb().webUrl)
            }
            "关注" -> {
                val entity = entityInfo as ActionEntity
                // follow and unfollow get the author's userId as a string and report back to this
                // dialog's own callback methods.
                SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().follow(entity.collectEntity?.userId.toString(), this)
            }
            "收藏" -> {
                val entity = entityInfo as ActionEntity
                // The collect kind picks the call: posts use collect with the author id, tricks
                // and services use collectTrick or collectService with 1. Any other type does
                // nothing.
                when (entity.collectEntity?.type) {
                    DialogType.DYNAMIC_COLLECT -> SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().collect(entity.collectEntity?.id!!, entity.collectEntity?.userId!!, this)
                    DialogType.TRICK_COLLECT -> SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().collectTrick(entity.collectEntity?.id!!, 1, this)
                    DialogType.SERVICE_COLLECT -> SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().collectService(entity.collectEntity?.id!!, 1, this)
                }
            }
            "取消关注" -> {
                val entity = entityInfo as ActionEntity
                SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().unfollow(entity.collectEntity?.userId.toString(), this)
            }
            "取消收藏" -> {
                val entity = entityInfo as ActionEntity
                when (entity.collectEntity?.type) {
                    // Mirrors collect: posts use cancelCollect, and tricks and services pass 0
                    // where collect passes 1.
                    DialogType.DYNAMIC_COLLECT -> SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().cancelCollect(entity.collectEntity?.id!!, entity.collectEntity?.userId!!, this)
                    DialogType.TRICK_COLLECT -> SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().collectTrick(entity.collectEntity?.id!!, 0, this)
                    DialogType.SERVICE_COLLECT -> SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().collectService(entity.collectEntity?.id!!, 0, this)
                }
            }
            "举报" -> {
                val entity = entityInfo as ActionEntity
                SkeletonLocator.getWebViewModule().pageManager().openReport(context, entity.collectEntity?.id.toString())
            }
            "删除" -> {
                val entity = entityInfo as ActionEntity
                // The delete result goes to deleteCallback, not to this dialog; the user center's
                // bid is parsed with toInt, so a non-numeric bid throws NumberFormatException.
                SkeletonLocator.getComponent().userBehaviorModule().getBehaviorReporter().delete(entity.collectEntity?.id!!, SkeletonLocator.getUserCenter().getBid().toInt(), deleteCallback)
            }
            else -> {
                //分享至
                val builder = entityInfo as ShareBuilder
                // Only share labels reach here. Each name sets a platform number, and QQ空间 falls
                // to else and gets 2; the share outcome returns through the ShareListener methods
                // below.
                when (item.name) {
                    "新浪微博" -> builder.setPlatform(5)
                    "微信好友" -> builder.setPlatform(3)
                    "朋友圈" -> builder.setPlatform(4)
                    "QQ好友" -> builder.setPlatform(1)
                    else -> builder.setPlatform(2)
                }
                if (item.name != "复制链接") {
                    SkeletonLocator.getShareModule().getShareManager().share(activity, builder, this)
                }
            }
        }
    }

    /**
     * 复制文本到粘贴板中
     */
    private fun copyToClipboard(activity: Activity, content: String) {
        // A toast appears only when AppUtils reports that the copy worked; a failed copy shows
        // nothing.
        if (AppUtils.copyToClipboard(activity, content)) {
            SkeletonLocator.getLiveModule().getToaster().showToast("复制成功!")
        }
    }

    /**
     * Collect results from the behavior reporter pass straight through to collectActionCallback.
     */
    override fun onSuccess(type: Int, id: Int, status: Int, action: Int) {
        collectActionCallback?.onSuccess(type, id, status, action)
    }

    override fun onFail(type: Int, id: Int, status: Int, action: Int) {
        collectActionCallback?.onFail(type, id, status, action)
    }

    override fun onStart(platform: Int) {
        shareCallback?.onStart(platform)
    }

    override fun onSuccess(platform: Int) {
        // Each share outcome goes to shareCallback first and is then toasted.
        shareCallback?.onSuccess(platform)
        SkeletonLocator.getLiveModule().getToaster().showToast("分享成功")
    }

    override fun onError(platform: Int, throwable: Throwable?) {
        shareCallback?.onError(platform, throwable)
        // With no throwable, or one without a message, the toast reads "null".
        SkeletonLocator.getLiveModule().getToaster().showToast(throwable?.message.toString())
    }

    override fun onCancel(platform: Int) {
        shareCallback?.onCancel(platform)
        SkeletonLocator.getLiveModule().getToaster().showToast("分享取消")
    }

    /**
     * These no-argument results are received and dropped.
     */
    override fun onSuccess() {

    }

    override fun onFail() {

    }
}
