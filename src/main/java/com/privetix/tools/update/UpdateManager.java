/*
 * Adapts the update library's singleton UpdateManager to the StatsModule interface. The
 * constructor configures that singleton with a signed check URL, the APK save path, the installed
 * version code and a dialog width. Callers then start one of three flows: setUpdatePopup runs a
 * check with toasts suppressed, setUpdateCallback runs a silent update with toasts, and
 * checkUpdate runs a forced-update check. Two inner listeners receive the library's events, show
 * toasts or forward them to the popup and callback, and record whether a new version exists under
 * the new_version preference.
 */
package com.privetix.tools.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.privetix.aipaiupdate.update.entity.UpdateResponseInfo;
import com.google.gson.Gson;
import com.privetix.base.network.ApiSigner;
import com.privetix.base.network.HttpRepository;
import com.privetix.skeleton.AppState;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tools.popup.StatsModule;
import com.privetix.skeleton.module.tools.popup.UpdatePopup;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.utils.DensityUtils;
import com.privetix.skeleton.utils.DeviceUtil;
import com.welretra.network.api.Attributes;
import com.welretra.tools.log.Logger2;
import com.welretra.tools.date.AppUtils;

import io.reactivex.BackpressureStrategy;

import java.net.URLEncoder;

import javax.inject.Inject;

public class UpdateManager implements StatsModule {

    private UserCenterController userCenter;
    /**
     * Network repository used both to create the signed request parameters and to send the patch
     * download report.
     */
    private HttpRepository updateConfig;
    /**
     * Set only by setUpdatePopup; until then the download listener skips its popup calls.
     */
    private UpdatePopup updateCallback;
    /**
     * Context captured at construction and used for toasts, device info and the library's check
     * calls.
     */
    private Context context;

    @Inject
    public UpdateManager(Context context) {
        this.context = context;

        // Must run before buildUpdateUrl, which reads updateConfig and userCenter.
        updateConfig = new HttpRepository(context, SkeletonLocator.getNetworkClient());
        userCenter = SkeletonLocator.getUserCenter();

        // Built once, at construction, so the bid it carries reflects the login state at that
        // moment.
        String updateUrl = buildUpdateUrl();

        com.privetix.aipaiupdate.update.UpdateManager.getInstance().setUpdateUrl(updateUrl);
        com.privetix.aipaiupdate.update.UpdateManager.getInstance().setApkSavePath("app_update/NewApp.apk");
        com.privetix.aipaiupdate.update.UpdateManager.getInstance().setVersionCode(AppUtils.getVersionCode(context));

        // Screen width minus a 53dp margin on each side: on a 1080px screen where 53dp is 159px,
        // the width is 1080 - 318 = 762px.
        int width = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 53F) * 2;
        com.privetix.aipaiupdate.update.UpdateManager.getInstance().setDialogWidth(width);

    }

    private String buildUpdateUrl() {
        String channel = AppState.getChannel();
        Attributes params = updateConfig.createParams();
        params.put("module","common");
        params.put("func","newPrivetixApp");

        // Build.MODEL can contain spaces and other reserved characters, so it is URL-encoded
        // before it is added.
        String model = URLEncoder.encode(Build.MODEL);
        params.put("systemName",model);

        // bid is added here only when the user is logged in, then put again after channel whatever
        // the login state.
        if (userCenter.isLogin()) {
            params.put("bid", userCenter.getBid());
        }

        params.put("imei", DeviceUtil.getImei(context));
        params.put("versionCode", AppUtils.getVersionCode(context));
        params.put("channel", channel);
        params.put("bid", userCenter.getBid());

        // APP_UPDATE_URL already ends with '?', so appendParams joins the signed query with '&'.
        String updateUrl = appendParams(UpdateUrls.APP_UPDATE_URL, params);
        return updateUrl;
    }

    @Override
    public void setUpdatePopup(UpdatePopup updatePopup) {
        // Stored before the check starts, because UpdateDownloadListener reads it when events
        // arrive.
        updateCallback = updatePopup;

        // Passing true sets the listener's silent flag, so this check shows no toasts and has no
        // callback.
        com.privetix.aipaiupdate.update.UpdateManager.getInstance().setCheckCallback(new UpdateCheckListener(true));
        com.privetix.aipaiupdate.update.UpdateManager.getInstance().checkAndUpdate(context);

        com.privetix.aipaiupdate.update.UpdateManager.getInstance().setConfig(new UpdateDownloadListener());

    }

    @Override
    public void setUpdateCallback(UpdateCallback callback) {
        // Passing false clears the silent flag, so this flow shows toasts for download start, no
        // update and errors, and forwards start and cancel events to callback.
        com.privetix.aipaiupdate.update.UpdateManager.getInstance().setSilentCallback(new UpdateCheckListener(false, callback));
        com.privetix.aipaiupdate.update.UpdateManager.getInstance().silentUpdate(context);

        com.privetix.aipaiupdate.update.UpdateManager.getInstance().setConfig(new UpdateDownloadListener());
    }

    @Override
    public void checkUpdate(Context context) {
        // Registers the download listener, then runs the forced-update check with the caller's
        // context instead of the stored one.
        com.privetix.aipaiupdate.update.UpdateManager.getInstance().setConfig(new UpdateDownloadListener());
        com.privetix.aipaiupdate.update.UpdateManager.getInstance().checkForceUpdate(context);
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Receives check events from the library. silent gates the three toasts, and callback, which
     * only the two-argument constructor sets, receives the start and end events.
     */
    private class UpdateCheckListener implements com.privetix.aipaiupdate.update.callback.UpdateObserver {

        private final String tag = UpdateCheckListener.class.getSimpleName();
        private boolean silent;
        private UpdateCallback callback;

        /**
         * Leaves callback null, so onStart and onCancel only log.
         */
        private UpdateCheckListener(boolean notify) {
            silent = notify;
        }

        public UpdateCheckListener(boolean notify, UpdateCallback callback) {
            silent = notify;
            this.callback = callback;
        }

        @Override
        public void onStart() {
            Logger2.log(tag,"checkBegin");

            if(callback != null)
                callback.onStart();
        }

        @Override
        public void onCancel() {
            Logger2.log(tag,"checkEnd");

            if(callback != null)
                callback.onEnd();
        }

        @Override
        public void onComplete() {
            Logger2.log(tag,"checkDownloading");

            if(!silent){
                showToast("正在下载更新包...");
            }
        }

        @Override
        public void onUpdateInfo(UpdateResponseInfo info) {
            Logger2.log(tag,"checkNeedUpdate");

            // Records that an update is available; onRetry below records false.
            SkeletonLocator.getSearchModule().getPreferences().putBoolean("new_version",true);
        }

        @Override
        public void onRetry() {
            Logger2.log(tag,"checkNoUpdate");

            if(!silent){
                showToast("Nice！已经是最新版本啦！");
            }

            // Written whether or not silent is set.
            SkeletonLocator.getSearchModule().getPreferences().putBoolean("new_version",false);
        }

        @Override
        public void onError(String msg) {
            Logger2.log(tag,"checkFail:"+msg);

            if(!silent){
                showToast("呃, 检查出错 :(");
            }
        }
    }

    /**
     * Concatenates url and succ onto a fixed report address and sends a GET through updateConfig.
     * subscribe is called with no consumers, so the response is ignored.
     */
    private void reportPatchDownload(String url, String succ){
        String REPORT_PATCH_URL="http://m.app-portal.example/mobile/apps/apps.php?module=common&func=addpatchdownloadnums";
        REPORT_PATCH_URL = REPORT_PATCH_URL+"&patchUrl="+url+"&isSuccess="+succ;

        updateConfig
                .get(REPORT_PATCH_URL)
                .toFlowable(BackpressureStrategy.BUFFER)
                .subscribe();
    }

    /**
     * Relays download outcomes to updateCallback, with each call guarded by a null check because
     * only setUpdatePopup sets it. Writes new_version as true after a result or a forced update,
     * and false after update info.
     */
    private class UpdateDownloadListener implements com.privetix.aipaiupdate.update.callback.UpdateCheckListener {

        @Override
        public void onResult(boolean result) {

            if(updateCallback != null)
                updateCallback.showResult(result);

            SkeletonLocator.getSearchModule().getPreferences().putBoolean("new_version",true);
        }

        @Override
        public void onUpdateInfo(UpdateResponseInfo info) {
            // Reports the patch download with success flag "1" before notifying the popup.
            reportPatchDownload(info.getUrl(), "1");

            if(updateCallback != null)
                updateCallback.showUpdate(true);

            SkeletonLocator.getSearchModule().getPreferences().putBoolean("new_version",false);
        }

        @Override
        public void onForceUpdate(boolean forced) {

            if(updateCallback != null)
                updateCallback.showForceUpdate(true);

            SkeletonLocator.getSearchModule().getPreferences().putBoolean("new_version",true);
        }
    }

    /**
     * Signs params with ApiSigner, which yields Attributes whose tag is appended as the query. An
     * empty url or a null signing result returns url unchanged, and a tag of "" or "?" adds
     * nothing.
     */
    public static String appendParams(String url, Attributes params) {
        Attributes attributes = ApiSigner.sign(new Gson(), url, params);

        if (!TextUtils.isEmpty(url) && attributes != null) {
            String tag = attributes.getTag();

            Logger2.log(tag);

            if (!tag.equals("") && !tag.equals("?")) {
                // A url ending in 'update?' with tag T becomes 'update?&T', while a url ending in
                // 'update' becomes 'update?T'.
                String signal = url.contains("?") ? "&" : "?";
                url = url + signal + tag;
            }
        }
        return url;
    }

}
