/*
 * Runs the launch screen, which logs the device in and decides when to open the main screen. Login
 * starts from onStart, the permission result or a network reconnect, guarded by an atomic
 * in-flight flag. Its outcome is stored in loginCode, loginMsg and loginData so later lifecycle
 * events can replay it through handleLoginResult. On a first launch a guide fragment is shown and
 * entry waits for its click; on later launches two timers and the home-page event decide. Every
 * path converges on enterMainActivity, which enforces a 3000 ms minimum and starts the main screen
 * only once, while failures map by code to a kick-out dialog, a message dialog or a retry dialog.
 */
package com.privetix.newaipai.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import com.privetix.base.network.NetworkUtils2
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.loadstatus.LoadStatusController
import com.privetix.newaipai.R
import com.privetix.newaipai.di2.ComponentHolder
import com.privetix.newaipai.view.entity.BidEntity
import com.privetix.newaipai.view.fragment.SplashGuideFragment
import com.privetix.im.controller.ImActionHandler
import com.privetix.newaipai.view.login.LoginPresenter
import com.privetix.skeleton.SkeletonDI
import com.privetix.skeleton.module.homepage.event.HomePageDataBackEvent
import com.privetix.skeleton.module.im.entity.ActionInfo
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2
import com.privetix.skeleton.module.usercenter.UserInfoCallback
import com.privetix.skeleton.module.usercenter.entity.UserInfo
import com.privetix.skeleton.network.NetworkState
import com.privetix.skeleton.utils.NetworkUtil
import com.welretra.tools.bus.EventBusUtils
import com.welretra.tools.log.Logger2
import com.google.gson.Gson
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Ends the whole process with status 0, not just this activity.
 */
internal val exitApp: () -> Unit = { System.exit(0) }

/**
 * Inside SplashActivity the private member of the same name shadows this, so class code reads the
 * search-module preference instead of this tag-adapter value.
 */
internal val isFirstInApp: () -> Boolean = {
    SkeletonDI.getComponent().tagModule().tagAdapter.get("FIRST_IN_APP", true)
}

open class SplashActivity : BaseActivity() {

    /**
     * Computed on every read from the runtime class, so a subclass logs under its own simple name.
     */
    val TAG: String
        get() = this@SplashActivity::class.java.simpleName
    /**
     * Set only in onCreate, on launches that are not the first.
     */
    private var deferredEnterFlag: Boolean = false
    /**
     * Set by the login success callback and read by both timers; nothing in this class sets it
     * back to false.
     */
    private var loginSuccess: Boolean = false
    /**
     * Set by the 1-second timer so home-page data arriving later can trigger entry itself.
     */
    private var oneSecElapsed: Boolean = false
    /**
     * Set by the 3-second timer; handleLoginResult needs it on non-first launches before entering.
     */
    private var threeSecElapsed: Boolean = false
    /**
     * Set by onHomePageDataBack; the 1-second timer needs it together with loginSuccess.
     */
    private var homePageDataReceived: Boolean = false
    /**
     * Set by the guide's jump listener; on a first launch a success result enters only once this
     * is true.
     */
    private var guideClicked: Boolean = false
    private var enterMainCalled: Boolean = false
    /**
     * Keeps getHomePageDataInSplash from being called more than once per activity.
     */
    private var homePageRequested: Boolean = false
    /**
     * Built on first use, either by the guide click or by the cancel in handleLoginResult; back
     * can dismiss it but a touch outside cannot.
     */
    private val loadingDialogLazy = lazy { SkeletonDI.getComponent().toolsModule().toolsBrowser.createProgressDialog(this).setCancelableByBack(true).setCancelableOnTouchOutside(false).setMessage("登录中请稍候") }
    /**
     * Replaced each time login finds no network; onStart checks it so a visible dialog pauses the
     * flow.
     */
    private var netErrorDialog: DialogBuilder2? = null
    /**
     * Assigned in startTimer, which onCreate calls; enterMainActivity disposes both, so it must
     * not run before startTimer.
     */
    private lateinit var oneSecTimerDisposable: Disposable
    private lateinit var threeSecTimerDisposable: Disposable
    /**
     * Set in onCreate just before the timers start; enterMainActivity measures the 3000 ms minimum
     * from it.
     */
    private var startTime: Long = 0
    /**
     * The presenter is created and attached on first access through mPresenter, which happens
     * inside login.
     */
    private val presenterLazy = lazy { LoginPresenter().apply { attach(lifecycleListener, null) } }
    /**
     * Read once on first access in onCreate and cached, so writing false in setGuideFragment does
     * not change this value for the rest of this activity's life.
     */
    private val isFirstInAppLazy = lazy { SkeletonDI.getSearchModule().preferences.getBoolean("FIRST_IN_APP", true) }
    /**
     * Held so handleLoginResult and onStart can tell whether a retry dialog is already showing.
     */
    private var loginFailDialog: DialogBuilder2? = null
    /**
     * Sentinel meaning no login result is stored yet; 0 is stored on success and the server code
     * on failure, so later callers can replay the outcome.
     */
    private val defaultLoginCode: Int  = -9001
    private var loginCode: Int = defaultLoginCode
    /**
     * Failure message and data are kept with loginCode so a replay passes the same values to
     * handleLoginResult.
     */
    private var loginMsg: String = ""
    private var loginData: String? = ""
    /**
     * Set by compareAndSet before the request and cleared in both callbacks; the atomic flag makes
     * the check and the set one step.
     */
    private val loginInProgress = AtomicBoolean(false)

    @SuppressLint("ObsoleteSdkInt")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onNetworkEvent and onHomePageDataBack; onDestroy unregisters.
        EventBusUtils.register(this)
        // Below API 19 the status and navigation bars are hidden directly; from 19 on the
        // navigation bar is made translucent before hideBottomUIMenu applies immersive mode.
        if (Build.VERSION.SDK_INT < 19) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        hideBottomUIMenu()
        setContentView(R.layout.app_activity_new_privetix_splash)
        initAdView()
        // Recorded before the timers start so the elapsed time and the timer ticks share the same
        // origin.
        startTime = System.currentTimeMillis()
        startTimer()
        // A first launch shows the guide; later launches mark entry as allowed for
        // handleLoginResult.
        if (isFirstInApp) {
            setGuideFragment()
        } else {
            deferredEnterFlag = true
        }
        requestPermission()
    }

    override fun onStart() {
        super.onStart()
        // While either dialog is up, its button drives the next step, so returning to the
        // foreground does nothing.
        if (netErrorDialog?.isShowing() ?: false) {
            return
        }
        if (loginFailDialog?.isShowing() ?: false) {
            return
        }
        if (!loginInProgress.get()) {
            // A stored result is replayed, for example after returning from network settings;
            // otherwise a fresh login starts.
            if (loginCode != defaultLoginCode) {
                handleLoginResult(loginCode, loginMsg, loginData)
            } else {
                Logger2.log("jdoe", "SplashActivity.onStart called login")
                login()
                loginCode = defaultLoginCode
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBusUtils.isRegistered(this)) {
            EventBusUtils.unregister(this)
        }
    }

    override fun onPause() {
        super.onPause()
    }

    private fun requestPermission() {
        // Asks for storage and phone-state permissions together through the tools navigator.
        val permissionFlowable = SkeletonDI.getComponent().toolsModule().toolsNavigator.request(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)
        // Denying the permissions closes the splash; granting them starts login, which the
        // in-flight flag keeps from running twice alongside onStart.
        permissionFlowable.subscribeBy(onError = {
            finish()
        }, onNext = {
            Logger2.log(TAG, TAG + ".login_by_device after permission granted")
            login()
        })
    }

    @SuppressLint("ObsoleteSdkInt")
    private fun hideBottomUIMenu() {
        // API 12 to 18 get this setting, and API 19 and above get sticky immersive mode; API 11
        // and lower are left unchanged.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            window.decorView.systemUiVisibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= 19) {
            // for new api versions.
            val decorView = window.decorView
            val uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
        }
    }

    @Synchronized
    private fun login() {
        // Without a network, no request is sent; the dialog leads to settings, and onNetworkEvent
        // retries once connected.
        if (!NetworkUtil.isNetworkAvailable(SkeletonDI.getContext())) {
            val dialogBuilder = DialogBuilder().setClickOutsideCancel(false).setSubTitle("网络不给力，请检查网络设置").setSingleBtnText("去设置网络")
            netErrorDialog = SkeletonDI.getComponent().toolsModule().toolsBrowser.createDialog(this, dialogBuilder)
            // The button closes the dialog and opens network settings; once it is gone, onStart on
            // return calls login again, since no result is stored.
            netErrorDialog?.setSingleClickListener(View.OnClickListener {
                netErrorDialog?.cancel()
                NetworkUtils2.openNetworkSettings(it.context)
            })
        } else {
            // Only one login request can be in flight; both callbacks clear the flag, so a retry
            // from onStart, the permission result or a network event is dropped while a request is
            // pending.
            if (loginInProgress.compareAndSet(false, true)) {
                // This first use of mPresenter creates the LoginPresenter.
                mPresenter.login(object : UserInfoCallback {
                    override fun onUserLoaded(userInfo: UserInfo) {
                        loginInProgress.set(false)
                        // 0 is stored so onStart, network recovery or the guide click can replay
                        // the success.
                        loginCode = 0
                        Logger2.log("jdoe", "SplashActivity.onLoginSuc login success")
                        loginSuccess = true
                        // The home page is preloaded only once, even if login succeeds again after
                        // a retry.
                        if (!homePageRequested) {
                            homePageRequested = true
                            val homePageModule = SkeletonDI.getComponent().homepageModule()
                            homePageModule.getHomepageNavigator().getHomePageDataInSplash()
                        }
                        Logger2.log(TAG, TAG + ".handle Login Result after Login Success")
                        // data is left at its default of null for a success.
                        handleLoginResult(0, "")
                    }

                    override fun onRequestFailed(code: Int, msg: String, data: String?) {
                        loginInProgress.set(false)
                        loginCode = code
                        loginMsg = msg
                        loginData = data
                        Logger2.log("jdoe", "SplashActivity.onLoginSuc login fail")
                        Logger2.log(TAG, TAG + ".handle Login Result after Login Fail")
                        handleLoginResult(loginCode, loginMsg, loginData)
                    }
                })
            }
        }
    }

    override fun shouldShowActionBar(): Boolean {
        return false
    }

    /**
     * Delegates to isFirstInAppLazy, which is declared earlier and so is already initialised when
     * this delegate is created; the first read happens in onCreate.
     */
    private val isFirstInApp by isFirstInAppLazy

    private fun initAdView() {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun setGuideFragment() {
        // Avoids adding a fragment to an activity that is already closing.
        if (isFinishing) {
            return
        }
        // The non-null assertions throw if the layout lacks either view.
        val ivMainPic = findViewById<ImageView>(R.id.iv_main_pic)!!
        // The main picture is hidden and the guide container is shown in its place.
        ivMainPic.visibility = View.INVISIBLE
        val flGuideContainer = findViewById<FrameLayout>(R.id.fragment_guide_container)!!
        flGuideContainer.visibility = View.VISIBLE
        val ft = supportFragmentManager.beginTransaction()
        val guideFragment = SplashGuideFragment()
        // If login already finished, its result is handled now; otherwise the loading dialog shows
        // until handleLoginResult cancels it.
        guideFragment.setJumpListener(View.OnClickListener {
            guideClicked = true
            if (loginCode != defaultLoginCode) {
                handleLoginResult(loginCode, loginMsg, loginData)
            } else {
                loadingDialog.showLoading()
            }
        })
        ft.add(R.id.fragment_guide_container, guideFragment)
        // commitAllowingStateLoss commits even after state has been saved, accepting that the add
        // may not be restored.
        ft.commitAllowingStateLoss()
        // Cleared right after the guide is added, so the guide appears only on the first launch.
        SkeletonDI.getSearchModule().preferences.putBoolean("FIRST_IN_APP", false)
    }

    private fun handleLoginResult(code: Int, msg: String, data: String? = null) {

        Logger2.log("jdoe", "SplashActivity.handleLoginResult call dialog cancel code == " + code)

        // Every result, including the sentinel, dismisses the loading dialog.
        loadingDialog.cancel()

        // Entry is allowed on a first launch or once onCreate has set deferredEnterFlag; since
        // onCreate sets it whenever this is not a first launch, this check passes after onCreate.
        if (!isFirstInApp && !deferredEnterFlag) {
            return
        }

        when (code) {
            // The sentinel means there is no result yet, so nothing happens beyond cancelling the
            // loading dialog.
            defaultLoginCode -> {}
            0 -> {
                Logger2.log("jdoe", "SplashActivity.handleLoginResult mIsFirstInApp = $isFirstInApp")
                // A first launch waits for the guide's enter click; later launches wait for the
                // 3-second timer, which also calls enterMainActivity itself if login finished
                // first.
                if ((isFirstInApp && guideClicked) || (!isFirstInApp && threeSecElapsed)) {
                    enterMainActivity()
                }
            }

            // For code 40001 the bid carried in data is stored, the new-user preference is cleared
            // and a kick-out dialog is shown.
            40001 -> {
                // data may be null or not hold a bid; Gson returns null for null input, and the
                // bid is then left unchanged.
                val entity = Gson().fromJson(data, BidEntity::class.java)
                if (entity != null) {
                    SkeletonDI.getUserCenter().setBid(entity.bid)
                }
                SkeletonDI.getSearchModule().preferences.putBoolean("isNewUser", false);
                // The three callbacks open login without a bid, open the account system, or open
                // login with the bid the dialog passes back, using an empty bid when that value is
                // empty or null.
                SkeletonDI.getComponent().userCenterModule().showKickOutDialog(this, msg, {
                    SkeletonDI.getComponent().userCenterModule().startLogin(this, "", true, true, false)
                }, {
                    SkeletonDI.getComponent().userCenterModule().startAccountSystem(this, true)
                }, { kickOutBid: String? ->
                    if (TextUtils.isEmpty(kickOutBid)) {
                        SkeletonDI.getComponent().userCenterModule().startLogin(this, "", true, true, false)
                    } else {
                        SkeletonDI.getComponent().userCenterModule().startLogin(this, kickOutBid ?: "", true, true, false)
                    }
                })
            }

            // Code 40004 shows the server message in a dialog whose callback does nothing, so the
            // flow stops there.
            40004 -> SkeletonDI.getComponent().userCenterModule().showMessageDialog(this, msg, { })

            else -> {
                // Keeps repeated failures from stacking several dialogs.
                if (loginFailDialog?.isShowing() ?: false) return
                // Any other code shows a retry dialog using the server message, or a default text
                // when the message is empty.
                val loginFailBuilder = DialogBuilder()
                        .setSubTitle(if (TextUtils.isEmpty(msg)) "登陆失败" else msg)
                        .setSingleBtnText("重新登录")
                        .setSingleBtnTextColor(resources.getColor(R.color.dialog_button_def_text_color))
                        .setClickOutsideCancel(false)
                loginFailDialog = SkeletonDI.getComponent().toolsModule()
                        .toolsBrowser.createDialog(this, loginFailBuilder).setSingleClickListener(View.OnClickListener {
                            val userCenterModule = SkeletonDI.getUserCenter()
                            val bid = userCenterModule.getBid()
                            // No stored bid: retry the login. Bid with an access token: retry the
                            // login. Bid without a token: open the login screen and close the
                            // splash.
                            if (TextUtils.isEmpty(bid)) {
                                Logger2.log(TAG, TAG + ".login_by_device after login fail")
                                login()
                            } else {
                                val accessToken = SkeletonDI.getComponent().userCenterModule().getUserCenterView().getUserInfo(bid)?.accessToken
                                if (TextUtils.isEmpty(accessToken)) {
                                    SkeletonDI.getComponent().userCenterModule().startLogin(this, "", true, true, false)
                                    finish()
                                    return@OnClickListener
                                } else {
                                    Logger2.log(TAG, TAG + ".login_by_device after login fail but accessToken still exist")
                                    login()
                                }
                            }
                            // Clears the stored failure so onStart and network recovery do not
                            // replay it.
                            loginCode = defaultLoginCode
                        })
            }
        }
    }

    private fun enterMainActivity() {
        // The login callback, both timers and the home-page event can all reach here, so this
        // guard keeps the main screen from being started twice.
        if (enterMainCalled) {
            return
        }
        val duration = System.currentTimeMillis() - startTime
        // The splash stays up at least 3000 ms from onCreate before the main screen starts.
        if (duration >= 3000) {
            enterMainCalled = true
            ComponentHolder.getComponent().getSoftInputController().showWithOptions(this, false, false)
            // Push data is dispatched with this activity as context before it finishes.
            handlePushData()
            // Disposing the timers stops their callbacks; the enterMainCalled guard already covers
            // any that still fire.
            oneSecTimerDisposable.dispose()
            threeSecTimerDisposable.dispose()
            // The splash finishes 1 second after the main screen starts instead of immediately.
            Flowable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        finish()
                    }
        } else {
            // Calls back in later; the guard and the 3000 ms check run again then.
            Flowable.timer(duration, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { enterMainActivity() }
        }
    }

    private fun startTimer() {
        // Flowable.timer emits on RxJava's computation scheduler, so these callbacks are moved to
        // the main thread. After 1 second, entry needs both login and home-page data.
        oneSecTimerDisposable = Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            Logger2.log("jdoe", "SplashActivity.startTimer 1 sec called")
            oneSecElapsed = true
            // Both timers exclude first launches, where only the guide click can lead to entry.
            if (loginSuccess && homePageDataReceived && !isFirstInApp) {
                enterMainActivity()
            }
        }
        // After 3 seconds, a successful login alone is enough to enter.
        threeSecTimerDisposable = Flowable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe  {
            Logger2.log("jdoe", "SplashActivity.startTimer 3 sec called")
            threeSecElapsed = true
            if (loginSuccess && !isFirstInApp) {
                enterMainActivity()
            }
        }
    }

    private fun handlePushData() {
        // A push opened the app; its action is forwarded only after the main screen has been
        // started.
        val bundle = intent.getBundleExtra("push_bundle")
        bundle?.let {
            // getInt yields 0 if the bundle has no action key, and data may be null.
            val action = bundle.getInt("action")
            val data = bundle.getString("data")
            val actionInfo = ActionInfo(action, data)
            // The dispatch result is not checked here.
            ImActionHandler.getInstance().dispatch(this, actionInfo)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNetworkEvent(event: NetworkState) {
        // On reconnect, the network dialog closes and either a new login starts or the stored
        // result is handled again.
        if (event.connected) {
            // The dialog is cancelled even when no login follows because one is already in flight.
            netErrorDialog?.cancel()
            if (!loginInProgress.get()) {
                Logger2.log(TAG, TAG + ".login_by_device while network recovery")
                if (loginCode == defaultLoginCode) {
                    login()
                    loginCode = defaultLoginCode
                } else {
                    handleLoginResult(loginCode, loginMsg, loginData)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomePageDataBack(event: HomePageDataBackEvent) {
        Logger2.log("jdoe", "SplashActivity.onHomePageDataBack called")
        // Recorded even before 1 second has passed, so the 1-second timer can use it.
        homePageDataReceived = true
        // Home-page data arriving after the 1-second mark follows the same rule as the 1-second
        // timer.
        if (oneSecElapsed && !isFirstInApp) {
            enterMainActivity()
        }
    }

    /**
     * Declared after its use sites; lazy delegation defers creation until login first reads it.
     */
    private val mPresenter by presenterLazy

    /**
     * Resolves to the lazily built progress dialog; the cancel in handleLoginResult creates it if
     * the guide never showed it.
     */
    private val loadingDialog: LoadStatusController by loadingDialogLazy

}
