/*
 * Copies the union link field's text into the fragment's register entity after each edit, then
 * calls the fragment's fill check.
 */
package com.privetix.union.fragment

import android.text.Editable
import android.widget.EditText
import com.privetix.union.R

class GuildWebsiteWatcher(private val fragment: UnionFirstRegisterFragment) : UnionFirstRegisterFragment.TextChangedWatcher() {
    override fun afterTextChanged(s: Editable?) {
        fragment.registerEntity.guildWebsite = (fragment.findView(R.id.edt_union_link) as EditText).text.toString()
        fragment.checkRegisterDataFilledFor()
    }
}
