package com.privetix.weblibrary.intercept;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder;
import com.privetix.weblibrary.callback.TitleBarCallback;
import com.privetix.weblibrary.callback.UrlInterceptor;
import com.welretra.tools.log.Logger;

import java.net.URLDecoder;
import java.util.List;

public class CommonUrlInterceptor implements UrlInterceptor{




    private Fragment fragment;
    private TitleBarCallback titleCallback;
    public CommonUrlInterceptor(TitleBarCallback titleCallback) {
        this.titleCallback = titleCallback;
        // The title callback must also be a Fragment, because the picture selector is opened from
        // it.
        fragment = (Fragment)this.titleCallback;
    }

    @Override
    public boolean shouldIntercept(Context context, String url) {
        // Decoding happens before matching, so percent-encoded titles or icon URLs reach the
        // callbacks as plain text.
        url = URLDecoder.decode(url);
        Logger.log("devtag", "CommonIntercept.onIntercept url == "+url);
        // The openImage command ignores anything after its prefix.
        if (matchesPrefix(url, "newap-vw://openImage")) {
            SkeletonLocator.getMediaModule().getMediaCore().openPictureSelectorFragment(fragment, PictureBuilder.create(101).setMineType(1));
        } else if (matchesPrefix(url, "newap-vw://setHeadLeftBtn")) {
            String str = url.replace("newap-vw://setHeadLeftBtn/","");
            Logger.log("devtag", "CommonIntercept.onIntercept called and str == "+str);
            titleCallback.setHeadLeftBtn(str);
        } else if (matchesPrefix(url, "newap-vw://setHeadRightBtn")) {
            String str = url.replace("newap-vw://setHeadRightBtn/","");
            Logger.log("devtag", "CommonIntercept.onIntercept called and str == "+str);
            titleCallback.setHeadRightBtn(str);
        } else if (matchesPrefix(url, "newap-vw://setAppTitle")) {
            String str = url.replace("newap-vw://setAppTitle/","");
            Logger.log("devtag", "CommonIntercept.onIntercept called and str == "+str);
            titleCallback.setAppTitle(str);
        } else if (matchesPrefix(url, "newap-vw://setDoubleTitle")) {
            String str = url.replace("newap-vw://setDoubleTitle/","");
            Logger.log("devtag", "CommonIntercept.onIntercept called and str == "+str);
            titleCallback.setDoubleTitle(str);
        }
        // false is returned even for handled commands.
        return false;
    }

    private boolean matchesPrefix(String url, String prefix) {
        return url.startsWith(prefix);
    }
}
