package com.privetix.im;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.data.entity.ImTutorDetailEntity;
import com.privetix.im.data.entity.TutorStatusEntity;
import com.privetix.im.view.activity.ImEstimateActivity;
import com.privetix.im.view.contract.IAdvisoryOrderListView;
import com.privetix.im.view.contract.ICreateOrderView;
import com.privetix.im.view.contract.ImCustomerView;
import com.privetix.im.view.contract.ImEstimateView;
import com.privetix.im.view.contract.ImTutorView;
import com.privetix.im.view.entity.CustomEntityParse;
import com.privetix.im.view.entity.EstimateTagEntity;
import com.privetix.im.view.entity.ImTutorEntityParse;
import com.privetix.im.view.entity.OrderParseEntity;
import com.privetix.im.view.iview.IOrderImView;
import com.privetix.im.view.presenter.AdvisoryOrderListPresenter;
import com.privetix.im.view.presenter.CreateOrderPresenter;
import com.privetix.im.view.presenter.ImCustomerPresenter;
import com.privetix.im.view.presenter.ImEstimatePresenter;
import com.privetix.im.view.presenter.ImServiceEndPresenter;
import com.privetix.im.view.presenter.ImTutorPresenter;
import com.privetix.im.view.presenter.OrderImPresenter;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;
import com.privetix.skeleton.module.order.entity.OrderEntity;
import com.privetix.skeleton.module.order.entity.ServicePayEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import im.coco.sdk.message.CocoMessage;

import static com.privetix.im.ImCore.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM core's service jobs against the API stand-in, through the presenters the screens use:
 * block and unblock, my customers and my tutors with paging, service
 * completion and rating, an order from the chat and the advisory orders.
 */
@RunWith(RobolectricTestRunner.class)
public class ImCoreServiceTest {
    final ImCore core = new ImCore();
    final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    @Before
    public void setUp() throws Exception {
        core.start();
    }

    @After
    public void tearDown() throws Exception {
        core.stop();
    }

    /** Blocking bob on the server (the chat is cleared locally); unblocking lifts it. */
    @Test
    public void blockAndUnblock() throws Exception {
        OrderImPresenter presenter = new OrderImPresenter();
        presenter.setConversationId("bob");
        presenter.attach(null, new OrderView());

        presenter.pullBlack();
        await(() -> calls.contains("refreshBlackState"));
        assertTrue(core.api.imCore().blocked.contains("bob"));
        assertEquals("已加入黑名单", calls.get(calls.indexOf("refreshBlackState") - 1));

        presenter.cancelBlack();
        await(() -> calls.contains("已成功移出黑名单"));
        assertFalse(core.api.imCore().blocked.contains("bob"));

        // unblocking someone not blocked fails on the server and says so
        presenter.cancelBlack();
        await(() -> calls.contains("移除黑名单失败"));
    }

    /** My customers a page at a time (2 a page): a full page, the rest, then nothing more. */
    @Test
    public void myCustomersPageByPage() throws Exception {
        ImCustomerPresenter presenter = new ImCustomerPresenter();
        List<List<CustomEntityParse>> pages = Collections.synchronizedList(new ArrayList<List<CustomEntityParse>>());
        presenter.attach(null, new ImCustomerView() {
            @Override
            public void loadDataSuc(List<? extends CustomEntityParse> list, boolean isMore) {
                pages.add(new ArrayList<>(list));
                calls.add("suc " + isMore);
            }

            @Override
            public void loadDataEmpty(boolean isMore) {
                calls.add("empty " + isMore);
            }

            @Override
            public void loadDataFail(String errorCode, boolean isMore) {
                calls.add("fail " + errorCode);
            }

            @Override
            public void loadDataError(String msg, boolean isMore) {
                calls.add("error " + msg);
            }

            @Override
            public void pageEnd() {
            }
        });
        presenter.loadCustomList(1, "2", 0, "createTime", 0);
        await(() -> calls.size() == 1);
        assertEquals("suc false", calls.get(0));
        assertEquals("carol", pages.get(0).get(0).bid);
        assertEquals(3, pages.get(0).get(0).orderNum);
        assertEquals("90.00", pages.get(0).get(0).orderPriceTotal);
        assertEquals(2, pages.get(0).size());

        presenter.loadCustomList(2, "2", 0, "createTime", 0);
        await(() -> calls.size() == 2);
        assertEquals("suc true", calls.get(1));
        assertEquals("erin", pages.get(1).get(0).bid);

        presenter.loadCustomList(3, "2", 0, "createTime", 0);
        await(() -> calls.size() == 3);
        assertEquals("empty true", calls.get(2));
    }

    /** My tutors. */
    @Test
    public void myTutors() throws Exception {
        ImTutorPresenter presenter = new ImTutorPresenter();
        List<ImTutorEntityParse> tutors = new ArrayList<>();
        presenter.attach(null, new ImTutorView() {
            @Override
            public void loadDataSuc(List<? extends ImTutorEntityParse> list, boolean isMore) {
                tutors.addAll(list);
            }

            @Override
            public void loadDataEmpty(boolean isMore) {
            }

            @Override
            public void loadDataFail(String errorCode, boolean isMore) {
            }

            @Override
            public void loadDataError(String msg, boolean isMore) {
            }

            @Override
            public void pageEnd() {
            }
        });
        presenter.loadData(1, "30", 0);
        await(() -> !tutors.isEmpty());
        assertEquals("bob", tutors.get(0).bid);
        assertEquals(5, tutors.get(0).orderNum);
        assertEquals("frank", tutors.get(1).bid);
    }

    /**
     * The tutor submits the service as complete; the customer rates it with one of the
     * offered reasons. An empty completion is refused with the server's message.
     */
    @Test
    public void serviceCompletionAndRating() throws Exception {
        ImServiceEndPresenter end = new ImServiceEndPresenter();
        end.attach(null, new EstimateView());
        end.submitData("12", "");
        await(() -> "请填写服务内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(calls.contains("submitSuc"));
        end.submitData("12", "已完成陪练");
        await(() -> calls.contains("submitSuc"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("12", core.api.imCore().completions.get(0).get("orderId"));
        assertEquals("已完成陪练", core.api.imCore().completions.get(0).get("completedContent"));

        calls.clear();
        ImEstimatePresenter estimate = new ImEstimatePresenter();
        EstimateView view = new EstimateView();
        estimate.attach(null, view);
        estimate.loadTagData(1, 12);
        await(() -> view.tags != null);
        assertEquals("技术好", view.tags.get(0).name);
        estimate.submitData("", "12", 4.5f, "[1]", "很好");
        await(() -> calls.contains("submitSuc"));
        assertEquals("4", core.api.imCore().evaluations.get(0).get("orderStar"));
        assertEquals("[1]", core.api.imCore().evaluations.get(0).get("tagId"));
    }

    /**
     * The rating screen of an order, opened from the IM's tip: the offered reasons show as tags
     * once the order's details come; a rating without stars is refused; four stars with two tags
     * go out.
     */
    @Test
    public void ratingScreenSendsStarsWithTwoTags() throws Exception {
        String orderId = createOrder();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonLocator.getMessageModule().getContacts().showTip(from, orderId);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ImEstimateActivity.class.getName(), started.getComponent().getClassName());
        ImEstimateActivity screen = Robolectric.buildActivity(ImEstimateActivity.class, started).setup().get();
        RecyclerView tags = screen.findViewById(R.id.im_estimate_tag);
        await(() -> tags.getAdapter().getItemCount() == 2);
        tags.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        tags.layout(0, 0, 1080, 400);
        assertEquals("技术好", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        tags.getChildAt(0).performClick();
        tags.getChildAt(1).performClick();
        // without stars the rating is refused and the screen stays
        screen.findViewById(R.id.im_estimate_submit).performClick();
        await(() -> "请选择评分".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());

        ((ViewGroup) screen.findViewById(R.id.im_ratingBar)).getChildAt(3).performClick();
        screen.findViewById(R.id.im_estimate_submit).performClick();
        await(screen::isFinishing);
        assertEquals(orderId, core.api.imCore().evaluations.get(0).get("orderId"));
        assertEquals("4", core.api.imCore().evaluations.get(0).get("orderStar"));
        assertEquals("[1, 2]", core.api.imCore().evaluations.get(0).get("tagId"));
    }

    /** An order as the chat's order form creates it (api/order/create_order). */
    private static String createOrder() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/api/order/create_order").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("serviceId=601&number=2&serviceType=1500".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject answer = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return answer.getAsJsonObject("data").getAsJsonObject("orderInfo").get("orderId").getAsString();
        }
    }

    /** Bob's services to order from, an order of one, and the advisory orders of the chat. */
    @Test
    public void orderFromTheChat() throws Exception {
        CreateOrderPresenter presenter = new CreateOrderPresenter();
        List<ServiceEntity> services = new ArrayList<>();
        List<ServicePayEntity> created = new ArrayList<>();
        presenter.attach(null, new ICreateOrderView() {
            @Override
            public void toast(String msg) {
                calls.add(msg);
            }

            @Override
            public void createOrderSucceed(ServicePayEntity it) {
                created.add(it);
            }

            @Override
            public void getServiceListSucceed(List<ServiceEntity> it) {
                services.addAll(it);
            }

            @Override
            public void getServiceFail(int errorCode, String msg) {
                calls.add("fail " + msg);
            }
        });
        presenter.getServiceList("bob");
        await(() -> !services.isEmpty());
        assertEquals("601", services.get(0).serviceId);

        // an order of 3 units of it: its price (unit price 2 fen) and its tutor come back to pay
        presenter.createOrder(services.get(0), 3, "晚上八点");
        await(() -> !created.isEmpty() || !calls.isEmpty());
        assertTrue(calls.toString(), calls.isEmpty());
        assertEquals(6, created.get(0).getOrderInfo().getPayMoney());
        assertEquals("bob", created.get(0).getOrderInfo().getTutorBid());
        assertNotNull(created.get(0).getOrderInfo().getOrderId());

        AdvisoryOrderListPresenter advisory = new AdvisoryOrderListPresenter();
        List<OrderEntity> orders = new ArrayList<>();
        advisory.attach(null, new IAdvisoryOrderListView() {
            @Override
            public void showOrderList(List<OrderEntity> mData) {
                orders.addAll(mData);
                calls.add("orders");
            }

            @Override
            public void showErrorStatus(int errorCode) {
                calls.add("error " + errorCode);
            }
        });
        advisory.getOrderList("bob");
        await(() -> calls.contains("orders") || calls.toString().contains("error"));
        assertTrue(calls.toString(), calls.contains("orders"));
    }

    class OrderView implements IOrderImView {
        @Override
        public void addMessage(MessageWrapper m) {
        }

        @Override
        public void setLoading(boolean b) {
        }

        @Override
        public void showEmpty() {
        }

        @Override
        public void showTutorAndOrders(ImTutorDetailEntity t, List<OrderEntity> orders) {
        }

        @Override
        public void refreshTutorAndOrderList() {
        }

        @Override
        public void updateOrder(OrderEntity o) {
        }

        @Override
        public void updateTutorStatus(TutorStatusEntity s) {
        }

        @Override
        public void refreshBlackState() {
            calls.add("refreshBlackState");
        }

        @Override
        public void refreshMessages() {
        }

        @Override
        public CocoMessage getLastMessage() {
            return null;
        }

        @Override
        public void showMessages(List<MessageWrapper> list) {
        }

        @Override
        public void showMoreMessages(List<MessageWrapper> list) {
        }

        @Override
        public void receiveMessage(MessageWrapper m) {
        }

        @Override
        public void updateMessage(MessageWrapper m) {
        }

        @Override
        public void onLoginStatusChanged(boolean online) {
        }

        @Override
        public void toast(String msg) {
            calls.add(msg);
        }
    }

    class EstimateView implements ImEstimateView {
        volatile List<EstimateTagEntity> tags;

        @Override
        public void loadDataSuc(List<EstimateTagEntity> taglist, boolean isMore) {
            tags = taglist;
        }

        @Override
        public void loadDataFail(String errorCode, boolean isMore) {
            calls.add("fail " + errorCode);
        }

        @Override
        public void loadDataEmpty() {
        }

        @Override
        public void pageEnd() {
        }

        @Override
        public void loadOrderInfoSuc(OrderParseEntity orderEntity) {
        }

        @Override
        public void loadOrderInfoFail(String msg) {
        }

        @Override
        public void submitSuc() {
            calls.add("submitSuc");
        }
    }
}
