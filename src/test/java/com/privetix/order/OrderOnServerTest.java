package com.privetix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.order.di.OrderDI;
import com.privetix.order.view.activity.OrderPayActivity;
import com.privetix.pay.PayModuleImpl;
import com.privetix.skeleton.M;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.uilibrary.LoadStatusInitializer;
import com.privetix.skeleton.module.MediaModule;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.tools.ToolsModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import server.api.ApiServer;

/** user.md O1 and O3 through the order module, against the API stand-in; needs the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class OrderOnServerTest {
    static final Path PEM = Paths.get("stubs/server/paycenter.pem");

    private ApiServer server;
    private SSLSocketFactory defaultTls;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        modules().clear();
        // the modules these jobs use, as App registers them
        Router.getInstance()
                .register("tools", new ToolsModule())
                .register("statistics", new StatisticsModule())
                .register("pay", new PayModuleImpl())
                .register("order", new OrderModuleImpl())
                .register("ui_library", new LoadStatusInitializer())
                // the media module is not built in this run: it only tracks activities here
                .register("media", (MediaModule) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{MediaModule.class}, (proxy, m, args) -> m.getName().equals("getActivityManager")
                                ? Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{m.getReturnType()}, (p2, m2, a2) -> null)
                                : null))
                .init(app);
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
        server.startTls(443, PEM);
        defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ApiServer.trusting(PEM).getSocketFactory());
    }

    @After
    public void tearDown() throws Exception {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
        server.stop();
        modules().clear();
    }

    /** O3: an order created on the server comes back through OrderDI's order business. */
    @Test
    public void orderDetailsForOtherModules() throws Exception {
        String orderId = createOrder();
        AtomicReference<String> json = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        OrderDI.INSTANCE.getCmp().orderBusiness().getOrderDetailsInfo(orderId)
                .subscribe(json::set, error::set);
        await(() -> json.get() != null || error.get() != null);
        assertNotNull(String.valueOf(error.get()), json.get());
        JsonObject order = JsonParser.parseString(json.get()).getAsJsonObject();
        assertEquals(orderId, order.get("orderId").getAsString());
        assertEquals(3000, order.get("payMoney").getAsInt());

        // an unknown order is an error, not an empty answer
        error.set(null);
        OrderDI.INSTANCE.getCmp().orderBusiness().getOrderDetailsInfo("999").subscribe(s -> { }, error::set);
        await(() -> error.get() != null);
    }

    /** O1: the pay page opened by its route shows the order; paying by Alipay answers unpaid. */
    @Test
    public void payAnOrderAnswersUnpaid() throws Exception {
        String orderId = createOrder();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonLocator.getRoute(M.Order.ORDER_PAY).withString("orderId", orderId).navigate(from);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), intent.getComponent().getClassName());

        OrderPayActivity page = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        TextView total = page.findViewById(R.id.tv_total_price);
        await(() -> total.getText().length() > 0);
        assertEquals("服务7", text(page, R.id.tv_title));
        assertEquals("￥15/分钟", text(page, R.id.tv_unit_price));
        assertEquals("2分钟", text(page, R.id.tv_number));
        assertEquals("￥30", total.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.rl_balance).getVisibility());

        page.findViewById(R.id.rl_zfb).performClick();
        page.findViewById(R.id.tv_pay).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!page.isFinishing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The order as the IM module creates it (api/order/create_order): 2 x 15 yuan. */
    private static String createOrder() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/api/order/create_order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("serviceId=7&number=2&serviceType=1500&bid=1001&tutorBid=2002".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject answer = JsonParser.parseString(s.next()).getAsJsonObject();
            return answer.getAsJsonObject("data").getAsJsonObject("orderInfo").get("orderId").getAsString();
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.call());
    }

    /** The router's module table, emptied around each test. */
    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, ?>) modules.get(null);
    }
}
