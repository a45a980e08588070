package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's platform enum (Umeng share is not served): the platforms the app uses.
 */
public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
