package com.privetix.homepage.interfaces

/**
 * 首页各模块的点击回调
 */
interface IHomePageDelegateCallback {

    /**
     * 执行以JSON描述的行为
     */
    fun handleAction(actionInfo: String?)
}
