/*
 * Loads a user's personal home page and turns the response into view calls for the header, tab
 * pages and content list, and also handles the collapsing app bar, the cover image menu, follow
 * and unfollow, browse reporting and cover upload. getIndexPage and refreshPageIndex both fetch
 * the page from TutorRepository. Each result feeds showUserInfo and setUpPageFragmentInfo, and
 * getIndexPage also calls setUpTabLayout. Whether the page belongs to the signed-in user comes
 * from isMyself, and that flag changes the tabs, the list sections, the menu and whether browsing
 * is reported. No state is kept between calls besides the lazily resolved repository.
 */
package com.privetix.usercenter.module.page.presenter

import android.app.Activity
import android.text.TextUtils
import com.privetix.base.network.DisposableHandle
import com.privetix.base.network.ResponseParser
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.base.view.presenter.AbsPresenter
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.UserBehaviorModule
import com.privetix.skeleton.module.findservice.entity.TutorEntity
import com.privetix.skeleton.module.findservice.entity.TutorStatisticEntity
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.skeleton.module.userbehavior.IFollowCallback
import com.privetix.skeleton.utils.NetworkUtil
import com.privetix.usercenter.data.entity.EditPersonalDesc
import com.privetix.usercenter.data.entity.EditType
import com.privetix.usercenter.data.entity.PageTitle
import com.privetix.usercenter.data.entity.PageTitleType
import com.privetix.usercenter.data.entity.PersonalPageDesc
import com.privetix.usercenter.data.store.TutorRepository
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.parser.IndexPageParserEntity
import com.privetix.usercenter.module.page.evaluate.NewEvaluateFragment
import com.privetix.usercenter.module.page.evaluate.PageFragment
import com.privetix.usercenter.module.page.evaluate.ServiceFragment
import com.privetix.usercenter.module.page.evaluate.TrickFragment
import com.privetix.usercenter.module.page.iview.IPersonalPageView
import io.reactivex.rxkotlin.subscribeBy
import me.drakeet.multitype.Items

/**
 * Presenter for IPersonalPageView. Every UI effect goes through the inherited view, so each method
 * assumes a view is attached when it runs or when its callbacks fire.
 */
class PersonalPagePresenter : AbsPresenter<IPersonalPageView>() {
    /**
     * Resolved from the component on first access and then reused by every request in this
     * presenter.
     */
    private val business: TutorRepository by lazy {
        UserCenterComponents.getComponent().tutorRepository()
    }

    /**
     * Full page load. isRefresh picks which network error UI is shown, which finish call runs on
     * completion and whether the tab pages animate. If there is no network, the method returns
     * before changing the bottom layout or sending a request.
     */
    fun getIndexPage(targetBid: String, isRefresh: Boolean) {
        if (!NetworkUtil.isNetworkAvailable(SkeletonLocator.getContext())) {
            if (isRefresh) {
                view.showNetErrorWithoutContent(isRefresh)
            } else {
                view.showTopNetErrorTips()
            }
            return
        }
        //判断是否是自己
        val isMe = isMyself(targetBid)
        // The follow bar at the bottom is hidden on the user's own page and shown on anyone
        // else's.
        if (isMe) {
            view.dismissBottomFocusLayout()
        } else {
            view.showBottomFocusLayout()
        }
        // dismissLoading (the list view shown) runs on subscribe and only for a load-more call.
        business.requestIndexPage(targetBid)
                .doOnSubscribe {
                    //对于刷新的时候不显示加载布局
                    if (!isRefresh) {
                        view.dismissLoading()
                    }
                }.subscribeBy(onNext = { indexPage ->
                    view.apply {
                        //是否是偶像
                        val idol: Int? = indexPage.data.isIdol
                        // isIdol is nullable. Only the value 1 marks the user as followed; null or
                        // any other value shows them as not followed.
                        showHasFollow(idol == 1)
                        //是否是导师
                        val isTutor = indexPage.data.user?.isTutor == 1
                        // Tutor status comes only from user.isTutor == 1, so a missing user is
                        // treated as a non-tutor. Every later step branches on this flag.
                        setIsTutor(isTutor)
                        //是导师设置导师标识
                        if (isTutor) {
                            // Statistics and the tutor entity are stored only when the page owner
                            // is a tutor. Non-tutor responses skip both calls.
                            saveTutorStatisticData(indexPage.data.tutorStatisticData)
                            UserCenterComponents.getComponent().tutorManager().saveTutor(indexPage.data.tutor)
                        }
                        //修改视图样式
                        showUserInfo(isTutor,
                                indexPage.data.user,
                                indexPage.data.tutor,
                                indexPage.data.tutorStatisticData)
                        //修改TabLayout
                        setUpTabLayout(targetBid, isMe, isTutor, indexPage.data, isRefresh)
                        //修改adapter数据data
                        setUpPageFragmentInfo(isMe, isTutor, indexPage.data)
                    }
                }, onError = { throwable ->
                    view.showLoadError(ResponseParser.getErrorCode(throwable), isRefresh)
                }, onComplete = {
                    if (isRefresh) {
                        view.stopRefresh()
                    } else {
                        view.stopLoadMore()
                    }
                })
    }


    /**
     * 获取用户数据
     */
    fun refreshPageIndex(targetBid: String) {
        //判断是否是自己
        val isMe = isMyself(targetBid)
        // Differs from getIndexPage in four ways: it does no network check, leaves the bottom
        // follow layout alone, does not rebuild the tabs and fragments, and ignores errors
        // silently. It only updates the follow state, header and content list from a fresh
        // response.
        business.requestIndexPage(targetBid)
                .subscribeBy(onNext = { indexPage ->
                    view.apply {
                        //是否是偶像
                        val idol: Int? = indexPage.data.isIdol
                        showHasFollow(idol == 1)
                        //是否是导师
                        val isTutor = indexPage.data.user?.isTutor == 1
                        setIsTutor(isTutor)
                        //是导师设置导师标识
                        if (isTutor) {
                            saveTutorStatisticData(indexPage.data.tutorStatisticData)
                            UserCenterComponents.getComponent().tutorManager().saveTutor(indexPage.data.tutor)
                        }
                        //修改视图样式
                        showUserInfo(isTutor,
                                indexPage.data.user,
                                indexPage.data.tutor,
                                indexPage.data.tutorStatisticData)
                        //修改adapter数据data
                        setUpPageFragmentInfo(isMe, isTutor, indexPage.data)
                    }
                }, onError = { })
    }

    /**
     * 显示用户信息
     */
    private fun showUserInfo(isTutor: Boolean,
                             user: BaseUserInfo?,
                             tutor: TutorEntity?,
                             tutorStatistic: TutorStatisticEntity?) {
        //设置头像
        view.showAvatar(user?.portraits?.normal_1000 ?: "")
        //设置nickname
        view.showNickName(user?.nickname ?: "")
        //设置背景（主页封面）
        view.showBackgroundImage(user?.backgroundPic, user?.isModifyBgPic == 1)
        // Tutors get a deal count and favorable rate line plus auth info. Non-tutors get follow
        // and fan counts, and their auth area is hidden.
        if (isTutor) {
            //成交数
            val dealNum = tutorStatistic?.fixtureNum
            //好评率
            val favorableRate = tutorStatistic?.favorableRateFormat
            view.showUserInfo("成交数 $dealNum    |    好评率 $favorableRate")
            //字段
            val nicheName = tutor?.tutorTypeFormat?.x3
            //标签
            val tagList = tutor?.authentication?.replace("\n", "") ?: ""
            view.showTutorAuthInfo(nicheName, tagList)
        } else {
            //关注数
            val followNum = user?.idolNum
            //粉丝数
            val fansNum = user?.fansNum
            view.showUserInfo("关注 $followNum    |    粉丝 $fansNum")
            //隐藏掉导师的标签
            view.dismissAuthInfo()
        }
    }


    /**
     * 设置Tab、ViewPager、adapter
     */
    private fun setUpTabLayout(targetBid: String, isMySelf: Boolean, isTutor: Boolean, entity: IndexPageParserEntity?, toAnimation: Boolean) {
        // tabNames and pageList are parallel lists: entry i of each is the same tab. Every
        // fragment gets its own index as its first argument, and the matching view index setter
        // must receive that same number.
        val tabNames = ArrayList<String>()
        val pageList = ArrayList<BaseFragment>()
        // On the user's own tutor page all four tabs are always built at fixed indices 0 to 3,
        // whatever the counts are. Visitors see only the tabs whose count is above zero.
        if (isMySelf) {
            //是自己的主页
            if (isTutor) {
                //如果是陪玩师的话
                tabNames.add("主页")
                tabNames.add("服务")
                tabNames.add("招式")
                tabNames.add("评价")
                pageList.add(PageFragment.getInstance(0, targetBid))
                pageList.add(ServiceFragment.newInstance(1, targetBid))
                pageList.add(TrickFragment.newInstance(2, targetBid))
                pageList.add(NewEvaluateFragment.getInstance(3, targetBid))
                view.setServiceFragmentIndex(1)
                view.setTrickFragmentIndex(2)
                view.setEvaluateFragmentIndex(3)
            } else {
                tabNames.add("主页")
                pageList.add(PageFragment.getInstance(0, targetBid))
            }
        } else {
            //不是自己的主页
            tabNames.add("主页")
            pageList.add(PageFragment.getInstance(0, targetBid))
            if (isTutor) {
                //如果是陪玩师的话
                var currentPosition = 1
                //如果有服务
                if (entity?.tutorStatisticData?.serviceNum != null
                        && entity.tutorStatisticData?.serviceNum!! > 0) {
                    tabNames.add("服务")
                    pageList.add(ServiceFragment.newInstance(currentPosition, targetBid))
                    // The post-increment hands the current index to the view first and then
                    // advances it for the next optional tab.
                    view.setServiceFragmentIndex(currentPosition++)
                }
                //如果有招式
                if (entity?.tutorStatisticData?.moveNum != null
                        && entity.tutorStatisticData?.moveNum!! > 0) {
                    tabNames.add("招式")
                    pageList.add(TrickFragment.newInstance(currentPosition, targetBid))
                    view.setTrickFragmentIndex(currentPosition)
                    currentPosition++
                }
                //如果有评价
                if (entity?.tutorStatisticData?.evaluateNum != null
                        && entity.tutorStatisticData?.evaluateNum!! > 0) {
                    tabNames.add("评价")
                    pageList.add(NewEvaluateFragment.getInstance(currentPosition, targetBid))
                    view.setEvaluateFragmentIndex(currentPosition)
                }
            }
        }
        //显示tabLayout/ViewPager/Adapter
        view.setUpFragment(tabNames, pageList, toAnimation)
    }


    /**
     * 设置标题分割之后的内容
     */
    private fun setUpPageFragmentInfo(isMySelf: Boolean, isTutor: Boolean, entity: IndexPageParserEntity?) {
        //所有的标题/显示的内容的类型都在dataList之中
        val dataList = Items()
        //先set头部
        if (isMySelf) {
            //设置头部标题（根据是否是导师判断）
            val headerName = if (isTutor) "导师简介" else "个人简介"
            val bid = entity?.user?.bid
            val id = "(ID: $bid)"
            dataList.add(PageTitle(PageTitleType.DESC, headerName, 0, true, false, id))
            //添加简介（导师简介和用户介绍不同）(空数据显示编辑框框)
            dataList.add(
                    if (isTutor) {
                        // TextUtils.isEmpty treats a null intro and an empty intro the same way.
                        // Both lead to the audit notice or to the edit placeholder.
                        if (TextUtils.isEmpty(entity?.tutor?.intro)) {
                            //如果正在审核中
                            if (entity?.auditUserIntro == 1) {
                                PersonalPageDesc("你的简介正在审核中，请耐心等候")
                            } else {
                                EditPersonalDesc(EditType.EDIT_TUTOR_INTRO, "尚未填写个人说明", "填写")
                            }
                        } else {
                            PersonalPageDesc(entity?.tutor?.intro ?: "", entity?.tag ?: ArrayList<TagEntity>())
                        }
                    } else {
                        if (TextUtils.isEmpty(entity?.user?.intro)) {
                            //如果正在审核中
                            if (entity?.auditUserIntro == 1) {
                                PersonalPageDesc("你的简介正在审核中，请耐心等候")
                            } else {
                                EditPersonalDesc(EditType.EDIT_USER_INTRO, "尚未填写个人说明", "填写")
                            }
                        } else {
                            PersonalPageDesc(entity?.user?.intro ?: "", entity?.tag ?: ArrayList<TagEntity>())
                        }
                    })
        } else {
            // When a visitor views a tutor who has no intro, the description section is left out
            // entirely, title included.
            if (isTutor) {
                //如果是导师的话
                if (!TextUtils.isEmpty(entity?.tutor?.intro)) {
                    //简介不为空
                    dataList.add(PageTitle(PageTitleType.DESC, "导师简介", 0, true, false, "(ID: ${entity?.user?.bid})"))
                    dataList.add(PersonalPageDesc(entity?.tutor?.intro ?: "", entity?.tag ?: ArrayList<TagEntity>()))
                }
            } else {
                dataList.add(PageTitle(PageTitleType.DESC, "个人简介", 0, true, false, "(ID: ${entity?.user?.bid})"))
                dataList.add(
                        if (TextUtils.isEmpty(entity?.user?.intro)) {
                            // A visitor to a non-tutor page with no intro gets the same
                            // placeholder as the owner, but with empty action text instead of 填写.
                            EditPersonalDesc(EditType.EDIT_USER_INTRO, "尚未填写个人说明", "")
                        } else {
                            PersonalPageDesc(entity?.user?.intro
                                    ?: "", entity?.tag
                                    ?: ArrayList<TagEntity>())
                        })
            }
        }
        //添加公会
        entity?.guild?.apply {
            dataList.add(PageTitle(PageTitleType.GUILD, "所属公会", 0, false, false, null, true))
            // Inside apply, targetBid is the guild entity's own property. It is filled from the
            // page owner's bid, or an empty string when there is none, before the guild is added
            // as a list item.
            targetBid = entity?.user?.bid ?: ""
            dataList.add(this)
        }
        val tutorStatisticsEntity = entity?.tutorStatisticData
        //设置导师服务
        val serviceList = entity?.serviceList
        serviceList?.apply {
            //假如有数据
            if (isNotEmpty()) {
                // The title count comes from the statistics, not from the list size, and defaults
                // to 0. For example, 2 listed services with serviceNum 5 give a title number of 5
                // followed by 2 items.
                val number = tutorStatisticsEntity?.serviceNum ?: 0
                dataList.add(PageTitle(PageTitleType.SERVICE, "特色服务", number, true))
                dataList.addAll(this)
            }
        }
        //设置导师招式
        entity?.moveList?.apply {
            if (isNotEmpty()) {
                val number = tutorStatisticsEntity?.moveNum ?: 0
                dataList.add(PageTitle(PageTitleType.TRICK, "独家招式", number, true))
                dataList.addAll(this)
            }
        }
        //设置用户动态
        val blogList = entity?.blogList
        // Non-tutor pages always get a dynamics section, with a placeholder when it is empty.
        // Tutor pages get one only when blogList has entries.
        if (!isTutor) {
            //假如不是导师
            if (isMySelf) {
                //自己的主页在没有动态时显示发布按钮
                dataList.run {
                    if (blogList == null || blogList.isEmpty()) {
                        //如果本大爷没有数据
                        add(PageTitle(PageTitleType.DYNAMIC, "最新动态", -1, false))
                        // The owner's empty placeholder carries the action text 发布. The visitor
                        // version below carries empty text.
                        add(EditPersonalDesc(EditType.EDIT_PUBLISH_DYNAMIC, "尚未发布动态", "发布"))
                    } else {
                        add(PageTitle(PageTitleType.DYNAMIC, "最新动态", -1, true))
                        addAll(blogList)
                    }
                }
            } else {
                dataList.run {
                    if (blogList == null || blogList.isEmpty()) {
                        add(PageTitle(PageTitleType.DYNAMIC, "最新动态", -1, false))
                        add(EditPersonalDesc(EditType.EDIT_PUBLISH_DYNAMIC, "尚未发布动态", ""))
                    } else {
                        add(PageTitle(PageTitleType.DYNAMIC, "最新动态", -1, true))
                        addAll(blogList)
                    }
                }
            }
        } else {
            blogList?.apply {
                if (isNotEmpty()) {
                    // Tutor dynamics use user.blogNum as the title count, defaulting to 0. The
                    // non-tutor titles above pass -1 instead.
                    val number = entity?.user?.blogNum ?: 0
                    dataList.run {
                        add(PageTitle(PageTitleType.DYNAMIC, "动态", number, true))
                        addAll(blogList)
                    }
                }
            }
        }
        //显示内容（仅仅显示内容）
        view.showPageFragmentContent(dataList)
    }

    /**
     * 监听appBar完全折叠
     */
    fun onAppbarLayoutClose() {
        // Fully collapsed app bar: small title shown, dark icons, opaque toolbar.
        // onAppbarLayoutExpand reverses all three.
        view.showSmallTitle()
        view.changeIconToDark()
        view.setToolbarNotTransparent()
    }

    /**
     * 监听appBar完全展开
     */
    fun onAppbarLayoutExpand() {
        view.changeIconToLight()
        view.dismissSmallTitle()
        view.setToolbarTransparent()
    }

    /**
     * 监听appBar滑动
     */
    fun onAppbarLayoutScroll(isIconWhite: Boolean) {
        //如果不是白色的，改成白色的
        if (!isIconWhite) {
            // This method only switches to the collapsed look, and only when isIconWhite is false.
            // When it is true, nothing happens here; the expanded look is restored only by
            // onAppbarLayoutExpand.
            view.changeIconToDark()
            view.showSmallTitle()
            view.setToolbarNotTransparent()
        }
    }

    /**
     * 点击背景图片
     */
    fun onClickBackgroundImage(targetBid: String) {
        val isMyself = isMyself(targetBid)
        //UI menu设置
        val menuList = ArrayList<String>()
        // Index 0 of the menu is the action (change cover on the user's own page, save to album
        // otherwise) and the last entry is cancel. onBottomDialogItemClick relies on this order.
        if (isMyself) {
            //自己的话
            menuList.add("更换个人主页封面")
        } else {
            //他人
            menuList.add("保存到相册")
        }
        menuList.add("取消")
        view.showBottomChooseDialog(menuList, isMyself)
    }


    /**
     * 底部菜单点击：自己的主页第一项更换封面（选图裁剪后由 uploadImage 上传）
     */
    fun onBottomDialogItemClick(targetBid: String, position: Int, isMyself: Boolean) {
        // The page owner is checked twice, through the passed flag and a fresh isMyself call. Only
        // position 0 on the user's own page is handled here; any other position or page does
        // nothing.
        if (isMyself && position == 0 && isMyself(targetBid)) {
            // Configures a single-pick selector with cropping turned on. uploadImage expects the
            // cropped result, because it uses cutPath and requires isCut.
            val builder = PictureBuilder(1380)
                    .setMineType(1)
                    .setSelectMode(1)
                    .setMaxSelectNum(1)
                    .setCrop(true)
            // The attached view is cast to Activity so the selector can be opened from it.
            SkeletonLocator.getMediaModule().getPictureSelector().openSelector(view as Activity, builder)
        }
    }

    /**
     * 关注用户
     */
    fun followUser(bid: String) {
        val behaviorModule: UserBehaviorModule = SkeletonLocator.getComponent().userBehaviorModule()

        // The outcome is reported only through the callback, which maps success and failure to the
        // matching view calls.
        behaviorModule.behaviorReporter.follow(bid, object : IFollowCallback {
            override fun onSuccess() {
                view.followSuccess()
            }

            override fun onFail() {
                view.followFail()
            }
        })
    }

    /**
     * 取消关注用户
     */
    fun unFollowUser(bid: String) {
        val behaviorModule: UserBehaviorModule = SkeletonLocator.getComponent().userBehaviorModule()

        // Mirrors followUser, with unfollow and the matching view callbacks.
        behaviorModule.behaviorReporter.unfollow(bid, object : IFollowCallback {
            override fun onSuccess() {
                view.unFollowSuccess()
            }

            override fun onFail() {
                view.unFollowFail()
            }
        })
    }

    /**
     * 这个页面是否是自己的页面
     */
    private fun isMyself(targetBid: String): Boolean {
        // Compares the target with the signed-in user's bid using TextUtils.equals. Because
        // targetBid is non-null, the result is false whenever the current bid is null.
        return TextUtils.equals(targetBid, SkeletonLocator.getUserCenter().bid)
    }

    /**
     * 统计
     */
    fun reportHomeBrowse(targetBid: String) {
        // A browse is reported only for other users' pages. The subscription result is not kept.
        if (!isMyself(targetBid)) {
            business.requestFourth(targetBid).subscribe()
        }
    }

    /**
     * 更换背景图（首先上传图片，然后更换背景图片）
     */
    fun uploadImage(localMedias: List<LocalMediaEntity>) {
        // Only the first media entry is used, and only when it was cropped. An empty list or an
        // uncropped pick returns without any UI feedback.
        if (!localMedias.isEmpty() && localMedias[0].isCut) {
            // Uploads the cropped file, passes the upload result into requestFirst, and shows the
            // server message. Both the success path and the error path dismiss the uploading
            // indicator that was shown on subscribe.
            val addDispose = SkeletonLocator.getComponent().toolsModule()
                    .uploadManager.uploadFile(localMedias[0].cutPath, 1)
                    .doOnSubscribe { view.showUploading() }
                    .flatMap {
                        //修改背景
                        business.requestFirst(it)
                    }
                    .subscribeBy(onNext = { response ->
                        view.showTips(response.message)
                        view.dismissUploading()
                    }, onError = {
                        view.showTips("图片上传失败，请重试")
                        view.dismissUploading()
                    })
            // The subscription is wrapped and handed to addDisposable so the presenter can dispose
            // of it together with its other work.
            addDisposable(DisposableHandle(addDispose))
        }
    }
}
