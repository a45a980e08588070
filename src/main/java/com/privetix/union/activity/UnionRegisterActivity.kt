/*
 * Runs a three-step registration wizard in which three fragments are created once and shown one at
 * a time in fl_container. The action bar's right button moves the wizard forward. The class of the
 * fragment held in mCurFragment decides what that button and back do. Moving forward takes a
 * UnionRegisterEntity from the current step with getNextData and passes it to the next step with
 * setNextData, so mRegisterEntity carries the data between steps. Fragments report back through
 * the callback methods: they enable the button, record a media select type and signal success,
 * which closes the activity. Media-picker and live-platform results are passed on to the current
 * fragment.
 */
package com.privetix.union.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.view.KeyEvent
import android.view.View
import com.privetix.base.view.activity.BaseActivity
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.usercenter.entity.TagEntity
import com.privetix.skeleton.module.softinput.SoftInputAdjuster
import com.privetix.union.R
import com.privetix.union.fragment.UnionFirstRegisterFragment
import com.privetix.union.fragment.UnionSecondRegisterFragment
import com.privetix.union.fragment.UnionThirdRegisterFragment
import com.privetix.union.interfaces.IBaseUnionRegisterFragment
import com.privetix.union.interfaces.IUnionRegisterActivityCallback
import com.privetix.union.interfaces.IUnionRegisterFirstFragment
import com.privetix.union.interfaces.IUnionRegisterSecondFragment
import com.privetix.union.interfaces.IUnionRegisterThirdFragment
import com.privetix.union.model.entity.UnionRegisterEntity

class UnionRegisterActivity : BaseActivity(), IUnionRegisterActivityCallback {

    /**
     * Created once in initFragment and reused, so stepping back and forth shows the same fragment
     * objects rather than new ones.
     */
    private var mFirstFragment : IBaseUnionRegisterFragment? = null
    private var mSecFragment : IBaseUnionRegisterFragment? = null
    /**
     * Step currently on screen; its runtime class selects the branch in both the next-button and
     * back handlers.
     */
    private var mCurFragment : IBaseUnionRegisterFragment? = null
    /**
     * Held as the third-step interface, so it is cast to IBaseUnionRegisterFragment before being
     * shown.
     */
    private var mThirdFragment: IUnionRegisterThirdFragment ? = null
    /**
     * Last value given through mediaSelectType, passed back to the current fragment together with
     * the picked media in onActivityResult.
     */
    private var mSelectType : Int = 0
    /**
     * Request code matched in onActivityResult; a result with this code is expected to carry a
     * "tags" parcelable list.
     */
    private val LIVE_PLATFORM_REQUEST = 10010
    private var mRegisterEntity : UnionRegisterEntity = UnionRegisterEntity()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_register)
        SoftInputAdjuster.attach(this)
        initFragment()
        // initFragment must run first; otherwise mFirstFragment is still null and the !! throws.
        replaceFragment(mFirstFragment!!)
    }

    override fun getTitleText(): String {
        return "申请入驻"
    }

    override fun setupActionBar() {
        super.setupActionBar()
        // The next button starts disabled and only becomes usable when a fragment calls
        // setNextButtonEnabled(true).
        actionBarView.setRightText("下一步")
                .setRightEnabled(false)
                .setRightTextColor(ContextCompat.getColorStateList(this, R.color.union_selector_enabled_aaaaaa_333333))
                .setRightClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        // Dispatch on the concrete fragment class gives the order first, then
                        // second, then third, then submit on the third.
                        when (mCurFragment){
                            is UnionFirstRegisterFragment -> {
                                // Data is read from the step before it is replaced, and the button
                                // is disabled again until the second step enables it.
                                mRegisterEntity = (mCurFragment as IUnionRegisterFirstFragment).getNextData()
                                actionBarView.setRightEnabled(false)
                                mCurFragment = mSecFragment
                                (mCurFragment as IUnionRegisterSecondFragment).setNextData(mRegisterEntity)
                                replaceFragment(mCurFragment!!)
                            }
                            is UnionSecondRegisterFragment -> {
                                // Entering the last step turns the button into a submit button
                                // with a different colour selector, still disabled until the third
                                // fragment enables it.
                                mRegisterEntity = (mCurFragment as IUnionRegisterSecondFragment).getNextData()
                                actionBarView.setRightText("提交")
                                        .setRightEnabled(false)
                                        .setRightTextColor(ContextCompat.getColorStateList(this@UnionRegisterActivity, R.color.union_selector_enabled_aaaaaa_4a90e2))
                                // Once the third fragment is current, neither named class matches,
                                // so the next press falls to the else branch and calls submit.
                                mCurFragment = mThirdFragment as IBaseUnionRegisterFragment?
                                (mCurFragment as IUnionRegisterThirdFragment).setNextData(mRegisterEntity)
                                replaceFragment(mCurFragment!!)
                            }
                            else -> (mCurFragment as IUnionRegisterThirdFragment).submit()
                        }
                    }
                }).setLeftClickListener(object : View.OnClickListener{
                    override fun onClick(view: View?) {
                        handleBackPressed()
                    }
                })
    }

    private fun initFragment(){
        // Each cast requires the fragment class to implement the named interface; a mismatch
        // throws ClassCastException here when the activity is created.
        mFirstFragment = UnionFirstRegisterFragment.newInstance(this) as IBaseUnionRegisterFragment
        mSecFragment = UnionSecondRegisterFragment.newInstance(this) as IBaseUnionRegisterFragment
        mThirdFragment = UnionThirdRegisterFragment.newInstance(this) as IUnionRegisterThirdFragment
    }

    override fun setNextButtonEnabled(isEnabled: Boolean) {
        // Changes only the enabled state; the text and colour of the button stay as the navigation
        // code last set them.
        actionBarView.setRightEnabled(isEnabled)
    }

    private fun replaceFragment(fragment: IBaseUnionRegisterFragment){
        val transaction = supportFragmentManager.beginTransaction()
        // Assigning here keeps mCurFragment matching the displayed fragment, even though callers
        // have often already set it.
        mCurFragment = fragment
        transaction.replace(R.id.fl_container, mCurFragment as Fragment)
        // commitAllowingStateLoss runs the swap even after state is saved instead of throwing, but
        // then the change may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss()
    }

    override fun mediaSelectType(selectType: Int) {
        mSelectType = selectType
    }

    override fun registerSuccess() {
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key is always consumed because handleBackPressed returns true, so the
        // default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) return handleBackPressed()
        return super.onKeyDown(keyCode, event)
    }

    private fun handleBackPressed() : Boolean {
        // Back moves one step: the first step closes the activity, the second returns to the
        // first, and any other step returns to the second. Each return resets the button to next
        // with its normal colour and enables it at once.
        when(mCurFragment){
            is UnionFirstRegisterFragment -> finish()

            is UnionSecondRegisterFragment ->{
                mCurFragment = mFirstFragment
                replaceFragment(mCurFragment!!)
                actionBarView.setRightText("下一步")
                        .setRightEnabled(true)
                        .setRightTextColor(ContextCompat.getColorStateList(this, R.color.union_selector_enabled_aaaaaa_333333))
            }

            else -> {
                mCurFragment = mSecFragment
                replaceFragment(mCurFragment!!)
                actionBarView.setRightText("下一步").setRightEnabled(true)
                        .setRightTextColor(ContextCompat.getColorStateList(this, R.color.union_selector_enabled_aaaaaa_333333))
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return
        // 101: result of the media picker
        if (requestCode == 101){
            // An empty selection is dropped, so the current fragment is only called with at least
            // one picked media item.
            if (SkeletonLocator.getMediaModule().pictureSelector.getSelectedMedia(data).isEmpty()) return
            mCurFragment?.mediaSelect(mSelectType, SkeletonLocator.getMediaModule().pictureSelector.getSelectedMedia(data))
        }else if (requestCode == LIVE_PLATFORM_REQUEST){
            if (data == null) return
            // A missing extra ends handling here; the list is applied only when the third step is
            // current and is otherwise discarded.
            val platforms = data.getParcelableArrayListExtra<TagEntity>("tags") ?: return
            if (mCurFragment is IUnionRegisterThirdFragment)
                (mCurFragment as IUnionRegisterThirdFragment).setLivePlatforms(platforms)
        }
    }
}
