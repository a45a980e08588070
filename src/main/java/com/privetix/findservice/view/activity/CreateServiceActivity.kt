/*
 * Hosts a fragment for creating or editing a service, then validates what the user entered and
 * forwards it to PublishServiceActivity. The fragment reports through a callback whether the input
 * is usable, and the activity enables or greys out its next and preview buttons to match. The mode
 * extra chooses between a create flow and an edit flow. When publishing succeeds, the activity
 * returns the result to its caller, clears the fragment cache and finishes.
 */
package com.privetix.findservice.view.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.findservice.R
import com.privetix.findservice.view.createimage.CreateServiceFragment
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.softinput.SoftInputAdjuster
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.skeleton.utils.StatusBarUtils
import org.jetbrains.anko.toast

class CreateServiceActivity : BaseActivity() {
    /**
     * Built on first access with the mode and service id. Its callback receives a Boolean that
     * enables and recolours the next button and enables the preview icon.
     */
    private val serviceFragmentLazy = lazy {
        CreateServiceFragment.instance(getMode(), getServiceId()) {
            tvNextStep.isEnabled = it
            tvNextStep.setTextColor(resources.getColor(if (it) R.color.main_text_color else R.color.c_aaaaaa))
            ivPreview.isEnabled = it
        }
    }
    /**
     * A mode of 0 means create, and any other value means edit. A missing extra counts as 0.
     */
    private val modeLazy = lazy { intent.getIntExtra(MODE, 0) }
    private fun getMode() = modeLazy.value
    /**
     * A missing extra becomes an empty string, so the fragment always gets a non-null id.
     */
    private val serviceIdLazy = lazy { intent.getStringExtra(SERVICE_ID) ?: "" }
    private fun getServiceId() = serviceIdLazy.value
    /**
     * Assigned in initCustomActionBar during onCreate. The fragment callback writes to it, so
     * reading it before that assignment throws.
     */
    lateinit var tvNextStep: TextView

    lateinit var ivPreview: ImageView

    override fun shouldShowActionBar() = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_service_activity_create_service)
        // Reading serviceFragment here is what first builds the fragment through the lazy above.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_container, serviceFragment).commitAllowingStateLoss()
        SoftInputAdjuster.attach(this)
        initCustomActionBar()
    }

    private fun initCustomActionBar() {
        findViewById<ImageView>(R.id.iv_left)!!.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<TextView>(R.id.tv_right)!!.setOnClickListener {
            nextStep()
        }
        val title = findViewById<TextView>(R.id.tv_title)!!
        // The title follows the mode: "new service" for mode 0, otherwise "edit service".
        title.text = if (getMode() == 0) "新增服务" else "编辑服务"
        val statusView = findViewById<View>(R.id.view_status_bar)!!
        // Sizes the placeholder view to the status bar height, then requests a fresh layout so the
        // new height is applied.
        statusView.layoutParams.height = StatusBarUtils.getStatusBarHeight(this)
        findViewById<View>(R.id.view_status_bar)!!.requestLayout()
        findViewById<ImageView>(R.id.iv_left)!!.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        findViewById<TextView>(R.id.tv_right)!!.setOnClickListener {
            nextStep()
        }
        findViewById<ImageView>(R.id.iv_right)!!.setOnClickListener {
            previewService()
        }
        val tvNextStep = findViewById<TextView>(R.id.tv_right)!!
        // Both actions start disabled and stay that way until the fragment callback passes true.
        tvNextStep.isEnabled = false
        tvNextStep.setTextColor(tvNextStep.resources.getColor(R.color.c_aaaaaa))
        this.tvNextStep = tvNextStep
        val ivPreview = findViewById<ImageView>(R.id.iv_right)!!
        ivPreview.isEnabled = false
        this.ivPreview = ivPreview
    }

    override fun onPause() {
        super.onPause()
        hideSoftInput()
    }

    private fun nextStep() {
        // The fragment's data is read only inside the subscriber, after getBodyText emits.
        serviceFragment.getBodyText().subscribe {
            val serviceEntity = serviceFragment.getData()
            // Only the first failing rule reports a message. For example, a name "abc" (3
            // characters) skips the empty check and stops at the 4 to 30 length rule.
            when {
                serviceEntity.serviceName.isEmpty() -> SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("您还未填写标题")
                serviceEntity.serviceName.length > 30 || serviceEntity.serviceName.length < 4 -> SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("标题长度须为4~30个字符")
                serviceEntity.coverUrl.isNullOrEmpty() -> SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("您还未上传缩略图")
                serviceEntity.serviceIntro.isNullOrEmpty() -> SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("您还未填写内容")
                else -> {
                    // In create mode the entered entity is sent as is, with no tag list.
                    if (getMode() == 0) {
                        PublishServiceActivity.goto(this, serviceEntity, getMode(), null, 994)
                    } else if (serviceFragment.getServiceItem()?.service != null) {
                        // Editing: publish a copy of the existing service with the edited fields
                        val entity = serviceFragment.getServiceItem()?.service!!
                        // Works on a copy, so the fragment's loaded service keeps its original
                        // values while the copy takes the edited cover, name and intro.
                        val e = entity.copy()
                        e.coverUrl = serviceEntity.coverUrl
                        e.serviceName = serviceEntity.serviceName
                        e.serviceIntro = serviceEntity.serviceIntro
                        PublishServiceActivity.goto(
                            this,
                            e,
                            getMode(),
                            serviceFragment.getServiceItem()?.tagList as ArrayList<TagEntity>,
                            994
                        )
                    } else {
                        toast("数据有误，请稍后再试")
                    }
                }
            }

        }
    }

    private fun previewService() {
        // Preview needs a logged-in user and the presence checks. Unlike nextStep, it does not
        // check the title length.
        if (SkeletonLocator.getUserCenter().isLogin() && previewCheck(serviceFragment.getData())) {
            SkeletonLocator.getRecordModule().getFindService().openServicePreview(
                this, ServiceItem(
                    serviceFragment.getData(), SkeletonLocator.getUserCenter().getUserInfo()?.tutor, SkeletonLocator.getUserCenter().getUserInfo()?.user,
                    serviceFragment.getServiceItem()?.tagList
                )
            )
        }
    }

    /**
     * Returns true only when name, cover and intro are all present. Otherwise it reports one
     * message for the first missing field and returns false.
     */
    private fun previewCheck(entity: ServiceEntity): Boolean {
        when {
            entity.serviceName.isEmpty() -> {
                SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("您还未填写标题")
            }
            entity.coverUrl.isNullOrEmpty() -> {
                SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("您还未上传缩略图")
            }
            entity.serviceIntro.isNullOrEmpty() -> {
                SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("您还未填写内容")
            }
            else -> return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 994 is the request code used to start PublishServiceActivity
        if (requestCode == 994) {
            if (resultCode == Activity.RESULT_OK) {
                // In edit mode, the loaded service and its tags are added to the returned intent.
                // If data is null, nothing is added and the result is still OK.
                if (getMode() != 0) {
                    data?.putExtra("serviceEntity", serviceFragment.getServiceItem()?.service!!)
                    data?.putExtra("tags", serviceFragment.getServiceItem()?.tagList!! as java.util.ArrayList<TagEntity>)
                }
                setResult(Activity.RESULT_OK, data)
                // Runs only on a successful publish, so a cancelled publish leaves the cache and
                // the activity in place.
                serviceFragment.clearCache()
                finish()
                return
            }
        } else {
            // Any other request code goes to the fragment, which started those requests itself.
            serviceFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Declared after its uses, which is fine because the value is only built on first access.
     */
    private val serviceFragment by serviceFragmentLazy

    companion object {
        /**
         * Intent extra keys that callers use to pass the mode and the id of the service to edit.
         */
        val MODE = "mode"
        val SERVICE_ID = "service-id"
    }

}
