/*
 * Renders the signed-in user's profile tab: header, counters, tutor-only rows, linked third-party
 * accounts, a guild entry and badges for wallet, orders and evaluations. refreshPage asks
 * MinePresenter for four loads, and the presenter answers through the IMineFragmentView callbacks,
 * each of which stops the pull-to-refresh spinner and updates its own section. onHomeIndexLoaded
 * saves the loaded tutor and user into the component managers, and refreshUserInfo then reads them
 * back from there, so those managers are the shared state between loading and display. EventBus
 * handlers, registered in onViewCreated and removed in onDestroyView, let other screens trigger
 * full or partial refreshes. Nearly every method reaches views through requireView, so they may
 * run only while the fragment's view exists.
 */
package com.privetix.usercenter.tab

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.view.fragment.TitledFragment
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.network.NetworkState
import com.privetix.skeleton.module.findservice.entity.TutorStatisticEntity
import com.privetix.skeleton.module.media.entity.DynamicUploadStatuEntity
import com.privetix.skeleton.module.userbehavior.event.MineRefreshEvent
import com.privetix.skeleton.module.usercenter.UserDataMarker
import com.privetix.skeleton.module.usercenter.entity.ThirdPartAccountEntity
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent
import com.privetix.skeleton.utils.StatusBarUtils
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.uilibrary.view.TipView
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.entity.HomeIndex
import com.privetix.usercenter.data.remote.AccountMessenger
import com.privetix.usercenter.module.settings.interfaces.IChangeTutorAcceptStatusCallback
import com.privetix.usercenter.module.userinfo.widget.TutorAcceptStatusDialog
import com.privetix.usercenter.tab.event.MineFragmentEvent
import com.privetix.usercenter.tab.iview.IMineFragmentView
import com.privetix.usercenter.tab.presenter.MinePresenter
import com.privetix.usercenter.tab.entity.CheckGuildEntity
import com.privetix.usercenter.view.UploadStatusView
import com.welretra.tools.bus.EventBusUtils
import com.jakewharton.rxbinding2.view.RxView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

class MineFragment : TitledFragment(), UserDataMarker, IMineFragmentView {

    /**
     * Built on each access through requireView, so it always draws into the current view; it must
     * not be touched before the view exists or after it is destroyed.
     */
    private val mUploadHelper: UploadStatusView get() =
        UploadStatusView(requireView().findViewById(R.id.ll_root), context)

    private val mAdapter: MultiTypeAdapter by lazy { MultiTypeAdapter() }

    /**
     * Created on first access, which is the refreshPage call at the end of onViewCreated. It is
     * attached to lifecycleListener with this fragment as its view, so its results come back
     * through the IMineFragmentView overrides here.
     */
    private val mPresenter: MinePresenter by lazy {
        val presenter = MinePresenter()
        presenter.attach(lifecycleListener, this)
        presenter
    }
    /**
     * Every counter shows this text when its value is 0, so a missing baseUserInfo, which defaults
     * to 0, looks the same as a real zero.
     */
    private val zeroText: String = "0"

    /**
     * Holds the last non-null guild check result for the union row's click handler; a null result
     * hides the row but leaves the earlier value here.
     */
    private var checkGuildEntity: CheckGuildEntity? = null
    /**
     * Replaced on every home index load, even by null; refreshUserInfo reads browseNum from it for
     * the visitor counter, and only for tutors.
     */
    private var tutorStatisticEntity: TutorStatisticEntity? = null

    /**
     * A non-null result is cached before the row is shown, so the union row is never visible
     * without an entity for its click handler to use.
     */
    override fun showGuildEntrance(checkGuildEntity: CheckGuildEntity?) {
        if (checkGuildEntity != null) {
            this.checkGuildEntity = checkGuildEntity
            requireView().findViewById<View>(R.id.rl_mine_union)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.rl_mine_union)!!.visibility = View.GONE
        }
    }

    override fun hideGuildEntrance() {
        requireView().findViewById<View>(R.id.rl_mine_union)!!.visibility = View.GONE
    }

    /**
     * The presenter calls this instead of showThirdPartList when there is nothing to list; it
     * still ends the refresh animation.
     */
    override fun hideThirdPartList() {
        finishRefreshing()
        requireView().findViewById<LinearLayout>(R.id.ll_mine_third_part_list)!!.visibility = View.GONE
    }

    /**
     * Rebuilds the container on every call, clearing old rows first so repeated refreshes do not
     * stack duplicates. An empty list hides the container; otherwise at most the first three
     * entries are added, so five accounts give three rows.
     */
    override fun showThirdPartList(thirdPartList: List<ThirdPartAccountEntity>) {
        finishRefreshing()
        requireView().findViewById<LinearLayout>(R.id.ll_mine_third_part_list)!!.removeAllViews()

        if (thirdPartList.isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.ll_mine_third_part_list)!!.visibility = View.GONE
            return
        }
        requireView().findViewById<LinearLayout>(R.id.ll_mine_third_part_list)!!.visibility = View.VISIBLE

        thirdPartList.take(3).forEach { thirdEntity ->
            requireView().findViewById<LinearLayout>(R.id.ll_mine_third_part_list)!!
                    .addView(createThirdPartItem(requireView().findViewById<LinearLayout>(R.id.ll_mine_third_part_list)!!, thirdEntity))
        }
    }

    /**
     * Inflated with attachToRoot false because the caller adds the row itself. throttleFirst
     * passes only the first tap in each 500 ms window, so a quick double tap runs
     * ThirdPartClickAction once, and observeOn delivers it on the main thread.
     */
    private fun createThirdPartItem(group: ViewGroup, entity: ThirdPartAccountEntity): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.uc_item_thirdpart_account, group, false)
        val ivAvatar: ImageView = view.findViewById<ImageView>(R.id.iv_third_part_avatar)!!
        val tvNickName: TextView = view.findViewById<TextView>(R.id.iv_third_part_nickname)!!
        val tvFansCount: TextView = view.findViewById<TextView>(R.id.iv_third_part_fans_count)!!

        SkeletonDI.getImageLoader().displayImageWithOptions(entity.platformLogo, ivAvatar, ImageRequestFactory.defaultOptions())
        tvNickName.text = entity.userName
        tvFansCount.text = "粉丝数：" + entity.fansTotalNum

        RxView.clicks(view)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(onNext = ThirdPartClickAction(this, entity, view))

        return view
    }

    /**
     * Every presenter callback calls this, so the spinner stops whether a load succeeded, failed
     * or returned nothing.
     */
    private fun finishRefreshing() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
    }

    override fun onLoadDataFail() {
        finishRefreshing()
        AccountMessenger.showMessage("数据加载失败")
    }

    /**
     * Both entities are saved before refreshUserInfo because that method reads the managers, not
     * homeIndex. A null tutor or user leaves the previously saved one in place. The statistic
     * field, however, is always overwritten, and a null there makes a tutor's visitor count show
     * 0.
     */
    override fun onHomeIndexLoaded(homeIndex: HomeIndex) {
        finishRefreshing()
        tutorStatisticEntity = homeIndex.tutorStatisticData
        if (homeIndex.tutor != null) {
            UserCenterComponents.getComponent().tutorManager().saveTutor(homeIndex.tutor!!)
        }
        if (homeIndex.user != null) {
            UserCenterComponents.getComponent().userManager().saveUser(homeIndex.user!!)
        }

        refreshUserInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with no parent, so it is not attached here; the fragment
        // framework adds the returned view itself.
        return inflater?.inflate(R.layout.app_fragment_mine, null)
    }

    /**
     * The order matters: bus registration, header image adjustment, click binding, an immediate
     * render from stored data, status bar padding, and then the network loads, whose callbacks
     * render again.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBusUtils.register(this)
        requireView().findViewById<ImageView>(R.id.mine_iv_head_bg)?.apply {
            // The listener waits for layout because the height is 0 until the image is measured,
            // and it removes itself on first call, so the shift is applied once. The top margin
            // becomes minus 7/12 of the height in integer division; a height of 240 gives 1680 /
            // 12 = 140, so the margin is -140.
            viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    this@MineFragment.view?.findViewById<ImageView>(R.id.mine_iv_head_bg)?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    (this@MineFragment.view?.findViewById<ImageView>(R.id.mine_iv_head_bg)?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                        val moveH = requireView().findViewById<ImageView>(R.id.mine_iv_head_bg)!!.height * 7 / 12
                        requireView().findViewById<ImageView>(R.id.mine_iv_head_bg)!!.requestLayout()
                        it.topMargin = -moveH
                    }
                }

            })
        }

        bindClickListeners()

        refreshUserInfo()

        //android4.4及以上给根布局留出状态栏高度的顶部内边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val statusBarHeight = StatusBarUtils.getStatusBarHeight(activity)
            requireView().findViewById<LinearLayout>(R.id.ll_root)!!.setPadding(0, statusBarHeight, 0, 0)
        }
        // Until these loads return, the user sees what the earlier refreshUserInfo drew from
        // stored data.
        refreshPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register in onViewCreated; the check lets this run even when
        // onViewCreated never registered.
        if (EventBusUtils.isRegistered(this)) {
            EventBusUtils.unregister(this)
        }
    }

    /**
     * Load-more is disabled, so a pull only reruns refreshPage. Each row below opens a screen
     * through the navigator or a route, using the host activity.
     */
    private fun bindClickListeners() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableOverScrollDrag(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshPage()
            }
        })

        // Opens the user's own page, keyed by the current bid.
        requireView().findViewById<ImageView>(R.id.iv_user_head)!!.setOnClickListener { UserCenterComponents.getComponent().navigator().openUserPage(activity, SkeletonDI.getUserCenter().getBid()) }

        //修改资料
        requireView().findViewById<ImageView>(R.id.iv_edit_user_info)!!.setOnClickListener { UserCenterComponents.getComponent().navigator().openEditUserInfo(activity) }

        //客服
        requireView().findViewById<ImageView>(R.id.mine_iv_customer_service)!!.setOnClickListener { SkeletonDI.getMessageModule().getContacts().initCall(activity) }

        //设置
        requireView().findViewById<ImageView>(R.id.mine_iv_settings)!!.setOnClickListener { UserCenterComponents.getComponent().navigator().openSettings(activity) }

        //关注T
        requireView().findViewById<LinearLayout>(R.id.ll_mine_idol)!!.setOnClickListener { UserCenterComponents.getComponent().navigator().openIdolList(activity) }

        //粉丝
        requireView().findViewById<LinearLayout>(R.id.ll_mine_fan)!!.setOnClickListener { UserCenterComponents.getComponent().navigator().openFansList(activity) }

        //收藏
        requireView().findViewById<RelativeLayout>(R.id.mine_rl_collection)!!.setOnClickListener { UserCenterComponents.getComponent().navigator().openCollection(activity) }

        //访客
        requireView().findViewById<LinearLayout>(R.id.ll_mine_visitor)!!.setOnClickListener { UserCenterComponents.getComponent().navigator().openVisitors(activity) }

        //我的钱包
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_wallet)!!.setOnClickListener(View.OnClickListener {
            // The badge is hidden at once. When the discount flag is set, click_wallet_expire is
            // cleared, and because refreshWalletStatus needs both flags true, the badge stays
            // hidden on later renders.
            UserCenterComponents.getComponent().navigator().openWallet(activity)
            requireView().findViewById<TextView>(R.id.tv_wallet_status)!!.visibility = View.GONE
            if (SkeletonDI.getSearchModule().getPreferences().getBoolean("show_wallet_discount", false)) {
                SkeletonDI.getSearchModule().getPreferences().putBoolean("click_wallet_expire", false)
            }
        })

        //我的订单
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_order)!!.setOnClickListener {
            // Reports a live-manager event with a fixed id and no extra data, then hides the order
            // badge before opening the orders screen.
            SkeletonDI.getLiveModule().getLiveManager().onEventStart("1000002", null)
            requireView().findViewById<TextView>(R.id.tv_mine_order_count)!!.visibility = View.GONE
            UserCenterComponents.getComponent().navigator().openOrders(activity)
        }

        //服务评价
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_evaluate)!!.setOnClickListener {
            // Clearing this flag makes refreshEvaluateCount skip the badge, so it does not
            // reappear on later refreshes.
            SkeletonDI.getSearchModule().getPreferences().putBoolean("new_evaluate_red_dot", false)
            requireView().findViewById<TextView>(R.id.tv_mine_evaluate_count)!!.visibility = View.GONE
            UserCenterComponents.getComponent().navigator().openEvaluations(activity, SkeletonDI.getUserCenter().getBid())
        }

        //浏览历史
        requireView().findViewById<View>(R.id.rl_mine_browse_history)!!.setOnClickListener { UserCenterComponents.getComponent().navigator().openBrowseHistory(activity) }

        //接单状态
        requireView().findViewById<View>(R.id.rl_mine_tutor_status)!!.setOnClickListener {
            // The dialog reports back through the callback. A status of 0 sets one label and any
            // other value sets the other. On failure the message comes from the dialog. Only the
            // label is changed here; the stored tutor is not.
            val dialog = TutorAcceptStatusDialog()
            dialog.callback = object : IChangeTutorAcceptStatusCallback {
                override fun onChangeSuccess(status: Int) {
                    if (status == 0) {
                        requireView().findViewById<TextView>(R.id.tv_tutor_status)!!.text = "暂不接单"
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_tutor_status)!!.text = "可接单"
                    }
                    AccountMessenger.showMessage("修改成功")
                }

                override fun onChangeFailed(msg: String) {
                    AccountMessenger.showMessage(msg)
                }
            }
            // Shown with the fragment's own fragment manager under a fixed tag.
            dialog.show(fragmentManager, "acceptStatusDialog")
        }

        requireView().findViewById<View>(R.id.ll_mine_tutor_settings)!!.setOnClickListener { UserCenterComponents.getComponent().navigator().openTutorSettings(activity) }

        //技能设置
        requireView().findViewById<View>(R.id.rl_mine_tutor_skills)!!.setOnClickListener { SkeletonDI.getRoute(UrlPaths.FindServicePaths.MINE_TRICK).navigate(activity) }

        //服务设置
        requireView().findViewById<View>(R.id.rl_mine_tutor_services)!!.setOnClickListener { SkeletonDI.getRoute(UrlPaths.FindServicePaths.MY_TRICK_OR_SERVICE).navigate(activity) }

        // The listener class receives this fragment so that it can act on it.
        requireView().findViewById<View>(R.id.rl_mine_tutor_identify)!!.setOnClickListener(TutorIdentifyClickListener(this))

        //公会
        requireView().findViewById<View>(R.id.rl_mine_union)!!.setOnClickListener {
            // Does nothing until a guild check has returned a non-null entity. A guild with status
            // -1 stops with a message. Otherwise, member role 1 opens the guild message route and
            // role 2 the management route, both passing guildId or an empty string; any other
            // role, or no member, does nothing.
            checkGuildEntity?.let {
                val guild = it.guild
                if (guild != null) {
                    if (guild.status == -1) {
                        AccountMessenger.showMessage("公会已被关闭,请联系会长")
                        return@setOnClickListener
                    }
                }
                val guildMember = it.guildMember
                guildMember?.let {
                    when {
                        guildMember.role == 1 ->
                            SkeletonDI.getRoute(UrlPaths.UnionPaths.UNION_MESSAGE).withString("guildId", guildMember.guildId ?: "").navigate(activity)
                        guildMember.role == 2 ->
                            SkeletonDI.getRoute(UrlPaths.UnionPaths.UNION_MANAGEMENT).withString("guildId", guildMember.guildId ?: "").navigate(activity)
                    }
                }
            }
        }

        //主播简历
        requireView().findViewById<View>(R.id.rl_mine_anchor_resume)!!.setOnClickListener {
            val isEmpyty = SkeletonDI.getSearchModule().getPreferences().getString("releaseResume" + SkeletonDI.getUserCenter().getBid(), "")
            if (TextUtils.isEmpty(isEmpyty)) {
                SkeletonDI.getRoute(UrlPaths.UnionPaths.RESUME_MANAGER).navigate(activity)
            } else {
                SkeletonDI.getRoute(UrlPaths.UnionPaths.RESUME_MANAGER).navigate(activity)
            }
        }

        requireView().findViewById<View>(R.id.rl_mine_third_platform)!!.setOnClickListener { UserCenterComponents.getComponent().navigator().openThirdPlatform(activity) }
    }

    /**
     * Renders only from local state: the managers, the user center, the cached statistic and the
     * preferences, with no network call. The tutor flag shows the tutor-only rows and hides the
     * resume and identify rows, or does the reverse. Counts default to 0 when baseUserInfo is
     * null.
     */
    private fun refreshUserInfo() {
        val isTutor = UserCenterComponents.getComponent().userManager().isTutor()
        val tutorEntity = UserCenterComponents.getComponent().tutorManager().currentTutor()
        val baseUserInfo = UserCenterComponents.getComponent().userManager().baseUserInfo()
        val nickName = SkeletonDI.getUserCenter().getNickname()
        val avatarUrl = SkeletonDI.getUserCenter().getAvatar(3)

        requireView().findViewById<LinearLayout>(R.id.ll_mine_visitor)!!.visibility = if (isTutor) View.VISIBLE else View.GONE
        requireView().findViewById<RelativeLayout>(R.id.rl_mine_evaluate)!!.visibility = if (isTutor) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.ll_mine_tutor_settings)!!.visibility = if (isTutor) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.rl_mine_tutor_skills)!!.visibility = if (isTutor) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.rl_mine_tutor_services)!!.visibility = if (isTutor) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.rl_mine_anchor_resume)!!.visibility = if (isTutor) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.rl_mine_tutor_status)!!.visibility = if (isTutor) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.rl_mine_tutor_identify)!!.visibility = if (!isTutor) View.VISIBLE else View.GONE

        SkeletonDI.getImageLoader()
                .displayImageWithOptions(avatarUrl, requireView().findViewById(R.id.iv_user_head), ImageRequestFactory.defaultOptions())
        requireView().findViewById<TextView>(R.id.tv_user_name)!!.text = if (TextUtils.isEmpty(nickName)) "" else nickName
        requireView().findViewById<TextView>(R.id.tv_mine_id)!!.text = "ID：${UserCenterComponents.getComponent().userManager().displayId()}"

        val idolNum = baseUserInfo?.idolNum ?: 0
        val fansNum = baseUserInfo?.fansNum ?: 0
        val collectNum = baseUserInfo?.collectNum ?: 0
        // A non-tutor always sees 0 here, even if the cached statistic has a browseNum of 12.
        val browseNum = if (isTutor) tutorStatisticEntity?.browseNum ?: 0 else 0
        requireView().findViewById<TextView>(R.id.tv_mine_idol_count)!!.text = if (idolNum == 0) zeroText else idolNum.toString()
        requireView().findViewById<TextView>(R.id.tv_mine_fans_count)!!.text = if (fansNum == 0) zeroText else fansNum.toString()
        requireView().findViewById<TextView>(R.id.tv_mine_collection_count)!!.text = if (collectNum == 0) zeroText else collectNum.toString()
        requireView().findViewById<TextView>(R.id.tv_mine_visitor_count)!!.text = if (browseNum == 0) zeroText else browseNum.toString()
        requireView().findViewById<TextView>(R.id.tv_mine_visitor_count)!!.visibility = View.VISIBLE

        // The badges are refreshed here, so every full render also re-applies the preference
        // flags.
        refreshWalletStatus()
        refreshEvaluateCount()

        // The label is written only for tutors. An acceptStatus of 1 shows the available text; any
        // other value, or no stored tutor, shows the other.
        if (isTutor)
            requireView().findViewById<TextView>(R.id.tv_tutor_status)!!.text = if (tutorEntity?.acceptStatus == 1) "可接单" else "暂不接单"
    }

    /**
     * The four requests are issued back to back, and each result comes back through its own view
     * callback.
     */
    override fun refreshPage() {
        mPresenter.loadHomeIndex()
        mPresenter.checkGuild()
        mPresenter.loadThirdPartAccounts()
        mPresenter.loadExtraInfo()
    }

    /**
     * mUploadHelper builds a fresh UploadStatusView on each access, so this binds into the current
     * view.
     */
    override fun updateUploadStatus(uploadStatuEntity: DynamicUploadStatuEntity) {
        mUploadHelper.bindStatus(uploadStatuEntity)
    }

    /**
     * The badge needs both flags true. For example, a discount that is on with click_wallet_expire
     * false keeps it hidden.
     */
    private fun refreshWalletStatus() {
        val globalCache = SkeletonDI.getSearchModule().getPreferences()

        val showWalletDiscount = globalCache.getBoolean("show_wallet_discount", false)
        val walletExpire = globalCache.getBoolean("click_wallet_expire", false)

        requireView().findViewById<TextView>(R.id.tv_wallet_status)!!.visibility = if (showWalletDiscount && walletExpire) View.VISIBLE else View.GONE

    }

    /**
     * Reads rowCount from the stored tutor's extra. When the flag is off or the count is not
     * positive, the badge is left exactly as it was. A count from 1 to 99 shows the number, and
     * anything above shows 99+, so 150 shows 99+.
     */
    private fun refreshEvaluateCount() {
        val entity = UserCenterComponents.getComponent().tutorManager().currentTutor()
        val count = entity?.extra?.rowCount ?: 0
        if (SkeletonDI.getSearchModule().getPreferences().getBoolean("new_evaluate_red_dot", false) && count > 0) {
            when {
                count == 0 -> requireView().findViewById<TextView>(R.id.tv_mine_evaluate_count)!!.visibility = View.GONE
                count in 1..99 -> {
                    requireView().findViewById<TextView>(R.id.tv_mine_evaluate_count)!!.text = count.toString()
                    requireView().findViewById<TextView>(R.id.tv_mine_evaluate_count)!!.visibility = View.VISIBLE
                }
                else -> {
                    requireView().findViewById<TextView>(R.id.tv_mine_evaluate_count)!!.text = "99+"
                    requireView().findViewById<TextView>(R.id.tv_mine_evaluate_count)!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Main-thread delivery lets the handlers touch views directly. An info update re-renders,
     * joining or leaving a guild re-runs the guild check, and any other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun observeUserInfoUpdated(event: AccountStatusEvent) {
        if (event == AccountStatusEvent.USER_INFO_UPDATED) {
            refreshUserInfo()
        } else if (event == AccountStatusEvent.JOIN_IN_GUILD || event == AccountStatusEvent.REMOVE_FROM_GUILD) {
            mPresenter.checkGuild()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun observeMineFragmentEvent(event: MineFragmentEvent) {
        when (event.type) {
            //关注T
            1 -> {
                val idolNum = UserCenterComponents.getComponent().userManager().baseUserInfo()?.idolNum ?: 0
                requireView().findViewById<TextView>(R.id.tv_mine_idol_count)!!
                        .text = if (idolNum == 0) zeroText else idolNum.toString()
            }
            //粉丝
            2 -> {
                val fansNum = UserCenterComponents.getComponent().userManager().baseUserInfo()?.fansNum ?: 0
                requireView().findViewById<TextView>(R.id.tv_mine_fans_count)!!
                        .text = if (fansNum == 0) zeroText else fansNum.toString()
            }
            3 -> return
            //评价
            4 -> refreshEvaluateCount()
            //修改资料
            5 -> {
                val nickName = SkeletonDI.getUserCenter().getNickname()
                val avatarUrl = SkeletonDI.getUserCenter().getAvatar(3)
                SkeletonDI.getImageLoader()
                        .displayImageWithOptions(avatarUrl, requireView().findViewById(R.id.iv_user_head), ImageRequestFactory.defaultOptions())
                requireView().findViewById<TextView>(R.id.tv_user_name)!!.text = if (TextUtils.isEmpty(nickName)) "" else nickName
            }
        }
    }

    /**
     * Maps each refresh event to a full reload or to a single presenter load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun observeRefreshHomeIndex(event: MineRefreshEvent) {
        when (event) {
            MineRefreshEvent.REFRESH_ALL -> refreshPage()
            MineRefreshEvent.REFRESH_HOME_INDEX -> mPresenter.loadHomeIndex()
            MineRefreshEvent.REFRESH_THIRD_PART -> mPresenter.loadThirdPartAccounts()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(event: NetworkState) {
        if (event.connected) {
            requireView().findViewById<TipView>(R.id.tip_view)!!.visibility = View.GONE
        } else {
            requireView().findViewById<TipView>(R.id.tip_view)!!.visibility = View.VISIBLE
        }
    }
}
