/*
 * Shows the signed-in account's profile (avatar, nickname, intro, account id, gender, birthday
 * with its derived star sign, and location) and lets the user edit each field. Fields are first
 * filled from the account manager. UserInfoPresenter then loads a ProfileIndex, whose audit
 * records decide how the nickname and intro appear. Edits go out through pickers, a gender dialog,
 * the picture selector or router screens. The presenters report back through the ProfileView and
 * ModifyInfoView callbacks, which store the new value in the account manager, post
 * USER_INFO_UPDATED and refresh that one label. Birthdays are kept in seconds and turned into
 * milliseconds only for labels and pickers.
 */
package com.privetix.usercenter.module.userinfo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder2
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent
import com.privetix.skeleton.utils.DateTimeUtils
import com.privetix.skeleton.utils.DensityUtils
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory
import com.privetix.usercenter.R
import com.privetix.usercenter.api.UserCenterComponents
import com.privetix.usercenter.data.entity.ProfileIndex
import com.privetix.usercenter.data.remote.AccountMessenger
import com.privetix.usercenter.module.userinfo.view.ModifyInfoView
import com.privetix.usercenter.module.userinfo.view.ProfileView
import com.privetix.usercenter.module.userinfo.presenter.GenderPresenter
import com.privetix.usercenter.module.userinfo.presenter.UserInfoPresenter
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.welretra.tools.bus.EventBusUtils
import com.welretra.tools.log.Logger
import java.util.Calendar
import java.util.Date

/**
 * 修改用户信息
 */
class EditUserInfoActivity : BaseActivity(), ProfileView, ModifyInfoView {
    /**
     * Created on first use by loading() or any success or failure callback; one dialog instance
     * serves every submit on this screen.
     */
    private val stateDialog by lazy {
        SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createProgressDialog(this)
    }

    /**
     * Lazy, so the presenter is attached to this activity's lifecycle listener and view the first
     * time onCreate calls loadProfile.
     */
    private val presenter: UserInfoPresenter by lazy {
        UserInfoPresenter().apply {
            attach(lifecycleListener, this@EditUserInfoActivity)
        }
    }

    /**
     * A separate presenter for gender changes; it is only created and attached when a gender is
     * picked in the dialog.
     */
    private val modifyGenderPresenter: GenderPresenter by lazy {
        GenderPresenter().apply {
            attach(lifecycleListener, this@EditUserInfoActivity)
        }
    }

    /**
     * Each showCityPicker call builds a fresh picker and replaces this one.
     */
    private var cityPicker: OptionsPickerView<String>? = null

    /**
     * Null until getInfoSuc stores the loaded profile; showNickname and showIntro read its audit
     * records.
     */
    private var profileIndex: ProfileIndex? = null

    /**
     * Set by showGenderDialog; cancelled by the option clicks, and by onDestroy if it is still
     * showing.
     */
    private var genderDialog: DialogBuilder2? = null

    override fun getTitleText(): String {
        return getString(R.string.uc_user_info_title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.uc_activity_user_info)
        // Fills the screen from cached account data first; the nickname and intro stay blank and
        // the intro row stays disabled until getInfoSuc calls showInfo(true).
        showInfo(false)
        initListener()
        presenter.loadProfile()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (genderDialog != null) {
            if (genderDialog?.isShowing()!!) {
                genderDialog?.cancel()
            }
        }
    }

    override fun loading() {
        stateDialog.showLoadingWithMessage("提交中...")
    }

    /**
     * birthday arrives in seconds, as the time picker sends it; the labels need milliseconds,
     * hence the multiplication by 1000.
     */
    override fun modifyBirthdaySuc(birthday: Long) {
        stateDialog.showSuccess("修改成功")
        UserCenterComponents.getComponent().getAccountManager().setBirthday(birthday)
        EventBusUtils.post(AccountStatusEvent.USER_INFO_UPDATED)
        findViewById<TextView>(R.id.tv_edit_info_constellation)!!.text = getConstellation(birthday * 1000)
        findViewById<TextView>(R.id.tv_edit_info_age)!!.text = DateTimeUtils.formatWithPattern(birthday * 1000, "yyyy年MM月dd日")
    }

    override fun modifyLocationSuc(province: String, city: String) {
        stateDialog.showSuccess("修改成功")
        UserCenterComponents.getComponent().getAccountManager().setProvince(province)
        UserCenterComponents.getComponent().getAccountManager().setCity(city)
        EventBusUtils.post(AccountStatusEvent.USER_INFO_UPDATED)
        // Removes the "不限" placeholder text, so a city of "不限" leaves just the province followed
        // by a space.
        val s = "$province $city".replace("不限", "")
        findViewById<TextView>(R.id.tv_edit_info_city)!!.text = s
    }

    override fun modifyGenderSuc(gender: Int) {
        stateDialog.showSuccess("修改成功")
        UserCenterComponents.getComponent().getAccountManager().setGender(gender)
        EventBusUtils.post(AccountStatusEvent.USER_INFO_UPDATED)
        // Same mapping as in showInfo: 1 and 2 get their own strings, and any other value shows
        // the not-filled text.
        findViewById<TextView>(R.id.tv_edit_info_gender)!!.text = when (gender) {
            1 -> getString(R.string.uc_user_info_male)
            2 -> getString(R.string.uc_user_info_female)
            else -> getString(R.string.uc_user_info_not_filled)
        }
    }

    /**
     * errorMsg is ignored; all three modify failures show the same retry message.
     */
    override fun modifyBirthdayFail(errorMsg: String?) {
        stateDialog.showErrorWithMessage("提交失败，请重试")
    }

    override fun modifyLocationFail(errorMsg: String?) {
        stateDialog.showErrorWithMessage("提交失败，请重试")
    }

    override fun modifyGenderFail(errorMsg: String?) {
        stateDialog.showErrorWithMessage("提交失败，请重试")
    }

    /**
     * Wires the avatar, nickname, gender, city and birthday rows. The intro row is wired in
     * showInfo instead, because its target depends on the tutor flag.
     */
    private fun initListener() {
        findViewById<View>(R.id.rel_set_my_icon)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // 1379：头像选择的请求码
                val builder = PictureBuilder(1379)
                        .setMineType(1)
                        .setSelectMode(1)
                        .setMinSelectNum(1)
                        .setMaxSelectNum(1)
                        .setAspectRatioX(1)
                        .setAspectRatioY(1)
                        .setFullScreenCrop(true)
                        .setHideRotateControl(false)
                        .setCropWidth(DensityUtils.dp2px(this@EditUserInfoActivity, 200f))
                        .setCropHeight(DensityUtils.dp2px(this@EditUserInfoActivity, 200f))
                        .setCrop(true)
                // A single image, square-cropped to 200dp, comes back through onActivityResult
                // with request code 1379.
                SkeletonLocator.getMediaModule().getPictureSelector().openSelector(this@EditUserInfoActivity, builder)
            }
        })

        findViewById<View>(R.id.rel_set_nickname)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                UserCenterComponents.getComponent().getRouter().startNicknameEdit(this@EditUserInfoActivity)
            }
        })

        findViewById<View>(R.id.rel_set_gender)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // A tutor whose gender is already set (non-zero) gets an information dialog
                // instead of the picker. Everyone else, including a tutor with gender 0, can
                // choose.
                if (UserCenterComponents.getComponent().getAccountManager().getGender() != 0 && UserCenterComponents.getComponent().getAccountManager().isTutor()) {
                    val message = "导师不可以修改性别哦"
                    val dialogs = SkeletonLocator.getComponent().toolsModule().getToolsBrowser()
                    val dialog2 = dialogs.newDialogConfig(this@EditUserInfoActivity)
                            .setTitle(message)
                            .setSingleBtnText("知道了")
                    dialogs.createDialog(this@EditUserInfoActivity, dialog2).show()
                } else {
                    showGenderDialog()
                }
            }
        })

        findViewById<View>(R.id.rel_set_city)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Loads the province and city lists into the presenter; showCityPicker reads those
                // lists to build its wheels.
                presenter.loadCityData(this@EditUserInfoActivity)
            }
        })

        findViewById<View>(R.id.rel_set_age)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showTimePicker()
            }
        })
    }

    /**
     * Renders every field from the account manager. includeAllInfos only affects the nickname and
     * intro, which also depend on the audit records in profileIndex.
     */
    private fun showInfo(includeAllInfos: Boolean) {
        SkeletonLocator.getImageLoader().displayImageWithOptions(UserCenterComponents.getComponent().getAccountManager().getAvatarUrl(5), findViewById<ImageView>(R.id.img_edit_info_icon)!!, ImageRequestFactory.defaultOptions())
        showNickname(includeAllInfos)
        showIntro(includeAllInfos)
        // Registered again on every call; the tutor check runs at click time, so the edit screen
        // follows the current flag.
        findViewById<View>(R.id.rel_set_sign_name)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (UserCenterComponents.getComponent().getAccountManager().isTutor()) {
                    UserCenterComponents.getComponent().getRouter().startTutorIntroEdit(this@EditUserInfoActivity)
                } else {
                    UserCenterComponents.getComponent().getRouter().startIntroEdit(this@EditUserInfoActivity)
                }
            }
        })

        val account = UserCenterComponents.getComponent().getAccountManager().getAccountId()
        findViewById<TextView>(R.id.tv_edit_info_account)!!.text = if (TextUtils.isEmpty(account)) "" else account
        val gender = UserCenterComponents.getComponent().getAccountManager().getGender()

        findViewById<TextView>(R.id.tv_edit_info_gender)!!.text = when (gender) {
            1 -> getString(R.string.uc_user_info_male)
            2 -> getString(R.string.uc_user_info_female)
            else -> getString(R.string.uc_user_info_not_filled)
        }

        // Stored in seconds; a value of 0 or less means no birthday has been set.
        val birthday = UserCenterComponents.getComponent().getAccountManager().getBirthday() * 1000

        if (birthday > 0) {
            Logger.log("show birthday:$birthday")
            findViewById<TextView>(R.id.tv_edit_info_constellation)!!.text = getConstellation(birthday)
            findViewById<TextView>(R.id.tv_edit_info_age)!!.text = DateTimeUtils.formatWithPattern(birthday, "yyyy年MM月dd日")

        } else {
            //18岁
            val curDate = Calendar.getInstance()
            // Uses the account creation time, or the current time in seconds when no user info is
            // cached.
            val createTime: Long = UserCenterComponents.getComponent().getAccountManager()?.getUserInfo()?.user
                    ?.run { return@run createTime }
                    ?: System.currentTimeMillis() / 1000
            curDate.timeInMillis = createTime * 1000
            // Moves to January 1 (month 0) of the year 18 years before; for example, a creation
            // year Y gives Y-18. This placeholder is only displayed, never saved.
            curDate.set(curDate.get(Calendar.YEAR) - 18, 0, 1)
            findViewById<TextView>(R.id.tv_edit_info_constellation)!!.text = getConstellation(curDate.timeInMillis)
            findViewById<TextView>(R.id.tv_edit_info_age)!!.text = DateTimeUtils.formatWithPattern(curDate.timeInMillis, "yyyy年MM月dd日")
        }
        // Province and city joined by a space, with the placeholder removed as in
        // modifyLocationSuc.
        val city = "${UserCenterComponents.getComponent().getAccountManager().getProvince()} ${UserCenterComponents.getComponent().getAccountManager().getCity()}".replace("不限", "")
        findViewById<TextView>(R.id.tv_edit_info_city)!!.text = city
    }


    /**
     * With no audit record, the cached nickname is shown, or the not-filled text when it is empty.
     */
    private fun showNickname(includeAllInfos: Boolean) {
        if (includeAllInfos) {
            val auditNickname = profileIndex?.auditNickname
            // 昵称审核记录
            if (auditNickname != null) {
                val auditStatus = auditNickname.status
                // Status 0 shows the pending text in the warning colour; 1 shows the new nickname,
                // 2 the old one, and any other status an empty label.
                if (auditStatus == 0) {
                    findViewById<TextView>(R.id.tv_edit_info_nick)!!.setTextColor(resources.getColor(R.color.warn_text_color))
                    findViewById<TextView>(R.id.tv_edit_info_nick)!!.text = "审核中"
                } else if (auditStatus == 1) {
                    val newNickname = auditNickname.newNickname
                    findViewById<TextView>(R.id.tv_edit_info_nick)!!.setTextColor(resources.getColor(R.color.min_text_color))
                    findViewById<TextView>(R.id.tv_edit_info_nick)!!.text = newNickname
                } else if (auditStatus == 2) {
                    val oldNickname = auditNickname.oldNickname
                    findViewById<TextView>(R.id.tv_edit_info_nick)!!.setTextColor(resources.getColor(R.color.min_text_color))
                    findViewById<TextView>(R.id.tv_edit_info_nick)!!.text = oldNickname
                } else {
                    findViewById<TextView>(R.id.tv_edit_info_nick)!!.setTextColor(resources.getColor(R.color.min_text_color))
                    findViewById<TextView>(R.id.tv_edit_info_nick)!!.text = ""
                }
            } else {
                val nickname = UserCenterComponents.getComponent().getAccountManager().getNickname()
                findViewById<TextView>(R.id.tv_edit_info_nick)!!.text = if (TextUtils.isEmpty(nickname)) getString(R.string.uc_user_info_not_filled) else nickname
            }

        } else {
            // Blank until the profile has loaded.
            findViewById<TextView>(R.id.tv_edit_info_nick)!!.text = ""
        }

    }

    /**
     * Sets the intro label and whether the intro row is clickable. Tutor audit logs apply only to
     * tutors, and user intro audits only to non-tutors. Either match returns early; otherwise the
     * cached intro is shown.
     */
    private fun showIntro(includeAllInfos: Boolean) {
        var signName: String? = ""
        if (includeAllInfos) {
            findViewById<View>(R.id.rel_set_sign_name)!!.isEnabled = true
            val tutorIntroAuditLog = profileIndex?.tutorIntroAuditLog
            // 导师简介审核记录
            if (tutorIntroAuditLog != null && UserCenterComponents.getComponent().getAccountManager().isTutor()) {
                val status = tutorIntroAuditLog.status

                when (status) {
                    0 -> {
                        findViewById<TextView>(R.id.tv_edit_info_sign)!!.setTextColor(resources.getColor(R.color.warn_text_color))
                        signName = "审核中"
                        // The row stays disabled while the status is 0, until a later
                        // showInfo(true) finds another status.
                        findViewById<View>(R.id.rel_set_sign_name)!!.isEnabled = false
                    }
                    1 -> {
                        signName = tutorIntroAuditLog.intro
                        findViewById<TextView>(R.id.tv_edit_info_sign)!!.setTextColor(resources.getColor(R.color.min_text_color))
                    }
                    -1 -> {
                        // Status -1 ignores the log's text and shows the cached account intro,
                        // while 1 and -2 show the log's intro.
                        signName = UserCenterComponents.getComponent().getAccountManager().getIntro()
                        findViewById<TextView>(R.id.tv_edit_info_sign)!!.setTextColor(resources.getColor(R.color.min_text_color))
                    }

                    -2 -> {
                        signName = tutorIntroAuditLog.intro
                        findViewById<TextView>(R.id.tv_edit_info_sign)!!.setTextColor(resources.getColor(R.color.min_text_color))
                    }
                    else -> {
                        signName = ""
                        findViewById<TextView>(R.id.tv_edit_info_sign)!!.setTextColor(resources.getColor(R.color.min_text_color))
                    }
                }
                findViewById<TextView>(R.id.tv_edit_info_sign)!!.text = signName
                return
            }
            val auditUserIntro = profileIndex?.auditUserIntro

            // 审核简介
            if (auditUserIntro != null && !UserCenterComponents.getComponent().getAccountManager().isTutor()) {
                val auditStatus = auditUserIntro.status
                if (auditStatus == 0) {
                    findViewById<TextView>(R.id.tv_edit_info_sign)!!.setTextColor(resources.getColor(R.color.warn_text_color))
                    signName = "审核中"
                    findViewById<View>(R.id.rel_set_sign_name)!!.isEnabled = false
                } else if (auditStatus == 1) {
                    signName = auditUserIntro.newIntro
                    findViewById<TextView>(R.id.tv_edit_info_sign)!!.setTextColor(resources.getColor(R.color.min_text_color))
                } else if (auditStatus == 2) {
                    signName = auditUserIntro.oldIntro
                    findViewById<TextView>(R.id.tv_edit_info_sign)!!.setTextColor(resources.getColor(R.color.min_text_color))
                } else {
                    signName = ""
                    findViewById<TextView>(R.id.tv_edit_info_sign)!!.setTextColor(resources.getColor(R.color.min_text_color))
                }
                findViewById<TextView>(R.id.tv_edit_info_sign)!!.text = signName
                return
            }
            signName = UserCenterComponents.getComponent().getAccountManager().getIntro()
        } else {
            // Before the profile loads, the row is disabled and the label stays empty.
            findViewById<View>(R.id.rel_set_sign_name)!!.isEnabled = false
        }
        findViewById<TextView>(R.id.tv_edit_info_sign)!!.text = signName
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only successful results for the avatar request code. The first selected item is
        // uploaded, and the selector was limited to one item.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1379 -> {
                    val images = SkeletonLocator.getMediaModule().getPictureSelector().getSelectedMedia(data)
                    presenter.uploadAvatar(images[0])
                }
            }
        }
    }

    private fun showTimePicker() {
        val curDate = Calendar.getInstance()
        val birthday = UserCenterComponents.getComponent().getAccountManager().getBirthday()

        // Sets the initial wheel position: the stored birthday, or the same 18-years-earlier
        // January 1 placeholder that showInfo displays.
        if (birthday > 0) {
            val time: Long = birthday * 1000
            curDate.timeInMillis = time
            Logger.log("mMineInfo.user.birthday * 1000=$time")
            Logger.log("mBirthCalendar.getTimeInMillis():" + curDate.timeInMillis)
        } else {
            //18岁
            val createTime: Long = UserCenterComponents.getComponent().getAccountManager()?.getUserInfo()?.user
                    ?.run { return@run createTime }
                    ?: System.currentTimeMillis() / 1000
            curDate.timeInMillis = createTime * 1000
            curDate.set(curDate.get(Calendar.YEAR) - 18, 0, 1)
        }

        val minDate = Calendar.getInstance()
        // 最早可选日期
        minDate.set(1900, 0, 1)

        val pickerOptions = PickerOptions(2).apply {
            context = this@EditUserInfoActivity
            textContentTitle = "选择出生日期"

            textColorOut = resources.getColor(R.color.c_999999)
            textColorCenter = resources.getColor(R.color.c_333333)
            textColorCancel = resources.getColor(R.color.c_333333)
            textColorConfirm = resources.getColor(R.color.c_333333)

            textColorTitle = resources.getColor(R.color.c_333333)
            bgColorTitle = resources.getColor(R.color.white)

            lineSpacingMultiplier = 2.0f

            textSizeTitle = 15
            textSizeContent = 18
            // Shows only the year, month and day wheels.
            type = booleanArrayOf(true, true, true, false, false, false)
            // 默认选中时间
            date = curDate
            startDate = minDate
            // The range runs from minDate up to the current moment, so future birthdays can't be
            // picked.
            endDate = Calendar.getInstance()

            decorView = window.decorView as ViewGroup

            timeSelectListener = object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View?) {
                    val millis = date.time
                    Logger.log("choice birthday millis: $millis")
                    Logger.log("choice birthday format: " + DateTimeUtils.formatDate(date))
                    // Converts the date's milliseconds back to seconds, the unit that getBirthday
                    // and modifyBirthdaySuc use.
                    presenter.updateBirthday(millis / 1000)
                }
            }
        }
        val timePickerView = TimePickerView(pickerOptions)
        timePickerView.show()
    }

    /**
     * Reads provinceNames and cityNames from the presenter, so those lists must already be filled,
     * as loadCityData from the city row does. The choice is sent through updateProfileField, and
     * the result returns in modifyLocationSuc or modifyLocationFail.
     */
    override fun showCityPicker() {
        val pickerOptions = PickerOptions(1).apply {
            context = this@EditUserInfoActivity
            textContentTitle = "城市选择"

            textColorOut = resources.getColor(R.color.c_999999)
            textColorCenter = resources.getColor(R.color.c_333333)
            textColorCancel = resources.getColor(R.color.c_333333)
            textColorConfirm = resources.getColor(R.color.c_333333)
            textColorTitle = resources.getColor(R.color.c_333333)
            bgColorTitle = resources.getColor(R.color.white)

            lineSpacingMultiplier = 2.0f

            textSizeTitle = 15
            textSizeContent = 18
            decorView = window.decorView as ViewGroup
            optionsSelectListener = object : OnOptionsSelectListener {
                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    // cityNames is indexed by province first, so options1 selects both the
                    // province name and its city list.
                    presenter.updateProfileField(presenter.provinceNames[options1], presenter.cityNames[options1][option2])
                }
            }
        }

        cityPicker = OptionsPickerView<String>(pickerOptions)
        cityPicker?.setPicker(presenter.provinceNames, presenter.cityNames)

        //默认选中的省份和城市
        val province = UserCenterComponents.getComponent().getAccountManager().getProvince()
        val city = UserCenterComponents.getComponent().getAccountManager().getCity()

        var provinceIndex = presenter.provinceNames.indexOf(province)
        var cityIndex = 0
        // An unknown province falls back to index 18 with its first city. A known province with an
        // unknown city keeps city index 0.
        if (provinceIndex < 0) {
            provinceIndex = 18
        } else {
            val index = presenter.cityNames[provinceIndex].indexOf(city)
            if (index >= 0) {
                cityIndex = index
            }
        }

        cityPicker?.setSelectOptions(provinceIndex, cityIndex)
        cityPicker?.show()
    }

    /**
     * Builds the gender dialog from a custom layout; the current gender's icon is marked as
     * selected.
     */
    private fun showGenderDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.uc_layout_dialog_user_gender, null)
        val rl_mine_user_male = view.findViewById<View>(R.id.rl_mine_user_male)!! as RelativeLayout
        val iv_mine_user_male = view.findViewById<View>(R.id.iv_mine_user_male)!! as ImageView
        val rl_mine_user_female = view.findViewById<View>(R.id.rl_mine_user_female)!! as RelativeLayout
        val iv_mine_user_female = view.findViewById<View>(R.id.iv_mine_user_female)!! as ImageView

        // Read once when the dialog opens; both click handlers compare against this snapshot.
        val gender = UserCenterComponents.getComponent().getAccountManager().getGender()

        iv_mine_user_male.isSelected = gender == 1
        iv_mine_user_female.isSelected = gender == 2

        rl_mine_user_male.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Choosing the gender that is already set does nothing and leaves the dialog open.
                if (gender != 1) {
                    modifyGenderPresenter.setGender(1)
                    genderDialog?.cancel()
                }
            }
        })

        rl_mine_user_female.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (gender != 2) {
                    modifyGenderPresenter.setGender(2)
                    genderDialog?.cancel()
                }
            }
        })
        val dialogs = SkeletonLocator.getComponent().toolsModule().getToolsBrowser()
        val builder = dialogs.newDialogConfig(this).setCustomView(view)
        genderDialog = dialogs.createDialog(this, builder)
        genderDialog?.show()
    }


    /**
     * 根据生日获取星座
     *
     * @param birthday 生日时间戳（毫秒）
     * @return 星座名称
     */
    private fun getConstellation(birthday: Long): String {
        val cal = Calendar.getInstance()
        cal.timeInMillis = birthday
        var birthDay = cal.get(Calendar.DAY_OF_MONTH)
        var birthMonth = cal.get(Calendar.MONTH)
        birthMonth += 1
        // A day before its month's cutoff takes the sign at index month-1, otherwise the sign at
        // index month. For example, 25 March gives birthMonth 3 and cutoff 21; 25 is not below 21,
        // so index 3. 10 January has cutoff 20; 10 is below it, so index 0.
        val cl = (birthDay
                < intArrayOf(20, 19, 21, 20, 21, 21, 23, 23, 23, 23, 22, 22)[birthMonth - 1])

        // Thirteen entries, with the first sign repeated at the end, so December days on or after
        // the cutoff of 22 land on index 12, the same sign as early January.
        val xzdq = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座")

        return xzdq[if (cl) birthMonth - 1 else birthMonth]
    }

    /**
     * Falls back to the view built only from cached data.
     */
    override fun getInfoFail(msg: String?) {
        AccountMessenger.showMessage(msg)
        showInfo(false)
    }

    /**
     * Only a message is shown; the avatar image is not reloaded here.
     */
    override fun updateAvatarSuc(thumbnails: String?) {
        stateDialog.showSuccess("提交成功，等待审核")
    }

    override fun updateAvatarFail(errorMsg: String?) {
        stateDialog.showErrorWithMessage("提交失败，请重试")
    }

    /**
     * Reloads the profile; the result comes back through getInfoSuc or getInfoFail.
     */
    override fun userInfoUpdated() {
        presenter.loadProfile()
    }

    override fun getInfoSuc(info: ProfileIndex?) {
        // The user is stored first because showInfo reads every field from the account manager.
        // profileIndex must also be set first, for the audit-based nickname and intro.
        UserCenterComponents.getComponent().getAccountManager().setUser(info?.user)
        this.profileIndex = info
        showInfo(true)
    }
}
