/*
 * Supplies the share library's objects, a UmengShareProvider as the ShareLauncher and a
 * ShareHelper, creating a new instance on every call. The two factory classes call these methods.
 */
package com.privetix.sharelibrary.module;

import com.privetix.sharelibrary.UmengShareProvider;
import com.privetix.sharelibrary.core.ShareHelper;
import com.privetix.skeleton.module.share.ShareLauncher;

public class ShareDaggerModule {

    public ShareLauncher provideShareService() {
        return new UmengShareProvider();
    }

    public ShareHelper provideShareHelper(){
        return new ShareHelper();
    }

}
