/*
 * Status overlay that inflates one layout holding a warning bar, a network warning bar, an error
 * block and a loading block, and shows at most what its chained setters turn on. Callers are
 * expected to call resetLayout first, which hides every part, cancels the delayed hide and
 * restores the root's background and clickability. The setters then switch parts on and make the
 * whole view visible. A main-thread Handler hides the timed warning bar. An EventBus subscription,
 * registered in the constructor and removed on detach, hides the network warning once a connected
 * NetworkState arrives.
 */
package com.privetix.uilibrary.view.statusview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.skeleton.network.NetworkState;
import com.privetix.uilibrary.R;
import com.welretra.tools.bus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseStatusLayout extends RelativeLayout {
    private Context context;


    private RelativeLayout rootLayout;
    private RelativeLayout netWarningLayout;
    private TextView warningText;
    private FrameLayout singleWarningBar;
    private RelativeLayout errorLayout;
    private ImageView errorIcon;
    private ImageView loadingIcon;
    private TextView errorTitleText;
    private TextView errorSubTitleText;
    private TextView retryButton;
    private TextView tipText;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    /**
     * Color int used whenever the root is made opaque again; -1 as ARGB is opaque white.
     */
    public int backgroundColor = -1;
    /**
     * Drawable id for the retry button, where -1 means none has been set and the default look is
     * kept.
     */
    public int retryButtonBackground = -1;

    public BaseStatusLayout(Context context) {
        this(context, null);
    }

    public BaseStatusLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // Registration happens once per construction, while onDetachedFromWindow unregisters on
        // every detach.
        EventBusUtils.register(this);
        initViews();
    }

    public void initViews() {
        // The overlay starts hidden until a show method makes it visible.
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.layout_base_status, this, true);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        netWarningLayout = (RelativeLayout) findViewById(R.id.rl_net_warning);
        warningText = (TextView) findViewById(R.id.tv_warning_text);
        singleWarningBar = (FrameLayout) findViewById(R.id.fl_single_warning_bar);
        errorLayout = (RelativeLayout) findViewById(R.id.rl_error_layout);
        errorIcon = (ImageView) findViewById(R.id.iv_error_info_icon);
        loadingIcon = (ImageView) findViewById(R.id.iv_loading_icon);
        errorTitleText = (TextView) findViewById(R.id.tv_error_info_title);
        errorSubTitleText = (TextView) findViewById(R.id.tv_error_info_sub_title);
        retryButton = (TextView) findViewById(R.id.tv_retry_btn);
        tipText = (TextView) findViewById(R.id.tv_tip);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading_layout);
        loadingText = (TextView) findViewById(R.id.tv_loading_text);

        // let the errorLayout and loadingLayout catch all touch events
        errorLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        loadingLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Tapping the network warning bar opens the device's network settings via
        // openNetworkSettings.
        netWarningLayout.setOnClickListener(settingsClickListener);

    }

    protected BaseStatusLayout setSingleWarningVisible(boolean visible) {
        return setSingleWarningState(visible, true);
    }

    /**
     * A visible, clickable warning makes the root transparent and non-clickable so touches reach
     * the content under the overlay. Any other case restores backgroundColor and makes the root
     * clickable again, so it absorbs touches.
     */
    protected BaseStatusLayout setSingleWarningState(boolean visible, boolean canClick) {
        if (canClick && visible) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            rootLayout.setClickable(false);
        } else {
            rootLayout.setBackgroundColor(backgroundColor);
            rootLayout.setClickable(true);
        }
        singleWarningBar.setVisibility(visible ? VISIBLE : GONE);
        setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    protected BaseStatusLayout showLoading(boolean visible) {
        loadingLayout.setVisibility(visible ? VISIBLE : GONE);
        setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    protected BaseStatusLayout showErrorLayout(boolean visible) {
        return setErrorLayoutState(visible, false);
    }

    protected BaseStatusLayout setErrorLayoutState(boolean visible, boolean showRetryButton) {
        // INVISIBLE rather than GONE keeps the button's space, so the error block keeps the same
        // height with or without it.
        retryButton.setVisibility(showRetryButton ? VISIBLE : INVISIBLE);
        // The stored background is applied on every call, so setRetryButtom only takes effect at
        // the next error display.
        if (retryButtonBackground != -1)
            retryButton.setBackgroundResource(retryButtonBackground);
        errorLayout.setVisibility(visible ? VISIBLE : GONE);
        setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    protected BaseStatusLayout setErrorIcon(int res) {
        errorIcon.setImageResource(res);
        return this;
    }

    /**
     * A null or empty title hides the title line. A String subtitle is shown or hidden by
     * emptiness, and a Spannable is always shown. Any other object, null included, leaves the
     * subtitle's text and visibility as they were.
     */
    protected BaseStatusLayout setErrorInfo(String title, Object object) {
        if (!TextUtils.isEmpty(title)) {
            errorTitleText.setVisibility(View.VISIBLE);
            errorTitleText.setText(title);
        } else {
            errorTitleText.setVisibility(View.GONE);
        }
        if (object instanceof String) {
            if (TextUtils.isEmpty(object.toString())) {
                errorSubTitleText.setVisibility(GONE);
            } else {
                errorSubTitleText.setVisibility(VISIBLE);
                errorSubTitleText.setText(object.toString());
            }
        } else if (object instanceof Spannable) {
            errorSubTitleText.setVisibility(VISIBLE);
            errorSubTitleText.setText(((Spannable) object));
        }
        return this;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkState netState) {
        // Only the network bar is hidden; the overlay's own visibility and any error block stay
        // unchanged.
        if (netState.getConnected() && netWarningLayout.getVisibility() == VISIBLE) {
            netWarningLayout.setVisibility(GONE);
        }
    }

    protected BaseStatusLayout setRootTransparent(boolean isTransparent) {
        if (isTransparent) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            rootLayout.setClickable(false);
        } else {
            rootLayout.setBackgroundColor(backgroundColor);
            rootLayout.setClickable(true);
        }
        return this;
    }

    protected BaseStatusLayout setRetryText(String text) {
        retryButton.setText(text);
        return this;
    }

    protected BaseStatusLayout setRetryListener(OnClickListener onRetryListener) {
        retryButton.setOnClickListener(onRetryListener);
        return this;
    }

    protected BaseStatusLayout showWarningText(String text, int time) {
        warningText.setText(text);
        // A time of 0 means no auto-hide; otherwise the hide message fires after time
        // milliseconds.
        if (time != 0)
            hideHandler.sendEmptyMessageDelayed(0x111, time);
        return this;
    }

    protected BaseStatusLayout showNetWarning() {
        setNetWarningVisible(true);
        return this;
    }

    protected BaseStatusLayout setNetWarningVisible(boolean visible) {
        netWarningLayout.setVisibility(visible ? VISIBLE : GONE);
        // The overlay is made visible even when visible is false, so hiding the bar alone never
        // hides the layout.
        setVisibility(VISIBLE);
        return this;
    }

    protected BaseStatusLayout resetLayout() {
        setVisibility(GONE);
        // Cancelling here stops a timer left from an earlier warning from hiding the state that is
        // about to be shown.
        hideHandler.removeMessages(0x111);
        singleWarningBar.setVisibility(GONE);
        netWarningLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        tipText.setVisibility(GONE);
        // The retry button returns to VISIBLE so the next state starts from the default;
        // setErrorLayoutState may hide it again.
        retryButton.setVisibility(VISIBLE);
        warningText.setCompoundDrawables(null, null, null, null);
        rootLayout.setBackgroundColor(backgroundColor);
        rootLayout.setClickable(true);
        return this;
    }

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, normally the UI
     * thread for a view.
     */
    private Handler hideHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 0x111:
                    // The check skips the hide when another state has already replaced the warning
                    // bar.
                    if (singleWarningBar.getVisibility() == VISIBLE) {
                        setSingleWarningVisible(false);
                    }
                    break;
            }

        }
    };

    /**
     * Static and shared by every instance; it uses the clicked view's context, so it holds no
     * instance reference.
     */
    public static final OnClickListener settingsClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            openNetworkSettings(v.getContext());
        }
    };

    // 基础类注销时解除总线绑定
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusUtils.unregister(this);
    }

    /**
     * Stores the color so that resetLayout, setRootTransparent and setSingleWarningState restore
     * it later, and paints all sub-layouts at once.
     */
    public void setBackground(int resource) {
        backgroundColor = resource;
        rootLayout.setBackgroundColor(resource);
        loadingLayout.setBackgroundColor(resource);
        singleWarningBar.setBackgroundColor(resource);
        netWarningLayout.setBackgroundColor(resource);
        errorLayout.setBackgroundColor(resource);
    }

    public void setRetryButtom(int id) {
        retryButtonBackground = id;
    }


    public static void openNetworkSettings(Context context) {
        try {
            Intent intent = new Intent("android.settings.SETTINGS");
            // When no activity resolves the general settings action, Wi-Fi settings are tried
            // next, and then wireless settings. If none resolve, startActivity throws, and the
            // catch only prints the stack trace.
            Intent resolveIntent = intent.resolveActivity(context.getPackageManager()) == null ? new Intent("android.settings.WIFI_SETTINGS") : intent;
            resolveIntent = resolveIntent.resolveActivity(context.getPackageManager()) == null ? new Intent("android.settings.WIRELESS_SETTINGS") : resolveIntent;
            context.startActivity(resolveIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
