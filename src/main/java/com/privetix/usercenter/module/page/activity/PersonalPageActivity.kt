/*
 * Shows a user's personal page for the bid given in the launching intent and acts as the view side
 * of PersonalPagePresenter. onCreate inflates the layout, wires views and listeners in initView,
 * then asks the presenter for the index page. The IPersonalPageView overrides receive the results
 * and fill the header, follow state, tabs and fragments. Pull-to-refresh reloads that page, while
 * load-more goes to whichever page fragment registered a LoadMoreListener under the current
 * ViewPager index, with per-page enablement kept in loadMoreEnableMap. App bar and refresh-header
 * movement drive the toolbar look and a scaling background image.
 */
package com.privetix.usercenter.module.page.activity

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v4.view.ViewPager
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.imagelib.glide.CircleBorderTransformation
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.TutorStatisticEntity
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.skeleton.utils.StatusBarUtils
import com.privetix.uilibrary.dialog.BottomListDialogFragment
import com.privetix.uilibrary.view.follow.FollowButton
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.module.page.adapter.OnTitleClickListener
import com.privetix.usercenter.module.page.adapter.PageViewPagerFragmentAdapter
import com.privetix.usercenter.module.page.adapter.PersonalPageNavigatorAdapter
import com.privetix.usercenter.module.page.customview.AppBarLayoutScrollListener
import com.privetix.usercenter.module.page.evaluate.PageFragment
import com.privetix.usercenter.module.page.`interface`.AppbarLayoutScrollListener
import com.privetix.usercenter.module.page.`interface`.LoadMoreListener
import com.privetix.usercenter.module.page.iview.ILoadMoreCallback
import com.privetix.usercenter.module.page.iview.IPersonalPageView
import com.privetix.usercenter.module.page.presenter.PersonalPagePresenter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import me.drakeet.multitype.Items

class PersonalPageActivity : BaseActivity(), ViewPager.OnPageChangeListener, OnTitleClickListener,
    ILoadMoreCallback, IPersonalPageView {

  companion object {
    /**
     * Request code for the picture selector; onActivityResult passes a RESULT_OK result to the
     * presenter's uploadImage.
     */
    private const val CODE_IMAGE_SELECTOR = 1380
  }

  private val personalPageAdapter by lazy { PageViewPagerFragmentAdapter(supportFragmentManager) }
  /**
   * Created on first use and attached to this activity's lifecycle listener, with this activity as
   * its view, so presenter results come back through the IPersonalPageView overrides below.
   */
  private val personalPagePresenter by lazy {
    PersonalPagePresenter().apply {
      attach(this@PersonalPageActivity.getLifecycleListener(), this@PersonalPageActivity)
    }
  }
  /**
   * mutate() gives this drawable its own state, so the tints applied by changeIconToLight and
   * changeIconToDark do not change other users of the same resource.
   */
  private val backIcon by lazy { resources.getDrawable(R.drawable.base_actionbar_back).mutate() }
  /**
   * Keyed by ViewPager page index; the load-more callback on the refresh layout looks up the entry
   * for currentIndexOfFragment.
   */
  private var loadMoreListenerMap: MutableMap<Int, LoadMoreListener> = linkedMapOf()
  /**
   * Per-page load-more switch; a page with no entry counts as enabled in onPageSelected.
   */
  private var loadMoreEnableMap: MutableMap<Int, Boolean> = linkedMapOf()
  private var name: String = ""
  private var avatarUrl: String = ""

  private val tabNavigator by lazy { CommonNavigator(this) }
  private val personalPageNavigatorAdapter by lazy { PersonalPageNavigatorAdapter(this) }

  /**
   * Requires a "bid" string extra; without it the first read throws a NullPointerException.
   */
  private val targetBid: String by lazy { intent.getStringExtra("bid")!! }
  /**
   * Tab chosen on first load: 0 is the first page, and 1 to 3 map to the trick, evaluate and
   * service indices set by the presenter.
   */
  private val defaultShowTabIndex: Int by lazy { intent.getIntExtra("personalPageTabIndex", 0) }
  private val unfollowConfirmDialog by lazy {
    SkeletonLocator.getComponent().toolsModule().getToolsBrowser().newDialogConfig(this)
        .setClickOutsideCancel(false)
        .setLeftText("取消")
        .setRightText("不再关注")
  }
  private val uploadingDialog by lazy {
    SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(this@PersonalPageActivity)
        .setCancelableByBack(true).setCancelableOnTouchOutside(false).setMessage("正在上传请稍后")
  }
  /**
   * Looks up the coordinator layout on first access, so it must not be read before setContentView,
   * or the !! throws.
   */
  val commentManager by lazy {
    SkeletonLocator.getComponent().userBehaviorModule().createBehaviorView(this,
        findViewById<CoordinatorLayout>(R.id.personal_page_coordinator_layout)!! as ViewGroup)
  }

  /**
   * Makes reportHomeBrowse send its report at most once per activity instance; the flag is not
   * saved, so a recreated activity can report again.
   */
  private var hasReportHomeBrowse = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The layout must be set before initView, because every findViewById there relies on it.
    setContentView(R.layout.uc_activity_personal_page)
    initView()
    // First load uses isRefresh false, which lets setUpFragment jump to defaultShowTabIndex.
    getPageIndex(false)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Cancelled or failed results are ignored for every request code.
    if (resultCode != Activity.RESULT_OK) return
    when (requestCode) {
      PersonalPageActivity.CODE_IMAGE_SELECTOR -> {
        val result = SkeletonLocator.getMediaModule().getPictureSelector().getSelectedMedia(data)
        personalPagePresenter.uploadImage(result)
      }
      // Any OK result for request code 798 reloads the index page for the same bid.
      798 -> {
        personalPagePresenter.refreshPageIndex(targetBid)
      }
    }
  }

  fun initView() {
    findViewById<ViewPager>(R.id.personal_page_viewpager)!!.adapter = personalPageAdapter
    // Keeps up to five pages on each side of the current one alive instead of destroying them when
    // off screen.
    findViewById<ViewPager>(R.id.personal_page_viewpager)!!.offscreenPageLimit = 5
    findViewById<ViewPager>(R.id.personal_page_viewpager)!!.addOnPageChangeListener(this)

    tabNavigator.scrollPivotX = 0.65f
    personalPageNavigatorAdapter.setOnItemClickListener(this)
    tabNavigator.adapter = personalPageNavigatorAdapter
    findViewById<MagicIndicator>(R.id.personal_page_tablayout)!!.navigator = tabNavigator
    // Links the tab indicator to the pager so page scrolls and selections move the indicator.
    ViewPagerHelper.bind(findViewById(R.id.personal_page_tablayout), findViewById(R.id.personal_page_viewpager))

    hideActionBar()

    getImmersionBar().statusBarColor(android.R.color.transparent)
        .statusBarDarkFont(false, 0f).titleBar(findViewById<Toolbar>(R.id.fake_toolbar)!!)
        .titleBar(findViewById<Toolbar>(R.id.personal_page_toolbar)!!).init()
    // Both listener setups run before the toolbar views below are looked up; their callbacks use
    // those fields only through safe calls.
    setAppbarLayoutOffsetListener()
    setHeaderMoveListener()
    personalPageToolbarContent = findViewById(R.id.personal_page_toolbar_content)
    personalPageBack = personalPageToolbarContent?.findViewById(R.id.toolbar_personal_page_back)
    // Until initView runs these fields are null, so icon and title updates before then do nothing.
    personalPageBack?.setOnClickListener { finish() }
    personalPageSmallTitle = personalPageToolbarContent?.findViewById(R.id.toolbar_personal_page_title)
    setOnBackgroundImageClickListener()

    findViewById<FollowButton>(R.id.personal_page_follow)!!.setOnFollowClickListener {
      personalPagePresenter.followUser(targetBid)
    }
    findViewById<FollowButton>(R.id.personal_page_follow)!!.setOnUnFollowClickListener {
      // The left button cancels and sets the button back to followed; only the right button asks
      // the presenter to unfollow.
      SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(this@PersonalPageActivity, unfollowConfirmDialog)
          .setLeftClickListener { findViewById<FollowButton>(R.id.personal_page_follow)!!.setIsFollow(true) }
          .setRightClickListener { personalPagePresenter.unFollowUser(targetBid) }
          .show()
    }
    findViewById<FollowButton>(R.id.personal_page_follow)!!.targetId = targetBid
    findViewById<FrameLayout>(R.id.personal_page_pm)!!.setOnClickListener {
      // name and avatarUrl stay empty until showNickName and showAvatar have run.
      SkeletonLocator.getMessageModule().getContacts().startCall(this@PersonalPageActivity, targetBid, name, avatarUrl)
    }
    val params = findViewById<AllStatusLayout>(R.id.personal_page_load_status)!!.layoutParams as FrameLayout.LayoutParams
    // Moves the loading and error overlay below the status bar, whose height is read at runtime.
    params.topMargin = StatusBarUtils.getStatusBarHeight(this)
    findViewById<AllStatusLayout>(R.id.personal_page_load_status)!!.layoutParams = params

    // Empty listeners make these views clickable, so they consume their own taps.
    findViewById<AppCompatTextView>(R.id.personal_page_name)!!.setOnClickListener { }
    findViewById<ImageView>(R.id.personal_page_avatar)!!.setOnClickListener { }
    findViewById<TextView>(R.id.personal_page_left_info)!!.setOnClickListener { }
    findViewById<TextView>(R.id.personal_page_tutor_auth_info)!!.setOnClickListener { }
  }

  /**
   * Set from outside through setOnAppbarLayoutListener; it receives adjusted app bar offsets.
   */
  private var appbarLayoutScrollListener: AppbarLayoutScrollListener? = null
  private var personalPageToolbarContent: View? = null
  private var personalPageBack: ImageView? = null
  private var personalPageSmallTitle: TextView? = null

  private fun setOnBackgroundImageClickListener() {
    findViewById<View>(R.id.uc_layout_personal_page_layout)!!.setOnClickListener {
      personalPagePresenter.onClickBackgroundImage(targetBid)
    }
  }

  private fun setAppbarLayoutOffsetListener() {
    // Base value is 265dp converted by DensityUtils.dip2px; callbacks report it plus the app bar
    // offset, which is zero or negative. If it gives 795px, an offset of -300 is reported as 495.
    val initialOffset = DensityUtils.dip2px(this, 265F)
    appbarLayoutScrollListener?.onOffset(initialOffset)
    findViewById<AppBarLayout>(R.id.personal_page_appbar_layout)!!.addOnOffsetChangedListener(object : AppBarLayoutScrollListener() {
      override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarLayoutScrollListener.State) {
        when (state) {
          // Each collapse state maps to one presenter call; IDLE passes isIconWhite, the tint last
          // set by changeIconToLight or changeIconToDark.
          AppBarLayoutScrollListener.State.COLLAPSED -> personalPagePresenter.onAppbarLayoutExpand()
          AppBarLayoutScrollListener.State.EXPANDED -> personalPagePresenter.onAppbarLayoutClose()
          AppBarLayoutScrollListener.State.IDLE -> personalPagePresenter.onAppbarLayoutScroll(isIconWhite)
        }
      }

      override fun onOffset(offset: Int) {
        appbarLayoutScrollListener?.onOffset(initialOffset + offset)
      }
    })
  }

  private fun setHeaderMoveListener() {
    findViewById<SmartRefreshLayout>(R.id.personal_page_smart_refresh_layout)!!.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
      override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int,
                                  headerHeight: Int, maxDragHeight: Int) {
        super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight)
        // Pulling the refresh header moves the background image down by the drag offset and scales
        // it by offset over header height: with offset 100 and headerHeight 200, translationY is
        // 100 and both scales are 1.5.
        findViewById<FrameLayout>(R.id.personal_page_bg_image_layout)!!.translationY = offset.toFloat()
        findViewById<FrameLayout>(R.id.personal_page_bg_image_layout)!!.scaleX = 1 + offset / headerHeight.toFloat()
        findViewById<FrameLayout>(R.id.personal_page_bg_image_layout)!!.scaleY = 1 + offset / headerHeight.toFloat()
      }

      override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
        super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight)
        // Moves the tab indicator with the footer drag offset.
        findViewById<MagicIndicator>(R.id.personal_page_tablayout)!!.translationY = offset.toFloat()
      }
    })

    findViewById<SmartRefreshLayout>(R.id.personal_page_smart_refresh_layout)!!
        .setOnLoadMoreListener { loadMoreListenerMap[currentIndexOfFragment]?.onStartLoadMore() }
    findViewById<SmartRefreshLayout>(R.id.personal_page_smart_refresh_layout)!!
        .setOnRefreshListener { getPageIndex(true) }
  }

  /**
   * Updated only in onPageSelected; it starts at 0 to match the first page.
   */
  private var currentIndexOfFragment = 0

  /**
   * Always the first fragment from setUpFragment; showPageFragmentContent does nothing before it
   * is set.
   */
  private var pageFragment: PageFragment? = null
  private var tutorStatisticData: TutorStatisticEntity? = null


  /**
   * Requires a non-empty fragmentList whose first entry is a PageFragment, otherwise indexing or
   * the cast throws.
   */
  override fun setUpFragment(titleList: MutableList<String>, fragmentList: MutableList<BaseFragment>, isRefresh: Boolean) {
    personalPageNavigatorAdapter.titles = titleList
    tabNavigator.adapter?.notifyDataSetChanged()
    pageFragment = fragmentList[0] as PageFragment
    personalPageAdapter.setData(titleList, fragmentList)

    // With one or zero titles the tab strip is hidden.
    if (titleList.size <= 1) {
      hideTabLayout()
    }

    if (!isRefresh) {
      // The tab indices must be set by the presenter before this call, because they all start at
      // 0; values other than 0 to 3 leave the pager where it is.
      when (defaultShowTabIndex) {
        0 -> findViewById<ViewPager>(R.id.personal_page_viewpager)!!.setCurrentItem(0)
        1 -> findViewById<ViewPager>(R.id.personal_page_viewpager)!!.setCurrentItem(trickFragmentIndex)
        2 -> findViewById<ViewPager>(R.id.personal_page_viewpager)!!.setCurrentItem(evaluateFragmentIndex)
        3 -> findViewById<ViewPager>(R.id.personal_page_viewpager)!!.setCurrentItem(serviceFragmentIndex)
      }
    }
  }

  private fun hideTabLayout() {
    findViewById<MagicIndicator>(R.id.personal_page_tablayout)!!.visibility = View.GONE
    val params = findViewById<ViewPager>(R.id.personal_page_viewpager)!!.layoutParams as FrameLayout.LayoutParams
    // With the indicator gone, the pager's top margin is dropped so the content fills that space.
    params.topMargin = 0
    findViewById<ViewPager>(R.id.personal_page_viewpager)!!.layoutParams = params
    findViewById<View>(R.id.personal_page_tab_divider)!!.visibility = View.GONE
  }

  override fun setToolbarNotTransparent() {
    findViewById<Toolbar>(R.id.personal_page_toolbar)!!.setBackgroundColor(Color.WHITE)
    findViewById<Toolbar>(R.id.fake_toolbar)!!.setBackgroundColor(Color.WHITE)
    // Dark status bar text so it stays readable on the white toolbar; setToolbarTransparent
    // switches back to light text.
    getImmersionBar().statusBarDarkFont(true, 0f).init()
  }

  override fun setToolbarTransparent() {
    findViewById<Toolbar>(R.id.personal_page_toolbar)!!.setBackgroundColor(Color.TRANSPARENT)
    findViewById<Toolbar>(R.id.fake_toolbar)!!.setBackgroundColor(Color.TRANSPARENT)
    getImmersionBar().statusBarDarkFont(false, 0f).init()
  }

  private var isIconWhite = false

  override fun changeIconToLight() {
    personalPageBack?.setImageDrawable(tintDrawable(backIcon, ColorStateList.valueOf(Color.WHITE)))
    isIconWhite = true
  }

  override fun changeIconToDark() {
    personalPageBack?.setImageDrawable(tintDrawable(backIcon, ColorStateList.valueOf(Color.DKGRAY)))
    isIconWhite = false
  }

  override fun dismissSmallTitle() {
    personalPageSmallTitle?.visibility = View.GONE
  }

  override fun showSmallTitle() {
    personalPageSmallTitle?.visibility = View.VISIBLE
    personalPageSmallTitle?.text = name
  }

  private fun tintDrawable(drawable: Drawable, colors: ColorStateList): Drawable {
    // The same backIcon instance is wrapped and tinted on every call.
    val wrappedDrawable = DrawableCompat.wrap(drawable)
    DrawableCompat.setTintList(wrappedDrawable, colors)
    return wrappedDrawable
  }

  private var trickFragmentIndex = 0
  private var evaluateFragmentIndex = 0
  private var serviceFragmentIndex = 0

  override fun dismissBottomFocusLayout() {
    findViewById<ConstraintLayout>(R.id.personal_page_bottom_layout)!!.visibility = View.GONE
  }

  override fun showBottomFocusLayout() {
    findViewById<ConstraintLayout>(R.id.personal_page_bottom_layout)!!.visibility = View.VISIBLE
  }

  override fun setLoadMoreListener(index: Int, listener: LoadMoreListener) {
    this.loadMoreListenerMap.put(index, listener)
  }

  /**
   * 监听appbar高度偏移的回调
   */
  fun setOnAppbarLayoutListener(listener: AppbarLayoutScrollListener) {
    this.appbarLayoutScrollListener = listener
  }

  /**
   * The value is stored for later pages; it is applied at once only when that page is showing.
   */
  override fun setIsFragmentEnableLoadMore(index: Int, canLoadMore: Boolean) {
    loadMoreEnableMap.put(index, canLoadMore)
    if (currentIndexOfFragment == index) {
      findViewById<SmartRefreshLayout>(R.id.personal_page_smart_refresh_layout)!!.setEnableLoadMore(canLoadMore)
    }
  }

  override fun setRefreshEnable(canRefresh: Boolean) {

  }

  override fun onPageScrollStateChanged(state: Int) {
  }

  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
  }

  override fun onPageSelected(position: Int) {
    currentIndexOfFragment = position
    // A page with no stored value gets load-more enabled: nothing stored gives true, a stored
    // false gives false.
    val isEnableLoadMore = if (loadMoreEnableMap[position] == null) true else loadMoreEnableMap[position]
    findViewById<SmartRefreshLayout>(R.id.personal_page_smart_refresh_layout)!!.setEnableLoadMore(isEnableLoadMore!!)
    // Ends any load-more still running from the page left behind.
    stopLoadMore()
  }

  override fun stopRefresh() {
    findViewById<SmartRefreshLayout>(R.id.personal_page_smart_refresh_layout)!!.finishRefresh()
  }

  override fun stopLoadMore() {
    // Ends the load-more state after a 400 ms delay.
    findViewById<SmartRefreshLayout>(R.id.personal_page_smart_refresh_layout)!!.finishLoadMore(400)
  }

  override fun showBottomChooseDialog(data: MutableList<String>, mySelf: Boolean) {
    BottomListDialogFragment.newInstance({ position ->
      personalPagePresenter.onBottomDialogItemClick(targetBid, position, mySelf)
    }, data).show(supportFragmentManager, "BOTTOM_LIST_DIALOG")
  }

  private var backgroundImageUrl: String = ""
  override fun showBackgroundImage(url: String?, needMask: Boolean) {
    // A null url is stored as an empty string.
    backgroundImageUrl = url ?: ""
    // The foreground is a mask color or transparent, so the overlay is replaced each time rather
    // than kept from a previous call.
    findViewById<FrameLayout>(R.id.personal_page_bg_image_layout)!!.foreground = if (needMask) {
      ColorDrawable(ContextCompat.getColor(this, R.color.mask))
    } else {
      ColorDrawable(ContextCompat.getColor(this, R.color.transparent))
    }
    SkeletonLocator.getImageLoader().displayImage(url, findViewById(R.id.personal_page_bg_image))
  }

  override fun showHasFollow(hasFollow: Boolean) {
    findViewById<FollowButton>(R.id.personal_page_follow)!!.setIsFollow(hasFollow)
  }

  override fun showPageFragmentContent(items: Items) {
    pageFragment?.showPageInfo(items)
  }

  override fun onClickMoreDynamic() {
    findViewById<ViewPager>(R.id.personal_page_viewpager)!!.setCurrentItem(evaluateFragmentIndex)
  }

  override fun onClickMoreTrick() {
    findViewById<ViewPager>(R.id.personal_page_viewpager)!!.setCurrentItem(trickFragmentIndex)
  }

  override fun onClickMoreService() {
    findViewById<ViewPager>(R.id.personal_page_viewpager)!!.setCurrentItem(serviceFragmentIndex)
  }

  private var isTutor = false
  override fun showAvatar(avatarUrl: String) {
    // Stored for the private-message call started from the pm button.
    this.avatarUrl = avatarUrl
    val options = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
        .placeholder(R.drawable.base_user_icon).transform(CircleBorderTransformation(this, 3, "#33FFFFFF"))
    Glide.with(this).load(avatarUrl).apply(options)
        .into(findViewById<ImageView>(R.id.personal_page_avatar)!!)
  }

  override fun showNickName(nickname: String) {
    // Stored for showSmallTitle and the private-message call.
    this.name = nickname
    findViewById<AppCompatTextView>(R.id.personal_page_name)!!.text = nickname
  }

  override fun showUserInfo(s: String) {
    findViewById<TextView>(R.id.personal_page_left_info)!!.text = s
  }

  override fun showTutorAuthInfo(tutorAuthImg: String?, authInfo: String) {
    // A null image url is passed as an empty string.
    SkeletonLocator.getImageLoader().displayImage(tutorAuthImg ?: "", findViewById(R.id.personal_page_tutor_auth_img))
    findViewById<TextView>(R.id.personal_page_tutor_auth_info)!!.visibility = View.VISIBLE
    findViewById<TextView>(R.id.personal_page_tutor_auth_info)!!.text = authInfo
  }

  override fun dismissAuthInfo() {
    findViewById<TextView>(R.id.personal_page_tutor_auth_info)!!.visibility = View.GONE
  }

  override fun showNetErrorWithContent() {
    // Content already shown stays visible; only the overlay is hidden and both spinners are
    // stopped.
    findViewById<AllStatusLayout>(R.id.personal_page_load_status)!!.hideStatus()
    stopRefresh()
    stopLoadMore()
  }

  override fun showNetErrorWithoutContent(refresh: Boolean) {
    findViewById<AllStatusLayout>(R.id.personal_page_load_status)!!
        .showNetworkError({
          getPageIndex(refresh)
        }, false)
    stopRefresh()
    stopLoadMore()
  }

  override fun showLoading() {
    findViewById<AllStatusLayout>(R.id.personal_page_load_status)!!.showLoadingStatus()
  }

  override fun dismissLoading() {
    findViewById<AllStatusLayout>(R.id.personal_page_load_status)!!.hideStatus()
  }

  override fun showUploading() {
    uploadingDialog.showLoading()
  }

  override fun dismissUploading() {
    uploadingDialog.cancel()
  }

  override fun showLoadError(errorCode: Int, refresh: Boolean) {
    // Retry keeps the refresh flag of the failed request, as in showNetErrorWithoutContent.
    findViewById<AllStatusLayout>(R.id.personal_page_load_status)!!.showLoadError(errorCode, {
      getPageIndex(refresh)
    })
  }

  override fun followSuccess() {
    findViewById<FollowButton>(R.id.personal_page_follow)!!.setIsFollow(true)
  }

  override fun unFollowSuccess() {
    findViewById<FollowButton>(R.id.personal_page_follow)!!.setIsFollow(false)
  }

  override fun unFollowFail() {
    // Follow failures put the button back to its state before the click.
    findViewById<FollowButton>(R.id.personal_page_follow)!!.setIsFollow(true)
  }

  override fun followFail() {
    findViewById<FollowButton>(R.id.personal_page_follow)!!.setIsFollow(false)
  }

  override fun onNavigatorTitleClick(index: Int) {
    findViewById<ViewPager>(R.id.personal_page_viewpager)!!.setCurrentItem(index)
  }

  override fun showTips(s: String) {
    SkeletonLocator.getLiveModule().getToaster().showToast(s)
  }

  override fun saveTutorStatisticData(data: TutorStatisticEntity?) {
    this.tutorStatisticData = data
  }

  override fun getTutorStatisticData(): TutorStatisticEntity? {
    return this.tutorStatisticData
  }

  override fun setIsTutor(tutor: Boolean) {
    this.isTutor = tutor
    // The pm label depends only on the tutor flag.
    showPmText(if (isTutor) "沟通下单" else "沟通")
  }

  override fun showPmText(text: String) {
    findViewById<TextView>(R.id.personal_page_pm_text)!!.text = text
  }

  /**
   * 加载页面。
   */
  override fun getPageIndex(isRefresh: Boolean) {
    // Both first load (isRefresh false) and refresh (true) go through here to the presenter's
    // getIndexPage for targetBid.
    personalPagePresenter.getIndexPage(targetBid, isRefresh)
  }

  override fun setTrickFragmentIndex(trickIndex: Int) {
    this.trickFragmentIndex = trickIndex
  }

  override fun setEvaluateFragmentIndex(index: Int) {
    this.evaluateFragmentIndex = index
  }

  override fun setServiceFragmentIndex(serviceIndex: Int) {
    this.serviceFragmentIndex = serviceIndex
  }

  override fun showTopNetErrorTips() {
    // Same handling as a network error with content: the overlay is hidden and refresh and
    // load-more are stopped.
    showNetErrorWithContent()
  }

  override fun reportHomeBrowse() {
    if (!hasReportHomeBrowse) {
      personalPagePresenter.reportHomeBrowse(targetBid)
      hasReportHomeBrowse = true
    }
  }

}
