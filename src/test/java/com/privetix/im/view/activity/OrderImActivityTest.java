package com.privetix.im.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.privetix.im.ImCore;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.data.pending.PendingMessage;
import com.privetix.im.view.adapter.MessageAdapter;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.valnetec.base.pool.Callback;
import com.valnetec.base.pool.EventBus;

import im.coco.sdk.message.AudioMessage;
import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.message.ImageMessage;
import im.coco.sdk.message.TextMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The chat with one user (im.md J18 screen side, J20, J23, J26) against both server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class OrderImActivityTest {
    private final ImScreens screens = new ImScreens();
    /** "sending:<type>" and "sent:<type>" as the SDK reports each message's send. */
    private final List<String> sends = Collections.synchronizedList(new ArrayList<String>());
    private final Callback<PendingMessage> sending = (key, p) -> sends.add("sending:" + p.getMessage().getMessageType());
    private final Callback<PendingMessage> sent = (key, p) -> sends.add("sent:" + p.getMessage().getMessageType());
    private ActivityController<OrderImActivity> controller;
    private OrderImActivity chat;
    private MessageAdapter adapter;

    @Before
    public void setUp() throws Exception {
        screens.start();
        EventBus.getInstance().subscribe("im_message_sending", sending);
        EventBus.getInstance().subscribe("im_message_send", sent);
        // J20: a chat opened for a user id goes to /im/chat with that user
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonLocator.getMessageModule().getContacts().startCall(from, "bob", "Bob", null);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("bob", started.getStringExtra("bid"));
        controller = Robolectric.buildActivity(OrderImActivity.class, started).setup();
        chat = controller.get();
        adapter = (MessageAdapter) ((RecyclerView) chat.findViewById(R.id.rv_messages)).getAdapter();
        // bob's card (a tutor, seed "im") opens the header; only then may text go out
        ImCore.await(() -> chat.findViewById(R.id.vp_header).getVisibility() == View.VISIBLE);
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        EventBus.getInstance().unsubscribe("im_message_sending", sending);
        EventBus.getInstance().unsubscribe("im_message_send", sent);
        screens.stop();
    }

    /** J23, J26: text, a picture and a voice clip each show pending, then sent with a version. */
    @Test
    public void sendsTextPictureAndVoicePendingThenSent() throws Exception {
        ((EditText) chat.findViewById(R.id.et_input_msg)).setText("hi bob");
        chat.findViewById(R.id.tv_send).performClick();
        // shown at once, before the server's answer
        CocoMessage text = last();
        assertTrue(text instanceof TextMessage);
        assertEquals("hi bob", text.getMessageData());
        ImCore.await(() -> text.getStatus().getValue() == 2);
        assertTrue(text.getMessageVersion() > 0);
        assertEquals("", ((EditText) chat.findViewById(R.id.et_input_msg)).getText().toString());
        // the text is also reported
        ImCore.await(() -> !screens.api.im().reports.isEmpty());

        // the photo tab opens the picker; the picked file is uploaded and sent
        File png = new File(screens.app.getCacheDir(), "pick.png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 0, 0, 0});
        screens.picked.add(new LocalMediaEntity(png.getPath(), 0, 1, "image/png"));
        assertTrue(chat.intercept(13));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        ImCore.await(() -> last() instanceof ImageMessage && last().getStatus().getValue() == 2);
        assertTrue(last().getMessageData().startsWith("http"));

        // a voice clip held for two seconds: recorded, uploaded, sent with its length
        chat.onRecordStart();
        Field voiceFile = OrderImActivity.class.getDeclaredField("voiceFile");
        voiceFile.setAccessible(true);
        // what the microphone would have written
        Files.write(((File) voiceFile.get(chat)).toPath(), new byte[1600]);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        chat.onRecordEnd();
        ImCore.await(() -> last() instanceof AudioMessage && last().getStatus().getValue() == 2);
        assertEquals(2, ((AudioMessage) last()).getSeconds());

        // each went through the SDK as pending, then sent
        assertTrue(sends.indexOf("sending:0") >= 0 && sends.indexOf("sending:0") < sends.indexOf("sent:0"));
        assertTrue(sends.indexOf("sending:1") >= 0 && sends.indexOf("sending:1") < sends.indexOf("sent:1"));
        assertTrue(sends.indexOf("sending:2") >= 0 && sends.indexOf("sending:2") < sends.indexOf("sent:2"));
    }

    /** J18 (screen side): a message bob sends reaches the open chat. */
    @Test
    public void receivesAMessageIntoTheOpenChat() throws Exception {
        Map<String, Object> content = new HashMap<>();
        content.put("data", "hello alice");
        content.put("type", "txt");
        content.put("extra", "{\"t\":0,\"v\":1}");
        Map<String, Object> message = new HashMap<>();
        message.put("content", content);
        message.put("category", "user");
        message.put("msgtype", "chat");
        message.put("recverid", "alice");
        message.put("save", 1);
        screens.im.deliver("bob", message);
        ImCore.await(() -> last() != null && "hello alice".equals(last().getMessageData()));
        assertEquals("bob", last().getSenderId());
        assertTrue(last().isIoInput());
    }

    private CocoMessage last() {
        List<MessageWrapper> data = adapter.getData();
        return data.isEmpty() ? null : data.get(data.size() - 1).message;
    }
}
