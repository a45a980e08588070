/*
 * Builds a keyboard panel on the same pattern, inflating keyboard_create_trick and adding a fourth
 * setter for the service button. Every setter finds its image button through findCachedView, whose
 * cache map is created on first use.
 */
package com.privetix.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.privetix.emojikeyboard.emotion.widget.KeyBoardLayout

import java.util.HashMap

class CreateTrickKeyBoard(context: Context, attr: AttributeSet) : KeyBoardLayout(context, attr) {
    /**
     * Maps a view id to the view found for it, and stays null until findCachedView first runs.
     */
    private var viewCache: HashMap<Int, View?>? = null
    override fun getKeyBoardLayout(): View {
        return mInflater.inflate(R.layout.keyboard_create_trick, null)
    }

    fun setOpenImageClick(click: View.OnClickListener) {
        (findCachedView(R.id.iv_open_image) as ImageView).setOnClickListener(click)
    }

    fun setOpenStyleClick(click: View.OnClickListener) {
        (findCachedView(R.id.iv_open_style) as ImageView).setOnClickListener(click)
    }

    fun setOpenLinkClick(click: View.OnClickListener) {
        (findCachedView(R.id.iv_open_link) as ImageView).setOnClickListener(click)
    }

    fun setOpenServiceClick(click: View.OnClickListener) {
        (findCachedView(R.id.iv_open_service) as ImageView).setOnClickListener(click)
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // Only a miss calls findViewById; its result is both stored in the cache and returned
        // through view.
        if (view == null) viewCache!![id] = findViewById<View>(id).also { view = it }
        return view
    }
}
