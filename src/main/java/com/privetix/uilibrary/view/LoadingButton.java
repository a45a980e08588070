/*
 * Compound button that switches between a normal state, a success state and a loading state that
 * shows only a progress bar. The constructor reads styled attributes. initView then inflates the
 * layout and calls refreshStatus, which applies the text, colour, background and left drawable for
 * the current state and installs a LoadingButtonClickListener on the inner layout. That listener
 * reads the package-private status, listener and auto-loading fields, calls the matching listener
 * and may call showLoading. setStatus or refreshStatus leaves the loading state.
 */
package com.privetix.uilibrary.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privetix.skeleton.utils.DensityUtils;
import com.privetix.uilibrary.R;

/**
 * 自定义的具有Loading功能的Button
 * <p>
 * 属性：
 * <p>
 * normalText：未点击正常状态显示文字
 * <p>
 * successText：成功状态显示文字
 * <p>
 * normalBg：未点击正常状态背景
 * <p>
 * loadingBg：Loading状态背景
 * <p>
 * successBg：成功状态背景
 * <p>
 * normalTextColor：正常状态下文字颜色
 * <p>
 * successTextColor：成功状态下文字颜色
 * <p>
 * 方法：
 * <p>
 * setStatus()：切换正常/成功状态
 * <p>
 * setOnNormalClickListener()：点击后执行操作
 * <p>
 * showLoading()：切换为Loading状态
 *
 */
public class LoadingButton extends FrameLayout {

    private final String tag = LoadingButton.class.getName();
    private TextView loadingText;
    private ProgressBar progressBar;
    private FrameLayout buttonLayout;
    private FrameLayout customLayout;
    private int normalBgRes = R.drawable.selector_bg_normal_loading_btn_def;
    private int loadingBgRes = R.drawable.shape_bg_loading_loading_btn_def;
    private int successBgRes = R.drawable.shape_bg_success_loading_btn_def;
    private Drawable normalLeftDrawable = null;
    private Drawable successLeftDrawable = null;
    private final int normalTextColorRes = R.color.color_normal_text_loading_btn_def;
    private final int successTextColorRes = R.color.color_success_text_loading_btn_def;
    private String normalText;
    private String successText;
    private ColorStateList normalTextColor;
    private ColorStateList successTextColor;

    /**
     * Selects which text, colour, background, drawable and click listener refreshStatus and the
     * click listener use; setStatus stores the inverse of its argument here.
     */
    boolean normalStatus = true;//true是normal、false是success
    OnClickListener normalClickListener;
    OnClickListener successClickListener;

    private boolean isLoading = false;
    /**
     * Read by LoadingButtonClickListener: when true, a handled click in that state switches the
     * button to loading.
     */
    boolean normalAutoLoading = true;
    boolean successAutoLoading = true;

    private float textSize;
    /**
     * Field initialisers run after the FrameLayout constructor, so getContext is already set here;
     * the value is 6dp converted to pixels.
     */
    private int drawablePadding=DensityUtils.dp2px(getContext(),6.0F);


    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources.Theme theme = context.getTheme();
        // Passing defStyle as the default style attribute lets a theme attribute supply values;
        // colour attributes that are missing come back null and are replaced in initView.
        TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.LoadingButton, defStyle, 0);
        normalText = typedArray.getString(R.styleable.LoadingButton_lbNormalText);
        successText = typedArray.getString(R.styleable.LoadingButton_lbSuccessText);
        normalBgRes = typedArray.getResourceId(R.styleable.LoadingButton_lbNormalBg, R.drawable.selector_bg_normal_loading_btn_def);
        loadingBgRes = typedArray.getResourceId(R.styleable.LoadingButton_lbLoadingBg, R.drawable.shape_bg_loading_loading_btn_def);
        successBgRes = typedArray.getResourceId(R.styleable.LoadingButton_lbSuccessBg, R.drawable.shape_bg_success_loading_btn_def);
        normalTextColor = typedArray.getColorStateList(R.styleable.LoadingButton_lbNormalTextColor);
        successTextColor = typedArray.getColorStateList(R.styleable.LoadingButton_lbSuccessTextColor);
        // 12sp in pixels, truncated to int; the stored size is later applied with COMPLEX_UNIT_PX
        // so it is not scaled twice.
        int defaultTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        textSize = typedArray.getDimension(R.styleable.LoadingButton_lbTextSize, defaultTextSize);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.loading_button, this);
        buttonLayout = (FrameLayout) findViewById(R.id.fl_loading_button_layout);
        customLayout = (FrameLayout) findViewById(R.id.fl_custom_layout);
        loadingText = (TextView) findViewById(R.id.tv_custom_loadind);
        loadingText.setCompoundDrawablePadding(drawablePadding);
        progressBar = (ProgressBar) findViewById(R.id.progress_custom);
        // Falls back to the library's default colour lists only when no attribute was given.
        if (normalTextColor == null) {
            normalTextColor = getResources().getColorStateList(normalTextColorRes);
        }
        if (successTextColor == null) {
            successTextColor = getResources().getColorStateList(successTextColorRes);
        }
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        isLoading = false;
        refreshStatus();
    }

    /**
     * 刷新状态，更新文字、颜色、背景和点击事件
     */
    protected void refreshStatus() {
        // Undoes showLoading: the content is shown again, the progress bar is hidden, and the
        // state's own background replaces the loading one.
        customLayout.setVisibility(VISIBLE);
        loadingText.setText(normalStatus ? normalText : successText);
        loadingText.setTextColor(normalStatus ? normalTextColor : successTextColor);
        buttonLayout.setBackgroundResource(normalStatus ? normalBgRes : successBgRes);
        loadingText.setCompoundDrawables(normalStatus ? normalLeftDrawable : successLeftDrawable, null, null, null);
        isLoading = false;
        progressBar.setVisibility(GONE);
        // A new listener object is attached on each refresh; it keeps only a reference to this
        // button and reads the button's state at click time.
        buttonLayout.setOnClickListener(LoadingButtonClickListener.create(this));
    }

    /**
     * 设置状态，true是成功的状态,false是正常的状态
     *
     * @param status
     */
    public void setStatus(boolean status) {
        // The argument true means success, so the flag is inverted; the refresh also ends any
        // loading display.
        this.normalStatus = !status;
        refreshStatus();
    }

    /**
     * normal事件点击回调
     *
     * @param normalClickListener
     */
    public void setOnNormalClickListener(OnClickListener normalClickListener) {
        this.normalClickListener = normalClickListener;
    }

    /**
     * success事件点击回调
     *
     * @param successClickListener
     */
    public void setOnSuccessClickListener(OnClickListener successClickListener) {
        this.successClickListener = successClickListener;
    }

    /**
     * 显示loading状态
     */
    public void showLoading() {
        // Only changes visibility and background; the text and click listener stay in place, and
        // leaving loading takes setStatus or refreshStatus.
        customLayout.setVisibility(GONE);
        isLoading = true;
        progressBar.setVisibility(VISIBLE);
        buttonLayout.setBackgroundResource(loadingBgRes);
    }

    /**
     * 设置文字
     *
     * @param text 文本内容
     */
    public void setText(String text) {
        // Writes straight to the label; the next refreshStatus overwrites it with normalText or
        // successText.
        loadingText.setText(text);
    }

    /**
     * 设置成功状态的文字
     *
     * @param successText 文本内容
     */
    protected void setSuccessText(String successText) {
        // Only stored; it is shown on the next refreshStatus, for example through setStatus.
        this.successText = successText;
    }

    /**
     * 设置正常状态的文字
     *
     * @param normalText 文本内容
     */
    protected void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    /**
     * 设置正常状态的左边图片
     *
     * @param leftDrawable 左边图片
     */
    protected void setNormalLeftDrawable(Drawable leftDrawable) {
        // Stored as given and passed to setCompoundDrawables on refresh, so the drawable needs its
        // bounds set before it can be seen.
        this.normalLeftDrawable = leftDrawable;
    }

    /**
     * 设置成功状态的左边图片
     *
     * @param leftDrawable 左边图片
     */
    protected void setSuccessLeftDrawable(Drawable leftDrawable) {
        this.successLeftDrawable = leftDrawable;
    }

    /**
     * 设置可点击状态拦截器
     *
     * @param interceptor
     */
    public void setInterceptor(ClickInterceptor interceptor) {
        // When set and its intercept returns true, a click is dropped before any listener runs or
        // loading starts; null disables the check.
        this.interceptor = interceptor;
    }

    ClickInterceptor interceptor;

    public interface ClickInterceptor {
        boolean intercept();
    }


    /**
     * TextView drawablePadding
     * @param drawablePadding padding in px
     */
    public void setDrawablePadding(int drawablePadding) {
        // Applied to the label right away; the drawablePadding field keeps its constructor value.
        loadingText.setCompoundDrawablePadding(drawablePadding);
    }
}
