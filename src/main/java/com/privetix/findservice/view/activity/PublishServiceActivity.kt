/*
 * Runs a screen for publishing or editing a service listing: the user picks category tags, chooses
 * one of two pricing schemes (a time-based price or a per-count price with a service cycle in
 * days), and confirms. The screen's result goes back to its caller as Intent extras. The mode
 * extra picks how the screen starts: 0 starts from the entity passed in, 1 also fills the fields
 * from that entity, and 2 loads the service by id through ServiceRepository before filling them.
 * Focus listeners, text watchers and day clicks update the shared fields priceType and cyclerDay,
 * and each change ends in checkCanPublish, which turns the action-bar publish button on or off.
 * The button shows a confirm dialog, then writes those fields into serviceEntity and finishes with
 * RESULT_OK.
 */
package com.privetix.findservice.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.findservice.R
import com.privetix.findservice.api.ServiceRepository
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.UrlPaths
import com.privetix.skeleton.text.DecimalDigitsInputFilter
import com.privetix.skeleton.text.MinMaxInputFilter
import com.privetix.skeleton.module.softinput.SoftInputAdjuster
import com.privetix.skeleton.module.findservice.entity.ServiceEntity
import com.privetix.skeleton.module.findservice.entity.ServiceItem
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.welretra.tools.log.Logger2
import io.reactivex.rxkotlin.subscribeBy
import java.text.DecimalFormat

class PublishServiceActivity : BaseActivity() {

    /**
     * 0 means no scheme chosen yet, 1 means time-based (et_price_time has focus) and 2 means
     * per-count (et_price_count has focus); the price getter uses this value to choose which field
     * to read.
     */
    private var priceType = 0
    /**
     * Number of days in the service cycle, used only for the per-count scheme; 0 means none
     * chosen, and checkCanPublish then blocks publishing when priceType is 2.
     */
    private var cyclerDay = 0
    private var tags: ArrayList<TagEntity>? = null
    private var serviceEntity: ServiceEntity? = null

    /**
     * Set only by getServiceData in mode 2 and sent back unchanged under the plain
     * "serviceEntity"/"tags" keys next to the edited copies.
     */
    private var oldTags: ArrayList<TagEntity>? = null
    private var oldServiceEntity: ServiceEntity? = null

    override fun getTitleText(): String {
        return if (mode == 0) "发布服务" else "编辑服务"
    }

    /**
     * Defaults to 0 when the extra is absent; onCreate, the title, the dialog text and the result
     * keys all branch on it.
     */
    private val mode: Int by lazy { intent.getIntExtra("mode", 0) }
    /**
     * Read only in mode 2; an absent extra becomes the empty string and is passed as is to
     * getServiceDetail.
     */
    private val serviceId: String by lazy { intent.getStringExtra(SERVICE_ID) ?: "" }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_service_activity_publish_service)
        SoftInputAdjuster.attach(this)
        // The tags and entity are read before initView and showData, because both depend on them.
        tags = intent.getParcelableArrayListExtra("tags")
        serviceEntity = intent.getParcelableExtra("serviceEntity")
        // Listeners must be installed before showData, since showData's requestFocus and setText
        // calls rely on them to set priceType and cyclerDay.
        initView()
        if (mode == 1) {
            showData()
        } else if (mode == 2) {
            getServiceData()
        }
    }

    override fun onResume() {
        super.onResume()
        // This also covers the return from the category screen: onActivityResult runs before
        // onResume, so the new tags are checked here.
        checkCanPublish()
    }

    private fun initView() {
        actionBarView.setRightText("发布")
        actionBarView.setRightTextColor(resources.getColor(R.color.min_text_color))
        // The button starts disabled and only checkCanPublish turns it on.
        actionBarView.setRightEnabled(false)
        actionBarView.setRightClickListener(View.OnClickListener {
            // This re-check runs because the button state can lag behind edits that do not fire a
            // watcher.
            if (!checkCanPublish()) {
                return@OnClickListener
            }
            val cancelText = if (mode == 0) "再检查下" else "取消"
            val title = "确认发布？"
            val content = if (mode == 0)
                "发布后将进入审核，审核通过后自动上架。确认内容无误继续发布？" else
                "发布后将进入审核，审核期间不影响原服务。确认发布？"
            val dialogBuilder = DialogBuilder()
                    .setClickOutsideCancel(false)
                    .setLeftText(cancelText)
                    .setRightText("确定发布")
                    .setTitle(title).setSubTitle(content)
            val dialog = SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(this@PublishServiceActivity, dialogBuilder)
            dialog.setRightClickListener(View.OnClickListener {
                val intent = Intent()
                // This block only runs when the user confirms in the dialog. If serviceEntity is
                // null, every write is skipped and a null extra is returned.
                serviceEntity?.serviceType = priceType
                serviceEntity?.serviceCycle = cyclerDay
                // Prices are stored in cents
                serviceEntity?.price = Math.round(price!! * 100).toInt()
                serviceEntity?.isStandardPrice = if (priceType == 2) {
                    // The "no standard price" toggle is selected by default, and the stored flag
                    // is its inverse: selected means 0, cleared means 1. The time-based scheme
                    // always stores 0.
                    if (findViewById<LinearLayout>(R.id.ll_no_stander_price)!!.isSelected) 0 else 1
                } else {
                    0
                }
                // The per-count scheme stores the typed price. The time-based scheme stores the
                // price for 15 units, so an input of 2.0 gives "30.0", matching the intro text
                // shown under the time field.
                serviceEntity?.priceFormat = (if (priceType == 2) price!! else price!! * 15).toString()
                // Mode 0 returns the new entity and tags under plain keys. Other modes use the
                // edit keys so the caller can tell the two apart.
                intent.putExtra(if (mode == 0) "serviceEntity" else "editServiceEntity", serviceEntity)
                intent.putExtra(if (mode == 0) "tags" else "edit_tags", tags)
                if (mode == 2) {
                    intent.putExtra("serviceEntity", oldServiceEntity)
                    intent.putExtra("tags", oldTags)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            })
        })
        findViewById<RelativeLayout>(R.id.rl_set_category)!!.setOnClickListener {
            // The category screen receives the current tag ids as strings, or null when no tags
            // exist yet; its answer arrives in onActivityResult.
            val tagIds: ArrayList<String>? = if (null == tags) null else tags!!.mapTo(ArrayList<String>(), { it.tagId.toString() })
            ServiceSetCategoryActivity.startForResult(this@PublishServiceActivity, mode, tagIds)
        }
        // Giving this field focus chooses the time-based scheme. The other field is cleared and
        // its widgets hidden, so only one price is ever entered.
        findViewById<EditText>(R.id.et_price_time)!!.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                priceType = 1
                findViewById<TextView>(R.id.tv_price_time_des)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_price_time_unit)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_price_by_time_intro)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_price_by_time)!!.isSelected = true

                findViewById<EditText>(R.id.et_price_count)!!.setText("")
                findViewById<TextView>(R.id.tv_price_count_des)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_price_count_unit)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_service_cycle)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_price_by_count)!!.isSelected = false
                findViewById<LinearLayout>(R.id.ll_no_stander_price)!!.visibility = View.GONE
            }
        }
        // The filters are given a 1..10000 range and 2 decimal digits; the per-count field below
        // gets a 1..10000000 range.
        findViewById<EditText>(R.id.et_price_time)!!.filters = arrayOf(MinMaxInputFilter(1, 10000), DecimalDigitsInputFilter(2))
        // This mirrors the time-field listener: focus here selects the per-count scheme and shows
        // the cycle and standard-price rows.
        findViewById<EditText>(R.id.et_price_count)!!.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                priceType = 2
                findViewById<TextView>(R.id.tv_price_count_des)!!.visibility = View.GONE
                findViewById<TextView>(R.id.tv_price_count_unit)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_service_cycle)!!.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_price_by_count)!!.isSelected = true
                findViewById<LinearLayout>(R.id.ll_no_stander_price)!!.visibility = View.VISIBLE

                findViewById<EditText>(R.id.et_price_time)!!.setText("")
                findViewById<TextView>(R.id.tv_price_time_des)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_price_time_unit)!!.visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_price_by_time)!!.isSelected = false
                findViewById<TextView>(R.id.tv_price_by_time_intro)!!.visibility = View.GONE
            }
        }
        findViewById<EditText>(R.id.et_price_count)!!.filters = arrayOf(MinMaxInputFilter(1, 10000000), DecimalDigitsInputFilter(2))
        findViewById<EditText>(R.id.et_price_time)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Empty or unparsable text counts as 0. For example, 0.5 gives 7.5, formatted with
                // at most two decimals.
                val oneTimePrice = s?.toString()?.toFloatOrNull() ?: 0f
                findViewById<TextView>(R.id.tv_price_by_time_intro)!!.text = "每15分钟" + DecimalFormat("##.##").format(oneTimePrice * 15.0) + "元"
                checkCanPublish()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<EditText>(R.id.et_price_count)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                checkCanPublish()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The toggle starts selected; showData may overwrite this for a per-count entity.
        findViewById<LinearLayout>(R.id.ll_no_stander_price)!!.isSelected = true
        findViewById<LinearLayout>(R.id.ll_no_stander_price)!!.setOnClickListener {
            findViewById<LinearLayout>(R.id.ll_no_stander_price)!!.isSelected = !findViewById<LinearLayout>(R.id.ll_no_stander_price)!!.isSelected
            Logger2.log("devuser", "PublishServiceActivity.initView isSelected == ${findViewById<LinearLayout>(R.id.ll_no_stander_price)!!.isSelected}")
        }
        findViewById<TextView>(R.id.tv_cycle_day_1)!!.setOnClickListener(dayClick)
        findViewById<TextView>(R.id.tv_cycle_day_3)!!.setOnClickListener(dayClick)
        findViewById<TextView>(R.id.tv_cycle_day_5)!!.setOnClickListener(dayClick)
        findViewById<TextView>(R.id.tv_cycle_day_7)!!.setOnClickListener(dayClick)
        // The custom-day field uses the same click handler as the preset days, so a tap on it
        // clears the presets.
        findViewById<EditText>(R.id.tv_cycle_day_other)!!.setOnClickListener(dayClick)
        findViewById<EditText>(R.id.tv_cycle_day_other)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Typing overrides any preset day. Empty or non-integer text gives 0, which
                // disables publishing for the per-count scheme.
                cyclerDay = s?.toString()?.toIntOrNull() ?: 0
                checkCanPublish()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        findViewById<EditText>(R.id.tv_cycle_day_other)!!.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                findViewById<TextView>(R.id.tv_cycle_day_1)!!.isSelected = false
                findViewById<TextView>(R.id.tv_cycle_day_3)!!.isSelected = false
                findViewById<TextView>(R.id.tv_cycle_day_5)!!.isSelected = false
                findViewById<TextView>(R.id.tv_cycle_day_7)!!.isSelected = false
                findViewById<EditText>(R.id.tv_cycle_day_other)!!.isSelected = true
                findViewById<TextView>(R.id.tv_day_other_unit)!!.isSelected = true
                findViewById<TextView>(R.id.tv_day_other_unit)!!.visibility = View.VISIBLE

                // On focus, the day count comes from whatever text is already there, so returning
                // to a filled field restores its value.
                cyclerDay = findViewById<EditText>(R.id.tv_cycle_day_other)!!.text.toString().toIntOrNull() ?: 0
                checkCanPublish()
            } else {
                // The unit label is hidden only when focus leaves an empty field.
                if (findViewById<EditText>(R.id.tv_cycle_day_other)!!.text.toString().isEmpty()) {
                    findViewById<TextView>(R.id.tv_day_other_unit)!!.visibility = View.GONE
                }
            }
        }
        findViewById<EditText>(R.id.tv_cycle_day_other)!!.filters = arrayOf(MinMaxInputFilter(1, 31))
        // In mode 2 the per-count option is hidden entirely.
        if (mode == 2) {
            findViewById<LinearLayout>(R.id.ll_price_by_count)!!.visibility = View.GONE
        }
    }

    /**
     * Every selection is cleared first and the tapped view is then marked selected, so exactly one
     * day choice stays highlighted. The when matches by view identity.
     */
    private val dayClick = View.OnClickListener {
        findViewById<TextView>(R.id.tv_cycle_day_1)!!.isSelected = false
        findViewById<TextView>(R.id.tv_cycle_day_3)!!.isSelected = false
        findViewById<TextView>(R.id.tv_cycle_day_5)!!.isSelected = false
        findViewById<TextView>(R.id.tv_cycle_day_7)!!.isSelected = false
        findViewById<EditText>(R.id.tv_cycle_day_other)!!.isSelected = false
        findViewById<TextView>(R.id.tv_day_other_unit)!!.isSelected = false
        when (it) {
            findViewById<TextView>(R.id.tv_cycle_day_1)!! -> cyclerDay = 1
            findViewById<TextView>(R.id.tv_cycle_day_3)!! -> cyclerDay = 3
            findViewById<TextView>(R.id.tv_cycle_day_5)!! -> cyclerDay = 5
            findViewById<TextView>(R.id.tv_cycle_day_7)!! -> cyclerDay = 7
            findViewById<EditText>(R.id.tv_cycle_day_other)!! -> {
                findViewById<TextView>(R.id.tv_day_other_unit)!!.isSelected = true
                // A tap on the custom field takes its current text, or 0 when it is empty.
                cyclerDay = findViewById<EditText>(R.id.tv_cycle_day_other)!!.text.toString().toIntOrNull() ?: 0
            }
        }
        it.isSelected = true
        checkCanPublish()
    }

    private fun checkCanPublish(): Boolean {
        // All three must hold: at least one tag, a parsed price above 0, and, for the per-count
        // scheme, a cycle of at least one day. The button's color and enabled state are updated in
        // both branches, and the result is returned so the click handler can bail out.
        if (tags?.isNotEmpty() == true
                && (null != price && !(price!! <= 0))
                && (priceType != 2 || cyclerDay > 0)) {
            actionBarView.setRightTextColor(resources.getColor(R.color.main_text_color))
            actionBarView.setRightEnabled(true)
            return true
        }
        actionBarView.setRightTextColor(resources.getColor(R.color.min_text_color))
        actionBarView.setRightEnabled(false)
        return false
    }

    private fun showData() {
        serviceEntity?.let {
            if (it.serviceType == 1) {
                findViewById<LinearLayout>(R.id.ll_price_by_time)!!.isSelected = true
                // Focus is requested before setText. The focus listener can then set priceType
                // first, so the watcher's checkCanPublish reads the right field. Prices are stored
                // in cents: 1234 is shown as "12.34".
                findViewById<EditText>(R.id.et_price_time)!!.requestFocus()
                findViewById<EditText>(R.id.et_price_time)!!.setText((it.price / 100f).toString())
            } else if (it.serviceType == 2) {
                findViewById<LinearLayout>(R.id.ll_price_by_count)!!.isSelected = true
                findViewById<EditText>(R.id.et_price_count)!!.requestFocus()
                findViewById<EditText>(R.id.et_price_count)!!.setText((it.price / 100f).toString())
                findViewById<LinearLayout>(R.id.ll_no_stander_price)!!.isSelected = (it.isStandardPrice == 0)
                // Cycles of 1, 3, 5 or 7 select a preset button. Any other value, including 0,
                // goes into the custom field, whose watcher also sets cyclerDay.
                when (it.serviceCycle) {
                    1 -> {
                        findViewById<TextView>(R.id.tv_cycle_day_1)!!.isSelected = true
                        cyclerDay = 1
                    }
                    3 -> {
                        findViewById<TextView>(R.id.tv_cycle_day_3)!!.isSelected = true
                        cyclerDay = 3
                    }
                    5 -> {
                        findViewById<TextView>(R.id.tv_cycle_day_5)!!.isSelected = true
                        cyclerDay = 5
                    }
                    7 -> {
                        findViewById<TextView>(R.id.tv_cycle_day_7)!!.isSelected = true
                        cyclerDay = 7
                    }
                    else -> {
                        findViewById<EditText>(R.id.tv_cycle_day_other)!!.isSelected = true
                        findViewById<TextView>(R.id.tv_day_other_unit)!!.isSelected = true
                        findViewById<EditText>(R.id.tv_cycle_day_other)!!.setText(it.serviceCycle.toString())
                        cyclerDay = it.serviceCycle
                    }
                }
            }
        }
        showTags(tags)
    }

    private fun showTags(tags: ArrayList<TagEntity>?) {
        // Tag names are joined with "/", and the trailing slash is dropped. If the label is longer
        // than 9 characters, it keeps the first 9 and appends "...". For example, "Cleaning" and
        // "Moving" give "Cleaning/Moving" (15 characters), which becomes "Cleaning/...". Null or
        // empty tags show the placeholder.
        val tagText = if (tags == null || tags.isEmpty())
            "请选择"
        else {
            val tagText = StringBuilder()
            for (tag in tags) {
                tagText.append(tag.tagName + "/")
            }
            tagText.replace(tagText.length - 1, tagText.length, "")
            if (tagText.length > 9) {
                tagText.replace(9, tagText.length, "...")
            }
            tagText.toString()
        }
        findViewById<TextView>(R.id.tv_set_category)!!.text = tagText
    }

    /**
     * Returns null when no scheme is chosen or the active field does not parse as a number.
     * Callers treat null as not publishable.
     */
    private val price: Double?
        get() {
            val editText = if (priceType == 1)
                findViewById<EditText>(R.id.et_price_time)!! else if (priceType == 2)
                findViewById<EditText>(R.id.et_price_count)!! else
                return null
            return editText.text.toString().toDoubleOrNull()
        }

    private fun getServiceData() {
        // Errors are only printed, which leaves the form empty. On success, the edited copy and
        // the baseline copy are taken separately from the same service. tags and oldTags point to
        // the same list, and showData then fills the form.
        ServiceRepository().getServiceDetail(serviceId).subscribeBy(onError = {
            it.printStackTrace()
        }, onNext = { it: ServiceItem ->
            serviceEntity = it.service.copy()
            oldServiceEntity = it.service.copy()
            tags = it.tagList as ArrayList<TagEntity>
            oldTags = it.tagList as ArrayList<TagEntity>
            showData()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ServiceSetCategoryActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A null data Intent sets tags to null, which resets the label to the placeholder.
            tags = data?.getParcelableArrayListExtra("tags")
            showTags(tags)
        }
    }

    companion object {

        /**
         * Opens this screen through the route table with the entity, mode and tags, under the same
         * keys onCreate reads; reqCode is the code the caller will get back with the result.
         */
        fun goto(context: Context, serviceEntity: ServiceEntity, mode: Int, tags: ArrayList<TagEntity>?, reqCode: Int) {
            SkeletonLocator.getRoute(UrlPaths.FindServicePaths.PUBLISH_SERVICE)
                    .withParcelable("serviceEntity", serviceEntity)
                    .withInt("mode", mode)
                    .withParcelableArrayList("tags", tags)
                    .navigate(context, reqCode)
        }

        /**
         * This holds the same key that the mode property reads directly.
         */
        val MODE = "mode"
        val SERVICE_ID = "service_id"
    }
}
