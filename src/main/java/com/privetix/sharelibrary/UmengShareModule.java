/*
 * Sets up the Umeng-based share module: init builds the share component, starts the Umeng SDK and
 * registers app credentials for WeChat, QQ/Qzone and Sina Weibo.
 */
package com.privetix.sharelibrary;

import com.privetix.sharelibrary.config.ShareConfigHolder;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.module.ShareModule;
import com.privetix.skeleton.module.share.ShareLauncher;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class UmengShareModule implements ShareModule {
    @Override
    public void init() {
        // Must run first, since getShareManager reads the component this call creates.
        ShareConfigHolder.initialize();
        UMConfigure.init(SkeletonLocator.getContext(), "YOUR_UMENG_APP_KEY", "umeng", 1, "");
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        //QQ和Qzone appid appkey
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        //新浪微博 appkey appsecret
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");
    }

    @Override
    public ShareLauncher getShareManager() {
        return ShareConfigHolder.getComponent().getShare();
    }

    @Override
    public Class<?> resolveClass(RouteRequest key) {
        // Returns null because this module resolves no route classes.
        return null;
    }
}
