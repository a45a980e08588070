/*
 * Drives the order module end to end under Robolectric against a local ApiServer seeded from
 * stubs/server/seed.json. setUp empties the router's static module table and registers the modules
 * the order flows need, with proxy doubles for the user centre and IM. It then starts plain and
 * TLS listeners and swaps the JVM-wide default HTTPS socket factory for one that trusts the
 * server's certificate, and tearDown undoes each of these. Every test first posts an order with
 * createOrder and then follows it through one consumer: the OrderDI order business, the pay page
 * or the complaint page. Results arrive asynchronously, so each test polls with await, which keeps
 * idling the main looper so that posted callbacks run.
 */
package com.privetix.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.database.DataBaseModImpl;
import com.privetix.im.ImActivityRouter;
import com.privetix.im.manager.ImNavigator;
import com.privetix.im.view.activity.CsImActivity;
import com.privetix.medialibrary.MediaModuleImpl;
import com.privetix.order.di.OrderDI;
import com.privetix.order.view.activity.ComplaintActivity;
import com.privetix.order.view.activity.OrderPayActivity;
import com.privetix.pay.PayModuleImpl;
import com.privetix.skeleton.M;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.uilibrary.LoadStatusInitializer;
import com.privetix.skeleton.module.ImModule;
import com.privetix.skeleton.module.UserCenterModule;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.router.RouteRequest;
import com.privetix.skeleton.router.RouteCore;
import com.privetix.skeleton.router.Router;
import com.privetix.statistics.StatisticsModule;
import com.privetix.tools.ToolsModule;
import com.qiniu.android.common.AutoZone;
import com.qiniu.android.http.Client;
import com.welretra.suit.designpattern.request.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import io.reactivex.Flowable;
import server.api.ApiServer;

/** Through the order module, against the API stand-in; needs the hosts file. */
@RunWith(RobolectricTestRunner.class)
public class OrderOnServerTest {
    /**
     * Certificate for the default TLS listener; setUp also builds the trusting socket factory from
     * this same file, so the two must stay in step.
     */
    static final Path PEM = Paths.get("stubs/server/paycenter.pem");
    /**
     * Used only by complainAboutAnOrderWithAPhoto, which restarts the server with it and points
     * the JVM trust properties at a store built from it.
     */
    static final Path QINIU_PEM = Paths.get("stubs/server/qiniu.pem");
    /**
     * Saved and restored as a group: trustQiniu and tearDown index this array, trustBefore and the
     * values array in trustQiniu in parallel, so all three must keep the order file, password,
     * type.
     */
    private static final String[] TRUST = {"javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword",
            "javax.net.ssl.trustStoreType"};

    /**
     * The complaint test replaces this instance partway through, so tearDown always stops
     * whichever server is current.
     */
    private ApiServer server;
    /**
     * The factory in force before setUp, put back in tearDown because the default is JVM-wide and
     * would otherwise keep trusting this server in later tests.
     */
    private SSLSocketFactory defaultTls;
    /** The JVM's trust settings before a test trusted the Qiniu stand-in, or null. */
    private String[] trustBefore;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SkeletonLocator.init(app);
        // RouteCore keeps its modules in a static map, so it is cleared first to drop
        // registrations left by another test class in the same JVM.
        modules().clear();
        // the modules these jobs use, as App registers them; the user centre (user 1001, logged in)
        // and the IM module (its routes, its navigator, and the tutor's user info) get small doubles
        UserCenterController user = fake(UserCenterController.class, (m, a) -> m.equals("getBid") ? "1001"
                : m.equals("isLogin") ? (Object) true : null);
        // A real ImActivityRouter, so route requests for chat pages resolve to actual activity
        // classes, such as CsImActivity in the complaint test.
        ImActivityRouter imRoutes = new ImActivityRouter();
        // The chain registers every module before init(app) runs. The im double answers
        // resolveClass through imRoutes, queryHistory with a single tutorInfo response and
        // getContacts with a new ImNavigator, and any other call gets null, or false for a
        // boolean, from fake.
        Router.getInstance()
                .register("tools", new ToolsModule())
                .register("statistics", new StatisticsModule())
                .register("data_base", new DataBaseModImpl())
                .register("pay", new PayModuleImpl())
                .register("order", new OrderModuleImpl())
                .register("ui_library", new LoadStatusInitializer())
                .register("media", new MediaModuleImpl())
                .register("user_center", fake(UserCenterModule.class, (m, a) -> m.equals("getUserCenterController") ? user : null))
                .register("im", fake(ImModule.class, (m, a) -> m.equals("resolveClass") ? imRoutes.resolveClass((RouteRequest) a[0])
                        : m.equals("queryHistory") ? Flowable.just(tutorInfo())
                        : m.equals("getContacts") ? new ImNavigator() : null))
                .init(app);
        // Built from the seed file; start(80) and startTls(443, PEM) bring up the plain listener
        // used by createOrder and the TLS listener used by the app's HTTPS calls.
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
        server.startTls(443, PEM);
        // Saved before replacing, since setDefaultSSLSocketFactory changes every later
        // HttpsURLConnection in the JVM.
        defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        // With the context built from PEM, HttpsURLConnection accepts the server's certificate;
        // without it, calls to the TLS listener would fail the handshake.
        HttpsURLConnection.setDefaultSSLSocketFactory(ApiServer.trusting(PEM).getSocketFactory());
    }

    @After
    public void tearDown() throws Exception {
        // Undoes setUp in reverse: socket factory, server, module table, then the trust properties
        // set by trustQiniu.
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
        server.stop();
        modules().clear();
        // trustBefore stays null unless trustQiniu ran, so other tests skip the loop. A property
        // that was unset before is cleared rather than set, because System.setProperty throws on a
        // null value.
        for (int i = 0; trustBefore != null && i < TRUST.length; i++) {
            if (trustBefore[i] == null) {
                System.clearProperty(TRUST[i]);
            } else {
                System.setProperty(TRUST[i], trustBefore[i]);
            }
        }
    }

    /** An order created on the server comes back through OrderDI's order business. */
    @Test
    public void orderDetailsForOtherModules() throws Exception {
        String orderId = createOrder();
        AtomicReference<String> json = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        // Each of the success and error handlers fills its own atomic, so await stops on whichever
        // arrives first.
        OrderDI.INSTANCE.getCmp().orderBusiness().getOrderDetailsInfo(orderId)
                .subscribe(json::set, error::set);
        await(() -> json.get() != null || error.get() != null);
        // The error's text is used as the failure message, so a failed call reports its cause
        // instead of a bare null.
        assertNotNull(String.valueOf(error.get()), json.get());
        // The answer is a JSON string whose orderInfo object must carry the id createOrder
        // returned and the seed's amount for that order.
        JsonObject order = JsonParser.parseString(json.get()).getAsJsonObject().getAsJsonObject("orderInfo");
        assertEquals(orderId, order.get("orderId").getAsString());
        assertEquals(3000, order.get("payMoney").getAsInt());

        // an unknown order is an error, not an empty answer
        error.set(null);
        // error was reset above so that this wait sees this call's error and not a leftover. "999"
        // is not an id created here, and the test passes only if the stream errors before await's
        // limit.
        OrderDI.INSTANCE.getCmp().orderBusiness().getOrderDetailsInfo("999").subscribe(s -> { }, error::set);
        await(() -> error.get() != null);
    }

    /** The pay page opened by its route shows the order; paying by Alipay answers unpaid. */
    @Test
    public void payAnOrderAnswersUnpaid() throws Exception {
        String orderId = createOrder();
        // A bare activity serves as the source. Navigation only records the started intent here,
        // so the page is built from that intent below.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonLocator.getRoute(M.Order.ORDER_PAY).withString("orderId", orderId).navigate(from);
        // Idling runs any work the navigation posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), intent.getComponent().getClassName());

        // setup() takes the page through create, start and resume, which starts its order load.
        OrderPayActivity page = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        TextView total = page.findViewById(R.id.tv_total_price);
        // The total is empty until the order details arrive, so the texts are checked only after
        // it fills.
        await(() -> total.getText().length() > 0);
        // Expected from the posted order: title 服务7 (service 7), unit price 15 per minute,
        // quantity 2 minutes and total 30 = 2 × 15, with the balance row hidden.
        assertEquals("服务7", text(page, R.id.tv_title));
        assertEquals("￥15/分钟", text(page, R.id.tv_unit_price));
        assertEquals("2分钟", text(page, R.id.tv_number));
        assertEquals("￥30", total.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.rl_balance).getVisibility());

        // Alipay is selected before pay is pressed. The flow must end in a 支付失败 (payment failed)
        // toast.
        page.findViewById(R.id.rl_zfb).performClick();
        page.findViewById(R.id.tv_pay).performClick();
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed payment must leave the pay page open.
        assertTrue(!page.isFinishing());
    }

    /** A complaint about an order (reason tag, text, one photo) reaches the server and customer service. */
    @Test
    public void complainAboutAnOrderWithAPhoto() throws Exception {
        // the photo goes up through Qiniu's https hosts: under Robolectric the stand-in serves one
        // certificate per port, so it is started again with Qiniu's
        server.stop();
        // A new instance is built because the old one was stopped; only the TLS certificate
        // differs from setUp's.
        server = new ApiServer(Paths.get("stubs/server/seed.json"), "127.0.0.1", 0);
        server.start(80);
        server.startTls(443, QINIU_PEM);
        // Must run before the upload starts, so the client swapped in by trustQiniu is made after
        // the trust properties change.
        trustQiniu();
        String orderId = createOrder();
        // the web page's bridge opens the page with the tutor and the order; the user is the buyer
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // tutorBid 2002 matches the bid in tutorInfo, whose nickname the page shows as the tutor's
        // name.
        SkeletonLocator.getRoute(M.Order.ORDER_COMPLAINT).withString("tutorBid", "2002").withString("orderId", orderId).navigate(from);
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ComplaintActivity page = Robolectric.buildActivity(ComplaintActivity.class, intent).setup().get();
        RecyclerView tags = page.findViewById(R.id.im_complaint_tag);
        // Waits for both loads: the reason tags and the order line.
        await(() -> tags.getAdapter().getItemCount() > 0 && text(page, R.id.tv_select_order).length() > 0);
        // The seed gives three reasons. The name 小明 comes from tutorInfo through the im double's
        // queryHistory, and the order line ends with the service title and the quantity.
        assertEquals(3, tags.getAdapter().getItemCount());
        assertEquals("小明", text(page, R.id.im_complaint_name));
        assertTrue(text(page, R.id.tv_select_order).endsWith("服务712分钟"));

        // pick the second reason, write the details, add a photo from the gallery
        layout(tags);
        // A RecyclerView creates its rows only after measure and layout, so without layout(tags)
        // getChildAt would return null. Child 1 is the second reason, which is later posted as
        // reasonId 2.
        tags.getChildAt(1).performClick();
        ((EditText) page.findViewById(R.id.et_input_review)).setText("没有按时上课");
        View commit = page.findViewById(R.id.im_complaint_btn_commit);
        // The commit button must already be enabled once a reason and text are set, before any
        // photo is added.
        assertTrue(commit.isEnabled());
        RecyclerView images = page.findViewById(R.id.im_complaint_image);
        layout(images);
        // The first cell of the image list starts the gallery pick, which is seen as a get-content
        // request for a result.
        images.getChildAt(0).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
        // A file with known bytes is written to the cache dir so that the uploaded copy can be
        // compared after download.
        File photo = new File(page.getCacheDir(), "photo.jpg");
        byte[] bytes = "a photo".getBytes(StandardCharsets.UTF_8);
        Files.write(photo.toPath(), bytes);
        Intent picked = new Intent();
        // The file is returned as ClipData, the form the page must read a picked image from.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(photo)));
        // receiveResult delivers the answer to the page's onActivityResult for the request it
        // started.
        shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        assertEquals(2, images.getAdapter().getItemCount());

        // submit: the photo is uploaded, the complaint sent with its URL, customer service gets the text
        commit.performClick();
        // Submitting uploads the photo, posts the complaint and then shows 投诉成功 (complaint sent).
        await(() -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        // server.complaints() holds what the server received, so every posted field can be
        // checked.
        assertEquals(1, server.complaints().size());
        JsonObject complaint = server.complaints().get(0);
        assertEquals(orderId, complaint.get("orderId").getAsString());
        // bid 1001 comes from the user-centre double's getBid.
        assertEquals("1001", complaint.get("bid").getAsString());
        assertEquals("2", complaint.get("reasonId").getAsString());
        assertEquals("没有按时上课", complaint.get("details").getAsString());
        // images arrives as a JSON array serialized into a string field, hence the second parse
        // with Gson.
        List<?> urls = new com.google.gson.Gson().fromJson(complaint.get("images").getAsString(), List.class);
        assertEquals(1, urls.size());
        // Downloading the returned URL shows that the photo's bytes reached the upload host
        // unchanged.
        assertEquals("a photo", new String(download((String) urls.get(0)), StandardCharsets.UTF_8));
        assertTrue(page.isFinishing());
        // On success the page finishes and opens customer-service chat. Its msg must name the
        // picked reason, 服务时长不足 (service time too short), and imgList must contain the uploaded
        // URL.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CsImActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("msg"), chat.getStringExtra("msg").contains("投诉理由：服务时长不足"));
        assertTrue(chat.getStringExtra("imgList").contains((String) urls.get(0)));
    }

    private static String text(Activity activity, int id) {
        // Assumes the view is a TextView; a wrong id fails with a null or cast error rather than
        // an assertion.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The IM module's answer for the tutor's chat, read for the tutor's user info. */
    private static Response<String> tutorInfo() {
        Response<String> response = new Response<>();
        response.code = 0;
        // The user object's bid and nickname are what the complaint page shows for the tutor.
        response.data = "{\"user\":{\"bid\":\"2002\",\"nickname\":\"小明\"}}";
        return response;
    }

    /** The Qiniu SDK looks its zone up at https://uc.qbox.me with the JVM's default trust store. */
    private void trustQiniu() throws Exception {
        // Values line up with TRUST: a trust store file made from QINIU_PEM, its password and the
        // PKCS12 type.
        String[] trust = {ApiServer.trustStoreFile(QINIU_PEM).toString(), "standin", "PKCS12"};
        // All old values are recorded before any is set, so tearDown can restore them exactly,
        // including clearing ones that were absent.
        trustBefore = new String[TRUST.length];
        for (int i = 0; i < TRUST.length; i++) {
            trustBefore[i] = System.getProperty(TRUST[i]);
            System.setProperty(TRUST[i], trust[i]);
        }
        // AutoZone's shared client is replaced by reflection with a new Client made after the
        // properties changed, so the zone lookup does not use one created under the old trust
        // settings.
        Field client = AutoZone.class.getDeclaredField("client");
        client.setAccessible(true);
        client.set(AutoZone.autoZone, new Client());
    }

    private static void layout(View view) {
        // Measures at exactly 1080 wide and up to 1920 high, then lays out at the measured height,
        // which gives a RecyclerView room to create its visible rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    private static byte[] download(String url) throws Exception {
        // Reads the whole body in 8 KB chunks until read returns -1; try-with-resources closes
        // both streams even when a read fails.
        try (InputStream in = new URL(url).openStream(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** A module double: the named methods answer, the others give null (false for a boolean). */
    @SuppressWarnings("unchecked")
    private static <T> T fake(Class<T> type, java.util.function.BiFunction<String, Object[], Object> answer) {
        // Each call on the proxy asks answer with the method name and arguments. A null answer for
        // a method returning primitive boolean becomes false, since returning null there would
        // fail on unboxing; answer must give a value for any other primitive-returning method it
        // is called with.
        return (T) Proxy.newProxyInstance(OrderOnServerTest.class.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            Object value = answer.apply(m.getName(), a);
            return value == null && m.getReturnType() == boolean.class ? (Object) false : value;
        });
    }

    /** The order as the IM module creates it (api/order/create_order): 2 x 15 yuan. */
    private static String createOrder() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/api/order/create_order").openConnection();
        c.setRequestMethod("POST");
        // setDoOutput is needed before getOutputStream can be used to write the form body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Form fields: service 7, number 2, buyer 1001 and tutor 2002, the same bids the
            // doubles and the complaint test use.
            out.write("serviceId=7&number=2&serviceType=1500&bid=1001&tutorBid=2002".getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes next() return the whole response as one token.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            JsonObject answer = JsonParser.parseString(s.next()).getAsJsonObject();
            // The id is read from data.orderInfo.orderId; a response without that path fails here
            // with a null or cast error.
            return answer.getAsJsonObject("data").getAsJsonObject("orderInfo").get("orderId").getAsString();
        }
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // At most 1000 rounds, 10 ms apart, or about ten seconds, idling the main looper each
        // round so posted callbacks run.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // A last idle and check, so a result that arrives on the final round still counts, and a
        // timeout fails as "timed out".
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.call());
    }

    /** The router's module table, emptied around each test. */
    @SuppressWarnings("unchecked")
    private static Map<String, ?> modules() throws Exception {
        // get(null) works because the field is static. The live map is returned, so clear()
        // empties the router itself.
        Field modules = RouteCore.class.getDeclaredField("modules");
        modules.setAccessible(true);
        return (Map<String, ?>) modules.get(null);
    }
}
