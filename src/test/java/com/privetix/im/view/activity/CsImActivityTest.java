/*
 * Checks four routes into the customer-service chat and its neighbours. Tapping a common question
 * in CsImActivity sends that question. Text handed to sendBatchMessages opens the chat named 星院客服
 * and sends the text. The talk list routes two senders to CsImActivity and ImCustomerActivity.
 * openChat with an order id starts ImServiceEndActivity. Every test runs on what ImScreens starts,
 * and the last helper reads the newest message straight from the message list's adapter.
 */
package com.privetix.im.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.im.ImCore;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.view.fragment.TalkListFragment;
import com.privetix.skeleton.SkeletonLocator;

import im.coco.sdk.message.CocoMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The customer-service chat with its common questions; the screens 星院客服, 我的客户 and an order id open. */
@RunWith(RobolectricTestRunner.class)
public class CsImActivityTest {
    private final ImScreens screens = new ImScreens();
    /**
     * This stays null until a test builds a CsImActivity, and tearDown skips the lifecycle steps
     * while it is null, as in the order-id test.
     */
    private ActivityController<CsImActivity> controller;

    @Before
    public void setUp() throws Exception {
        screens.start();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // This runs before screens.stop, so the activity is destroyed before the IM link,
            // servers and databases it was using are removed.
            controller.pause().stop().destroy();
        }
        screens.stop();
    }

    @Test
    public void showsTheFaqAndSendsATappedQuestionToTheService() throws Exception {
        Intent intent = new Intent(screens.app, CsImActivity.class).putExtra("bid", "1000005").putExtra("nickname", "客服");
        controller = Robolectric.buildActivity(CsImActivity.class, intent).setup();
        CsImActivity cs = controller.get();
        RecyclerView faq = cs.findViewById(R.id.rv_faq);
        // The FAQ list fills only after setup returns, so the test polls until the adapter reports
        // 2 items instead of reading the list at once.
        ImCore.await(() -> faq.getAdapter().getItemCount() == 2);
        // A RecyclerView creates no child views until it is measured and laid out. The exact 1080
        // by 400 frame leaves room for both rows, so getChildAt(1) is the second question.
        faq.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        faq.layout(0, 0, 1080, 400);
        TextView question = (TextView) faq.getChildAt(1);
        assertEquals("如何申请退款？", question.getText().toString());

        question.performClick();
        RecyclerView list = cs.findViewById(R.id.rv_messages);
        ImCore.await(() -> {
            CocoMessage last = last(list);
            return last != null && "如何申请退款？".equals(last.getMessageData()) && last.getStatus().getValue() == 2;
        });
        CocoMessage sent = last(list);
        assertEquals(CocoMessage.Typed.CS, sent.getTyped());
        assertTrue(sent.getMessageVersion() > 0);
    }

    /** 星院客服 opens this chat with the text another screen hands over (a complaint), and sends it. */
    @Test
    public void aHandedOverTextOpensTheServiceChatAndIsSent() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonLocator.getMessageModule().getContacts().sendBatchMessages(from, "投诉：没有按时上课", new ArrayList<>());
        // Draining the main looper lets any posted startActivity run before the shadow is asked
        // for the next started intent.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(CsImActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("星院客服", started.getStringExtra("nickname"));
        controller = Robolectric.buildActivity(CsImActivity.class, started).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_messages);
        ImCore.await(() -> {
            CocoMessage last = last(list);
            return last != null && "投诉：没有按时上课".equals(last.getMessageData()) && last.getStatus().getValue() == 2;
        });
    }

    /** In the talk list, 星院客服 opens the customer-service chat and 我的客户 the customers list. */
    @Test
    public void theTalkListOpensCustomerServiceAndMyCustomers() throws Exception {
        for (String id : new String[]{"1000005", "1000006"}) {
            Map<String, Object> content = new HashMap<>();
            content.put("data", "你好");
            content.put("type", "txt");
            // with the id its sender's client gives each message (the store keeps one message per id)
            content.put("extra", "{\"i\":\"m" + id + "\",\"t\":0,\"v\":1}");
            Map<String, Object> message = new HashMap<>();
            message.put("content", content);
            message.put("category", "user");
            message.put("msgtype", "chat");
            message.put("recverid", "alice");
            message.put("save", 1);
            screens.im.deliver(id, message);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TalkListFragment talks = new TalkListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, talks).commitNow();
        RecyclerView list = talks.getView().findViewById(R.id.rv_talks);
        // Idling the main looper inside the poll lets rows that were posted to the main thread
        // reach the adapter between checks.
        ImCore.await(() -> {
            ShadowLooper.idleMainLooper();
            return list.getAdapter().getItemCount() == 2;
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        Map<String, String> opened = new HashMap<>();
        // Each row click should start one activity. Keying the results by class name makes the
        // assertions independent of the order in which the two talks are listed.
        for (int i = 0; i < 2; i++) {
            list.getChildAt(i).performClick();
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(host).getNextStartedActivity();
            opened.put(started.getComponent().getClassName(), started.getStringExtra("bid"));
        }
        assertEquals("1000005", opened.get(CsImActivity.class.getName()));
        assertTrue(opened.containsKey(ImCustomerActivity.class.getName()));
    }

    /** An order id opens the service completion screen of that order. */
    @Test
    public void anOrderOpensItsServiceCompletion() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonLocator.getMessageModule().getContacts().openChat(from, "o1");
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ImServiceEndActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("o1", started.getStringExtra("orderId"));
    }

    /**
     * Returns the message of the adapter's last item, or null while the list is empty, so await
     * conditions can call it before anything has arrived.
     */
    private static CocoMessage last(RecyclerView list) {
        List<MessageWrapper> data = ((com.privetix.im.view.adapter.MessageAdapter) list.getAdapter()).getData();
        return data.isEmpty() ? null : data.get(data.size() - 1).message;
    }
}
