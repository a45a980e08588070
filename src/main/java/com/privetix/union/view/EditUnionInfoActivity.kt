/*
 * Shows the edit-profile menu for a guild. It takes the guild id from the launching intent, and
 * tapping the logo row or the intro row opens the matching editor through the page manager.
 */
package com.privetix.union.view

import android.os.Bundle
import com.privetix.base.view.activity.BaseActivity
import com.privetix.union.R
import com.privetix.union.di.UnionDI
import kotlinx.android.synthetic.main.union_activity_edit_info.*

class EditUnionInfoActivity : BaseActivity() {
    private var guildId: String? = null

    override fun getTitleText(): String {
        return "编辑资料"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.union_activity_edit_info)
        // May be null. The click handlers then pass an empty string on to the editors.
        guildId = intent.getStringExtra("guildId")

        fl_union_edit_logo.setOnClickListener {
            UnionDI.cmp.pageManager().startEditLogoActivity(this, guildId ?: "")
        }

        fl_union_edit_intro.setOnClickListener {
            UnionDI.cmp.pageManager().startEditIntroActivity(this, guildId ?: "")
        }
    }
}
