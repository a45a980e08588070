package com.privetix.im.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.im.ImCore;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;

import im.coco.sdk.message.CocoMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The customer-service chat with its common questions (im.md J27). */
@RunWith(RobolectricTestRunner.class)
public class CsImActivityTest {
    private final ImScreens screens = new ImScreens();
    private ActivityController<CsImActivity> controller;

    @Before
    public void setUp() throws Exception {
        screens.start();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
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
        ImCore.await(() -> faq.getAdapter().getItemCount() == 2);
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

    private static CocoMessage last(RecyclerView list) {
        List<MessageWrapper> data = ((com.privetix.im.view.adapter.MessageAdapter) list.getAdapter()).getData();
        return data.isEmpty() ? null : data.get(data.size() - 1).message;
    }
}
