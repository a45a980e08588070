/*
 * Runs the second step of a union registration form. It collects company and contact text plus
 * three photos: slot 0 is the business licence, 1 the ID card front and 2 the ID card back.
 * Tapping a photo calls selectPic, which opens the picture selector and tells the activity
 * callback which slot is pending; the activity then passes the picks to mediaSelect, which
 * previews them and asks the presenter to upload. The presenter reports back through
 * uploadProgress, uploadSuccess, uploadFailed and uploadStatusChanged. Every change reruns
 * checkRegisterDataFilled, which toggles the activity's next button, and the activity reads the
 * result through getNextData.
 */
package com.privetix.union.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.privetix.base.view.fragment.BaseFragment
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder
import com.privetix.uilibrary.view.CircleProgressView
import com.privetix.union.R
import com.privetix.union.interfaces.IUnionRegisterActivityCallback
import com.privetix.union.interfaces.IUnionRegisterSecondFragment
import com.privetix.union.model.entity.UnionRegisterEntity
import com.privetix.union.presenter.UnionRegisterSecondPresenter
import kotlinx.android.synthetic.main.union_fragment_second_register.view.*

class UnionSecondRegisterFragment : BaseFragment(), IUnionRegisterSecondFragment {

    // Set only by newInstance; while null, the ?. calls skip slot reporting and next-button
    // toggling.
    private var callBack: IUnionRegisterActivityCallback? = null
    // Shared with the activity: setNextData swaps the object, and the watchers and upload
    // callbacks write into whichever object is current.
    var registerEntity = UnionRegisterEntity()
    // Local picks per slot; a non-empty list means the slot has a photo. Uploaded remote paths
    // live separately in the matching registerEntity list.
    private val businessPhoto = ArrayList<LocalMediaEntity>()
    private val idCardFrontPhoto = ArrayList<LocalMediaEntity>()
    private val idCardBackPhoto = ArrayList<LocalMediaEntity>()
    private val loadingDialogDelegate = lazy {
        SkeletonLocator.getComponent().toolsModule().toolsBrowser.createProgressDialog(context)
    }
    // Lazy, so the presenter is built and attached on its first use. initView's
    // checkRegisterDataFilled reaches it before onViewCreated calls loadData.
    private val presenterDelegate = lazy {
        UnionRegisterSecondPresenter().apply {
            attach(lifecycleListener, this@UnionSecondRegisterFragment)
        }
    }

    companion object {
        fun newInstance(callback: IUnionRegisterActivityCallback): UnionSecondRegisterFragment {
            val fragment = UnionSecondRegisterFragment()
            fragment.callBack = callback
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.union_fragment_second_register, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first, because it wires the listeners and restores previews before the
        // presenter loads data.
        initView()
        presenterDelegate.value.loadData()
    }

    private fun initView() {
        // 营业执照
        view!!.iv_licence.setOnClickListener {
            if (businessPhoto.isEmpty())
                selectPic(0)
        }

        view!!.iv_change_licence.setOnClickListener {
            selectPic(0)
        }

        view!!.layout_business_uploading.setOnClickListener {
            selectPic(0)
        }

        // 身份证正面
        view!!.iv_id_card_front.setOnClickListener {
            if (idCardFrontPhoto.isEmpty())
                selectPic(1)
        }

        view!!.iv_change_id_front.setOnClickListener {
            selectPic(1)
        }

        view!!.layout_id_front_uploading.setOnClickListener {
            selectPic(1)
        }

        // 身份证反面
        view!!.iv_id_card_backside.setOnClickListener {
            if (idCardBackPhoto.isEmpty())
                selectPic(2)
        }

        view!!.iv_change_id_backside.setOnClickListener {
            selectPic(2)
        }

        view!!.layout_id_back_uploading.setOnClickListener {
            selectPic(2)
        }

        // 输入变化时更新数据并重新检查
        view!!.edt_company_name.addTextChangedListener(object : TextChangedWatcher() {
            override fun afterTextChanged(s: Editable?) {
                registerEntity.companyName = s?.toString()
                checkRegisterDataFilled()
            }
        })
        view!!.edt_company_link.addTextChangedListener(object : TextChangedWatcher() {
            override fun afterTextChanged(s: Editable?) {
                registerEntity.companyWebsite = s?.toString()
                checkRegisterDataFilled()
            }
        })
        view!!.edt_contact.addTextChangedListener(object : TextChangedWatcher() {
            override fun afterTextChanged(s: Editable?) {
                registerEntity.contactName = s?.toString()
                checkRegisterDataFilled()
            }
        })
        view!!.edt_phone.addTextChangedListener(object : TextChangedWatcher() {
            override fun afterTextChanged(s: Editable?) {
                registerEntity.mobile = s?.toString()
                checkRegisterDataFilled()
            }
        })

        // Rechecks after opening the page, since jump_icon's checked state is part of the fill
        // check.
        view!!.jump_linker.setOnClickListener {
            val pageManager = SkeletonLocator.getComponent().webViewModule().pageManager()
            pageManager.openLinkerPage(activity!!)
            checkRegisterDataFilled()
        }

        view!!.jump_icon.setOnClickListener {
            checkRegisterDataFilled()
        }

        initPhoto()
        checkRegisterDataFilled()
    }

    private fun selectPic(selectType: Int) {
        // The result does not come back here: the activity later calls mediaSelect with the slot
        // reported through mediaSelectType.
        val builder = PictureBuilder(101)
        builder.setGif(false)
        builder.setSelectMode(1)
        builder.setMineType(1)
        builder.setCompress(false)
        SkeletonLocator.getMediaModule().pictureSelector.openSelector(activity, builder)
        callBack?.mediaSelectType(selectType)
    }

    // Restores a preview only when both a local pick and uploaded paths exist; otherwise it clears
    // the local list, so a pick without a finished upload counts as empty.
    private fun initPhoto() {
        if (businessPhoto.isNotEmpty() && registerEntity.businessLicensePic.isNotEmpty()) {
            SkeletonLocator.getImageLoader().displayImage(businessPhoto[0].path, view!!.iv_licence)
            view!!.iv_change_licence.visibility = View.VISIBLE
        }
        else
            businessPhoto.clear()

        if (idCardFrontPhoto.isNotEmpty() && registerEntity.idCardFrontPic.isNotEmpty()) {
            SkeletonLocator.getImageLoader().displayImage(idCardFrontPhoto[0].path, view!!.iv_id_card_front)
            view!!.iv_id_front_photo.visibility = View.GONE
            view!!.tv_id_front_info.visibility = View.GONE
            view!!.iv_change_id_front.visibility = View.VISIBLE
        }
        else
            idCardFrontPhoto.clear()

        if (idCardBackPhoto.isNotEmpty() && registerEntity.idCardBackSidePic.isNotEmpty()) {
            SkeletonLocator.getImageLoader().displayImage(idCardBackPhoto[0].path, view!!.iv_id_card_backside)
            view!!.iv_change_id_backside.visibility = View.VISIBLE
        }
        else
            idCardBackPhoto.clear()
    }

    // Replaces the slot's picks and clears its old remote paths so a previous upload no longer
    // counts. Only list[0] is previewed and uploaded; for example, two picks for slot 1 both go
    // into idCardFrontPhoto, but only the first is uploaded.
    override fun mediaSelect(selectType: Int, list: List<LocalMediaEntity>) {
        when (selectType) {
            0 -> {
                businessPhoto.clear()
                businessPhoto.addAll(list)
                registerEntity.businessLicensePic.clear()
                // 显示第一张图片
                SkeletonLocator.getImageLoader().displayImage(list[0].path, view!!.iv_licence)
                // Runs before the overlay is shown. The local list is now filled, but the
                // presenter's isDataFilled still decides whether the upload state allows the next
                // step.
                checkRegisterDataFilled()
                view!!.iv_change_licence.visibility = View.VISIBLE
                view!!.layout_business_uploading.visibility = View.VISIBLE
            }
            1 -> {
                idCardFrontPhoto.clear()
                idCardFrontPhoto.addAll(list)
                registerEntity.idCardFrontPic.clear()
                SkeletonLocator.getImageLoader().displayImage(list[0].path, view!!.iv_id_card_front)
                checkRegisterDataFilled()
                view!!.iv_id_front_photo.visibility = View.GONE
                view!!.tv_id_front_info.visibility = View.GONE
                view!!.iv_change_id_front.visibility = View.VISIBLE
                view!!.layout_id_front_uploading.visibility = View.VISIBLE
            }
            2 -> {
                idCardBackPhoto.clear()
                idCardBackPhoto.addAll(list)
                registerEntity.idCardBackSidePic.clear()
                SkeletonLocator.getImageLoader().displayImage(list[0].path, view!!.iv_id_card_backside)
                checkRegisterDataFilled()
                view!!.iv_change_id_backside.visibility = View.VISIBLE
                view!!.layout_id_back_uploading.visibility = View.VISIBLE
            }
        }
        // Slot number and local path go to the presenter, which reports back through the upload
        // callbacks below using the same number as taskType.
        presenterDelegate.value.uploadPic(selectType, list[0].path!!)
    }

    // Re-reads every field from the EditTexts, overwriting the watcher values and adding qq and
    // wechat. idCardPic is rebuilt as front paths followed by back paths; for example, front ["a"]
    // and back ["b"] give ["a","b"].
    override fun getNextData(): UnionRegisterEntity {
        // 企业信息
        registerEntity.companyName = view!!.edt_company_name.text.toString()
        registerEntity.companyWebsite = view!!.edt_company_link.text.toString()

        registerEntity.idCardPic.clear()
        registerEntity.idCardPic.addAll(registerEntity.idCardFrontPic)
        registerEntity.idCardPic.addAll(registerEntity.idCardBackSidePic)

        // 负责人信息
        registerEntity.contactName = view!!.edt_contact.text.toString()
        registerEntity.qq = view!!.edt_qq.text.toString()
        registerEntity.wechat = view!!.edt_weixin.text.toString()
        registerEntity.mobile = view!!.edt_phone.text.toString()

        return registerEntity
    }

    // Only the entity reference changes; the local photo lists and the visible fields are left as
    // they are.
    override fun setNextData(registerEntity: UnionRegisterEntity) {
        this.registerEntity = registerEntity
    }

    // Puts the failed slot back to empty: local picks and remote paths are cleared, the
    // placeholder image returns, the overlay is hidden, and a toast reports the failure.
    override fun uploadFailed(taskType: Int) {
        when (taskType) {
            0 -> {
                businessPhoto.clear()
                registerEntity.businessLicensePic.clear()
                view!!.iv_change_licence.visibility = View.INVISIBLE
                view!!.iv_licence.setImageResource(R.drawable.icon_publish_picture_add_pic)
                view!!.layout_business_uploading.visibility = View.GONE
            }
            1 -> {
                idCardFrontPhoto.clear()
                registerEntity.idCardFrontPic.clear()
                view!!.iv_id_front_photo.visibility = View.VISIBLE
                view!!.tv_id_front_info.visibility = View.VISIBLE
                view!!.iv_change_id_front.visibility = View.INVISIBLE
                view!!.iv_id_card_front.setImageResource(R.drawable.union_ic_id_card_front)
                view!!.layout_id_front_uploading.visibility = View.GONE
            }
            2 -> {
                idCardBackPhoto.clear()
                registerEntity.idCardBackSidePic.clear()
                view!!.iv_id_card_backside.setImageResource(R.drawable.union_ic_id_card_backside)
                view!!.iv_change_id_backside.visibility = View.GONE
                view!!.layout_id_back_uploading.visibility = View.GONE
            }
        }

        showToast("上传失败")
    }

    // Replaces the slot's remote paths with the returned list and hides its overlay, then rechecks
    // whether the form is complete.
    override fun uploadSuccess(taskType: Int, pathList: List<String>) {
        when (taskType) {
            0 -> {
                registerEntity.businessLicensePic.clear()
                registerEntity.businessLicensePic.addAll(pathList)
                view!!.layout_business_uploading.visibility = View.GONE
            }
            1 -> {
                registerEntity.idCardFrontPic.clear()
                registerEntity.idCardFrontPic.addAll(pathList)
                view!!.layout_id_front_uploading.visibility = View.GONE
            }
            2 -> {
                registerEntity.idCardBackSidePic.clear()
                registerEntity.idCardBackSidePic.addAll(pathList)
                view!!.layout_id_back_uploading.visibility = View.GONE
            }
        }

        checkRegisterDataFilled()
    }

    // The percent goes unchanged to the progress view inside the slot's overlay.
    override fun uploadProgress(taskType: Int, percent: Int) {
        when (taskType) {
            0 -> {
                setViewProgress(view!!.layout_business_uploading, percent)
            }
            1 -> {
                setViewProgress(view!!.layout_id_front_uploading, percent)
            }
            2 -> {
                setViewProgress(view!!.layout_id_back_uploading, percent)
            }
        }
        checkRegisterDataFilled()
    }

    private fun setViewProgress(view: View, percent: Int) {
        // The !! requires every overlay layout to contain cpv_progress.
        val progressView = view.findViewById<CircleProgressView>(R.id.cpv_progress)!!
        progressView.setProgress(percent)
    }

    // The status value is ignored; a change only triggers a recheck.
    override fun uploadStatusChanged(taskType: Int, status: Int) {
        checkRegisterDataFilled()
    }

    override fun showToast(content: String) {
        SkeletonLocator.getLiveModule().toaster.showToast(content)
    }

    // 检查所有数据是否填完
    private fun checkRegisterDataFilled() {
        // Next is enabled only when all of these hold: the four text fields are non-empty, all
        // three local photo lists are filled, the presenter reports its data filled, and jump_icon
        // is checked. For example, a fully filled form with jump_icon unchecked keeps Next
        // disabled.
        if (registerEntity.companyName.isNullOrEmpty()
                || registerEntity.companyWebsite.isNullOrEmpty()
                || registerEntity.contactName.isNullOrEmpty()
                || registerEntity.mobile.isNullOrEmpty()
                || businessPhoto.isEmpty()
                || idCardFrontPhoto.isEmpty()
                || idCardBackPhoto.isEmpty()
                || !presenterDelegate.value.isDataFilled()
                || !view!!.jump_icon.isChecked)
            callBack?.setNextButtonEnabled(false)
        else
            callBack?.setNextButtonEnabled(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /** For the field watchers of this step. */
    fun <T : View> getViewById(id: Int): T = view!!.findViewById<T>(id)!!

    // Public entry point so the activity can rerun the fill check.
    fun checkRegisterData() = checkRegisterDataFilled()

    // 只需实现 afterTextChanged 的文本监听
    abstract class TextChangedWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }
}
