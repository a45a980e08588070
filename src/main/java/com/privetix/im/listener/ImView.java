/*
 * Declares what a chat screen exposes to collaborators: action dispatch, sending a wrapped message
 * with a clear flag, the talk bid, the unread count and an attached service.
 */
package com.privetix.im.listener;

import com.privetix.im.base.message.MessageWrapper;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;
import com.privetix.skeleton.module.im.entity.ActionInfo;

public interface ImView {
    void dispatchAction(ActionInfo<String> actionInfo);

    void sendMessageWithFlag(MessageWrapper wrapper, boolean isClear);

    String getBid();

    void setTalkBid(String bid);

    void setOnItemClickListener(MessageWrapper wrapper);

    int getUnreadCount();

    void setService(ServiceEntity serviceEntity);
}
