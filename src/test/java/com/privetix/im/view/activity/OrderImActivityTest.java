/*
 * Checks the one-to-one chat with bob in OrderImActivity: sending text, a picture and a voice
 * clip; receiving text, link and voice messages; the header's order buttons; voice playback; and
 * emoji. setUp starts everything through ImScreens, subscribes two EventBus callbacks that append
 * to sends, opens the chat through startCall, and waits for the header pager to show. tearDown
 * destroys the activity, unsubscribes the callbacks and stops everything. The helpers find a
 * header page by title, read an order's status from the API server, find a message row, find a
 * started player, and read the newest message.
 */
package com.privetix.im.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.privetix.emojikeyboard.emotion.widget.EmojiDrawableSpan;
import com.privetix.emojikeyboard.emotion.widget.EmoticonPageView;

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
import com.privetix.im.base.message.UrlMessage;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat with one user, its header's order buttons,
 * voice playback and emoji, against both server stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderImActivityTest {
    private final ImScreens screens = new ImScreens();
    /** "sending:<type>" and "sent:<type>" as the SDK reports each message's send. */
    private final List<String> sends = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Both callbacks are kept as fields so tearDown can unsubscribe the same instances that setUp
     * subscribed.
     */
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
        // A chat opened for a user id goes to /im/chat with that user
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SkeletonLocator.getMessageModule().getContacts().startCall(from, "bob", "Bob", null);
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(OrderImActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("bob", started.getStringExtra("bid"));
        controller = Robolectric.buildActivity(OrderImActivity.class, started).setup();
        chat = controller.get();
        // The adapter is kept for last() and bubble(), which read its data list rather than the
        // laid-out rows.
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

    /** Text, a picture and a voice clip each show pending, then sent with a version. */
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
        // The picked path must point at a real file, and the selector built in ImScreens hands
        // picked back through getSelectedMedia.
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 0, 0, 0, 0});
        screens.picked.add(new LocalMediaEntity(png.getPath(), 0, 1, "image/png"));
        assertTrue(chat.intercept(13));
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        // The result intent is empty, because the picked files are expected to come from
        // getSelectedMedia rather than from the intent.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        ImCore.await(() -> last() instanceof ImageMessage && last().getStatus().getValue() == 2);
        // Data that starts with http shows the image went out as an uploaded address rather than
        // as the local path.
        assertTrue(last().getMessageData().startsWith("http"));

        // a voice clip held for two seconds: recorded, uploaded, sent with its length
        chat.onRecordStart();
        // voiceFile is read by reflection after onRecordStart and before onRecordEnd, so that
        // bytes sit at its path when recording ends.
        Field voiceFile = OrderImActivity.class.getDeclaredField("voiceFile");
        voiceFile.setAccessible(true);
        // what the microphone would have written
        Files.write(((File) voiceFile.get(chat)).toPath(), new byte[1600]);
        // Moving the shadow clock 2 seconds between start and end gives the clip a length of 2,
        // which getSeconds reads back below.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        chat.onRecordEnd();
        ImCore.await(() -> last() instanceof AudioMessage && last().getStatus().getValue() == 2);
        assertEquals(2, ((AudioMessage) last()).getSeconds());

        // each went through the SDK as pending, then sent
        assertTrue(sends.indexOf("sending:0") >= 0 && sends.indexOf("sending:0") < sends.indexOf("sent:0"));
        assertTrue(sends.indexOf("sending:1") >= 0 && sends.indexOf("sending:1") < sends.indexOf("sent:1"));
        assertTrue(sends.indexOf("sending:2") >= 0 && sends.indexOf("sending:2") < sends.indexOf("sent:2"));
    }

    /** A message bob sends reaches the open chat. */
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

        // a link message bob sends shows in the chat too
        content.put("data", "");
        content.put("type", "other");
        content.put("extra", "{\"t\":90002,\"v\":1,\"i\":\"u1\"}");
        screens.im.deliver("bob", message);
        ImCore.await(() -> last() instanceof UrlMessage);
        RecyclerView list = chat.findViewById(R.id.rv_messages);
        // Scrolling to the last position and then laying out the whole decor view binds the link
        // row; a non-null holder shows that the row can be displayed.
        list.scrollToPosition(adapter.getData().size() - 1);
        layout(chat.getWindow().getDecorView());
        assertNotNull(list.findViewHolderForAdapterPosition(adapter.getData().size() - 1));
    }

    /**
     * The header's order buttons: alice completes the paused service bob gives her (完成服务) and
     * accepts the order she sells him (确认接单); each moves the order on, and a second accept of
     * the moved order is refused.
     */
    @Test
    public void headerButtonsCompleteAndAcceptOrders() throws Exception {
        TextView complete = orderPage("王者陪练").findViewById(R.id.tv_complete);
        assertEquals("完成服务", complete.getText().toString());
        complete.performClick();
        // The status is read back from the API server, so the wait confirms that the server moved
        // the order on.
        ImCore.await(() -> "completed".equals(status("7001")));

        TextView accept = orderPage("英语口语").findViewById(R.id.tv_complete);
        assertEquals("确认接单", accept.getText().toString());
        accept.performClick();
        ImCore.await(() -> "waiting_start".equals(status("7002")));
        // The second tap reaches an order that has already moved on, so the wait is for the
        // refusal toast rather than for a status change.
        accept.performClick();
        ImCore.await(() -> "订单状态已变更".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Two voice clips bob sent play on a tap each through the media module's network player; the
     * second tap stops the first clip.
     */
    @Test
    public void receivedVoiceClipsPlayOnTap() throws Exception {
        List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<ShadowMediaPlayer>());
        // Every player created from here on is recorded, so each clip's player can later be found
        // by its data source.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        String[] urls = {"http://video.service.example/cloud/a.amr", "http://video.service.example/cloud/b.amr"};
        for (String url : urls) {
            // A shadow player needs media info for a data source before it can use it; here each
            // clip gets 3000 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
            Map<String, Object> content = new HashMap<>();
            content.put("data", url);
            content.put("type", "other");
            // each message with its own id, as bob's client gives it
            content.put("extra", "{\"t\":2,\"v\":1,\"s\":3,\"i\":\"" + url.hashCode() + "\"}");
            Map<String, Object> message = new HashMap<>();
            message.put("content", content);
            message.put("category", "user");
            message.put("msgtype", "chat");
            message.put("recverid", "alice");
            message.put("save", 1);
            screens.im.deliver("bob", message);
            // Each delivery waits until its own URL is last before the next one is sent, so the
            // second clip ends up after the first.
            ImCore.await(() -> last() instanceof AudioMessage && url.equals(last().getMessageData()));
        }
        for (String url : urls) {
            // The second tap comes only after the first clip's player is STARTED, so the assertion
            // below sees the first player driven to END by the second tap.
            bubble(url).findViewById(R.id.v_voice).performClick();
            ImCore.await(() -> playing(players, url) != null);
        }
        assertEquals(ShadowMediaPlayer.State.END, players.stream()
                .filter(p -> DataSource.toDataSource(urls[0]).equals(p.getDataSource())).findFirst().get().getState());
    }

    /** The emoji tab offers the default set; two picked go into the input and show as pictures in the sent bubble. */
    @Test
    public void sendsTwoEmojiShownAsPictures() throws Exception {
        chat.findViewById(R.id.iv_emoji).performClick();
        // The emoji pages are read only after the decor view has been laid out.
        layout(chat.getWindow().getDecorView());
        ViewGroup pages = chat.findViewById(R.id.view_epv);
        GridView grid = ((EmoticonPageView) pages.getChildAt(0)).getEmoticonsGridView();
        // Row views are built straight from the grid's adapter and clicked without the grid laying
        // them out.
        grid.getAdapter().getView(0, null, grid).performClick();
        grid.getAdapter().getView(1, null, grid).performClick();
        String typed = ((EditText) chat.findViewById(R.id.et_input_msg)).getText().toString();
        // Code points are counted rather than chars, because an emoji outside the basic plane
        // takes two chars; the input must hold at least 2 code points.
        assertTrue(typed, typed.codePointCount(0, typed.length()) >= 2);

        chat.findViewById(R.id.tv_send).performClick();
        CocoMessage text = last();
        assertEquals(typed, text.getMessageData());
        ImCore.await(() -> text.getStatus().getValue() == 2);
        CharSequence shown = ((TextView) bubble(typed).findViewById(R.id.tv_content)).getText();
        // The bubble's text must carry exactly 2 EmojiDrawableSpan, one for each picked emoji.
        assertEquals(2, ((Spanned) shown).getSpans(0, shown.length(), EmojiDrawableSpan.class).length);
    }

    /** The header page of the order with that service, laid out. */
    private View orderPage(String serviceName) {
        // Goes through every header page without animation and lays the pager out each time. It
        // checks all current children because the pager keeps neighbouring pages as children, and
        // returns the first whose tv_order_title equals serviceName.
        ViewPager header = chat.findViewById(R.id.vp_header);
        for (int i = 0; i < header.getAdapter().getCount(); i++) {
            header.setCurrentItem(i, false);
            layout(header);
            for (int c = 0; c < header.getChildCount(); c++) {
                TextView title = header.getChildAt(c).findViewById(R.id.tv_order_title);
                if (title != null && serviceName.equals(title.getText().toString())) {
                    return header.getChildAt(c);
                }
            }
        }
        throw new AssertionError("no order " + serviceName);
    }

    /** The stand-in's status of the chat's order orderId (api/order/get_im_order_list). */
    private static String status(String orderId) throws Exception {
        // Lists bob's orders from the API server and returns the status of the first with a
        // matching orderId. It returns null when none matches, which keeps await polling.
        try (InputStream in = new URL("http://api.service.example/api/order/get_im_order_list?bid=bob").openStream()) {
            for (JsonElement order : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("data")) {
                if (orderId.equals(order.getAsJsonObject().get("orderId").getAsString())) {
                    return order.getAsJsonObject().get("status").getAsString();
                }
            }
        }
        return null;
    }

    /** The chat's row of the message with that data, laid out. */
    private View bubble(String data) {
        // Lays the list out, finds the first item whose data equals the argument, then scrolls to
        // it and lays out again so its holder is bound.
        RecyclerView list = chat.findViewById(R.id.rv_messages);
        layout(list);
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (data.equals(adapter.getData().get(i).message.getMessageData())) {
                list.scrollToPosition(i);
                layout(list);
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no message " + data);
    }

    private static ShadowMediaPlayer playing(List<ShadowMediaPlayer> players, String url) {
        // The create listener can add to the list while this loop runs, and iterating a
        // synchronized list needs its lock held by hand.
        synchronized (players) {
            for (ShadowMediaPlayer p : players) {
                if (DataSource.toDataSource(url).equals(p.getDataSource())
                        && p.getState() == ShadowMediaPlayer.State.STARTED) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * The width is exactly 1080 and the height at most 1920, and layout uses the measured height,
     * so a shorter view is not stretched.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /**
     * Returns null for an empty chat, so await conditions can call it before any message is shown.
     */
    private CocoMessage last() {
        List<MessageWrapper> data = adapter.getData();
        return data.isEmpty() ? null : data.get(data.size() - 1).message;
    }
}
