/*
 * Receives the result of a payment made through the WeChat Open SDK and passes it on inside the
 * app as a local broadcast. onCreate and onNewIntent both hand the incoming intent to the SDK's
 * handleIntent, which calls back onReq or onResp on this activity. onResp sends the result's
 * errCode under a fixed action and extra key, then closes the activity.
 */
package com.privetix.newaipai.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import com.welretra.tools.log.Logger2;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 接收微信支付结果回调，并以本地广播转发结果码
 */
public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    private IWXAPI wxApi;
    final String TAG = "WXPayEntryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.log("--------- onCreate --------------");
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.log("--------- onNewIntent --------------");
        // Replacing the stored intent keeps later getIntent calls in step with the result just
        // delivered to an already running instance.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger2.log("--------- onReq --------------");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Logger2.log("--------- onResp --------------");
        Intent intent = new Intent();
        intent.setAction("action_basic_wx_native_pay_result");
        intent.putExtra("wx_native_pay_result_code", baseResp.errCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        overridePendingTransition(0, 0);
        finish();
    }

}
