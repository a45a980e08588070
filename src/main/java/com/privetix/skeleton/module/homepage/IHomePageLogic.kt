/*
 * Declares one entry point that requests the splash-screen home page data.
 */
package com.privetix.skeleton.module.homepage

interface IHomePageLogic {


    /**
     * 请求启动页数据，（全局统一数据）
     */
    fun getHomePageDataInSplash();
}
