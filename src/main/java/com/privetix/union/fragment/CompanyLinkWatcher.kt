/*
 * Keeps the companyWebsite of the fragment's register entity in step with the company link field
 * after each edit.
 */
package com.privetix.union.fragment

import android.text.Editable
import android.widget.EditText

import com.privetix.union.R

class CompanyLinkWatcher(private val fragment: UnionSecondRegisterFragment) : UnionSecondRegisterFragment.TextChangedWatcher() {
    override fun afterTextChanged(s: Editable?) {
        val entity = fragment.registerEntity
        // Reads the field through the fragment by id and ignores the passed Editable.
        entity.companyWebsite = fragment.getViewById<EditText>(R.id.edt_company_link).text.toString()
        // Runs after the entity is updated, so checkRegisterData sees the new value.
        fragment.checkRegisterData()
    }
}
