/*
 * Builds the cache and helper objects that the factories in this package hand out. Each cache
 * wraps a private SharedPreferences file. The global, upload and common caches use fixed file
 * names, while the user cache's file name is keyed by the current user's bid, so each user gets a
 * separate file.
 */
package com.privetix.newaipai.di;

import android.content.Context;

import com.privetix.newaipai.AppNavigatorImpl;
import com.privetix.newaipai.preference.cache.CommonCache;
import com.privetix.newaipai.preference.cache.GlobalConfigCache;
import com.privetix.newaipai.preference.cache.UploadCache;
import com.privetix.newaipai.preference.cache.UserConfigCache;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.softinput.SoftInputController;
import com.privetix.skeleton.module.link.ICommonCache;
import com.privetix.skeleton.module.link.IGlobalConfig;
import com.privetix.skeleton.module.link.IUploadCache;
import com.privetix.skeleton.module.link.IUserConfig;

public class CacheModule {

    public SoftInputController provideMainModule() {
        return new AppNavigatorImpl();
    }


    public IGlobalConfig provideCommonCache(Context context) {
        return new GlobalConfigCache(context.getSharedPreferences("APP_GLOBAL_CONFIG", Context.MODE_PRIVATE));
    }

    public IUploadCache provideUploadCache(Context context){
        return new UploadCache(context.getSharedPreferences("APP_UPLOAD_CACHE",Context.MODE_PRIVATE));
    }

    public IUserConfig provideUserCache(Context context){
        // The bid is read at call time, so the file depends on who is logged in when the provider
        // runs; for example, bid "42" selects "42_USER_CONFIG".
        String uid = SkeletonLocator.getUserCenter().getBid();
        return new UserConfigCache(context.getSharedPreferences(uid + "_USER_CONFIG", Context.MODE_PRIVATE));
    }

    public ICommonCache provideAppCache(Context context){
        return new CommonCache(context.getSharedPreferences("APP_COMMON_CACHE",Context.MODE_PRIVATE));
    }

}
