package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

/**
 * Stand-in for SmartRefreshLayout: hosts its content (the first child) with a header above and a
 * footer below from the default creators. Pulling the content down past the header's height
 * starts a refresh, pulling it up at its end starts loading more; each calls its listener and
 * lasts until the finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private View content;
    private RefreshHeader header;
    private RefreshFooter footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private SimpleMultiPurposeListener multiPurposeListener;
    private RefreshState state = RefreshState.None;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    /**
     * One fixed trigger of 60 dp serves header and footer alike, whatever their views' sizes, and
     * twice it is always passed as the maximum drag; the library instead lets these heights be
     * set, for example with setHeaderHeight.
     */
    private final int triggerHeight;
    private float downY;
    private int offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setUp();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setUp();
    }

    /**
     * Takes the first child as content and adds the header and footer once.
     */
    private void setUp() {
        // The library also takes a header and footer declared as children in the layout; this stub
        // takes the first child as content whatever it is, and gets its header and footer only
        // from the static default creators.
        if (content == null && getChildCount() > 0) {
            content = getChildAt(0);
        }
        if (header == null && headerCreator != null) {
            header = headerCreator.createRefreshHeader(getContext(), this);
            addEdgeView((View) header, Gravity.TOP);
        }
        if (footer == null && footerCreator != null) {
            footer = footerCreator.createRefreshFooter(getContext(), this);
            addEdgeView((View) footer, Gravity.BOTTOM);
            footer.setNoMoreData(noMoreData);
        }
    }

    private void addEdgeView(View view, int gravity) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != RefreshState.None || content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // The library also follows nested scrolling from its content, but this stub only
                // watches intercepted touches.
                return pullingDown(ev.getY() - downY) || pullingUp(ev.getY() - downY);
            default:
                return false;
        }
    }

    private boolean pullingDown(float dy) {
        return dy > touchSlop && enableRefresh && !content.canScrollVertically(-1);
    }

    private boolean pullingUp(float dy) {
        return dy < -touchSlop && enableLoadMore && !noMoreData && !content.canScrollVertically(1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == RefreshState.None || state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
                    if (dy > 0 && enableRefresh) {
                        setState(RefreshState.PullDownToRefresh);
                        moveTo((int) (dy / 2), true);
                    } else if (dy < 0 && enableLoadMore && !noMoreData) {
                        setState(RefreshState.PullUpToLoad);
                        moveTo((int) (dy / 2), true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /**
     * A pull of at least the trigger height starts the refresh or the load; a shorter one springs
     * back.
     */
    private void release() {
        if (state == RefreshState.PullDownToRefresh && offset >= triggerHeight) {
            startRefresh();
        } else if (state == RefreshState.PullUpToLoad && -offset >= triggerHeight) {
            startLoadMore();
        } else if (state == RefreshState.PullDownToRefresh || state == RefreshState.PullUpToLoad) {
            moveTo(0, false);
            setState(RefreshState.None);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, triggerHeight, triggerHeight * 2);
        }
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        if (footer != null) {
            footer.onStartAnimator(this, triggerHeight, triggerHeight * 2);
        }
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    /**
     * Moves the content by offset pixels (down when positive) and tells the header or footer and
     * the multi-purpose listener.
     */
    private void moveTo(int offset, boolean dragging) {
        this.offset = offset;
        if (content != null) {
            content.setTranslationY(offset);
        }
        float percent = (float) Math.abs(offset) / triggerHeight;
        if (offset >= 0) {
            if (header != null) {
                ((View) header).setVisibility(offset > 0 ? VISIBLE : GONE);
                header.onMoving(dragging, percent, offset, triggerHeight, triggerHeight * 2);
            }
            if (multiPurposeListener != null) {
                multiPurposeListener.onHeaderMoving(header instanceof RefreshHeader ? (RefreshHeader) header : null,
                        dragging, percent, offset, triggerHeight, triggerHeight * 2);
            }
        }
        if (offset <= 0) {
            if (footer != null) {
                ((View) footer).setVisibility(offset < 0 ? VISIBLE : GONE);
                footer.onMoving(dragging, percent, -offset, triggerHeight, triggerHeight * 2);
            }
            if (multiPurposeListener != null) {
                multiPurposeListener.onFooterMoving(footer instanceof RefreshFooter ? (RefreshFooter) footer : null,
                        dragging, percent, offset, triggerHeight, triggerHeight * 2);
            }
        }
    }

    /**
     * The library passes through more states, such as ReleaseToRefresh and RefreshFinish, but
     * headers and footers here see only the five states of this stub's enum.
     */
    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, oldState, newState);
        }
        if (footer != null) {
            footer.onStateChanged(this, oldState, newState);
        }
    }

    public RefreshState getState() {
        return state;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(SimpleMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * Ends a running refresh: the header is told and the content springs back after the delay the
     * header asks for.
     */
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == RefreshState.Refreshing) {
            int delay = header != null ? header.onFinish(this, success) : 0;
            handler.postDelayed(this::settle, delay);
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        handler.postDelayed(this::finishLoadMore, delayed);
        return this;
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (state == RefreshState.Loading) {
            int delay = footer != null ? footer.onFinish(this, success) : 0;
            handler.postDelayed(this::settle, delay);
        }
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) {
            footer.setNoMoreData(noMoreData);
        }
        return this;
    }

    private void settle() {
        moveTo(0, false);
        setState(RefreshState.None);
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    /**
     * Auto load more: the stand-in loads only when pulled, so this changes nothing.
     */
    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // In the library, auto load more is on by default and starts a load when the content is
        // scrolled to its end.
        return this;
    }

    /**
     * Over-scroll drag: the stand-in has none, so this changes nothing.
     */
    @Override
    public RefreshLayout setEnableOverScrollDrag(boolean enabled) {
        // In the library, this lets the content be dragged past its ends even when refresh or load
        // more is off.
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }
}
