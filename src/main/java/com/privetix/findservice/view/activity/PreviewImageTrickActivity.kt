/*
 * Shows a read-only preview of a trick passed in the launch Intent: its title, introduction, cover
 * image and HTML content. Both action bar buttons close the screen.
 */
package com.privetix.findservice.view.activity

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.privetix.base.view.activity.BaseActivity
import com.privetix.findservice.R
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.findservice.entity.TrickEntity

class PreviewImageTrickActivity : BaseActivity() {
    override fun getTitleText(): String {
        return "预览招式页面"
    }

    /**
     * Resolved on first access in onCreate; the cast throws if the launch Intent lacks a
     * trickEntity extra or holds another type.
     */
    val trickEntity: TrickEntity by lazy {
        intent.getParcelableExtra<Parcelable>("trickEntity") as TrickEntity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_service_activity_preview_image_trick)

        findViewById<TextView>(R.id.tv_trick_title)!!.text = trickEntity.title
        findViewById<TextView>(R.id.tv_trick_intro)!!.text = trickEntity.introduction
        SkeletonLocator.getImageLoader().displayImage(trickEntity.coverUrl, findViewById<ImageView>(R.id.iv_trick_cover)!!)
        // The encoding is set before the HTML content is loaded; a null base URL loads it as
        // about:blank, so relative links have nothing to resolve against.
        findViewById<WebView>(R.id.wv_trick_content)!!.settings.defaultTextEncodingName = "UTF-8"
        findViewById<WebView>(R.id.wv_trick_content)!!.loadDataWithBaseURL(null, trickEntity.content, "text/html; charset=UTF-8", "UTF-8", null)

        // Both buttons just finish and no result is set here, so the caller cannot tell which one
        // was pressed.
        getActionBarView()
                .setLeftText("继续编辑")
                .setRightText("确定")
                .setLeftClickListener(View.OnClickListener { finish() })
                .setRightClickListener(View.OnClickListener { finish() })
    }
}
