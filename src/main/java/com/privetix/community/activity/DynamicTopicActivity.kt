/*
 * Opens a page showing one topic's post feed. start packs the topic's id and name into the intent,
 * the title reads the name back, and onCreate hosts a BBSDynamicFragment built from the id. As
 * IMainActivityView the activity also hands out the comment keyboard manager, which it creates on
 * first request inside the page's keyboard frame.
 */
package com.privetix.community.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.privetix.base.view.activity.BaseActivity
import com.privetix.community.R
import com.privetix.community.fragment.dynamic.BBSDynamicFragment
import com.privetix.skeleton.SkeletonLocator
import com.privetix.skeleton.module.softinput.IMainActivityView
import com.privetix.skeleton.module.userbehavior.ICommentKeyboardManager

/** The posts of one topic (extras "topic_id", "topic_name"), a feed page of its own. */
class DynamicTopicActivity : BaseActivity(), IMainActivityView {

    companion object {
        fun start(context: Context?, topicId: Int, topicName: String?) {
            // A null context makes start return without doing anything.
            context ?: return
            val intent = Intent(context, DynamicTopicActivity::class.java)
                    .putExtra("topic_id", topicId)
                    .putExtra("topic_name", topicName)
            context.startActivity(intent)
        }
    }

    private var commentManager: ICommentKeyboardManager? = null

    override fun getTitleText(): String = intent.getStringExtra("topic_name") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.community_activity_topic)
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second feed in the same container. A missing "topic_id" gives 0.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fl_topic_content, BBSDynamicFragment.getInstance(intent.getIntExtra("topic_id", 0)))
                    .commitAllowingStateLoss()
        }
    }

    override fun getMainCommentManager(): ICommentKeyboardManager {
        // The manager is built on the first call and reused afterwards, anchored to the
        // fl_comment_keyboard frame of this layout.
        if (commentManager == null) {
            commentManager = SkeletonLocator.getComponent().userBehaviorModule()
                    .createBehaviorView(this, findViewById<FrameLayout>(R.id.fl_comment_keyboard))
        }
        return commentManager!!
    }
}
