/*
 * Shows a customer-service conversation. onCreate wires up the message list, a horizontal row of
 * common questions and the emoticon keyboard, then points CsImPresenter at a conversation id and
 * asks it for messages and questions. The presenter answers through the ICsImView callbacks, which
 * may arrive off the main thread, so each callback moves to the UI thread before touching the
 * lists the adapters read. Typed text, a tapped question and the opening prefill are all sent
 * through presenter.sendTextMessage. Sent and received messages come back through addMessage,
 * which replaces an entry already listed or appends a new one.
 */
package com.privetix.im.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privetix.im.R;
import com.privetix.im.base.message.MessageWrapper;
import com.privetix.im.keyboard.ImNewEmoticonsKeyBoard;
import com.privetix.im.view.adapter.MessageAdapter;
import com.privetix.im.view.contract.ICsImView;
import com.privetix.im.view.presenter.CsImPresenter;
import com.privetix.keyboard.EmoticonsHelper;

import im.coco.sdk.message.CocoMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer-service chat (route /im/cs_chat, extras bid, nickname and optionally msg): the
 * messages, the common questions (a tap sends the question) and the input bar.
 */
public class CsImActivity extends ImBaseActivity implements ICsImView {
    private final CsImPresenter presenter = new CsImPresenter();
    /**
     * MessageAdapter is built over this same list. It must only change on the UI thread, followed
     * by a notify call, so the adapter's counts stay in step with it.
     */
    private final List<MessageWrapper> messages = new ArrayList<>();
    /**
     * Backing list for FaqAdapter, replaced as a whole by showFaq.
     */
    private final List<String> questions = new ArrayList<>();
    private MessageAdapter adapter;
    private RecyclerView recyclerView;
    private RecyclerView faqView;
    private SwipeRefreshLayout refreshLayout;
    private ImNewEmoticonsKeyBoard keyboard;
    private TextView loadingView;

    @Override
    protected String getTitleText() {
        String nickname = getIntent().getStringExtra("nickname");
        // Falls back to a fixed title when the nickname extra is absent or empty.
        return TextUtils.isEmpty(nickname) ? "客服" : nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_cs_chat);
        loadingView = findViewById(R.id.tv_loading);
        recyclerView = findViewById(R.id.rv_messages);
        faqView = findViewById(R.id.rv_faq);
        refreshLayout = findViewById(R.id.srl_messages);
        keyboard = findViewById(R.id.ekb_keyboard);
        // Both calls work on the keyboard's own edit text, so the keyboard must be looked up
        // before this line.
        keyboard.setAdapter(EmoticonsHelper.createDefaultEmoticonSet(EmoticonsHelper.createEditTextClickListener(keyboard.getEtChat())));
        EmoticonsHelper.attachParsers(keyboard.getEtChat());

        adapter = new MessageAdapter(this, messages);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        faqView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        faqView.setAdapter(new FaqAdapter());
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadMoreMessages();
            }
        });
        keyboard.setBtnSendOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = keyboard.getEtChat().getText().toString();
                // Whitespace-only input is ignored and left in the field. Otherwise the untrimmed
                // text is sent and the field is cleared.
                if (!TextUtils.isEmpty(text.trim())) {
                    presenter.sendTextMessage(text);
                    keyboard.getEtChat().setText("");
                }
            }
        });

        String bid = getIntent().getStringExtra("bid");
        // Without a bid extra the chat opens a fixed default conversation id.
        presenter.setConversationId(TextUtils.isEmpty(bid) ? "1000005" : bid);
        // The id is set before attach and the loads so that they target the right conversation.
        presenter.attach(getLifecycleListener(), this);
        presenter.loadMessages();
        presenter.loadFaq();
        // a message handed over by another screen (sendBatchMessages, or a complaint) is sent on opening
        String prefill = getIntent().hasExtra("msg") ? getIntent().getStringExtra("msg") : getIntent().getStringExtra("complaint");
        // Skipped when the activity is recreated from saved state, so a rotation or restore does
        // not send the message a second time.
        if (savedInstanceState == null && !TextUtils.isEmpty(prefill)) {
            presenter.sendTextMessage(prefill);
        }
    }

    @Override
    public void showFaq(List<String> list) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            questions.clear();
            questions.addAll(list);
            faqView.getAdapter().notifyDataSetChanged();
            // The question row is hidden when the presenter returns no questions.
            faqView.setVisibility(questions.isEmpty() ? View.GONE : View.VISIBLE);
        });
    }

    @Override
    public void showMessages(List<MessageWrapper> list) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            messages.clear();
            messages.addAll(list);
            adapter.addMessages(messages);
            adapter.notifyDataSetChanged();
            if (!messages.isEmpty()) {
                // After a full load the list jumps to the newest message.
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        });
    }

    @Override
    public void showMoreMessages(List<MessageWrapper> list) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            // The spinner is stopped before the empty check, so it also stops when there are no
            // older messages.
            refreshLayout.setRefreshing(false);
            if (list == null || list.isEmpty()) {
                return;
            }
            // Older pages are inserted at the front, which keeps the oldest message at index 0.
            messages.addAll(0, list);
            adapter.addMessages(messages);
            adapter.notifyDataSetChanged();
        });
    }

    @Override
    public void receiveMessage(MessageWrapper wrapper) {
        addMessage(wrapper);
    }

    @Override
    public void updateMessage(MessageWrapper wrapper) {
        addMessage(wrapper);
    }

    /**
     * A message already listed (the same message, or the same id) is replaced in place.
     */
    @Override
    public void addMessage(MessageWrapper wrapper) {
        // presenters call in from their network threads
        runOnUiThread(() -> {
            // Scans from the newest entry. An entry matches if it is the same object, or if the
            // incoming message has an id equal to the entry's id. An incoming message with a null
            // id matches only by identity.
            for (int i = messages.size() - 1; i >= 0; i--) {
                CocoMessage listed = messages.get(i).message;
                if (listed == wrapper.message || (wrapper.message.getMessageId() != null
                        && wrapper.message.getMessageId().equals(listed.getMessageId()))) {
                    // Whatever the listed wrapper held in extra is carried over to the new
                    // wrapper, which takes its place at the same index.
                    wrapper.extra = messages.get(i).extra;
                    messages.set(i, wrapper);
                    adapter.notifyItemChanged(i);
                    return;
                }
            }
            // No match, so the message is handed to the adapter, appended here, announced as an
            // insertion at the last index and scrolled into view.
            adapter.addMessage(wrapper);
            messages.add(wrapper);
            adapter.notifyItemInserted(messages.size() - 1);
            recyclerView.scrollToPosition(messages.size() - 1);
        });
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

    private class FaqAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_item_faq, parent, false);
            // Declared as an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final String question = questions.get(position);
            // The root view of im_item_faq must be a TextView for this cast to succeed.
            TextView text = (TextView) holder.itemView;
            text.setText(question);
            // A fresh listener is set on every bind, so a recycled row sends the question it
            // currently shows.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.sendTextMessage(question);
                }
            });
        }

        @Override
        public int getItemCount() {
            return questions.size();
        }
    }
}
