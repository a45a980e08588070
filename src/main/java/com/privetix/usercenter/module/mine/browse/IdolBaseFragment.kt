/*
 * Abstract base fragment whose subclasses load a requested page of data.
 */
package com.privetix.usercenter.module.mine.browse

import com.privetix.base.view.fragment.BaseFragment

abstract class IdolBaseFragment : BaseFragment() {
    abstract fun requestData(page: Int)
}
