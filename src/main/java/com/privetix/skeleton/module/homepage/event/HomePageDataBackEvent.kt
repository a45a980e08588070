package com.privetix.skeleton.module.homepage.event

/**
 * 主界面统一数据返回事件
 */
class HomePageDataBackEvent
{}
