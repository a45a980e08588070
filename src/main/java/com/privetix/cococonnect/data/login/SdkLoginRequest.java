/*
 * Sends an SDK login call to ApiUrls.LOGIN_URL. It starts from the base parameters of
 * HttpRepository, adds the user's profile fields and device and app identifiers, and returns the
 * reply as a Flowable of String.
 */
package com.privetix.cococonnect.data.login;

import android.content.Context;

import com.privetix.base.network.HttpRepository;
import com.privetix.cococonnect.api.ApiUrls;
import com.privetix.skeleton.utils.DeviceUtil;
import com.welretra.network.api.Attributes;
import com.welretra.network.api.HttpClient2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import javax.inject.Inject;

public class SdkLoginRequest extends HttpRepository{

    @Inject
    public SdkLoginRequest(Context context, HttpClient2 network) {
        super(context, network);
    }

    public Flowable<String> sdkLogin(String accessToken, String openId, String union, String nickName, String iconUrl, int sex){
        // createParams comes from HttpRepository and supplies the base parameter set. The keys
        // below are added on top of it.
        Attributes attrs = createParams();
        attrs.put("access_token",accessToken);
        attrs.put("openid", openId);
        attrs.put("sdk_union",union);
        attrs.put("nickname",nickName);
        attrs.put("headimgurl",iconUrl);
        attrs.put("sex",sex);
        attrs.put("client_id", DeviceUtil.getDeviceId(context));//移动设备终端id,即 device_id
        // For example, an openId of "abc" sends "abcapp". A null openId sends "nullapp", because
        // Java string concatenation turns null into "null".
        attrs.put("unique", openId+"app");//用户唯一标识
        attrs.put("client_type","androidSDK");//客户端标识
        // The channel is the installed package name, read through the application context.
        attrs.put("channel", context.getApplicationContext().getPackageName());
        // BUFFER keeps every emitted item queued while the subscriber has not requested it yet.
        return request(ApiUrls.LOGIN_URL, null, attrs).toFlowable(BackpressureStrategy.BUFFER);
    }
}
