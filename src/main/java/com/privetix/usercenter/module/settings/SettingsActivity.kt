/*
 * Implements the user-centre settings screen, wiring each settings row to an action and showing
 * the current cache size, notification state and a new-version badge. The progress dialog is
 * created in onCreate, and the row listeners and labels are refreshed on every onResume. Clearing
 * the cache goes through a confirm dialog and then the presenter. The presenter reports back
 * through showLoading, showSuccess and showError, which drive the shared dialog. The update check
 * uses a callback pair that shows and then dismisses the same dialog. Whether clearing is offered
 * depends on the cache label text matching EMPTY_CACHE.
 */
package com.privetix.usercenter.module.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.commonuilibrary.loadstatus.LoadStatusController
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.tools.popup.StatsModule
import com.privetix.skeleton.utils.DebugUtil
import com.privetix.skeleton.utils.FileUtil
import com.privetix.skeleton.utils.NotifyUtils
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.module.settings.iview.ISettingsView
import com.privetix.usercenter.module.settings.tutor.SettingsPresenter

class SettingsActivity : BaseActivity(), ISettingsView {

    /**
     * Built on first access, which happens only when the user confirms clearing the cache.
     * Attaching with lifecycleListener and this activity as the view routes the presenter's
     * callbacks back here.
     */
    val mPresenter: SettingsPresenter by lazy {
        val presenter = SettingsPresenter()
        presenter.attach(lifecycleListener, this)
        presenter
    }

    /**
     * clearCache compares the label text against this string, so showCacheSize must write exactly
     * this value for an empty cache. Otherwise the confirm dialog would appear even when there is
     * nothing to clear.
     */
    private val EMPTY_CACHE = "0KB"

    private lateinit var dialog: LoadStatusController

    /**
     * Refreshing the label after success makes a cleared cache read as EMPTY_CACHE, so the next
     * tap only shows a toast.
     */
    override fun showSuccess(msg: String) {
        dialog.showSuccess(msg)
        showCacheSize()

    }

    override fun showError(msg: String) {
        dialog.showErrorWithMessage(msg)
    }

    override fun showLoading(msg: String) {
        dialog.showLoadingWithMessage(msg)
    }

    override fun getTitleText(): String = getString(R.string.uc_settings_title)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_settings)
        // dialog is lateinit, so it must be assigned here before onResume, onDestroy or any
        // presenter callback reads it. Reading it earlier throws
        // UninitializedPropertyAccessException.
        initDialog()

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the labels pick up changes made elsewhere, such as notification
        // permission toggled in system settings. Each run sets the click listeners again,
        // replacing the earlier ones.
        initView()
        initConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialog.isShowing) {
            dialog.cancel()
        }
    }

    private fun initView() {
        /**
         * 系统设置
         */
        findViewById<View>(R.id.rl_settings_notification)!!.setOnClickListener { checkSystemNotify() }
        /**
         * 账户与安全
         */
        findViewById<View>(R.id.rl_settings_account_security)!!.setOnClickListener { accountSecurity() }
        /**
         * 清除缓存
         */
        findViewById<View>(R.id.rl_settings_clear_cache)!!.setOnClickListener { clearCache() }
        /**
         * 检测升级
         */
        findViewById<View>(R.id.rl_settings_check_update)!!.setOnClickListener { checkUpdate() }
        /**
         * 关于
         */
        findViewById<RelativeLayout>(R.id.rl_settings_about_app)!!.setOnClickListener { aboutApp() }

        // Test entry, only shown in debug builds
        findViewById<TextView>(R.id.tv_test)!!.apply {
            setOnClickListener {
                SkeletonLocator.getRoute("/debug/main").navigate(this@SettingsActivity)
            }
        }.run {
            visibility = if (DebugUtil.getDebug()) View.VISIBLE else View.GONE
        }


        // The stored "new_version" flag, defaulting to false, controls the badge. checkUpdate
        // resets it.
        SkeletonLocator.getSearchModule().preferences.getBoolean("new_version", false).apply {
            findViewById<View>(R.id.mine_setting_new_version)!!.also {
                it.visibility = if (this) View.VISIBLE else View.GONE
            }
        }

    }

    private fun checkSystemNotify() {
        // Tutors open a dedicated in-app screen. Other users get a confirm dialog whose right
        // button opens the system notification settings.
        if (UserCenterComponents.getComponent().accountManager().isTutor()) {
            startActivity(Intent(this,TutorNotificationSettingsActivity::class.java))
        } else {
            SkeletonLocator.getComponent().toolsModule().getToolsBrowser().apply {
                this.newDialogConfig(this@SettingsActivity)
                        .setSubTitle("开启或关闭推送通知，需要在手机系统设置->通知中设置")
                        .setLeftText("取消")
                        .setRightText("去设置").run {
                            createDialog(this@SettingsActivity, this).setRightClickListener {
                                NotifyUtils.openNotificationSettings(this@SettingsActivity)
                            }.show()
                        }
            }
        }
    }

    private fun accountSecurity() {
        UserCenterComponents.getComponent().pageRouter().openAccountSecurity(this)
    }

    private fun clearCache() {
        // The decision uses the displayed label rather than a fresh folder measurement, so it
        // relies on showCacheSize having run.
        if (findViewById<TextView>(R.id.mine_tv_setting_clear_cache)!!.text == EMPTY_CACHE) {
            SkeletonLocator.getLiveModule().toaster.showToast("缓存已清除")
        } else
            SkeletonLocator.getComponent().toolsModule().getToolsBrowser().apply {
                this.newDialogConfig(this@SettingsActivity)
                        .setSubTitle("确定清除缓存？").setLeftText("取消")
                        .setRightText("确定").run {
                            createDialog(this@SettingsActivity, this).setRightClickListener {
                                mPresenter.clearCache(this@SettingsActivity)
                            }.show()
                        }
            }
    }

    private fun checkUpdate() {
        // The flag is cleared and the badge hidden right away, before the update check reports any
        // result.
        SkeletonLocator.getSearchModule().preferences.putBoolean("new_version", false)
        findViewById<View>(R.id.mine_setting_new_version)!!.also {
            it.visibility = View.GONE
        }
        val stats = SkeletonLocator.getComponent().toolsModule().getToolsPreview()
        // onStart shows the shared progress dialog, and onEnd dismisses it only if it is still
        // showing.
        stats.setUpdateCallback(object : StatsModule.UpdateCallback {
            override fun onStart() {
                showLoading("检查中...")
            }

            override fun onEnd() {
                if (dialog.isShowing) {
                    dialog.cancel()
                }
            }
        })
        stats.checkUpdate(this)
    }

    private fun aboutApp() {
        UserCenterComponents.getComponent().pageRouter().openAboutApp(this)
    }

    private fun initConfig() {
        showCacheSize()
        notification()
    }

    /**
     * Any exception while measuring the folder is treated as an empty cache and yields 0L.
     */
    private fun getCacheSize(): Long = try {
        FileUtil.getFolderSize(cacheDir.path)
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    }

    private fun showCacheSize() {
        findViewById<TextView>(R.id.mine_tv_setting_clear_cache)!!.also {
            // The folder size is measured twice, once for the test and once for formatting. For
            // example, 0 bytes shows "0KB", while any positive size goes through formatFileSize.
            it.text = if (getCacheSize() > 0){
                FileUtil.formatFileSize(getCacheSize())
            } else {
                EMPTY_CACHE
            }
        }
    }

    private fun notification() {
        // The label reflects whether notifications are currently enabled for this app, checked on
        // every resume.
        NotifyUtils.isNotificationEnabled(this).also {
            findViewById<TextView>(R.id.mine_tv_setting_notify)!!.text = if (it) "已开启" else "已关闭"
        }
    }

    private fun initDialog() {
        dialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(this)
    }
}
