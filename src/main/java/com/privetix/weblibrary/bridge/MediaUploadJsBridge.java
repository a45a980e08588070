/*
 * Runs a resume upload for the web page and reports the outcome to a JavaScript callback.
 * uploadResume shows a cancellable progress dialog and subscribes to the media module's upload.
 * UploadSuccessConsumer or UploadErrorConsumer then hides the loading and calls invokeJsCallback,
 * while UploadCancelListener calls disposeUpload. callbackName is shared state: buildScript stores
 * a name that a later invokeJsCallback with an empty name uses.
 */
package com.privetix.weblibrary.bridge;

import android.annotation.SuppressLint;
import android.content.Context;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.dynamic.entity.DynamicResumeEntity;
import com.privetix.webclient.callback.WebLoader;
import com.privetix.weblibrary.callback.WebViewCallback;
import com.welretra.tools.log.Logger2;

import io.reactivex.disposables.Disposable;

public class MediaUploadJsBridge extends JsBridgeCaller {
    final String logTag = this.getClass().getSimpleName();
    private Context context;

    private Disposable uploadDisposable;

    // 保存jssdk回调方法名
    private String callbackName = "";
    // 进度条弹窗
    WebViewCallback progressDialog;

    public MediaUploadJsBridge(Context context, String className, WebViewCallback progressDialog, WebLoader callback) {
        super(className, callback);
        this.context = context;
        this.progressDialog = progressDialog;
    }

    /**
     * A non-empty functionName overrides the stored name, and a null one throws. The name is
     * cleared after each call, so a name set by buildScript serves one callback only.
     */
    public void invokeJsCallback(String functionName, String json) {
        if (!functionName.isEmpty()) {
            callbackName = functionName;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("javascript:" + callbackName + "(" + json + ")");

        Logger2.debug("MediaAndroidToJS", sb.toString());
        loadUrl(sb.toString());

        callbackName = "";
    }

    public void buildScript(String functionName) {
        callbackName = functionName;
    }


    @SuppressLint("CheckResult")
    public void uploadResume(DynamicResumeEntity resume, String invokeFuncName) {
        progressDialog.showDialog(true, "上传中", UploadCancelListener.create(this));
        uploadDisposable = SkeletonLocator.getMediaModule().getVideoPlayback(context).uploadResume(resume).subscribe(UploadSuccessConsumer.create(this, invokeFuncName),
                UploadErrorConsumer.create(this, invokeFuncName));
    }

    public void cancelUpload() {
        disposeUpload();
    }

    /**
     * Package-visible for UploadCancelListener; calling it with no upload started or after
     * disposal does nothing.
     */
    final void disposeUpload() {
        if (uploadDisposable != null) {
            if (!uploadDisposable.isDisposed()) uploadDisposable.dispose();
        }
    }


}
