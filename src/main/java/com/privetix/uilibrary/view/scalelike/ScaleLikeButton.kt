/*
 * An image button that toggles a liked state when clicked and swaps between a checked and an
 * unchecked drawable. On liking it can play a large animation centred in bigParent and a small one
 * laid over the button in smallParent. A click runs through OnButtonClickListener: the interceptor
 * check, then showAnim or doUnCheck, then onListenerUpdate, then any outer click listener. The
 * checked-change listener is called at once with isClick true and again about 1000 ms later with
 * isClick false, through mHandler.
 */
package com.privetix.uilibrary.view.scalelike

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v7.widget.AppCompatImageButton
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.privetix.skeleton.utils.DensityUtils
import com.privetix.uilibrary.R

/**
 * 与其说是点赞按钮，倒不如说是控制点赞的view。
 */
class ScaleLikeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageButton(context, attrs, defStyleAttr) {

    /**
     * This is the only listener actually registered on the view. Listeners passed to
     * setOnClickListener are stored inside it and run after the toggle.
     */
    var onButtonClickListener: OnButtonClickListener? = null
    private var checkedChangeListener: OnCheckedChangeListener? = null
    private var mInterceptor: IInterceptor? = null
    private var bigLike: LikeAnimaView? = null
    private var smallLike: LikeAnimaButtonView? = null

    private var isChecked = false

    /**
     * Animation views are added to these parents with RelativeLayout.LayoutParams. While a parent
     * is null, its animation is skipped and the button is simply re-enabled.
     */
    var bigParent: ViewGroup? = null
    var smallParent: ViewGroup? = null

    private val STATE_SET_SELECTED = 1
    private val STATE_SET_UN_SELECTED = 2

    /**
     * When the XML attributes are absent, these fall back to the press and empty praise drawables.
     */
    var mCheckImage: Int = 0
    var mUnCheckImage: Int = 0

    var showBigAnima = true
    var showSmallAnima = true

    /**
     * This runs before mHandler below is initialised; initView does not use the handler, so the
     * order holds.
     */
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.scale_view)
        mCheckImage = typedArray.getResourceId(R.styleable.scale_view_img_check, R.drawable.dy_icon_praise_press)
        mUnCheckImage = typedArray.getResourceId(R.styleable.scale_view_img_uncheck, R.drawable.dy_icon_praise_empty)
        typedArray.recycle()

        initView()
    }

    /**
     * Delivers the delayed follow-up callback queued by onListenerUpdate, always with isClick
     * false.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            val what = msg.what
            if (what == STATE_SET_SELECTED) {
                checkedChangeListener?.onCheckedChanged(this@ScaleLikeButton, true, false)

            } else if (what == STATE_SET_UN_SELECTED) {
                checkedChangeListener?.onCheckedChanged(this@ScaleLikeButton, false, false)

            }
        }
    }

    private fun initView() {
        LikeAnimaView.Companion
        bigLike = LikeAnimaView(context)
        bigLike?.setRemoveSelf(true)

        smallLike = LikeAnimaButtonView(context)
        smallLike?.isRemoveSelf = true

        setImageResource(mUnCheckImage)

        onButtonClickListener = OnButtonClickListener()
        setOnClickListener(onButtonClickListener)
    }

    /**
     * 直接设置状态，无动画、无回调
     */
    fun setChecked(checked: Boolean) {
        updateChecked(checked, false, false)
    }

    /**
     * 直接设置状态
     */
    /*====================基本更新操作==================*/
    /*是否有动画，是否有回调*/
    fun updateChecked(checked: Boolean, anim: Boolean, callBack: Boolean) {
        // This must be assigned before doUnCheck, which reads isChecked to choose the drawable;
        // with checked false it shows mUnCheckImage.
        isChecked = checked
        if (checked) {
            if (anim) {
                showAnim()  //有动画
            } else {
                setImageResource(mCheckImage)   //回显
            }
        } else {
            doUnCheck()
        }

        //回调
        if (callBack) {
            onListenerUpdate(checked)
        }
    }

    private fun showAnim() {
        // The button is disabled while animating so clicks cannot toggle mid-animation. Each
        // branch below, or the end of the small animation, turns it back on.
        isEnabled = false
        setImageResource(mCheckImage)

        //大动画显示
        if (showBigAnima && bigParent != null && bigLike != null) {
            // If the big view is still animating, it is not re-added or restarted.
            if (!bigLike!!.isAnimaRunning()) {
                val params = RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 70f), DensityUtils.dip2px(context, 70f))
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                bigLike?.layoutParams = params
                bigParent?.addView(bigLike)
                bigLike?.showAnima()
            }
        }

        if (showSmallAnima && smallParent != null && smallLike != null) {
            //小动画显示
            val smallParams = RelativeLayout.LayoutParams(this.measuredWidth * 2, this.measuredHeight * 2)
            smallLike?.layoutParams = smallParams

            val xyNew = getRelateXY(smallParent, this)

            // The result is null when the button is not a descendant of smallParent; then no small
            // animation plays and the button is re-enabled.
            if (xyNew != null) {
                val x = xyNew[0]
                val y = xyNew[1]
                smallLike?.x = x - this.measuredWidth / 2f
                smallLike?.y = y - this.measuredHeight / 2f + 2
                smallParent?.addView(smallLike)

                smallLike?.animaListener = (object : Animator.AnimatorListener {

                    override fun onAnimationStart(animation: Animator) {
                        // The button is hidden while the small animation plays and shown again
                        // when it ends. Only the end callback re-enables it.
                        visibility = View.INVISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        visibility = View.VISIBLE
                        isEnabled = true
                    }

                    override fun onAnimationCancel(animation: Animator) {
                        visibility = View.VISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animator) {}
                })
                smallLike?.showAnima()
            } else {
                isEnabled = true
            }
        } else {
            isEnabled = true
        }


    }

    /**
     * 停止动画
     */
    private fun doUnCheck() {
        // Used both for unliking by click and for updateChecked(false, …).
        smallLike?.stopAnima()

        setImageResource(if (isChecked) mCheckImage else mUnCheckImage)
        isEnabled = true
    }

    fun onListenerUpdate(checked: Boolean) {
        if (checkedChangeListener != null) {
            // Clearing pending messages means rapid toggles yield only one delayed callback, for
            // the last state. Example: like, then unlike within 1 s gives (true,true),
            // (false,true), then (false,false) about 1 s after the second click.
            mHandler.removeCallbacksAndMessages(null)
            mHandler.sendEmptyMessageDelayed(if (checked) STATE_SET_SELECTED else STATE_SET_UN_SELECTED, 1000)
            checkedChangeListener?.onCheckedChanged(this, checked, true)
        }
    }


    /*点击切换选中状态并回调*/
    inner class OnButtonClickListener : View.OnClickListener {
        private var listener: View.OnClickListener? = null

        fun setListener(listener: View.OnClickListener?) {
            this.listener = listener
        }


        override fun onClick(view: View) {
            // An interceptor returning true swallows the click: no state change, no callbacks, and
            // the outer listener is not run.
            if (mInterceptor != null && mInterceptor!!.onInterceptor()) {
                return
            }

            if (!isChecked) {//未选中点赞
                isChecked = true
                showAnim()
            } else {
                isChecked = false
                doUnCheck()
            }

            onListenerUpdate(isChecked)

            listener?.onClick(view)
        }
    }

    /**
     * 相对的坐标
     */
    private fun getRelateXY(parent: ViewGroup?, child: View?): IntArray? {
        if (parent == null || child == null) {
            return null
        }

        // Walks up from child, adding each ancestor's x and y, until it reaches parent. Example:
        // the button at x=10 inside a container at x=30 inside parent gives 40. It returns null if
        // the root is reached without meeting parent.
        var temp: View = child
        var res: IntArray? = null

        var tempX = 0
        var tempY = 0
        while (temp.parent != null) {
            if (temp.parent == parent) {
                res = intArrayOf(temp.x.toInt() + tempX, temp.y.toInt() + tempY)
                break
            }


            tempX += temp.x.toInt()
            tempY += temp.y.toInt()
            temp = temp.parent as View

        }

        return res

    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        // Only the internal listener is registered for real; any other listener, or null, is
        // stored in it and chained after the toggle.
        if (l is OnButtonClickListener) {
            super.setOnClickListener(l)
        } else {
            onButtonClickListener?.setListener(l)
        }
    }


    interface OnCheckedChangeListener {
        /**
         * isClick is true for the immediate call and false for the delayed repeat from mHandler.
         */
        fun onCheckedChanged(view: View, checked: Boolean, isClick: Boolean)
    }

    fun setOnCheckStateChangeListener(listener: OnCheckedChangeListener) {
        checkedChangeListener = listener
    }


    interface IInterceptor {

        fun onInterceptor(): Boolean
    }

    fun setInterceptor(interceptor: IInterceptor) {
        mInterceptor = interceptor
    }
}
