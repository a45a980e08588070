package com.privetix.im;

import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.data.chat.TalkRepository;
import com.privetix.im.data.entity.TalkExtraEntity;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.view.contract.IMView;
import com.privetix.im.view.presenter.SystemImPresenter;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.im.event.UnreadCounter;
import com.welretra.tools.bus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import im.coco.sdk.message.CocoMessage;
import im.coco.sdk.talk.TalkInfo;
import im.coco.sdk.talk.TalkInfo2;

import static com.privetix.im.ImCore.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The IM core's message jobs against both server stand-ins: a message from another user into the
 * conversation list with the unread badge.
 */
@RunWith(RobolectricTestRunner.class)
public class ImCoreJobsTest {
    final ImCore core = new ImCore();

    @Before
    public void setUp() throws Exception {
        core.start();
    }

    @After
    public void tearDown() throws Exception {
        core.stop();
    }

    /**
     * Bob's message is stored, his talk lists it with his name from his profile,
     * and the message tab's badge counts it.
     */
    @Test
    public void messageFromAnotherUserReachesTheTalkListWithTheUnreadBadge() throws Exception {
        Badges badges = new Badges();
        EventBusUtils.register(badges);
        try {
            core.fromBob(0, "hi alice");
            TalkRepository talks = ImComponentHolder.getImRepository();
            await(() -> talks.getTalks().size() == 1 && talks.getCachedUser("bob") != null);

            Map.Entry<TalkInfo, TalkExtraEntity> talk = talks.getTalks().get(0).entrySet().iterator().next();
            assertEquals("bob", talk.getKey().getTargetId());
            assertEquals(1, talk.getKey().getUnread());
            assertEquals("Bob", talk.getValue().getNickname());
            assertEquals(1, SkeletonLocator.getMessageModule().getUnreadCount());
            await(() -> !badges.counts.isEmpty() && badges.counts.get(badges.counts.size() - 1) == 1);
        } finally {
            EventBusUtils.unregister(badges);
        }
    }

    public static class Badges {
        final List<Integer> counts = Collections.synchronizedList(new ArrayList<Integer>());

        @Subscribe
        public void on(UnreadCounter counter) {
            assertEquals(2, counter.getTotalCount());
            counts.add(counter.getPendingCount());
        }
    }

    static class ChatView implements IMView {
        volatile List<MessageWrapper> page;
        volatile List<MessageWrapper> older;
        final List<MessageWrapper> received = Collections.synchronizedList(new ArrayList<MessageWrapper>());

        @Override
        public void showMessages(List<MessageWrapper> list) {
            page = list;
        }

        @Override
        public void showMoreMessages(List<MessageWrapper> list) {
            older = list;
        }

        @Override
        public void receiveMessage(MessageWrapper m) {
            received.add(m);
        }

        @Override
        public void updateMessage(MessageWrapper m) {
        }

        @Override
        public void onLoginStatusChanged(boolean online) {
        }

        @Override
        public void toast(String msg) {
            received.add(null);
            System.out.println("toast: " + msg);
        }
    }
}
