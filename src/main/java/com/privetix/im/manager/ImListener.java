package com.privetix.im.manager;

import com.privetix.im.inject.ImComponentHolder;
import com.privetix.skeleton.module.im.ImListenerApi;
import com.privetix.skeleton.module.im.event.UnreadCounter;
import com.welretra.tools.bus.EventBusUtils;

/**
 * Counts the unread messages for the main screen: refresh posts an UnreadCounter with the
 * current total for the message tab (index 2).
 */
public class ImListener implements ImListenerApi {

    public void refresh() {
        UnreadCounter counter = new UnreadCounter();
        counter.setPendingCount(ImComponentHolder.getImRepository().getUnreadCount());
        counter.setTotalCount(2);
        EventBusUtils.post(counter);
    }
}
