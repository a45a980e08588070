/*
 * Tip banner built from an inflated layout with a left icon, a title and a right icon on a fixed
 * light background. Each constructor inflates the children first and only then applies the XML
 * attributes, since the attribute step writes into those children. The public setters change the
 * same three views afterwards.
 */
package com.privetix.uilibrary.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privetix.uilibrary.R;

/**
 * 项目中用的文字提示框
 */

public class TipView extends RelativeLayout {

    private ImageView leftIcon;
    private TextView titleText;
    private ImageView rightIcon;

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
        applyAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
        applyAttributes(attrs);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ui_view_tip, this);
        leftIcon = (ImageView) findViewById(R.id.iv_left);
        titleText = (TextView) findViewById(R.id.tv_title);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        // Minimum height comes from a dimension resource; the view can still grow taller than
        // this.
        setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.tip_view_height));
        // The background colour is fixed here, and no attribute changes it.
        setBackgroundColor(getResources().getColor(R.color.c_fff7e5));
    }

    private void applyAttributes(AttributeSet attrs) {
        // Defaults when attributes are absent: text left-aligned after the left icon, the app
        // theme colour, and both icons visible.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TipView);
        boolean isTextCenter = typedArray.getBoolean(R.styleable.TipView_tvTextCenter, false);
        setTextCenter(isTextCenter);
        int textColor = typedArray.getColor(R.styleable.TipView_tvTextColor, getResources().getColor(R.color.app_theme_color));
        setTextColor(textColor);
        boolean isLeftIconShow = typedArray.getBoolean(R.styleable.TipView_tvLeftIconShow, true);
        setLeftIconShow(isLeftIconShow);
        boolean isRightIconShow = typedArray.getBoolean(R.styleable.TipView_tvRightIconShow, true);
        setRightIconShow(isRightIconShow);
        CharSequence text = typedArray.getText(R.styleable.TipView_tvText);
        // Empty or missing text keeps whatever the inflated layout already shows.
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
        // Drawables replace the layout's images only when an attribute supplies one.
        Drawable leftIcon = typedArray.getDrawable(R.styleable.TipView_tvLeftIcon);
        if (leftIcon != null) {
            this.leftIcon.setImageDrawable(leftIcon);
        }
        Drawable rightIcon = typedArray.getDrawable(R.styleable.TipView_tvRightIcon);
        if (rightIcon != null) {
            this.rightIcon.setImageDrawable(rightIcon);
        }
        // Recycled after all reads; the array must not be used afterwards.
        typedArray.recycle();
    }

    /**
     * 左边的图标
     *
     * @param resID 图标的资源id
     */
    public void setLeftIcon(int resID) {
        // Takes a drawable resource ID; visibility stays as set by setLeftIconShow.
        leftIcon.setImageResource(resID);
    }

    /**
     * 设置左边图标的显示与隐藏
     */
    public void setLeftIconShow(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden icon takes no space.
        leftIcon.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 右边的图标
     *
     * @param resID
     */
    public void setRightIcon(int resID) {
        rightIcon.setImageResource(resID);
    }

    /**
     * 设置右边图标的显示与隐藏
     */
    public void setRightIconShow(boolean isShow) {
        rightIcon.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 中间文字的内容
     *
     * @param resID 资源ID
     */
    public void setText(int resID) {
        titleText.setText(resID);
    }

    /**
     * 中间文字的内容
     *
     * @param text 文字
     */
    public void setText(CharSequence text) {
        titleText.setText(text);
    }

    /**
     * 中间文字的颜色
     */
    public void setTextColor(int color) {
        // Takes a colour value, not a colour resource ID.
        titleText.setTextColor(color);
    }

    /**
     * 文字居中对齐
     *
     * @param isCenter 是否居中，否则文字向左对齐，跟随在左边的图标后面
     */
    public void setTextCenter(boolean isCenter) {
        // When centred, passing 0 to RIGHT_OF clears that rule and CENTER_IN_PARENT then centres
        // the title. Otherwise the title follows the left icon and is centred vertically. Both
        // branches change the existing layout params in place.
        if (isCenter) {
            ((LayoutParams) titleText.getLayoutParams()).addRule(RIGHT_OF, 0);
            ((LayoutParams) titleText.getLayoutParams()).addRule(CENTER_IN_PARENT);
        } else {
            ((LayoutParams) titleText.getLayoutParams()).addRule(RIGHT_OF, R.id.iv_left);
            ((LayoutParams) titleText.getLayoutParams()).addRule(CENTER_VERTICAL);
        }
    }

}
