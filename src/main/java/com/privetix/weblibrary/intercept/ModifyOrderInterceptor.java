package com.privetix.weblibrary.intercept;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.weblibrary.callback.TitleBarCallback;
import com.privetix.weblibrary.callback.UrlInterceptor;
import com.privetix.weblibrary.entity.ModifyOrderEntity;
import com.privetix.weblibrary.view.WebViewFragment;

import java.net.URLDecoder;

public class ModifyOrderInterceptor implements UrlInterceptor {


    private Fragment fragment;
    private TitleBarCallback titleCallback;
    public ModifyOrderInterceptor(TitleBarCallback titleCallback) {
        this.titleCallback = titleCallback;
        // The title callback must be a WebViewFragment, since shouldIntercept later casts the
        // fragment to reach its jsBridge.
        fragment = (Fragment)this.titleCallback;
    }

    @Override
    public boolean shouldIntercept(Context context, String url) {
        // Matching runs on the raw URL, while only the JSON part is decoded.
        if (matchesPrefix(url, "newap-vw://modifyOrder")) {
            // the rest of the url is the order as JSON, the same data as the bridge's action 14
            String json = URLDecoder.decode(url).replace("newap-vw://modifyOrder/", "");
            ModifyOrderEntity entity = SkeletonLocator.getGson().fromJson(json, ModifyOrderEntity.class);
            if (entity == null) {
                return true;
            }
            ((WebViewFragment) fragment).jsBridge.submitOrder(entity.getOrderId(), entity.getPayMoney(), entity.getServiceType(),
                    entity.getServiceCycle(), entity.getTutorRemark(), entity.getCallback());
            return true;
        }
        return false;
    }

    private boolean matchesPrefix(String url, String prefix) {
        return url.startsWith(prefix);
    }
}
