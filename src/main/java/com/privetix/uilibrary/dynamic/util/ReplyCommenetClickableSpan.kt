/*
 * Makes a span of text clickable so that tapping it starts a reply to a top comment. It is drawn
 * in grey with no underline, and it passes the comment's identifiers and the owning dynamic entry
 * to the listener.
 */
package com.privetix.uilibrary.dynamic.util

import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity
import com.privetix.skeleton.module.dynamic.entity.TopCommentEntity
import com.privetix.uilibrary.dynamic.interfaces.IDynamicDellegateListener

class ReplyCommenetClickableSpan(val context: Context, val topCommentEntity: TopCommentEntity,val entity:DynamicEntity,val dynamicListener: IDynamicDellegateListener):ClickableSpan(){
    override fun onClick(widget: View) {
        // The comment's commentId, nickname and bid must be non-null here, because each is
        // unwrapped with !!.
        dynamicListener?.onReplyCommentClick(entity.blog.did.toString(),topCommentEntity.commentId!!,topCommentEntity.nickname!!,topCommentEntity.bid!!,entity)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // Replaces the default link color and underline that super.updateDrawState applies.
        ds.setColor(Color.parseColor("#777777"))
        ds.isUnderlineText= false
    }
}
