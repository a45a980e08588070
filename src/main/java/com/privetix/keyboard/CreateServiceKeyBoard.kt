/*
 * Defines a keyboard panel that inflates its own layout and lets callers attach click listeners to
 * three image buttons. Each setter finds its button through findCachedView, which remembers views
 * by id so that repeated lookups skip findViewById.
 */
package com.privetix.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import com.privetix.emojikeyboard.emotion.widget.KeyBoardLayout

import java.util.HashMap

class CreateServiceKeyBoard(context: Context, attr: AttributeSet) : KeyBoardLayout(context, attr) {
    private var viewCache: HashMap<Int, View?>? = null
    override fun getKeyBoardLayout(): View {
        return mInflater.inflate(R.layout.keyboard_create_service, null)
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

    fun findCachedView(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache!![id]
        // A null lookup result is stored but still counts as a miss, so that id is searched again
        // on the next call.
        if (view == null) viewCache!![id] = findViewById<View>(id).also { view = it }
        return view
    }

}
