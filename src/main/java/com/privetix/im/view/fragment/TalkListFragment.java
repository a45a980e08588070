/*
 * Shows the local conversation list and keeps it current from event-bus notifications.
 * onViewCreated builds the list, subscribes one listener to every talk event and loads. Each
 * event, a pull-to-refresh or refreshPage reruns reload, which copies the repository's talks into
 * the list shared with the adapter. onDestroyView unsubscribes and drops queued reloads, so
 * subscribing and unsubscribing must stay matched to the view's lifetime.
 */
package com.privetix.im.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privetix.base.view.fragment.TitledFragment;
import com.privetix.commonuilibrary.recyclerview.adapter.base.BaseRecyclerAdapter;
import com.privetix.commonuilibrary.recyclerview.adapter.base.ViewHolder;
import com.privetix.im.R;
import com.privetix.im.data.entity.TalkExtraEntity;
import com.privetix.im.inject.ImComponentHolder;
import com.privetix.im.view.adapter.TalkListAdapter;
import com.valnetec.base.pool.Callback;
import com.valnetec.base.pool.EventBus;

import im.coco.sdk.talk.TalkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main screen's message tab: the local conversations, newest state on every talk change; a
 * tap opens the chat.
 */
public class TalkListFragment extends TitledFragment {
    /**
     * Every event listed here triggers the same full reload, so a new talk event must be added
     * here for it to refresh the list.
     */
    private static final String[] EVENTS = {"im_talk_refresh", "im_new_message", "im_unread_update",
            "im_message_send", "im_message_sending", "im_delete_talk"};

    /**
     * Each element is a map whose first entry pairs a talk with its extra data; openTalk reads
     * only that entry.
     */
    private final List<Map<TalkInfo, TalkExtraEntity>> talks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TalkListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View emptyView;

    /**
     * Reloads are posted to the main looper, so they touch views on the UI thread whatever thread
     * the event arrives on, and onDestroyView can cancel them.
     */
    private final Callback<Object> talkListener = new Callback<Object>() {
        @Override
        public void onResult(String key, Object param) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reload();
                }
            });
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.im_fragment_talk_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rv_talks);
        refreshLayout = view.findViewById(R.id.srl_talks);
        emptyView = view.findViewById(R.id.tv_empty);
        adapter = new TalkListAdapter(getContext(), talks);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Map<TalkInfo, TalkExtraEntity>>() {
            @Override
            public void onItemClick(ViewHolder holder, int position, Map<TalkInfo, TalkExtraEntity> item) {
                openTalk(item);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        for (String event : EVENTS) {
            // One listener covers all events, so unsubscribe must be called with this same
            // instance.
            EventBus.getInstance().subscribeDefault(event, talkListener);
        }
        // The first load comes after subscribing, so an event arriving in between is not missed;
        // at worst the list reloads once more.
        reload();
    }

    @Override
    public void onDestroyView() {
        for (String event : EVENTS) {
            EventBus.getInstance().unsubscribe(event, talkListener);
        }
        // Passing null removes every queued reload, so none runs against the destroyed view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void refreshPage() {
        reload();
    }

    void reload() {
        // adapter is null only before the first onViewCreated, so an early refreshPage does
        // nothing.
        if (adapter == null) {
            return;
        }
        // The spinner stops at once because the reload below is synchronous.
        refreshLayout.setRefreshing(false);
        talks.clear();
        talks.addAll(ImComponentHolder.getImRepository().getTalks());
        adapter.notifyDataSetChanged();
        // The empty view shows exactly when the repository returned no talks.
        emptyView.setVisibility(talks.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openTalk(Map<TalkInfo, TalkExtraEntity> item) {
        Map.Entry<TalkInfo, TalkExtraEntity> entry = item.entrySet().iterator().next();
        TalkExtraEntity extra = entry.getValue();
        // A talk without extra data still opens, with a null nickname and a null image.
        ImComponentHolder.getImNavigator().startCall(getContext(), entry.getKey().getTargetId(),
                extra == null ? null : extra.getNickname(), extra == null ? null : extra.getImgUrl());
    }
}
