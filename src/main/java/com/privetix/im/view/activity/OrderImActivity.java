/*
 * Runs a one-to-one chat screen. onCreate wires up the message list, the emoticon keyboard with
 * voice recording and tab interception, and an action bar with a more menu and a call button. It
 * then hands the bid to OrderImPresenter and requests the messages and the tutor-and-order header.
 * The presenter reports back through IOrderImView callbacks, which move to the UI thread before
 * touching the messages list shared with MessageAdapter or the header pager. Text, pictures
 * returned in onActivityResult and voice clips recorded between onRecordStart and onRecordEnd are
 * all sent through the presenter. Their results return through addMessage, which replaces a listed
 * entry or appends a new one.
 */
package com.privetix.im.view.activity;

import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.data.entity.ImTutorDetailEntity;
import com.privetix.im.data.entity.TutorStatusEntity;
import com.privetix.im.keyboard.ImNewEmoticonsKeyBoard;
import com.privetix.im.keyboard.listener.RecordTouchListener;
import com.privetix.im.keyboard.listener.TabInterceptListener;
import com.privetix.im.listener.MessageListener;
import com.privetix.im.listener.OnSendServiceListener;
import com.privetix.im.view.adapter.HeaderPageAdapter;
import com.privetix.im.view.adapter.MessageAdapter;
import com.privetix.im.view.iview.IOrderImView;
import com.privetix.im.view.presenter.OrderImPresenter;
import com.privetix.keyboard.EmoticonsHelper;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.findservice.entity.ServiceEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder;
import com.privetix.skeleton.module.order.entity.OrderEntity;
import com.privetix.skeleton.module.order.entity.OrderStatus;
import com.privetix.uilibrary.dialog.ListDialog;

import im.coco.sdk.message.CocoMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The chat with one user (route /im/chat, extras bid, nickname, userImg): the message list, the
 * tutor and order header, and the input bar sending text, pictures and voice clips.
 */
public class OrderImActivity extends ImBaseActivity implements IOrderImView, MessageListener,
        OnSendServiceListener, RecordTouchListener, TabInterceptListener {
    /**
     * One request code serves both the picture selector and the camera, so onActivityResult
     * handles either result the same way.
     */
    public static final int REQUEST_PICTURE = 1301;

    private final OrderImPresenter presenter = new OrderImPresenter();
    private final List<MessageWrapper> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private ImNewEmoticonsKeyBoard keyboard;
    private ViewPager headerPager;
    private HeaderPageAdapter headerAdapter;
    private TextView loadingView;
    /**
     * The peer's bid from the intent. It serves as the conversation id and as the profile opened
     * by the call button.
     */
    private String bid;

    /**
     * Non-null only while a clip is recording; onRecordEnd and cancelRecording test it. voiceFile
     * is the file that recording writes to.
     */
    private MediaRecorder recorder;
    private File voiceFile;
    /**
     * Taken from elapsedRealtime, so changes to the wall clock do not affect the measured clip
     * length.
     */
    private long recordStart;

    @Override
    protected String getTitleText() {
        String nickname = getIntent().getStringExtra("nickname");
        return TextUtils.isEmpty(nickname) ? "聊天" : nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_chat);
        bid = getIntent().getStringExtra("bid");

        loadingView = findViewById(R.id.tv_loading);
        headerPager = findViewById(R.id.vp_header);
        recyclerView = findViewById(R.id.rv_messages);
        refreshLayout = findViewById(R.id.srl_messages);
        keyboard = findViewById(R.id.ekb_keyboard);
        keyboard.setAdapter(EmoticonsHelper.createDefaultEmoticonSet(EmoticonsHelper.createEditTextClickListener(keyboard.getEtChat())));
        EmoticonsHelper.attachParsers(keyboard.getEtChat());

        adapter = new MessageAdapter(this, messages);
        // the delegates load the peer's avatar from this url
        adapter.setSessionId(getIntent().getStringExtra("userImg"));
        // Confirmed resends of failed messages arrive in onMessage, and service cards arrive in
        // sendServiceMessage.
        adapter.setResendListener(this);
        adapter.setServiceListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadMoreMessages();
            }
        });

        keyboard.setBtnSendOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        keyboard.setOnRecordTouchListener(this);
        keyboard.setOnTabChangeInterceptListener(this);
        // The more menu and call button are set up only when the base activity provides an action
        // bar view.
        if (getActionBarView() != null) {
            getActionBarView().setRightText("更多").setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu();
                }
            });
            // 通话 rings the chat's user
            View call = getActionBarView().findViewById(R.id.tv_action_call);
            call.setVisibility(View.VISIBLE);
            call.setOnClickListener(v -> SkeletonLocator.getMessageModule().getContacts().openProfile(this, bid));
        }

        // The id is set before attach and the loads so that they target this conversation.
        presenter.setConversationId(bid);
        presenter.attach(getLifecycleListener(), this);
        presenter.loadMessages();
        presenter.getTutorAndOrderInfo();
    }

    @Override
    public void onDestroy() {
        // Any clip still recording is stopped and its file deleted before the activity goes away.
        cancelRecording();
        super.onDestroy();
    }

    private void sendText() {
        String text = keyboard.getEtChat().getText().toString();
        // Whitespace-only input is ignored and left in the field. Otherwise the untrimmed text is
        // sent and the field is cleared.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        presenter.sendTextMessage(text);
        keyboard.getEtChat().setText("");
    }

    private void showMoreMenu() {
        // When no tutor detail or user is loaded, blocked is false, so the second item calls
        // pullBlack.
        final boolean blocked = presenter.getTutorDetail() != null && presenter.getTutorDetail().user != null
                && presenter.getTutorDetail().user.isBlockedUser == 1;
        final String[] items = {"清空聊天记录", blocked ? "移出黑名单" : "加入黑名单"};
        new ListDialog(this).setItems(java.util.Arrays.asList(items)).setOnItemClickListener(new ListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(CharSequence item, int position) {
                // Position 0 clears the history. Position 1 acts according to blocked as captured
                // when the menu opened, not its state at tap time.
                if (position == 0) {
                    presenter.clearChatMsg();
                } else if (blocked) {
                    presenter.cancelBlack();
                } else {
                    presenter.pullBlack();
                }
            }
        }).show();
    }

    /**
     * The photo tab opens the picture selector and the camera tab the camera; other tabs open their panels.
     */
    @Override
    public boolean intercept(int key) {
        // Key 13 opens the picture selector with up to nine picks and key 14 opens the camera,
        // both under REQUEST_PICTURE. Returning true claims the tab; false lets other keys open
        // their panels.
        if (key == 13) {
            SkeletonLocator.getMediaModule().getMediaCore().openPictureSelector(this,
                    PictureBuilder.create(REQUEST_PICTURE).setMaxSelectNum(9));
            return true;
        } else if (key == 14) {
            SkeletonLocator.getMediaModule().getMediaCore().openCameraForResult(this, REQUEST_PICTURE);
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and a null intent are ignored.
        if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<LocalMediaEntity> media = SkeletonLocator.getMediaModule().getPictureSelector().getSelectedMedia(data);
        if (media == null) {
            return;
        }
        for (LocalMediaEntity entity : media) {
            // The compressed copy is used when the selector made one, otherwise the original path.
            // Each picture is sent as its own message with its width and height.
            String path = TextUtils.isEmpty(entity.getCompressPath()) ? entity.getPath() : entity.getCompressPath();
            presenter.sendImgMessage(path, entity.getWidth(), entity.getHeight());
        }
    }

    @Override
    public void onRecordStart() {
        // Any earlier recording is dropped first, so starting again never leaves the previous
        // recorder running.
        cancelRecording();
        // The file name carries the current millisecond time, so each clip gets its own file in
        // the cache directory.
        voiceFile = new File(getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, format, encoder and output file set in this order
            // before prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // The start time is recorded only after start has succeeded.
            recordStart = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the recorder is released and set to null, so a later onRecordEnd returns
            // early.
            releaseRecorder();
            toast("录音失败");
        }
    }

    /**
     * A clip under one second is dropped; a longer one is sent with its length in seconds.
     */
    @Override
    public void onRecordEnd() {
        // Null when nothing is recording, for example after a failed start or a cancel.
        if (recorder == null) {
            return;
        }
        // Integer division truncates. A 1.9-second clip gives 1 and is sent; a 0.8-second clip
        // gives 0 and is dropped.
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        // Stopping the recorder finishes writing the file before its path is sent or the file is
        // deleted.
        releaseRecorder();
        if (seconds < 1) {
            voiceFile.delete();
            toast("说话时间太短");
            return;
        }
        presenter.sendVoiceMessage(voiceFile.getAbsolutePath(), seconds);
    }

    @Override
    public void onCancel() {
        cancelRecording();
    }

    private void cancelRecording() {
        if (recorder != null) {
            releaseRecorder();
            // recorder is non-null only after onRecordStart has set voiceFile, so the file exists
            // here.
            voiceFile.delete();
        }
    }

    private void releaseRecorder() {
        try {
            // stop can throw, for example when it follows start almost at once. The exception is
            // caught so that release and the reset to null still run.
            recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        recorder.release();
        // Reset to null so the later checks see that no recording is running.
        recorder = null;
    }

    @Override
    public void showMessages(List<MessageWrapper> list) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            messages.clear();
            messages.addAll(list);
            adapter.addMessages(messages);
            adapter.notifyDataSetChanged();
            // After a full load the list jumps to the newest message.
            scrollToBottom();
        });
    }

    @Override
    public void showMoreMessages(List<MessageWrapper> list) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            // The spinner is stopped before the empty check, so it also stops when there are no
            // older messages. Older pages are inserted at the front.
            refreshLayout.setRefreshing(false);
            if (list == null || list.isEmpty()) {
                return;
            }
            messages.addAll(0, list);
            adapter.addMessages(messages);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void receiveMessage(MessageWrapper wrapper) {
        addMessage(wrapper);
    }

    /**
     * A message already listed (the same message, or the same id) is replaced in place.
     */
    @Override
    public void addMessage(MessageWrapper wrapper) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            int index = indexOf(wrapper.message);
            if (index >= 0) {
                // Whatever the listed wrapper held in extra is carried over to the new wrapper,
                // which takes its place at the same index.
                wrapper.extra = messages.get(index).extra;
                messages.set(index, wrapper);
                adapter.notifyItemChanged(index);
                return;
            }
            // No match, so the message is handed to the adapter, appended here, announced at the
            // last index and scrolled into view.
            adapter.addMessage(wrapper);
            messages.add(wrapper);
            adapter.notifyItemInserted(messages.size() - 1);
            scrollToBottom();
        });
    }

    @Override
    public void updateMessage(MessageWrapper wrapper) {
        addMessage(wrapper);
    }

    private int indexOf(CocoMessage message) {
        // Scans from the newest entry. An entry matches if it is the same object, or if the
        // incoming message has an id equal to the entry's id; a null incoming id matches only by
        // identity. Returns -1 when nothing matches.
        for (int i = messages.size() - 1; i >= 0; i--) {
            CocoMessage listed = messages.get(i).message;
            if (listed == message || (message.getMessageId() != null && message.getMessageId().equals(listed.getMessageId()))) {
                return i;
            }
        }
        return -1;
    }

    private void scrollToBottom() {
        // The guard keeps an empty list from scrolling to position -1.
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * True while the IM link is not logged in.
     */
    @Override
    public void onLoginStatusChanged(boolean connecting) {
        // The link state drives the same loading label that the presenter controls through
        // setLoading.
        setLoading(connecting);
    }

    @Override
    public void setLoading(final boolean loading) {
        // the link's state changes arrive on its own thread
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void showEmpty() {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            // Only the header is hidden; the message list is left as it is.
            headerPager.setVisibility(View.GONE);
        });
    }

    @Override
    public void showTutorAndOrders(ImTutorDetailEntity tutorDetail, List<OrderEntity> orders) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            // Each call builds a new adapter, replacing the previous header pages. The callbacks
            // are Kotlin function types, so each one returns Unit.INSTANCE.
            headerAdapter = new HeaderPageAdapter(this, tutorDetail, orders);
            headerAdapter.setNextPagerClick(new kotlin.jvm.functions.Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Next and previous move the pager by one page. ViewPager clamps the item to
                    // its range, so tapping at either end stays put.
                    headerPager.setCurrentItem(headerPager.getCurrentItem() + 1);
                    return Unit.INSTANCE;
                }
            });
            headerAdapter.setPreviousPageClick(new kotlin.jvm.functions.Function0<Unit>() {
                @Override
                public Unit invoke() {
                    headerPager.setCurrentItem(headerPager.getCurrentItem() - 1);
                    return Unit.INSTANCE;
                }
            });
            headerAdapter.setFollowClick(new kotlin.jvm.functions.Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // An idolStatus of 1 calls cancelFollow; any other value calls addFollow.
                    if (presenter.getTutorDetail().user.idolStatus == 1) {
                        presenter.cancelFollow();
                    } else {
                        presenter.addFollow();
                    }
                    return Unit.INSTANCE;
                }
            });
            headerAdapter.setCompleteClick(new kotlin.jvm.functions.Function1<OrderEntity, Unit>() {
                @Override
                public Unit invoke(OrderEntity order) {
                    onCompleteClick(order);
                    return Unit.INSTANCE;
                }
            });
            headerPager.setAdapter(headerAdapter);
            headerPager.setVisibility(View.VISIBLE);
        });
    }

    /**
     * The seller accepts a waiting order or submits the completion; the buyer confirms the service done.
     */
    private void onCompleteClick(OrderEntity order) {
        // The user is the seller when the order's tutor bid equals the signed-in user's bid. A
        // null tutor bid always makes the user the buyer.
        boolean seller = order.getTutorBid() != null
                && order.getTutorBid().equals(SkeletonLocator.getUserCenter().getBid());
        // A seller facing a waitingAcceptance order accepts it. A seller facing any other status
        // opens the service-end route with the order id. A buyer completes the service.
        if (seller && OrderStatus.waitingAcceptance.equals(order.getStatus())) {
            presenter.acceptanceOrder(order.getOrderId());
        } else if (seller) {
            SkeletonLocator.getRoute(UrlPaths.ImPaths.CS_SERVICE_END).withString("orderId", order.getOrderId()).navigate(this);
        } else {
            presenter.completeService(order.getOrderId());
        }
    }

    @Override
    public void refreshTutorAndOrderList() {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            // The header adapter exists only after showTutorAndOrders has run. Before that, the
            // refresh is dropped.
            if (headerAdapter != null) {
                headerAdapter.notifyTutorDetailInfoChanged();
            }
        });
    }

    @Override
    public void updateOrder(OrderEntity order) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            if (headerAdapter != null && order != null) {
                headerAdapter.notifyOrderInfoChanged(order.getOrderId());
            }
        });
    }

    @Override
    public void updateTutorStatus(TutorStatusEntity status) {
        // the header shows the tutor card; the status only matters to the presenter's rules
    }

    @Override
    public void refreshBlackState() {
        // Blacklist changes reuse refreshMessages, which empties the list.
        refreshMessages();
    }

    @Override
    public void refreshMessages() {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            // Only empties the list and redraws it; nothing here loads messages again.
            messages.clear();
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public CocoMessage getLastMessage() {
        // Returns null for an empty chat, otherwise the message in the last row.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).message;
    }

    /**
     * Resend of a failed message, confirmed in the row's dialog.
     */
    @Override
    public void onMessage(MessageWrapper wrapper) {
        // The same message object is resent. When it comes back through addMessage, it matches its
        // row by identity and replaces it.
        presenter.resendMessage(wrapper.message);
    }

    @Override
    public void sendServiceMessage(ServiceEntity service) {
        presenter.sendServiceMessage(service);
    }
}
