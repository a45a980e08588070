/*
 * Drives a chat message list in which each message wrapper is drawn by a delegate registered under
 * a view-type key, and every delegate is built with this adapter, which also implements the ImView
 * callbacks. Time labels live in each wrapper's extra field and are set only when a message comes
 * at least five minutes after the last labeled one. Row actions open a resend confirmation dialog
 * or a copy menu, or go to listeners given through the setters. Resend, service and consent
 * actions are skipped while their listener is null. The playback methods forward to every
 * registered delegate that is a MessageDelegate.
 */
package com.privetix.im.view.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.privetix.commonuilibrary.recyclerview.adapter.base.BaseRecyclerAdapter;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ItemViewDelegate;
import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.listener.ImView;
import com.privetix.im.listener.MessageListener;
import com.privetix.im.listener.OnConsentOrRejectListener;
import com.privetix.im.listener.OnSendServiceListener;
import com.privetix.im.view.adapter.chat.BrowseMessageItem;
import com.privetix.im.view.adapter.chat.CallReceiverItem;
import com.privetix.im.view.adapter.chat.CallSenderItem;
import com.privetix.im.view.adapter.chat.ChatOrderItemViewDelegate;
import com.privetix.im.view.adapter.chat.GuildInviteItemViewDelegate;
import com.privetix.im.view.adapter.chat.HintMessageItem;
import com.privetix.im.view.adapter.chat.LinkHintMessageItem;
import com.privetix.im.view.adapter.chat.LocalServiceItemViewDelegate;
import com.privetix.im.view.adapter.chat.MessageDelegate;
import com.privetix.im.view.adapter.chat.NonSupportDelegate;
import com.privetix.im.view.adapter.chat.OrderMessageItem;
import com.privetix.im.view.adapter.chat.PictureReceiverItem;
import com.privetix.im.view.adapter.chat.PictureSenderItem;
import com.privetix.im.view.adapter.chat.ServiceReceiverItemViewDelegate;
import com.privetix.im.view.adapter.chat.ServiceSenderItemViewDelegate;
import com.privetix.im.view.adapter.chat.SystemMessageItem;
import com.privetix.im.view.adapter.chat.TextReceiverDelegate;
import com.privetix.im.view.adapter.chat.TextSenderDelegate;
import com.privetix.im.view.adapter.chat.UrlMessageDelegate;
import com.privetix.im.view.adapter.chat.VoiceReceiverDelegate;
import com.privetix.im.view.adapter.chat.VoiceSenderDelegate;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;
import com.privetix.skeleton.module.im.entity.ActionInfo;
import com.privetix.skeleton.module.tools.dialog2.DialogBuilder;
import com.privetix.skeleton.utils.AppUtils;
import com.privetix.skeleton.utils.DateTimeUtils;
import com.privetix.uilibrary.dialog.ListDialog;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class MessageAdapter extends BaseRecyclerAdapter<MessageWrapper> implements ImView {

    /**
     * Time of the newest labeled message, used as the reference for the next single add. A value
     * of 0 means not yet known and makes addMessage look it up from the existing data.
     */
    private long lastTime;
    private int viewMode;
    /**
     * Package-private so ResendClickListener can read it when confirm is pressed;
     * setOnItemClickListener shows no dialog while it is null.
     */
    MessageListener resendListener;
    private OnSendServiceListener serviceListener;
    private OnConsentOrRejectListener statusListener;
    private String sessionId;

    public MessageAdapter(Context contxt, List<MessageWrapper> wrappers) {
        super(contxt, wrappers);
        // Each key registered here is a view type whose delegate gets the context and this
        // adapter; the key 1073741823 lies well outside the 0 to 18 range the other delegates use.
        addItemViewDelegate(1073741823, new NonSupportDelegate(context, this));
        addItemViewDelegate(0, new TextSenderDelegate(context, this));
        addItemViewDelegate(1, new TextReceiverDelegate(context, this));
        addItemViewDelegate(2, new VoiceSenderDelegate(context, this));
        addItemViewDelegate(3, new VoiceReceiverDelegate(context, this));
        addItemViewDelegate(4, new PictureSenderItem(context, this));
        addItemViewDelegate(5, new PictureReceiverItem(context, this));
        addItemViewDelegate(6, new LinkHintMessageItem(context, this));
        addItemViewDelegate(7, new SystemMessageItem(context, this));
        addItemViewDelegate(8, new OrderMessageItem(context, this));
        addItemViewDelegate(9, new ServiceSenderItemViewDelegate(context, this));
        addItemViewDelegate(10, new ServiceReceiverItemViewDelegate(context, this));
        addItemViewDelegate(11, new LocalServiceItemViewDelegate(context, this));
        addItemViewDelegate(12, new HintMessageItem(context, this));
        addItemViewDelegate(13, new UrlMessageDelegate(context, this));
        addItemViewDelegate(14, new ChatOrderItemViewDelegate(context, this));
        addItemViewDelegate(15, new CallSenderItem(context, this));
        addItemViewDelegate(16, new CallReceiverItem(context, this));
        addItemViewDelegate(17, new GuildInviteItemViewDelegate(context, this));
        addItemViewDelegate(18, new BrowseMessageItem(context, this));
    }

    public void setSessionId(String id) {
        this.sessionId = id;
    }

    public void setViewMode(int mode) {
        this.viewMode = mode;
    }

    public void setResendListener(MessageListener listener) {
        this.resendListener = listener;
    }

    public void setServiceListener(OnSendServiceListener listener) {
        this.serviceListener = listener;
    }

    public void setStatusListener(OnConsentOrRejectListener listener) {
        this.statusListener = listener;
    }

    public void addMessages(List<MessageWrapper> wrappers) {
        // Null or empty input is ignored. The reference starts at 0, so the first wrapper is
        // labeled, and each later one is labeled only when five minutes or more after the last
        // labeled wrapper in this batch; lastTime stays unchanged.
        if (wrappers == null || wrappers.size() <= 0) return;
        long mark = 0;
        for (MessageWrapper wrapper : wrappers) {
            mark = updateTimeLabel(mark, wrapper);
        }
    }

    public void addMessage(MessageWrapper wrapper) {
        // With no known reference, data is scanned from its end for the newest wrapper with a
        // non-empty extra, one that carries a time label. If none has a label, the reference stays
        // 0 and the new wrapper is labeled.
        if (lastTime == 0) {
            for (int index = data.size() - 1; index >= 0; index--) {
                MessageWrapper wrapper1 = data.get(index);
                if (!TextUtils.isEmpty(wrapper1.extra)) {
                    lastTime = wrapper1.message.getTimestamp();
                    break;
                }
            }
        }
        // Keeping the returned value means the next single add compares against this message if it
        // was labeled, or against the older labeled one if not.
        lastTime = updateTimeLabel(lastTime, wrapper);
    }

    // Sets the time label when at least five minutes have passed since the reference time.
    private long updateTimeLabel(long reference, MessageWrapper wrapper) {
        long messageTime = wrapper.message.getTimestamp();
        // timestamps of up to ten digits are in seconds
        if (String.valueOf(messageTime).length() <= 10) messageTime *= 1000;
        long diff = messageTime - reference;
        // With a reference R in milliseconds, a message at R + 299,999 gets a null extra and R is
        // returned, while one at R + 300,000 is labeled and becomes the reference; an older
        // message gives a negative diff and no label.
        if (diff >= TimeUnit.MINUTES.toMillis(5)) {
            wrapper.extra = DateTimeUtils.formatMessageTime(messageTime);
            return messageTime;
        }
        wrapper.extra = null;
        return reference;
    }

    @Override public String getBid() {
        return sessionId;
    }

    @Override public void setOnItemClickListener(MessageWrapper wrapper) {
        if (resendListener == null) return;
        // The right button confirms, and it is bound to a ResendClickListener that passes this
        // wrapper to resendListener.
        DialogBuilder dialogBuilder = new DialogBuilder().setLeftText("取消").setRightText("确定").setTitle("确定要重新发送?");
        SkeletonLocator.getComponent().toolsModule().getToolsBrowser().createDialog(context, dialogBuilder)
                .setRightClickListener(ResendClickListener.create(this, wrapper)).show();
    }

    @Override public void dispatchAction(ActionInfo<String> info) {
        SkeletonLocator.getMessageModule().getSession().dispatch(context, info);
    }

    @Override public void setTalkBid(String talkBid) {
        // The string received here is the text that the long-click menu copies.
        showLongClickMenu(talkBid);
    }

    @Override public int getUnreadCount() {
        return viewMode;
    }

    @Override public void setService(ServiceEntity entity) {
        if (serviceListener != null) serviceListener.sendServiceMessage(entity);
    }

    @Override public void sendMessageWithFlag(MessageWrapper bean, boolean finished) {
        if (statusListener != null) statusListener.consentOrReject(bean, finished);
    }

    private void showLongClickMenu(String text) {
        // Menu entries come from the im_item_long_click array, but whichever one is tapped,
        // LongClickItemListener copies the same text.
        new ListDialog(context, R.array.im_item_long_click)
                .setOnItemClickListener(LongClickItemListener.create(this, text))
                .show();
    }

    final void copyText(String content) {
        // Called by LongClickItemListener; copies the content to the clipboard and then shows a
        // confirmation toast.
        AppUtils.copyToClipboard(context, content);
        SkeletonLocator.getLiveModule().getToaster().showToast("复制成功");
    }

    public void stopPlaying() {
        // The delegate count is read once before the loop, and only delegates that are
        // MessageDelegate instances are called; pausePlaying and resumePlaying walk the delegates
        // the same way.
        for (int index = 0, count = delegateManager.getItemViewDelegateCount(); index < count; index++) {
            ItemViewDelegate<MessageWrapper> delegate = delegateManager.getItemViewDelegate(index);
            if (delegate instanceof MessageDelegate) {
                ((MessageDelegate) delegate).onRelease();
            }
        }
    }

    public void pausePlaying() {
        for (int index = 0, count = delegateManager.getItemViewDelegateCount(); index < count; index++) {
            ItemViewDelegate<MessageWrapper> delegate = delegateManager.getItemViewDelegate(index);
            if (delegate instanceof MessageDelegate) {
                ((MessageDelegate) delegate).onPause();
            }
        }
    }

    public void resumePlaying() {
        for (int index = 0, count = delegateManager.getItemViewDelegateCount(); index < count; index++) {
            ItemViewDelegate<MessageWrapper> delegate = delegateManager.getItemViewDelegate(index);
            if (delegate instanceof MessageDelegate) {
                ((MessageDelegate) delegate).onResume();
            }
        }
    }
}
