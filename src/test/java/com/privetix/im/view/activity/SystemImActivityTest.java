/*
 * Drives the IM notice screen end to end in Robolectric. The shared ImScreens fixture is started
 * before each test and stopped after it, and any activity the test built is torn down first. The
 * test opens each notice talk through the navigator and checks the launch intent, then delivers a
 * stored guild invitation into the last talk. It launches SystemImActivity with that intent and
 * answers the invitation from its card. Delivery, loading and the answer all finish
 * asynchronously, so ImCore.await polls between steps, and rows are read through the adapter's
 * data and a forced layout.
 */
package com.privetix.im.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.privetix.im.ImCore;
import com.privetix.im.R;
import com.privetix.im.base.message.GuildInviteMessage;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.base.message.entity.GuildInviteEntity;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.manager.ImNavigator;

import im.coco.sdk.CocoSdk;
import im.coco.sdk.message.CocoMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The notice feeds and a guild invitation answered from its card. */
@RunWith(RobolectricTestRunner.class)
public class SystemImActivityTest {
    private final ImScreens screens = new ImScreens();
    /**
     * Set only once the activity is launched, and stays null if the test fails before that, which
     * is why tearDown checks it.
     */
    private ActivityController<SystemImActivity> controller;

    @Before
    public void setUp() throws Exception {
        screens.start();
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            // Runs the activity's remaining lifecycle before the fixture is stopped.
            controller.pause().stop().destroy();
        }
        screens.stop();
    }

    @Test
    public void noticeFeedsOpenAndAGuildInvitationIsAccepted() throws Exception {
        // A plain host activity, so the activities it starts can be read from its shadow.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ImNavigator navigator = (ImNavigator) ImComponentHolder.getImNavigator();
        // the system, order, visitor and guild notice talks each open the notice feed with their id
        Intent guild = null;
        // Each pass overwrites guild, so after the loop it holds the intent for the last id, the
        // talk the invitation is delivered to below.
        for (String id : new String[]{"1000001", "1000002", "1000004", "1000008"}) {
            navigator.openChatById(from, id);
            // The start may be posted to the main looper, so the looper is drained before the next
            // started intent is read.
            ShadowLooper.idleMainLooper();
            Intent started = shadowOf(from).getNextStartedActivity();
            assertEquals(SystemImActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(id, started.getStringExtra("bid"));
            guild = started;
        }
        // the guild notice account has invited alice (her app has stored it); the feed then loads it
        Map<String, Object> content = new HashMap<>();
        content.put("data", "{\"title\":\"公会邀请\",\"content\":\"邀请你加入公会\",\"invite\":{\"guildId\":\"9\","
                + "\"inviterBid\":\"bob\",\"inviteeBid\":\"alice\",\"positionId\":\"3\",\"accepted\":0}}");
        content.put("type", "other");
        content.put("extra", "{\"t\":1350,\"v\":1}");
        Map<String, Object> message = new HashMap<>();
        message.put("content", content);
        message.put("category", "user");
        message.put("msgtype", "chat");
        message.put("recverid", "alice");
        message.put("save", 1);
        // The map has the shape of a received chat payload. Its data field carries the invitation
        // with accepted 0, the unanswered state the card is checked in below.
        screens.im.deliver("1000008", message);
        // The feed is launched only after the talk exists, so its first load can already find the
        // invitation.
        ImCore.await(() -> CocoSdk.getTalkService().findTalk("1000008") != null);
        controller = Robolectric.buildActivity(SystemImActivity.class, guild).setup();
        RecyclerView list = controller.get().findViewById(R.id.rv_messages);
        // rows are rebound in place, without change animations
        list.setItemAnimator(null);
        // The feed has loaded once the adapter's last item is the invitation.
        ImCore.await(() -> last(list) instanceof GuildInviteMessage);

        // the card offers consent and reject; consent answers the invitation
        View card = row(list);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_tools).getVisibility());
        card.findViewById(R.id.tv_consent).performClick();
        // The answer goes to screens.api. The first recorded answer must name guild 9 with
        // accepted 1.
        ImCore.await(() -> !screens.api.im().invitationAnswers.isEmpty());
        Map<String, String> answer = screens.api.im().invitationAnswers.get(0);
        assertEquals("9", answer.get("guildId"));
        assertEquals("1", answer.get("accepted"));
        GuildInviteMessage invite = (GuildInviteMessage) last(list);
        // The row is read again only after the entity has turned to CONSENT, because the rebound
        // row must then show the answered state: tools gone and the consent label as its text.
        ImCore.await(() -> invite.getInviteEntity().accepted == GuildInviteEntity.CONSENT);
        View answered = row(list);
        assertEquals(View.GONE, answered.findViewById(R.id.ll_tools).getVisibility());
        assertEquals("已同意", ((TextView) answered.findViewById(R.id.tv_text)).getText().toString());
    }

    /**
     * Reads the adapter's backing list rather than the views. Returns the last wrapper's message,
     * or null while the list is empty.
     */
    private static CocoMessage last(RecyclerView list) {
        List<MessageWrapper> data = ((com.privetix.im.view.adapter.MessageAdapter) list.getAdapter()).getData();
        return data.isEmpty() ? null : data.get(data.size() - 1).message;
    }

    /** The last row, laid out. */
    private static View row(RecyclerView list) {
        // An explicit measure and layout at exactly 1080 by 1920 makes the list create and bind
        // rows for its current data. The last child is then the bottom-most visible row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(list.getChildCount() - 1);
    }
}
