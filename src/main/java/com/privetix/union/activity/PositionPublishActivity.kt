/*
 * Gathers a job post from the form, checks the required fields and hands the values to
 * PositionPublishPresenter. The presenter answers through the IPositonPublishActivityView
 * callbacks below for loading, errors, prefill and the submit result. In edit mode the stored post
 * is fetched first and poured into the form; in create mode the form starts empty. Intent extras
 * are read lazily, so each is read once on first use and stays fixed for the screen's life.
 */
package com.privetix.union.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.union.entity.GuildPositionInfo
import com.privetix.uilibrary.view.statusview.AllStatusLayout
import com.privetix.union.R
import com.privetix.union.interfaces.IPositonPublishActivityView
import com.privetix.union.presenter.PositionPublishPresenter

/**
 * 招募 > 发布职位: a new job post (positionId -1) or the edit of one. An anchor post (type 1)
 * has a basic salary and platforms, a mentor post (type 2) a salary, work type and experience.
 * A sent post answers RESULT 100 to the manager, which then shows the review tab.
 */
class PositionPublishActivity : BaseActivity(), IPositonPublishActivityView {

    companion object {
        const val unionIdKey = "unionId"
        const val tabIdKey = "tabId"
        private const val positionIdKey = "positionId"
        private const val statusKey = "status"
        private const val idKey = "id"

        /**
         * Leaves positionId out, so it reads as -1 and onCreate skips the fetch.
         */
        fun createIntent(context: Context, unionId: Int): Intent {
            return Intent(context, PositionPublishActivity::class.java).putExtra(unionIdKey, unionId)
        }

        /**
         * A null positionId is stored as -1, which makes the screen act as a new post.
         */
        fun createIntent(context: Context?, id: Int, status: Int, positionId: Int?): Intent {
            return Intent(context, PositionPublishActivity::class.java).putExtra(idKey, id)
                    .putExtra(statusKey, status).putExtra(positionIdKey, positionId ?: -1)
        }
    }

    /**
     * Created on first use, and attached to this activity's lifecycle listener and view at that
     * moment.
     */
    private val mPresenter by lazy { PositionPublishPresenter().apply { attach(lifecycleListener, this@PositionPublishActivity) } }

    /**
     * Lazy, so the tools module is asked for a dialog only when submit progress is first shown or
     * cancelled.
     */
    private val loadingDialog by lazy { SkeletonLocator.getComponent().toolsModule().toolsBrowser.createProgressDialog(this) }

    private val unionId by lazy { intent.getIntExtra(unionIdKey, 0) }
    /**
     * -1 marks a new post; any other value is an id to load and to send back on submit.
     */
    private val positionId by lazy { intent.getIntExtra(positionIdKey, -1) }
    private val positionStatus by lazy { intent.getIntExtra(statusKey, 0) }

    override fun getTitleText(): String = "发布职位"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_position_publish)
        actionBarView.setRightText("提交").setRightClickListener(View.OnClickListener { submit() })
        // Only edit mode fetches existing data.
        if (positionId != -1) {
            mPresenter.requestPositionInfo(positionStatus, positionId)
        }
    }

    /**
     * The !! turns a view id that is missing from the layout into a crash. Text is trimmed, so a
     * field holding only spaces counts as empty.
     */
    private fun text(id: Int): String = findViewById<EditText>(id)!!.text.toString().trim()

    /**
     * Blank or non-numeric text becomes 0, e.g. "12k" and "" both give 0, so no parse failure
     * reaches the presenter.
     */
    private fun number(id: Int): Int = text(id).toIntOrNull() ?: 0

    private fun submit() {
        val name = text(R.id.et_position_name)
        val description = text(R.id.et_position_description)
        val demand = text(R.id.et_position_demand)
        // Type 2 is tested first, so it wins if both 2 and 3 read as checked; with neither checked
        // the salary type is 1.
        val salaryType = when {
            findViewById<RadioButton>(R.id.rb_salary_type_2)!!.isChecked -> 2
            findViewById<RadioButton>(R.id.rb_salary_type_3)!!.isChecked -> 3
            else -> 1
        }
        // Anything not marked anchor is sent as a mentor post.
        val isAnchor = findViewById<RadioButton>(R.id.rb_position_anchor)!!.isChecked
        // Name, description and demand are always required, and the salary range is required
        // unless the salary type is 3. Type-specific fields such as platform or experience are not
        // checked.
        if (name.isEmpty() || description.isEmpty() || demand.isEmpty() ||
                (salaryType != 3 && (TextUtils.isEmpty(text(R.id.et_min_salary)) || TextUtils.isEmpty(text(R.id.et_max_salary))))) {
            SkeletonLocator.getLiveModule().toaster.showToast("您还有未填写的必填项")
            return
        }
        // Both branches take min and max salary from the same two inputs; the anchor call adds the
        // platform text, and the mentor call adds work type and experience parsed as numbers.
        if (isAnchor) {
            mPresenter.editUserPosition(name, salaryType, number(R.id.et_min_salary), number(R.id.et_max_salary),
                    text(R.id.et_live_platform), description, demand, unionId, positionId, positionStatus)
        } else {
            mPresenter.editTutorPosition(name, salaryType, number(R.id.et_min_salary), number(R.id.et_max_salary),
                    number(R.id.et_work_type), number(R.id.et_min_experience), number(R.id.et_max_experience),
                    description, demand, unionId, positionId, positionStatus)
        }
    }

    override fun showNetworkError() {
        // The retry repeats the same fetch with the status and id read from the intent.
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.showNetworkError(View.OnClickListener {
            mPresenter.requestPositionInfo(positionStatus, positionId)
        }, true)
    }

    override fun showLoading(isShow: Boolean) {
        if (isShow) findViewById<AllStatusLayout>(R.id.loadLayout)!!.initViews()
        else findViewById<AllStatusLayout>(R.id.loadLayout)!!.hideStatus()
    }

    override fun showPositionInfo(info: GuildPositionInfo?) {
        // A null info leaves the form as it was, so the user fills it in from scratch.
        if (info == null) return
        // Any type other than 2 selects anchor, matching how submit sends it back.
        findViewById<RadioButton>(if (info.positionType == 2) R.id.rb_position_tutor else R.id.rb_position_anchor)!!.isChecked = true
        findViewById<RadioButton>(when (info.salaryType) {
            2 -> R.id.rb_salary_type_2
            3 -> R.id.rb_salary_type_3
            else -> R.id.rb_salary_type_1
        })!!.isChecked = true
        findViewById<EditText>(R.id.et_position_name)!!.setText(info.positionName)
        // Anchor posts keep their range in the basic salary fields and mentor posts in the plain
        // ones. Both fill the same two inputs, so the form shows one range per type.
        val isAnchor = info.positionType != 2
        findViewById<EditText>(R.id.et_min_salary)!!.setText((if (isAnchor) info.minBasicSalary else info.minSalary).toString())
        findViewById<EditText>(R.id.et_max_salary)!!.setText((if (isAnchor) info.maxBasicSalary else info.maxSalary).toString())
        findViewById<EditText>(R.id.et_work_type)!!.setText(info.workType.toString())
        findViewById<EditText>(R.id.et_min_experience)!!.setText(info.minWorkExperience.toString())
        findViewById<EditText>(R.id.et_max_experience)!!.setText(info.maxWorkExperience.toString())
        findViewById<EditText>(R.id.et_live_platform)!!.setText(info.livePlatform)
        findViewById<EditText>(R.id.et_position_description)!!.setText(info.description)
        findViewById<EditText>(R.id.et_position_demand)!!.setText(info.demand)
    }

    override fun showError(isShow: Boolean, code: Int) {
        findViewById<AllStatusLayout>(R.id.loadLayout)!!.showLoadError(code, View.OnClickListener {
            mPresenter.requestPositionInfo(positionStatus, positionId)
        })
    }

    override fun showLoad() {
        loadingDialog.showLoadingWithMessage("提交中...")
    }

    override fun showResult(content: String?, isSuccess: Boolean) {
        // The dialog is dismissed on both outcomes, and a null message shows an empty toast.
        loadingDialog.cancel()
        SkeletonLocator.getLiveModule().toaster.showToast(content ?: "")
        if (isSuccess) {
            // On failure the activity stays open and keeps the user's input.
            setResult(100)
            finish()
        }
    }
}
