/*
 * Contract for the screen that hosts the WebView. JsBridge drives it from page calls: titles,
 * icons, loading state, reloads, and sending JavaScript callback names back to the page. Methods
 * that reply to the page take that callback name as a parameter, and the argument order differs
 * between them.
 */
package com.privetix.weblibrary.callback;

import android.content.DialogInterface;

import com.privetix.skeleton.module.dynamic.entity.DynamicResumeEntity;
import com.privetix.weblibrary.entity.ActionBarBtnBean;
import com.privetix.weblibrary.entity.ShareEntity;
import com.privetix.weblibrary.entity.WebReFreshEntity;

public interface WebViewCallback {
    /**
     * 设置标题
     *
     * @param title
     */
    void setTitle(String title);

    /**
     * 显示加载数据
     *
     * @param progress
     */
    void showLoading(boolean progress);


    /**
     * 隐藏加载数据
     */
    void hideLoading();

    /**
     * 显示对话框
     *
     * @param text
     * @param listener
     */
    void showDialog(boolean cancel, String text, DialogInterface.OnCancelListener listener);


    /**
     * 刷新webview
     */
    void reLoadUrl();


    /**
     * 设置右边图标
     *
     * @param url
     */
    void setRightIcon(String url);

    /**
     * 显示分享窗口
     *
     * @param data
     */
    void showShareDialog(String data);

    /**
     * 隐藏右边图标
     *
     * @param isHide
     */
    void setRightIconHide(boolean isHide);

    /**
     * 触摸滑动view
     *
     * @param orientation
     */
    void onTouchScrollableView(int orientation);

    /**
     * 页面加载进度
     *
     * @param progress
     */
    void onProgressChanged(int progress);

    /**
     * 支付返回接口
     *
     * @param result
     * @param data
     */
    void returnPayResult(String result, String data);

    /**
     *  web 选择图片 或者 裁减图片 web的回调
     * @param callback
     */
    void callbackPick(String callback);

    /**
     * web 拍照 的回调
     * @param callback
     */

    void callbackPicture(String callback);

    /**
     * Lets the bridge side ask the host whether a permission is granted.
     */
    boolean checkPermission(String permission);


    /**
     * JsBridge passes an entity whose bid, uploadType and publishType are already set, plus the
     * page's callback name.
     */
    void publishDynamic(DynamicResumeEntity resumeEntity,String callback);

    /**
     * Receives the ActionBarBtnBean mapped from action 29 data.
     */
    void setActionBarButton(ActionBarBtnBean data);

    /**
     * Receives the WebReFreshEntity mapped from action 37 data.
     */
    void refreshWebPage(WebReFreshEntity data);

    /**
     * JsBridge passes the stored value first and the callback name second. This is the reverse of
     * the order copyText uses with returnPayResult.
     */
    void returnStorageValue(String result, String data);

    /**
     * Receives the ShareEntity mapped from action 30 data.
     */
    void share(ShareEntity entity);


}
