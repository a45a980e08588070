/*
 * Drives a comment input panel placed in a host ViewGroup: construction inflates a
 * CommentEmoticonsKeyBoard into that group, attaches emoticon parsing and an emoticon set, then
 * hides it. addComment and replyComment only arm the send button; the actual send happens when it
 * is tapped, after length checks, through a UserBehavior instance. Show and hide calls, plus
 * func-view close events from the keyboard, report start and end to an optional BehaviorLifecycle
 * listener. Tasks returned by sends are collected in cancelList, and onDestroy removes the panel
 * from the host group.
 */
package com.privetix.userbehavior.comment

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.privetix.emojikeyboard.emotion.widget.FuncLayout
import com.privetix.keyboard.CommentEmoticonsKeyBoard
import com.privetix.keyboard.EmoticonsHelper
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.dynamic.entity.DynamicCommentItemEntity
import com.privetix.skeleton.module.callback.ResultCallback as AsyncCallBack
import com.privetix.skeleton.module.callback.TaskAction as ICancelable
import com.privetix.skeleton.module.userbehavior.CommentListener as ICommentCallback
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager
import com.privetix.skeleton.module.userbehavior.BehaviorLifecycle as OnKeyBordShowListener
import com.privetix.skeleton.utils.ClickUtil
import com.privetix.userbehavior.R
import com.privetix.userbehavior.UserBehavior
import com.privetix.userbehavior.component.UserBehaviorComponentHolder

/**
 * Acts both as the keyboard's func listener, registered in initKeyBoard, and as the
 * ICommentKeyboardManager API for callers.
 */
class CommentKeyboardManager(
        private val mContext: Context,
        private val mViewGroup: ViewGroup):FuncLayout.OnFuncKeyBoardListener,
        ICommentKeyboardManager {

    private var commentKeyBoard:CommentEmoticonsKeyBoard? = null

    /**行*/
    private var line = 0
    /**列*/
    private var row = 0

    private var keyBordShowListener: OnKeyBordShowListener? = null

    private var userBehavior: UserBehavior? = null


    /**
     * Holds every non-null task returned by a send, appended by addCancel.
     */
    private val cancelList: MutableList<ICancelable> = mutableListOf()

    /**
     * The keyboard must exist before hideKeyBoard; at this point no show listener is set yet, so
     * hiding fires no onBehaviorEnd.
     */
    init {
        initKeyBoard()
        hideKeyBoard()
    }


    /**
     * Only rebinds the send button for a new comment; nothing is sent until the user taps it.
     */
    override fun addComment(did: String, blogBid: String, callback: ICommentCallback) {
        showSendBtn(true,did,null,blogBid,"",callback)
    }


    /**
     * Rebinds the send button for a reply; the tap handler later requires a non-empty commentId.
     */
    override fun replyComment(did: String, commentId: String, blogBid: String, bid: String, callback: ICommentCallback) {
        showSendBtn(false,did,commentId,blogBid,bid,callback)
    }

    /**
     * userBehavior is created in initKeyBoard during construction, so the exception is thrown only
     * if it was cleared elsewhere.
     */
    public override fun getCommentAllReply(did: String, commentId: String, callBack: AsyncCallBack<DynamicCommentItemEntity>): ICancelable {
        return userBehavior?.queryComments(did,commentId,callBack) ?:
        throw NullPointerException()
    }

    override fun setKeyBordShowListener(even: OnKeyBordShowListener) {
        keyBordShowListener = even
    }

    private fun initKeyBoard(){
        // Inflating with mViewGroup as root attaches the layout to the host, which is why
        // onDestroy removes the view from that same group.
        commentKeyBoard = View.inflate(mContext,R.layout.view_common_keyboard,mViewGroup)
                .findViewById<View>(R.id.comment_keyboard) as CommentEmoticonsKeyBoard

        EmoticonsHelper.attachParsers(commentKeyBoard?.editText)

        // line and row are both still 0 when init calls this, so the default emoticon set branch
        // is taken.
        if (line  > 0 && row > 0) {
            commentKeyBoard?.run {
                EmoticonsHelper.createEmoticonSet(line,row, EmoticonsHelper.createEditTextClickListener(this.editText)).run {
                    commentKeyBoard?.setAdapter(this)
                }
            }

        }else{
            commentKeyBoard?.run {
                val emoticonSet = EmoticonsHelper.createDefaultEmoticonSet(EmoticonsHelper.createEditTextClickListener(this.editText))
                commentKeyBoard?.setAdapter(emoticonSet)
            }
        }

        commentKeyBoard?.addOnFuncKeyBoardListener(this)


        if (userBehavior == null) {
            userBehavior = UserBehavior()
        }
    }


    override fun showKeyBoard() {
        showKeyBoard(0)
    }

    fun showKeyBoard(reduceHeight: Int) {
        // A null keyboard falls back to 4, which is not GONE, so the listener is not notified; the
        // start event fires only on a real GONE to VISIBLE change.
        if (commentKeyBoard?.visibility ?: 4 == View.GONE) {
            keyBordShowListener?.onBehaviorStart()
            commentKeyBoard?.visibility = View.VISIBLE
        }

        commentKeyBoard?.run {
            // Func view height is the soft keyboard height minus the reduction, e.g. 800 with
            // reduceHeight 200 gives 600; showKeyBoard() passes 0 for full height.
            this.funcViewHeight = commentKeyBoard!!.softKeyboardHeight - reduceHeight
        }

        commentKeyBoard?.reduceHeight = reduceHeight
        commentKeyBoard?.showFuncView()
        commentKeyBoard?.editText?.isFocusable = true
        commentKeyBoard?.editText?.isFocusableInTouchMode = true
        commentKeyBoard?.editText?.requestFocus()
    }

    /**
     * A null text leaves the field unchanged; otherwise the cursor is moved to the end of the new
     * text.
     */
    override fun setEditText(text: String?) {
        commentKeyBoard?.editText?.let { editText ->
            text?.run {
                editText.setText(text)
                editText.setSelection(text.length)
            }
        }
    }

    override fun setEditTextHint(textHint: String) {
        commentKeyBoard?.editText?.hint = textHint
    }


    override fun hideKeyBoard() {
        // Guarding on VISIBLE keeps onBehaviorEnd from firing again when the panel is already
        // hidden.
        if (commentKeyBoard?.visibility == View.VISIBLE) {
            commentKeyBoard?.run {
                this.visibility = View.GONE
                keyBordShowListener?.onBehaviorEnd()
            }
        }
    }

    override fun OnFuncPop(height: Int) {
    }


    /** 评论 */
    private fun showSendBtn(isAddComment:Boolean,did: String, commentId: String?, blogBid: String, bid: String?,callback: ICommentCallback?){
        commentKeyBoard?.run {
            this.sendBtn?.run {
                // Each call replaces the previous click listener, so the most recent addComment or
                // replyComment decides what a tap sends.
                this.setOnClickListener {
                    // Taps within 1000 ms of the previous one are ignored.
                    if (ClickUtil.isFastClick(1000)) {
                        return@setOnClickListener
                    }

                    val content = commentKeyBoard?.editText?.text.toString()

                    val contentTrim = content.replace("".toRegex(), "")
                    //这里把前后空格去掉了
                    val contentSend = contentTrim.trim { it <= ' ' }

                    if (TextUtils.isEmpty(contentSend)) {

                        SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("消息内容不能为空")
                    } else if (UserBehaviorComponentHolder.getComponent().getUserBehaviorModule().toBehaviorType(contentSend)<2){
                        SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("你输入的文字太少了喔～")
                    }else if (UserBehaviorComponentHolder.getComponent().getUserBehaviorModule().toBehaviorType(contentSend)>500){
                        val num = UserBehaviorComponentHolder.getComponent().getUserBehaviorModule().toBehaviorType(contentSend)-500
                        SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("消息内容最多500字哦，已超出${num}" +
                                "")
                    }else{
                        // Wraps the caller's callback so that a successful send resets and hides
                        // the keyboard before the result is forwarded; errors pass through
                        // unchanged.
                        val listener = object :ICommentCallback{
                            override fun onCommentAdded(entity: DynamicCommentItemEntity) {
                                commentKeyBoard?.reset()
                                commentKeyBoard?.visibility = View.GONE
                                callback?.onCommentAdded(entity)
                            }

                            override fun onCommentError(code: Int, msg: String) {
                                callback?.onCommentError(code, msg)

                            }

                        }

                        if (isAddComment) {
                            val taskAction = userBehavior?.sendComment(mContext,contentSend, did, blogBid, listener)

                            addCancel(taskAction)
                        }else{
                            if (!TextUtils.isEmpty(commentId) && "" != commentId) {
                                val taskAction = userBehavior?.sendCommentWithExtras(mContext,contentSend, did, commentId, blogBid,bid, listener )

                                addCancel(taskAction)

                            } else {
                                SkeletonLocator.getComponent().toolsModule().getToolsService().copyToClipboard("")
                            }
                        }

                    }

                }
            }
        }

    }

    override fun getEditText(): String {
        return commentKeyBoard?.editText?.text.toString()
    }

    /**
     * Unlike hideKeyBoard, this reports end unconditionally, even if the panel was already GONE.
     */
    override fun OnFuncClose() {
        keyBordShowListener?.onBehaviorEnd()
        commentKeyBoard?.visibility = View.GONE
    }

     override fun onDestroy() {
        mViewGroup.removeView(commentKeyBoard)
    }

    /**
     * Null tasks, returned when userBehavior is null, are not stored.
     */
    private fun addCancel(taskAction: ICancelable?){
        taskAction?.run {
            cancelList.add(taskAction)
        }
    }
}
