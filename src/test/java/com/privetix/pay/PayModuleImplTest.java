/*
 * Runs the pay module against a local ApiServer that serves HTTP on port 80 and TLS on port 443.
 * For each test, setUp makes the JVM-wide default HTTPS socket factory trust the server's
 * certificate, and tearDown puts the old factory back. The first test turns a wallet top-up order
 * parsed by Gson into pay info and pays it by Alipay. It pumps the main looper until the callback
 * records a result, then reads Alipay's recorded order by reflection. The second test opens the
 * cashier activity and polls its view tree until the amount shows. It then sends a cancelled
 * WeChat response through WXPayEntryActivity and checks that the cashier closes with that code.
 */
package com.privetix.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.pay.PayCallback;
import com.privetix.skeleton.module.pay.PayType;
import com.privetix.skeleton.module.pay.entity.CommonPayInfo;
import com.privetix.skeleton.module.pay.entity.WalletOrderEntity;
import com.privetix.newaipai.wxapi.WXPayEntryActivity;
import com.privetix.thirdpaysdk.activity.APPayActivity;
import com.privetix.thirdpaysdk.entity.OrderInfo;
import com.privetix.thirdpaysdk.pay.AlipayHelper;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import server.api.ApiServer;

/**
 * Paying an order against the pay centre stand-in
 * (https://paycenter.example through the hosts file) and the Alipay stand-in, which both answer
 * unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayModuleImplTest {
    /**
     * The same certificate file serves TLS in startTls and builds the client trust in
     * ApiServer.trusting, so both sides agree.
     */
    static final Path PEM = Paths.get("stubs/server/paycenter.pem");

    ApiServer api;
    /**
     * The default factory is JVM-wide, so it is saved here and restored in tearDown; otherwise the
     * trusting factory would leak into later tests.
     */
    SSLSocketFactory defaultTls;

    @Before
    public void setUp() throws Exception {
        api = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        // The standard ports let URLs without an explicit port reach this server once the hosts
        // file maps their names to 127.0.0.1.
        api.start(80);
        api.startTls(443, PEM);
        defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        // This is set before SkeletonLocator.init and before any module is built, so the modules'
        // HTTPS requests accept the local certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(ApiServer.trusting(PEM).getSocketFactory());
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
        api.stop();
    }

    /** A wallet top-up order, converted to pay info and paid by Alipay, comes back unpaid. */
    @Test
    public void walletOrderPaymentAnswersUnpaid() throws Exception {
        PayModuleImpl module = new PayModuleImpl();
        module.init();
        // The pay info's order id must come from payCenterId, not from the nested order.id "T1",
        // and orderTime 1700000000 must arrive as a long, as the next two asserts check.
        WalletOrderEntity order = new Gson().fromJson(
                "{\"sign\":\"sign-1\",\"payCenterId\":\"PC0001\",\"order\":{\"id\":\"T1\",\"orderTime\":1700000000}}",
                WalletOrderEntity.class);
        CommonPayInfo info = module.getPayChannel().convertWalletChargeOrder(order);
        assertEquals("PC0001", info.getOrderId());
        assertEquals(1700000000L, info.getOrderTime());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The list is synchronised because the callback may run on another thread while the loop
        // below reads isEmpty.
        List<String> results = Collections.synchronizedList(new ArrayList<String>());
        // Both callbacks write to the same list, so the final singleton assertion also proves that
        // onOrderCreated never ran and that onPayResult ran exactly once.
        module.getPayManager().pay(activity, info, PayType.ALIPAY, new PayCallback() {
            @Override
            public void onPayResult(int resultCode, String errorMsg, PayType payType, String orderNumber) {
                results.add(resultCode + " " + errorMsg + " " + payType + " " + orderNumber);
            }

            @Override
            public void onOrderCreated(PayType payType, String orderNumber) {
                results.add("created " + payType);
            }
        });
        // Polls up to 1000 rounds of 10 ms, about 10 s, idling the main looper each round so
        // posted callbacks run; it stops at the first recorded event.
        for (int i = 0; i < 1000 && results.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // One more idle after the loop lets a second or late callback land, so a duplicate result
        // would break the equality below.
        ShadowLooper.idleMainLooper();
        // The expected entry is the result code, message, pay type and order number joined by
        // spaces: code 4000, the failure message, ALIPAY and the pay-centre id PC0001.
        assertEquals(Collections.singletonList("4000 支付失败 ALIPAY PC0001"), results);
        // Alipay was asked for the order's own amount
        Field asked = AlipayHelper.class.getDeclaredField("orderInfo");
        asked.setAccessible(true);
        assertEquals("9.90", ((OrderInfo) asked.get(null)).total_fee);
    }

    /** The cashier shows the pay centre's order with the icons of its three ways to pay, and closes on WeChat's answer. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void theCashierShowsTheOrderAndItsThreeIcons() throws Exception {
        // These extras name the same pay-centre order, sign and time as the first test, so the
        // cashier loads order PC0001 from the server.
        Intent intent = new Intent().putExtra("orderId", "PC0001").putExtra("sign", "sign-1").putExtra("time", 1700000000L);
        APPayActivity cashier = Robolectric.buildActivity(APPayActivity.class, intent).setup().get();
        List<ImageView> icons = new ArrayList<>();
        List<String> texts = new ArrayList<>();
        // Each round clears both lists and walks the decor view again, because the tree changes as
        // the order loads; without the clear, counts would grow each round.
        for (int i = 0; i < 1000 && !texts.contains("\uffe59.90"); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            icons.clear();
            texts.clear();
            views(cashier.getWindow().getDecorView(), icons, texts);
        }
        assertTrue(texts.toString(), texts.contains("充值 990 币"));
        // The count covers every ImageView in the window, so exactly three means one per way to
        // pay and no other image in the layout.
        assertEquals(3, icons.size());
        for (ImageView icon : icons) {
            // The cast fails if an icon's drawable is not a BitmapDrawable, and a null bitmap
            // fails the assertion.
            assertNotNull(((BitmapDrawable) icon.getDrawable()).getBitmap());
        }
        // WeChat's answer reaches the open cashier through WXPayEntryActivity: cancelled, it closes with that code
        PayResp cancelled = new PayResp();
        // In the WeChat SDK, ERR_USER_CANCEL is -2, which is the errorCode checked at the end.
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // The response goes to a separate WXPayEntryActivity instance, so this checks the whole
        // path from that activity to the already open cashier.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(cancelled);
        ShadowLooper.idleMainLooper();
        assertTrue(cashier.isFinishing());
        // The default of 0 makes a missing extra fail instead of matching.
        assertEquals(-2, Shadows.shadowOf(cashier).getResultIntent().getIntExtra("errorCode", 0));
    }

    /**
     * Walks the tree depth-first in child order, so texts keep their layout order; TextView
     * subclasses such as buttons count as texts, and only ViewGroups are descended into.
     */
    private static void views(View view, List<ImageView> icons, List<String> texts) {
        if (view instanceof ImageView) {
            icons.add((ImageView) view);
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), icons, texts);
            }
        }
    }
}
