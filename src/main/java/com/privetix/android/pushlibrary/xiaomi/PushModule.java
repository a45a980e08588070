package com.privetix.android.pushlibrary.xiaomi;

import com.privetix.skeleton.module.pushmessage.base.PushInfoBase;

/**
 * The MiPush app id and key are kept in the alias and push token fields; setPushModule casts its
 * argument to this type.
 */
public class PushModule extends PushInfoBase {
    public void setAppId(String appId) {
        setAlias(appId);
    }

    public void setAppKey(String appKey) {
        setPushToken(appKey);
    }
}
