/*
 * Title bar for web pages built from an inflated layout. It has a left slot, a title with an
 * optional subtitle, and two right slots, and each slot shows either text or an icon. Construction
 * inflates the layout before looking up child views, and by default the left slot finishes the
 * host Activity. Setters return this so calls can be chained. Each text setter hides the icon of
 * its slot and each icon setter hides the text. The URL icon setters load images asynchronously
 * through the shared image loader.
 */
package com.privetix.weblibrary.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.imagelib.module.ImageLoadListener;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.weblibrary.R;
import com.privetix.weblibrary.entity.H5TitleBean;

/**
 * H5 页面标题栏
 */

public class H5ActionBarView extends FrameLayout {



    private ImageView leftIcon;

    private TextView titleView;
    private TextView subtitleView;


    private TextView right1TextView;
    private ImageView right1Icon;

    private TextView right2TextView;
    private ImageView right2Icon;

    private TextView leftText;

    private View dividerLine;

    private View toolbarRoot;

    /**
     * Used by click handlers to reach the host Activity; they do nothing when the context is not
     * an Activity.
     */
    Context context;

    public H5ActionBarView(Context context) {
        this(context, null);
    }

    public H5ActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every instance inflates its layout and wires the
     * default clicks during construction.
     */
    public H5ActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {
        // Must run first, because the child views looked up below exist only after the layout has
        // been inflated into this view.
        initToolbar();
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        leftText = (TextView) findViewById(R.id.tv_left);

        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_sub_title);

        right1TextView = (TextView) findViewById(R.id.tv_right_1);
        right1Icon = (ImageView) findViewById(R.id.iv_right_1);

        right2TextView = (TextView) findViewById(R.id.tv_right_2);
        right2Icon = (ImageView) findViewById(R.id.iv_right_2);

        dividerLine = findViewById(R.id.view_line);


        // The default left action finishes the Activity; setLeftClickListener replaces these
        // listeners on both the icon and the text.
        leftIcon.setOnClickListener(v -> {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        leftText.setOnClickListener(v -> {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
    }

    /**
     * Unlike the default left click, this goes through onBackPressed, so the Activity handles back
     * before closing.
     */
    static void onBackIconClick(H5ActionBarView actionBarView, View v) {
        if (actionBarView.context instanceof Activity) {
            ((Activity) actionBarView.context).onBackPressed();
        }
    }

    /**
     * Same effect as the default left-slot listeners: finish the Activity when the context is one.
     */
    static void onFinishClick(H5ActionBarView actionBarView, View v) {
        if (actionBarView.context instanceof Activity) {
            ((Activity) actionBarView.context).finish();
        }
    }

    private void initToolbar() {
        // getDimension returns pixels as a float and the cast truncates, so 48.75 becomes 48.
        int height = (int) getResources().getDimension(R.dimen.base_toolbar_height);
        FrameLayout.LayoutParams toolbarLP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
        // Inflating with this as root attaches the layout and returns this view itself. The layout
        // params and background below therefore apply to H5ActionBarView, giving full width and a
        // fixed toolbar height.
        toolbarRoot = inflate(context, R.layout.web_view_h5_actionbar, this);
        toolbarRoot.setLayoutParams(toolbarLP);
        toolbarRoot.setBackgroundColor(getResources().getColor(R.color.base_toolbar_bg));
    }


    /**
     * The subtitle is made visible whatever its content, and a null viewBean throws.
     */
    public H5ActionBarView setTitle(H5TitleBean viewBean) {
        titleView.setText(viewBean.title);
        subtitleView.setText(viewBean.subtitle);
        subtitleView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The plain-text form hides the subtitle, so switching from the bean form removes any earlier
     * subtitle from view.
     */
    public H5ActionBarView setTitle(CharSequence text) {
        titleView.setText(text);
        subtitleView.setVisibility(View.GONE);
        return this;
    }


    /**
     * Text and icon share the left slot, so showing the text hides the icon.
     */
    public H5ActionBarView setLeftText(CharSequence text) {
        leftIcon.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(text);
        return this;
    }

    /**
     * Setting only the color also switches the slot to text mode.
     */
    public H5ActionBarView setLeftTextColor(int color) {
        leftIcon.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setTextColor(color);
        return this;
    }

    /**
     * CENTER_INSIDE keeps a resource drawable at its own size unless it is larger than the view.
     */
    public H5ActionBarView setLeftIcon(int resId) {
        leftText.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        leftIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftIcon.setImageResource(resId);
        return this;
    }

    /**
     * The icon becomes visible at once, but the bitmap arrives later through the listener, after
     * this method has returned.
     */
    public H5ActionBarView setLeftIconUrl(String url) {
        leftText.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        SkeletonLocator.getImageLoader().displayImageWithListener(url, leftIcon, new ImageLoadListener() {
            @Override
            public void onLoadStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadFailed(String imageUri, View view, String failReason) {
                // On failure the default back drawable is shown, so the left slot keeps a back
                // button; the right slots hide their icon instead.
                leftIcon.setImageResource(R.drawable.base_actionbar_back);
            }

            @Override
            public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
                ImageView iv = (ImageView) view;
                // FIT_CENTER scales the downloaded bitmap to fit the view, unlike the
                // CENTER_INSIDE used for resource icons.
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setImageBitmap(bitmap);
            }
        });
        return this;
    }


    /**
     * Gives callers the raw view for styling; its visibility is left unchanged.
     */
    public TextView getRight1Text() {
        return right1TextView;
    }

    public TextView getRight2Text() {
        return right2TextView;
    }

    /**
     * Showing text hides the icon of the same slot; the color setters do the same.
     */
    public H5ActionBarView setRight1Text(CharSequence text) {
        right1Icon.setVisibility(View.GONE);
        right1TextView.setVisibility(View.VISIBLE);
        right1TextView.setText(text);
        return this;
    }


    public H5ActionBarView setRight2Text(CharSequence text) {
        right2Icon.setVisibility(View.GONE);
        right2TextView.setVisibility(View.VISIBLE);
        right2TextView.setText(text);
        return this;
    }

    /**
     * Like setRight1Text, a color alone switches the slot to text mode.
     */
    public H5ActionBarView setRight1TextColor(int color) {
        right1Icon.setVisibility(View.GONE);
        right1TextView.setVisibility(View.VISIBLE);
        right1TextView.setTextColor(color);
        return this;
    }

    public H5ActionBarView setRight2TextColor(int color) {
        right2Icon.setVisibility(View.GONE);
        right2TextView.setVisibility(View.VISIBLE);
        right2TextView.setTextColor(color);
        return this;
    }


    /**
     * No scale type is set, so the icon keeps the one from the layout or from an earlier URL load.
     */
    public H5ActionBarView setRight1Icon(int resId) {
        right1TextView.setVisibility(View.GONE);
        right1Icon.setVisibility(View.VISIBLE);
        right1Icon.setImageResource(resId);
        return this;
    }

    public H5ActionBarView setRight1IconUrl(String url) {
        right1TextView.setVisibility(View.GONE);
        right1Icon.setVisibility(View.VISIBLE);
        SkeletonLocator.getImageLoader().displayImageWithListener(url, right1Icon, new ImageLoadListener() {
            @Override
            public void onLoadStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadFailed(String imageUri, View view, String failReason) {
                // A failed download hides the icon, and the text was hidden above, so the slot
                // shows nothing.
                right1Icon.setVisibility(View.GONE);
            }

            @Override
            public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
                ImageView iv = (ImageView) view;
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setImageBitmap(bitmap);
            }
        });
        return this;
    }


    public H5ActionBarView setRight2IconUrl(String url) {
        right2TextView.setVisibility(View.GONE);
        right2Icon.setVisibility(View.VISIBLE);
        SkeletonLocator.getImageLoader().displayImageWithListener(url, right2Icon, new ImageLoadListener() {
            @Override
            public void onLoadStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadFailed(String imageUri, View view, String failReason) {
                // As in the first slot, the slot ends up empty when the download fails.
                right2Icon.setVisibility(View.GONE);
            }

            @Override
            public void onLoadComplete(String imageUri, View view, Bitmap bitmap) {
                ImageView iv = (ImageView) view;
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                iv.setImageBitmap(bitmap);
            }
        });
        return this;
    }

    /**
     * 设置左按钮点击事件
     */
    public H5ActionBarView setLeftClickListener(OnClickListener onClickListener) {
        // Replaces the default finish listeners from initViews, and passing null removes click
        // handling from the slot.
        leftIcon.setOnClickListener(null);
        leftText.setOnClickListener(null);

        leftIcon.setOnClickListener(onClickListener);
        leftText.setOnClickListener(onClickListener);
        return this;
    }


    /**
     * 设置右侧第一个按钮点击事件
     */
    public H5ActionBarView setRight1ClickListener(OnClickListener onClickListener) {
        // Icon and text share one listener, so the slot reacts the same way whichever view is
        // showing.
        right1Icon.setOnClickListener(null);
        right1TextView.setOnClickListener(null);

        right1Icon.setOnClickListener(onClickListener);
        right1TextView.setOnClickListener(onClickListener);
        return this;
    }


    /**
     * 设置右侧第二个按钮点击事件
     */
    public H5ActionBarView setRight2ClickListener(OnClickListener onClickListener) {
        right2Icon.setOnClickListener(null);
        right2TextView.setOnClickListener(null);
        right2Icon.setOnClickListener(onClickListener);
        right2TextView.setOnClickListener(onClickListener);
        return this;
    }


    /**
     * Changes only the icon and leaves the text view's visibility as it was.
     */
    public H5ActionBarView setRight1IconVisibility(int visibility) {
        right1Icon.setVisibility(visibility);
        return this;
    }

    /**
     * Applies to both views, so VISIBLE shows text and icon together, unlike the setters that keep
     * only one of them.
     */
    public H5ActionBarView setRight1Visibility(int visibility) {
        right1Icon.setVisibility(visibility);
        right1TextView.setVisibility(visibility);
        return this;
    }

    /**
     * Same rule for the second slot: one visibility value for both views.
     */
    public H5ActionBarView setRight2Visibility(int visibility) {
        right2Icon.setVisibility(visibility);
        right2TextView.setVisibility(visibility);
        return this;
    }

}
