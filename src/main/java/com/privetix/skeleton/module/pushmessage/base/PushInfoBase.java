/*
 * Abstract base that stores a push alias and a push token with plain setters and getters; both
 * stay null until set, and it declares no abstract methods.
 */
package com.privetix.skeleton.module.pushmessage.base;

import com.privetix.skeleton.module.pushmessage.PushMarker;

/**
 * 作用：存储推送平台的一些信息
 */

public abstract class PushInfoBase implements PushMarker {
    private String alias;
    private String pushToken;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getAlias() {
        return alias;
    }

    public String getPushToken() {
        return pushToken;
    }
}
