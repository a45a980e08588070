/*
 * Singleton function object whose every call returns ResumeManageFragment.getInstance with the
 * fixed argument -1.
 */
package com.privetix.union.activity

import com.privetix.union.fragment.ResumeManageFragment

object InappropriateFragmentFactory : () -> ResumeManageFragment {
    override fun invoke(): ResumeManageFragment {
        return getFragment()
    }

    private fun getFragment(): ResumeManageFragment {
        return ResumeManageFragment.getInstance(-1)
    }
}
