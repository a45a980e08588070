package com.privetix.weblibrary.intercept;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.privetix.weblibrary.callback.TitleBarCallback;
import com.privetix.weblibrary.callback.UrlInterceptor;

public class ModifyOrderInterceptor implements UrlInterceptor {


    private Fragment fragment;
    private TitleBarCallback titleCallback;
    public ModifyOrderInterceptor(TitleBarCallback titleCallback) {
        this.titleCallback = titleCallback;
        fragment = (Fragment)this.titleCallback;
    }

    @Override
    public boolean shouldIntercept(Context context, String url) {
        if (matchesPrefix(url, "newap-vw://modifyOrder")) {

        }
        return false;
    }

    private boolean matchesPrefix(String url, String prefix) {
        return url.startsWith(prefix);
    }
}
