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
 * Older history of a chat, from the IM stand-in a page at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ImHistoryTest {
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
     * Opening the chat shows the newest 20 of bob's 25 messages, the next page the 5 older
     * ones, oldest first.
     */
    @Test
    public void olderHistoryLoadsAPageAtATime() throws Exception {
        for (int i = 1; i <= 25; i++) {
            core.fromBob(0, "m" + i);
        }
        ChatView view = new ChatView();
        SystemImPresenter presenter = new SystemImPresenter();
        presenter.setConversationId("bob");
        presenter.attach(null, view);

        presenter.loadMessages();
        await(() -> view.page != null);
        assertEquals(20, view.page.size());
        assertEquals("m6", view.page.get(0).message.getMessageData());
        assertEquals("m25", view.page.get(19).message.getMessageData());

        presenter.loadMoreMessages();
        await(() -> view.older != null);
        assertEquals(5, view.older.size());
        assertEquals("m1", view.older.get(0).message.getMessageData());
        assertEquals("m5", view.older.get(4).message.getMessageData());
        presenter.onDestroy();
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
