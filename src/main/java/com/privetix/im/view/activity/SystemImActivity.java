/*
 * Shows the notice messages of one conversation and lets the user answer the cards in it. onCreate
 * wires the list and pull-to-refresh, hands the bid extra to the presenter, attaches it and loads
 * the first page, and results come back through the IMView methods. The messages list is shared
 * with the adapter and changed only on the UI thread, so the list and the adapter stay in step.
 */
package com.privetix.im.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.listener.OnConsentOrRejectListener;
import com.privetix.im.view.adapter.MessageAdapter;
import com.privetix.im.view.contract.IMView;
import com.privetix.im.view.presenter.SystemImPresenter;

import im.coco.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The read-only notice feeds (routes /im/system_chat, system_order_im, guild_system_chat and
 * browse_chat, extras bid and nickname); guild invitations are answered from their cards.
 */
public class SystemImActivity extends ImBaseActivity implements IMView, OnConsentOrRejectListener {
    private final SystemImPresenter presenter = new SystemImPresenter();
    /**
     * Passed to the adapter's constructor as this same list; it is changed only inside
     * runOnUiThread blocks, with the newest message last.
     */
    private final List<MessageWrapper> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView loadingView;

    @Override
    protected String getTitleText() {
        // A missing or empty nickname extra falls back to the fixed title string.
        String nickname = getIntent().getStringExtra("nickname");
        return TextUtils.isEmpty(nickname) ? "通知" : nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_system_chat);
        loadingView = findViewById(R.id.tv_loading);
        recyclerView = findViewById(R.id.rv_messages);
        refreshLayout = findViewById(R.id.srl_messages);

        // The adapter and the refresh listener are ready before the presenter is attached, so an
        // early callback finds them set up.
        adapter = new MessageAdapter(this, messages);
        adapter.setStatusListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh asks for the older page, and the answer arrives in
                // showMoreMessages, which also stops the spinner.
                presenter.loadMoreMessages();
            }
        });

        // The conversation id is set before the first load below; a missing extra passes null.
        presenter.setConversationId(getIntent().getStringExtra("bid"));
        presenter.attach(getLifecycleListener(), this);
        presenter.loadMessages();
    }

    @Override
    public void consentOrReject(MessageWrapper message, boolean isConsent) {
        presenter.consentOrReject(message, isConsent);
    }

    @Override
    public void showMessages(List<MessageWrapper> list) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            // The first page replaces everything, then the view jumps to the newest message at the
            // end; an empty page just clears the list.
            messages.clear();
            messages.addAll(list);
            adapter.addMessages(messages);
            adapter.notifyDataSetChanged();
            if (!messages.isEmpty()) {
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        });
    }

    @Override
    public void showMoreMessages(List<MessageWrapper> list) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            // The spinner is stopped first, so it also stops when the older page is null or empty.
            refreshLayout.setRefreshing(false);
            if (list == null || list.isEmpty()) {
                return;
            }
            // Older messages go to the front in their given order, and no scroll is requested.
            messages.addAll(0, list);
            adapter.addMessages(messages);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * A message already listed (the same message, or the same id) is replaced in place.
     */
    @Override
    public void receiveMessage(MessageWrapper wrapper) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            // Example: with listed ids a, b, c, an arrival with id b gives index 1, so row 1 is
            // swapped and redrawn while the old row's extra carries over.
            int index = indexOf(wrapper.message);
            if (index >= 0) {
                wrapper.extra = messages.get(index).extra;
                messages.set(index, wrapper);
                adapter.notifyItemChanged(index);
                return;
            }
            // A message that is not yet listed is appended and the list scrolls to it.
            adapter.addMessage(wrapper);
            messages.add(wrapper);
            adapter.notifyItemInserted(messages.size() - 1);
            recyclerView.scrollToPosition(messages.size() - 1);
        });
    }

    @Override
    public void updateMessage(MessageWrapper wrapper) {
        // Takes the same path as an arrival, so an update for a message that is not listed is
        // appended rather than dropped.
        receiveMessage(wrapper);
    }

    /**
     * Searches from the newest end, matching by identity first and then by message id; a message
     * with a null id matches only itself.
     */
    private int indexOf(CocoMessage message) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            CocoMessage listed = messages.get(i).message;
            if (listed == message || (message.getMessageId() != null && message.getMessageId().equals(listed.getMessageId()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * True while the IM link is not logged in.
     */
    @Override
    public void onLoginStatusChanged(final boolean connecting) {
        // the link's state changes arrive on its own thread
        loadingView.post(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(connecting ? View.VISIBLE : View.GONE);
            }
        });
    }
}
