/*
 * Collects dialog settings through chained setters and turns them into a Bundle of string-keyed
 * values for a DialogFragment. Each setter stores one value and returns the same builder, so calls
 * can come in any order before toBundle is called. The custom view is not put into the Bundle and
 * is handed over separately through getCustomView.
 */
package com.privetix.skeleton.module.tools.dialog2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * DialogFragment的Bundle构造辅助类
 */

public class DialogBuilder {
    private CharSequence title;
    private CharSequence subTitle;
    private CharSequence leftText;
    private CharSequence rightText;
    private CharSequence singleBtnText;
    private int titleGravity;// 标题的位置
    private int subTitleGravity;// 副标题的位置
    private int leftTextColor;// 左侧按钮字体颜色
    private int rightTextColor;// 右侧按钮字体颜色
    private int singleBtnTextColor;// 单个按钮字体颜色
    private boolean isSupportLoading = false;// 是否支持加载动画
    private boolean isClickOutsideCancel = true;// 点击外部区域是否取消Dialog
    private boolean isCloseBackBtn = false;// 中间是否关闭（×）按钮
    /**
     * Kept only on the builder: a View is not Parcelable, so toBundle cannot carry it and the
     * reader must fetch it through getCustomView.
     */
    private View customView = null;

    public DialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public DialogBuilder setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public DialogBuilder setLeftText(CharSequence leftText) {
        this.leftText = leftText;
        return this;
    }

    public DialogBuilder setRightText(CharSequence rightText) {
        this.rightText = rightText;
        return this;
    }

    public DialogBuilder setSingleBtnText(CharSequence singleBtnText) {
        this.singleBtnText = singleBtnText;
        return this;
    }

    /**
     * Zero means unset: toBundle skips a 0 color, so the fully transparent value 0x00000000 cannot
     * be passed this way and the key is simply absent.
     */
    public DialogBuilder setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
        return this;
    }

    public DialogBuilder setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        return this;
    }

    public DialogBuilder setSingleBtnTextColor(int singleBtnTextColor) {
        this.singleBtnTextColor = singleBtnTextColor;
        return this;
    }

    public DialogBuilder setCustomView(View customView) {
        this.customView = customView;
        return this;
    }

    public DialogBuilder setSupportLoading(boolean supportLoading) {
        isSupportLoading = supportLoading;
        return this;
    }

    public DialogBuilder setClickOutsideCancel(boolean clickOutsideCancel) {
        isClickOutsideCancel = clickOutsideCancel;
        return this;
    }

    public DialogBuilder setCloseBackBtn(boolean closeBackBtn) {
        isCloseBackBtn = closeBackBtn;
        return this;
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * Builds a new Bundle on every call. Text keys are written only when the value is neither null
     * nor empty, and int keys only when non-zero, so a reader must treat a missing key as not set.
     * Example: setTitle("") then toBundle() gives no "title" key, but still
     * isSupportLoading=false, isClickOutsideCancel=true and isCloseBackBtn=false.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            bundle.putCharSequence("title", title);
        }

        if (!TextUtils.isEmpty(subTitle)) {
            bundle.putCharSequence("subTitle", subTitle);
        }

        if (!TextUtils.isEmpty(leftText)) {
            bundle.putCharSequence("leftText", leftText);
        }

        if (!TextUtils.isEmpty(rightText)) {
            bundle.putCharSequence("rightText", rightText);
        }

        if (!TextUtils.isEmpty(singleBtnText)) {
            bundle.putCharSequence("singleBtnText", singleBtnText);
        }

        if (leftTextColor != 0) {
            bundle.putInt("leftTextColor", leftTextColor);
        }

        if (rightTextColor != 0) {
            bundle.putInt("rightTextColor", rightTextColor);
        }

        if(singleBtnTextColor != 0){
            bundle.putInt("singleBtnTextColor", singleBtnTextColor);
        }

        if(subTitleGravity != 0){
            bundle.putInt("subTitleGravity", subTitleGravity);
        }

        if(titleGravity != 0){
            bundle.putInt("titleGravity", titleGravity);
        }

        // The three flags are always written, because false is a meaningful choice here and unlike
        // a zero color cannot stand for unset.
        bundle.putBoolean("isSupportLoading", isSupportLoading);
        bundle.putBoolean("isClickOutsideCancel", isClickOutsideCancel);
        bundle.putBoolean("isCloseBackBtn", isCloseBackBtn);

        return bundle;
    }
}
