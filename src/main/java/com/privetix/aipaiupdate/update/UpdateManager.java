/*
 * Holds the update settings as a lazily created singleton and drives the check, prompt, download
 * and install steps. runCheck first looks up the download id stored in the update_download
 * preferences and skips the check while that download is in status 1, 2 or 4. Otherwise
 * requestUpdateInfo asks UpdateChecker, and handleUpdateResponse compares the remote version with
 * versionCode before an UpdateObserver hears the outcome and UpdateActivity is started.
 * checkForceUpdate instead either prompts or downloads silently. The update URL and APK save path
 * must be set before these calls, since UpdateChecker and isApkValid throw without them.
 */
package com.privetix.aipaiupdate.update;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.privetix.aipaiupdate.update.callback.UpdateCheckListener;
import com.privetix.aipaiupdate.update.callback.UpdateListener;
import com.privetix.aipaiupdate.update.callback.UpdateObserver;
import com.privetix.aipaiupdate.update.util.ApkDownloader;
import com.privetix.aipaiupdate.update.util.Md5Util;
import com.privetix.aipaiupdate.update.util.StringUtils;
import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;
import com.privetix.aipaiupdate.update.window.UpdateActivity;

import java.io.File;
import java.util.Locale;

/**
 * 更新管理类
 */
public class UpdateManager {
    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile UpdateManager instance;

    /**
     * Observer used by checkAndUpdate; silentCallback below is used by silentUpdate. Either may be
     * null, and every call on them is null-checked.
     */
    private UpdateObserver checkCallback;
    private UpdateObserver silentCallback;

    private UpdateManager() {
    }


    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    private UpdateCheckListener config;
    /**
     * Set to true at the start of checkForceUpdate and cleared when the server marks the update as
     * forced; downloadApk reads it to choose downloadSilently over download.
     */
    private boolean forceUpdate;

    /**
     * 本地应用的版本号
     */
    private int versionCode;

    /**
     * Path relative to the public Downloads directory, always starting with "/"; isApkValid and
     * downloadOrInstall append it to that directory.
     */
    private String apkSavePath;

    /**
     * Last path segment of apkSavePath, kept in step with it by setApkSavePath.
     */
    private String apkFileName;

    private String updateUrl;

    /**
     * 弹窗宽度，为 0 时不传给弹窗
     */
    private int dialogWidth = 0;

    /**
     * 弹窗最小存储空间阈值，为 0 时不传给弹窗
     */
    private int leastSpaceKey = 0;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setApkSavePath(String apkSavePath) {
        // Empty or null paths are ignored and the previous value stays. Example: "apk/app.apk"
        // becomes "/apk/app.apk" with the file name "app.apk".
        if (!StringUtils.isEmpty(apkSavePath)) {
            if (!apkSavePath.startsWith("/")) {
                apkSavePath = "/" + apkSavePath;
            }
            setApkFileName(apkSavePath.substring(apkSavePath.lastIndexOf("/") + 1, apkSavePath.length()));
            this.apkSavePath = apkSavePath;
        }
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getApkSavePath() {
        return apkSavePath;
    }

    /**
     * 设置检测版本更新的请求地址
     */
    public void setUpdateUrl(String updateInfoUrl) {
        this.updateUrl = updateInfoUrl;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    /**
     * 请求接口判断是否应该更新,更新则返回更新信息
     *
     * @param listener 请求更新回调
     */
    private void requestUpdateInfo(final UpdateListener listener) {
        try {
            UpdateChecker.checkUpdate(new UpdateChecker.UpdateCallback() {
                @Override
                public void onSuccess(UpdateResponseInfo info) {
                    handleUpdateResponse(info, listener);
                }

                @Override
                public void onError(String errorMsg) {
                    if (listener != null) {
                        listener.onError(errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onError("error occur");
            }
        }
    }

    /**
     * 处理更新请求返回结果
     */
    private void handleUpdateResponse(UpdateResponseInfo info, UpdateListener listener) {
        if (listener != null) {
            try {
                if (info == null) {
                    listener.onError("data null");
                    return;
                }
                String versionName = info.getVersionName();
                // Only the text after the last dot is compared, as an integer, with the local
                // versionCode. Example: "2.1.35" gives 35, and with a versionCode of 35 or more
                // the listener gets onStart, meaning no update. A name with no number there makes
                // parseInt throw and reports "exception".
                String versionNumber = versionName.substring(versionName.lastIndexOf(".") + 1, versionName.length());
                if (Integer.parseInt(versionNumber) <= versionCode) {
                    listener.onStart();
                    return;
                }

                // A newer version with no download URL is reported as an error rather than
                // offered.
                if (!TextUtils.isEmpty(info.getUrl())) {
                    listener.onUpdateInfo(info);
                } else {
                    listener.onError("no download url");
                }
            } catch (Exception e) {
                e.printStackTrace();
                listener.onError("exception");
            }
        }
    }

    /**
     * 先检查上次下载任务的状态，再请求判断是否更新
     */
    public void checkAndUpdate(Context context) {
        runCheck(context, checkCallback);
    }

    /**
     * Wraps each listener outcome in observer calls: onStart before the request, then onCancel
     * before the result. That is followed by onRetry when no update is needed, by onUpdateInfo
     * plus the prompt when one is, or by onError. When no check runs, only onComplete is called.
     */
    private void runCheck(final Context context, final UpdateObserver observer){
        try {
            if (isDownloadNeeded(context)) {
                if (observer != null) {
                    observer.onStart();
                }

                requestUpdateInfo(new UpdateListener() {
                    @Override
                    public void onStart() {
                        if (observer != null) {
                            observer.onCancel();
                        }

                        if (observer != null) {
                            observer.onRetry();
                        }
                    }

                    @Override
                    public void onUpdateInfo(UpdateResponseInfo info) {
                        if (observer != null) {
                            observer.onCancel();
                            observer.onUpdateInfo(info);
                        }

                        startUpdateActivity(context, info);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (observer != null) {
                            observer.onCancel();
                            observer.onError(errorMsg);
                        }
                    }
                });
            } else {
                if (observer != null) {
                    observer.onComplete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void silentUpdate(Context context){
        runCheck(context, silentCallback);
    }

    /**
     * Reads the stored download id, defaulting to 0 when none was saved, and asks ApkDownloader
     * for that download's status.
     */
    private boolean isDownloadNeeded(Context context){
        SharedPreferences sp = context.getSharedPreferences("update_download", 0);
        long downloadId = sp.getLong("last_update_download_id", 0);

        // 上次下载任务处于状态 1、2、4 时不再检查更新
        switch (ApkDownloader.queryStatus(context, downloadId)){
            case 1:
            case 2:
            case 4:
                return false;

            default:
                return true;
        }
    }

    /**
     * 检查更新：强制更新或安装包已下载时弹窗，否则静默下载
     */
    public void checkForceUpdate(final Context context) {
        // Set before the request so that a non-forced update falls through to downloadOrInstall
        // with true, which downloadApk turns into a silent download.
        forceUpdate = true;
        requestUpdateInfo(new UpdateListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onUpdateInfo(UpdateResponseInfo info) {
                // A forced update always shows the prompt; otherwise the prompt appears only when
                // a matching APK is already on disk.
                if (info != null && info.getForce() == 1){
                    forceUpdate = false;
                    startUpdateActivity(context, info);
                } else if (isApkValid(info.getMd5())) {
                    startUpdateActivity(context, info);
                } else {
                    downloadOrInstall(context, info, forceUpdate);
                }
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }

    /**
     * 更新弹窗页面
     */
    private void startUpdateActivity(Context context, UpdateResponseInfo info) {
        try {
            Intent intent = new Intent(context, UpdateActivity.class);
            // UpdateActivity reads the info under this key; the width and space extras are added
            // only when non-zero.
            intent.putExtra("update_response_entity", info);
            if (dialogWidth != 0) {
                intent.putExtra("update_dialog_width", dialogWidth);
            }
            if (leastSpaceKey != 0) {
                intent.putExtra("update_least_space_key", leastSpaceKey);
            }
            // NEW_TASK lets the start work from a non-Activity context such as the application
            // context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the file at Downloads plus apkSavePath exists and its MD5 equals
     * downloadedMd5, ignoring case. In every other case an existing file is deleted, so a call
     * with an empty MD5 also removes the APK.
     */
    public boolean isApkValid(String downloadedMd5){
        if (StringUtils.isEmpty(getApkSavePath())) {
            throw new IllegalArgumentException("PrivetixUpdateManager must setApkSavePath");
        }
        String apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + getApkSavePath();
        File apkFile = new File(apkPath);
        if (apkFile != null && apkFile.exists() && !TextUtils.isEmpty(downloadedMd5)) {
            String md5 = Md5Util.fileMd5(apkFile.getAbsolutePath());
            if (downloadedMd5.toLowerCase(Locale.getDefault()).equals(md5.toLowerCase(Locale.getDefault()))) {
                //已经下载过了
                return true;
            }
        }

        if (apkFile.exists()) {
            apkFile.delete();//删除已下载的APK安装包
        }

        return false;
    }

    /**
     * 安装apk
     */
    public void installApk(Context context, File apkFile) {
        if (context == null || apkFile == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file Uri cannot be handed to another app, so a FileProvider Uri
            // under the authority packageName + ".fileprovider" is used with a read grant; the
            // manifest must declare that provider.
            apkUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        context.getApplicationContext().startActivity(intent);
    }

    public void downloadApk(Context context, String apkUrl,String apkPath) {
        if (checkStoragePermission(context)) {
            SharedPreferences sp = context.getSharedPreferences("update_download", 0);
            long downloadId = sp.getLong("last_update_download_id", -1);
            // A download already in status 1, 2 or 4 is left alone, and no new one is started.
            if (ApkDownloader.queryStatus(context, downloadId) == 1
                    || ApkDownloader.queryStatus(context, downloadId) == 2) {
                return;
            }
            if (ApkDownloader.queryStatus(context, downloadId) == 4) {
                return;
            }

            if (forceUpdate) {
                downloadId = ApkDownloader.downloadSilently(context, apkUrl,apkPath);
            } else {
                downloadId = ApkDownloader.download(context, apkUrl,apkPath);
            }
            // Saving the new id lets isDownloadNeeded and later downloadApk calls see this
            // download's status.
            sp.edit().putLong("last_update_download_id", downloadId).apply();
        }
    }

    public void setConfig(UpdateCheckListener config) {
        this.config = config;
    }

    public UpdateCheckListener getConfig() {
        return config;
    }

    /**
     * 检查存储权限
     */
    public boolean checkStoragePermission(Context context) {
        // Returns true below M or when the permission is granted. Otherwise it asks for the
        // permission and returns false, so the download is skipped until a later call; context
        // must then be an Activity or the cast throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x99);
                return false;
            }
        }
        return true;
    }

    public void downloadOrInstall(Context context, UpdateResponseInfo info, boolean isForceUpdate) {
        // isApkValid removes a mismatching file first, so the download writes to a path with no
        // old file on it.
        if (!isApkValid(info.getMd5())) {
            UpdateManager.getInstance().downloadApk(context,info.getUrl(),getApkSavePath());
        } else {
            String apkPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + getApkSavePath();
            File apkFile = new File(apkPath);
            UpdateManager.getInstance().installApk(context, apkFile);
        }
    }

    /**更新接口调用状态*/
    public void setCheckCallback(UpdateObserver checkCallback) {
        this.checkCallback = checkCallback;
    }

    public void setSilentCallback(UpdateObserver silentCallback) {
        this.silentCallback = silentCallback;
    }

    private void setApkFileName(String apkFileName) {
        this.apkFileName = apkFileName;
    }

    public String getApkFileName() {
        return apkFileName;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
