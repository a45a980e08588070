/*
 * Custom title bar that inflates a fixed layout into itself and offers chained setters for the
 * title, the left and right slots and the bottom divider. Each side has an icon and a text view
 * sharing one slot. Setting text on a side hides that side's icon, and setting the right icon
 * hides the right text. By default, tapping either left view finishes the host Activity;
 * setLeftClickListener replaces that behaviour.
 */
package com.privetix.base.view.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privetix.base.R;

public class ActionBarView extends FrameLayout {

    /**
     * Used for inflation and for the default back action, which finishes only when this context is
     * an Activity instance.
     */
    Context context;

    private View toolbarRoot;

    private TextView titleText;
    private TextView leftText;
    private TextView rightText;

    private ImageView leftIcon;
    private ImageView rightIcon;

    private View divider;

    public ActionBarView(Context context) {
        this(context, null);
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor builds the same children; the one- and two-argument forms reach this one
     * with style 0.
     */
    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initViews();
    }

    /**
     * Must run after inflation, because each lookup searches this view's children. A layout
     * without one of these ids would leave a field null, and the listener setup below would then
     * throw a NullPointerException.
     */
    private void initViews() {
        inflateToolbar();
        leftIcon = (ImageView) findViewById(R.id.iv_action_left);
        leftText = (TextView) findViewById(R.id.tv_action_left);
        titleText = (TextView) findViewById(R.id.tv_action_title);
        rightText = (TextView) findViewById(R.id.tv_action_right);
        rightIcon = (ImageView) findViewById(R.id.iv_action_right);
        divider = findViewById(R.id.view_action_line);

        // Default back behaviour: close the Activity when the context is one, and otherwise ignore
        // the tap.
        leftIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        leftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }

    private void inflateToolbar() {
        // getDimension returns pixels as a float, and the cast drops the fraction, so 48.7 px
        // becomes 48.
        int height = (int) getResources().getDimension(R.dimen.base_toolbar_height);
        LayoutParams rootParmas = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // With this view as root, inflate attaches the layout here and returns the root.
        // toolbarRoot is therefore this ActionBarView, and the height and background below apply
        // to it.
        toolbarRoot = View.inflate(context, R.layout.base_actionbar, this);
        toolbarRoot.setLayoutParams(rootParmas);
        toolbarRoot.setBackgroundColor(getResources().getColor(R.color.base_toolbar_bg));
    }

    //  全是public 方法

    public ActionBarView setTitle(CharSequence text) {

        titleText.setText(text);
        return this;
    }

    public ActionBarView setLeftText(CharSequence text) {
        // Hiding the icon first leaves the text as the only view shown on the left.
        leftIcon.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(text);
        return this;
    }


    /**
     * Setting the color also switches the left slot to text mode, even when no text has been set.
     */
    public ActionBarView setLeftTextColor(int color) {
        leftIcon.setVisibility(View.GONE);
        leftText.setVisibility(View.VISIBLE);
        leftText.setTextColor(color);
        return this;
    }

    /**
     * Returns the view itself, so callers can change properties that have no setter here.
     */
    public TextView getRightText() {
        return rightText;
    }


    public ActionBarView setRightText(CharSequence text) {
        rightIcon.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(text);
        return this;
    }


    public ActionBarView setRightTextColor(int color) {
        rightIcon.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(color);
        return this;
    }


    /**
     * A ColorStateList lets the text color follow view states such as disabled, which
     * setRightEnabled toggles.
     */
    public ActionBarView setRightTextColor(ColorStateList color) {
        rightIcon.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        rightText.setTextColor(color);
        return this;
    }

    /**
     * iconRes is a drawable resource id.
     */
    public ActionBarView setRightIcon(int iconRes) {
        rightText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(iconRes);
        return this;
    }

    /**
     * Replaces the default finish behaviour on both left views; passing null leaves them with no
     * click action.
     */
    public ActionBarView setLeftClickListener(OnClickListener clickListener) {
        leftIcon.setOnClickListener(null);
        leftText.setOnClickListener(null);
        leftIcon.setOnClickListener(clickListener);
        leftText.setOnClickListener(clickListener);
        return this;
    }

    public ActionBarView setRightClickListener(OnClickListener clickListener) {
        rightIcon.setOnClickListener(null);
        rightText.setOnClickListener(null);
        rightIcon.setOnClickListener(clickListener);
        rightText.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Changes only the icon, unlike setLeftVisibility, so it can show the icon next to the text.
     */
    public ActionBarView setLeftIconVisibility(int visibility) {
        leftIcon.setVisibility(visibility);
        return this;
    }

    public ActionBarView setRightTextVisibility(int visibility) {
        rightText.setVisibility(visibility);
        return this;
    }

    /**
     * Applies the same visibility to both views, so VISIBLE shows the icon and the text together,
     * even after a text setter hid the icon.
     */
    public ActionBarView setLeftVisibility(int visibility) {
        leftText.setVisibility(visibility);
        leftIcon.setVisibility(visibility);
        return this;
    }

    public ActionBarView setTitleColor(int color) {
        titleText.setTextColor(color);
        return this;
    }


    public ActionBarView setRightVisibility(int visibility) {
        rightIcon.setVisibility(visibility);
        rightText.setVisibility(visibility);
        return this;
    }

    /**
     * Enables or disables both right views, whichever one is shown; disabled views ignore clicks.
     */
    public ActionBarView setRightEnabled(boolean enable) {
        rightIcon.setEnabled(enable);
        rightText.setEnabled(enable);
        return this;
    }

    public ActionBarView setTitleVisibility(int visibility) {
        titleText.setVisibility(visibility);
        return this;
    }

    /**
     * true uses GONE, so the hidden divider also takes up no space.
     */
    public ActionBarView setDividerHidden(boolean hidden) {
        divider.setVisibility(hidden ? GONE : VISIBLE);
        return this;
    }
}
