/*
 * Turns the SDK login call into a typed stream: login passes the user's fields to
 * SdkLoginRequest.sdkLogin and parses each emitted JSON string into a CocoAccountInfo with the
 * injected JsonConverter.
 */
package com.privetix.cococonnect.data.repository;

import com.privetix.cococonnect.data.entity.CocoAccountInfo;
import com.privetix.cococonnect.data.login.SdkLoginRequest;
import com.welretra.tools.gson.api.JsonConverter;

import io.reactivex.Flowable;

public class AccountApi {
    private SdkLoginRequest service;
    JsonConverter gson;

    /**
     * 登陆
     */
    public Flowable<CocoAccountInfo> login(String openId, String bid, String appId, String appName,
                                     String appAvatar, int gender) {
        Flowable reponse = service.sdkLogin(openId, bid, appId, appName, appAvatar, gender);
        // Each item is cast to String before parsing; a non-String item makes the cast throw, and
        // map turns that into an error on the returned stream instead of an item.
        return reponse.map(json -> gson.fromJson((String) json, CocoAccountInfo.class));
    }

    public AccountApi(SdkLoginRequest service, JsonConverter gson) {
        this.service = service;
        this.gson = gson;
    }
}
