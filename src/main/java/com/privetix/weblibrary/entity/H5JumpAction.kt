/*
 * Holds integer codes, as compile-time constants, that name the actions an H5 page can request,
 * from opening another web page to storage, media, sharing and refresh. Each code is a distinct
 * value from 1 to 37, so one integer is enough to tell the actions apart.
 */
package com.privetix.weblibrary.entity

/**
 * H5页面跳转逻辑，action
 */
class H5JumpAction {

    /**
     * Each code is a const val in the companion object, so it is inlined where used and read as
     * H5JumpAction.NAME without creating an instance.
     */
    companion object {
        /**
         * 跳转新的h5页面
         */
        const val JUMP_H5_WEB_VIEW = 1

        /**
         * Codes 2 to 14 follow JUMP_H5_WEB_VIEW in sequence, and a new action that reused one of
         * these numbers would be taken for the existing one.
         */
        const val JUMP_IM_ORDER_AGAIN = 2

        const val JUMP_IM = 3

        const val JUMP_IM_CUSTOM = 4

        const val JUMP_CHARGE_WALLET = 5

        const val JUMP_CHARGE_COIN = 6

        const val JUMP_EDIT_TRICK = 7

        const val JUMP_USER_SPACE = 8

        const val JUMP_BIND_PHONE = 9

        const val JUMP_EDIT_ACCOUNT_INFO = 10

        const val JUMP_COMPLAIN_ORDER = 11

        const val JUMP_COMPLET_ORDER = 12

        const val JUMP_PAY_ORDER = 13

        /**
         * The codes after this one, starting at 15, cover storage, media, page and sharing
         * actions.
         */
        const val JUMP_EDIT_ORDER = 14

        /**
         * 设置本地缓存
         */
        const val SET_STORAGE = 15

        /**
         * 获取本地缓存
         */
        const val GET_STORAGE = 16

        /**
         * 选择图片
         */
        const val JUMP_IMAGE_SELECT = 17

        /**
         * 拍摄图片
         */
        const val JUMP_TAKE_PHOTO = 18

        /**
         * 查看图片
         */
        const val JUMP_VIEW_IMAGE = 19

        /**
         * 选择视频
         */
        const val JUMP_VIDEO_SELECT = 20

        /**
         * 上传视频
         */
        const val JUMP_VIDEO_UPLOAD = 21

        /**
         * 查看视频
         */
        const val JUMP_VIEW_VIDEO = 22

        /**
         * 设置标题
         */
        const val SET_TITLE = 23

        /**
         * Value 24 fills the gap between SET_TITLE and JUMP_COUNSEL_SERVICE, which keeps the
         * sequence unbroken.
         */
        const val JUMP_ANCHOR_RESUME = 24

        /**
         * 跳转服务顾问
         */
        const val JUMP_COUNSEL_SERVICE = 25

        /**
         * 跳转评价页面
         */
        const val JUMP_EVALUATE_ORDER = 26

        /**
         * 编辑图片回调
         */
        const val EDIT_IMAGE_CALLBACK = 27

        /**
         * 关闭h5
         */
        const val CLOSE_H5 = 28

        /**
         * 拦截h5的返回按钮
         */
        const val BACK_INTERCEPT = 29

        /**
         * 分享信息
         */
        const val SHARE_INFO = 30

        /**
         * 分享事件
         */
        const val SHARE_EVENT = 31

        /**
         * 下拉刷新
         */
        const val PULL_REFRESH = 32

        /**
         * 简历管理
         */
        const val RESUME_MANAGE = 33

        /**
         * 发送简历
         */
        const val RESUME_SEND = 34

        /**
         * 复制内容
         */
        const val COPY_ACTION = 35

        /**
         * 收集事件
         */
        const val COLLECT_EVENT = 36

        /**
         * 刷新页面
         */
        const val WEBVIEW_REFRESH = 37
    }

}
