package com.privetix.newaipai.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信登录/分享回调对象
 */
public class WXEntryActivity extends WXCallbackActivity {

}
