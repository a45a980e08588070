/*
 * Shares content through Umeng after checking that the target app is installed, and reports a
 * missing app to the listener instead of sharing.
 */
package com.privetix.sharelibrary;

import android.app.Activity;
import android.content.Context;

import com.privetix.sharelibrary.config.ShareConfigHolder;
import com.privetix.sharelibrary.core.ShareMediaUtils;
import com.privetix.skeleton.module.share.ShareLauncher;
import com.privetix.skeleton.module.share.ShareListener;
import com.privetix.skeleton.module.share.entity.ShareBuilder;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmengShareProvider implements ShareLauncher {
    @Override
    public void share(Context context, ShareBuilder shareBuilder, ShareListener shareListener) {

        // Only an Activity can host the install check and the share, so any other context returns
        // without calling the listener.
        if(!(context instanceof Activity)){
            return;
        }
        Activity activity = (Activity) context;
        // Platforms without an install check are shared directly
        boolean isInstall = true;
        // Codes 1 to 5 map to QQ, QZONE, WEIXIN, WEIXIN_CIRCLE and SINA; any other code keeps
        // isInstall true and goes straight to the share call.
        switch (shareBuilder.getPlatform()) {
            case 3:
                isInstall = UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN);
                break;
            case 4:
                isInstall = UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 1:
                isInstall = UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QQ);
                break;
            case 2:
                isInstall = UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.QZONE);
                break;
            case 5:
                isInstall = UMShareAPI.get(context).isInstall(activity, SHARE_MEDIA.SINA);
                break;
        }

        if (!isInstall) {
            // The error message is the platform name from ShareMediaUtils plus a fixed suffix, and
            // the listener may be null.
            String message = ShareMediaUtils.getPlatformName(shareBuilder.getPlatform()) + "未安装";
            Throwable throwable = new Throwable(message);
            throwable.printStackTrace();
            if (null != shareListener) {
                shareListener.onError(shareBuilder.getPlatform(), throwable);
            }
            return;
        }

        // Relies on ShareConfigHolder having been initialised, otherwise getComponent returns
        // null.
        ShareConfigHolder.getComponent().getShareLib().share(activity, shareBuilder, shareListener);
    }

    @Override
    public void register(Context context) {

        // Obtaining the UMShareAPI instance for the context is the only work register does.
        UMShareAPI.get(context);
        
    }
}
