/*
 * Exposes native features to H5 pages in a WebView. Pages call the @JavascriptInterface methods
 * with plain strings or JSON. The bridge then forwards UI changes to the WebViewCallback host,
 * reads and writes preference entries, or runs one of nativeAction's numbered commands: navigation
 * routes, calls, media picking, sharing and event-bus posts. Replies go back by handing a
 * JavaScript callback name to WebViewCallback. The constructor registers the bridge on the event
 * bus, and unregisterBus must be called to release it. Action 5 and onRefresh are linked through
 * the stored walletCallback.
 */
package com.privetix.weblibrary.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.module.share.ShareCallback;
import com.privetix.skeleton.module.dynamic.entity.DynamicResumeEntity;
import com.privetix.skeleton.module.media.picture.selector.entity.PictureBuilder;
import com.privetix.skeleton.module.share.entity.ImageEntity;
import com.privetix.skeleton.module.share.entity.ShareBuilder;
import com.privetix.skeleton.module.share.entity.ShareWebEntity;
import com.privetix.skeleton.module.union.event.ResumeManageEvent;
import com.privetix.skeleton.module.usercenter.ValidateMobileTarget;
import com.privetix.skeleton.module.userbehavior.event.CollectEvent;
import com.privetix.skeleton.module.webview.event.RefreshEvent;
import com.privetix.skeleton.module.webview.event.WebRefreshEvent;
import com.privetix.skeleton.utils.AppUtils;
import com.privetix.skeleton.utils.BitmapUtils;
import com.privetix.skeleton.utils.StringUtil;
import com.privetix.uilibrary.dialog.ActionSheetDialog;
import com.privetix.weblibrary.callback.WebViewCallback;
import com.privetix.weblibrary.entity.ActionBarBtnBean;
import com.privetix.weblibrary.entity.CopyEntity;
import com.privetix.weblibrary.entity.CounselServiceData;
import com.privetix.weblibrary.entity.GetStorageData;
import com.privetix.weblibrary.entity.H5ColloectEntity;
import com.privetix.weblibrary.entity.JumpImData;
import com.privetix.weblibrary.entity.ModifyOrderEntity;
import com.privetix.weblibrary.entity.PayOrderEntity;
import com.privetix.weblibrary.entity.ReportActionData;
import com.privetix.weblibrary.entity.ResumeActionData;
import com.privetix.weblibrary.entity.ServiceEvaluteEntity;
import com.privetix.weblibrary.entity.ShareEntity;
import com.privetix.weblibrary.entity.WalletData;
import com.privetix.weblibrary.entity.WebReFreshEntity;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.tools.log.Logger;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.gson.api.TypeToken;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供 H5 页面调用的 JS 接口
 */

public class JsBridge extends JsBridgeBase implements ShareCallback {

    /**
     * Host that renders results. It may be null, which is why hasCallback exists and most entry
     * points check it first.
     */
    WebViewCallback webViewCallback;

    /**
     * Context from the constructor. Several actions cast it to Activity, FragmentActivity or
     * AppCompatActivity, so those actions need the bridge to be built with such an activity. Other
     * actions use SkeletonLocator.getContext() instead.
     */
    private Context context;

    private final String tag = getClass().getSimpleName();

    private BalanceListener balanceListener;

    /**
     * JavaScript callback name saved by action 5 and delivered once by onRefresh. The empty string
     * means nothing is pending.
     */
    private String walletCallback = "";

    public JsBridge(String name, Context context, WebViewCallback webViewCallback) {
        super(name);
        this.webViewCallback = webViewCallback;
        this.context = context;
        // Registering here makes onRefresh receive wallet events, and keeps doing so until
        // unregisterBus is called.
        EventBusUtils.register(this);
    }

    public void unregisterBus() {
        // Checking first lets this be called more than once without unregistering twice.
        if (EventBusUtils.isRegistered(this)) {
            EventBusUtils.unregister(this);
        }
    }

    private boolean hasCallback() {
        return webViewCallback != null;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    @JavascriptInterface
    public void setAppTitle(String title) {
        // Null or empty titles are ignored, so this call cannot blank the title.
        if (!TextUtils.isEmpty(title) && hasCallback()) {
            webViewCallback.setTitle(title);
        }
    }

    /**
     * 设置右侧图标
     *
     * @param url
     */
    @JavascriptInterface
    public void setAppRightIcon(String url) {
        if (!TextUtils.isEmpty(url) && hasCallback()) {
            webViewCallback.setRightIcon(url);
        }
    }

    @JavascriptInterface
    public void setAppRightIconHide(boolean isHide) {
        if (hasCallback()) {
            webViewCallback.setRightIconHide(isHide);
        }

    }


    @JavascriptInterface
    public void onTouchScrollableView(int orientation) {
        if (hasCallback()) {
            webViewCallback.onTouchScrollableView(orientation);
        }

    }

    @JavascriptInterface
    public void setStorage(String value) {
        if (!TextUtils.isEmpty(value)) {
            // value must be a flat JSON object of string keys and string values. For example,
            // {"city":"a","tab":"2"} writes two preference entries, each overwriting any earlier
            // value under that key. Action 15 of nativeAction repeats this loop.
            Map<String, String> map = SkeletonLocator.getGson().fromJsonGeneric(value, new TypeToken<HashMap<String, String>>() {
            });
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                SkeletonLocator.getSearchModule().getPreferences().putString(entry.getKey(), entry.getValue());
            }
        }
    }

    @JavascriptInterface
    public void getStorage(String data) {
        try {
            // data is JSON with key and callback, for example {"key":"city","callback":"onCity"}.
            // An absent or unknown key reads as "". The value and the callback name go back
            // through returnStorageValue. Malformed JSON is only printed, so the page gets no
            // reply.
            JSONObject jsonObject = new JSONObject(data);
            String value = jsonObject.optString("key", "");
            String v = SkeletonLocator.getSearchModule().getPreferences().getString(value, "");
            String callback = jsonObject.optString("callback");
            if (webViewCallback != null) {
                webViewCallback.returnStorageValue(v, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void nativeAction(String str) {
        try {
            Logger.log("devtag", "AppJsToAndroid.nativeAction called and actionJson == " + str);
            // Called by the page on the WebView's JavaScript thread, not the main thread. str must
            // look like {"action":<int>,"data":...}. A missing or non-integer action, or a missing
            // data, throws JSONException, and the call is dropped after printing.
            JSONObject nativeAction = new JSONObject(str);
            int action = nativeAction.getInt("action");
            // getString returns non-string values as their JSON text. So a data object arrives as
            // a string, which each case parses again as JSON or maps to an entity.
            String data = nativeAction.getString("data");
            // Each case is one numbered command. Codes without a case, such as 21, 23 or 27, reach
            // default and do nothing. Only JSONException is caught, so any other exception thrown
            // in a case leaves this method.
            switch (action) {
                case 1:
                    // data is passed unchanged to the page manager.
                    SkeletonLocator.getWebViewModule().pageManager().openNativePage(SkeletonLocator.getContext(), data);
                    break;
                case 2:
                    JumpImData jumpImData = SkeletonLocator.getGson().fromJson(data, JumpImData.class);
                    // Needs the bridge context to be a FragmentActivity, because the dialog is
                    // shown with its support fragment manager.
                    SkeletonLocator.getMessageModule().getContacts().showCallDialog(((FragmentActivity) context).getSupportFragmentManager(),
                            jumpImData.getBid(), jumpImData.getPortraits(), jumpImData.getServiceId());
                    break;
                case 3:
                    JumpImData jumpImBeam = SkeletonLocator.getGson().fromJson(data, JumpImData.class);
                    SkeletonLocator.getMessageModule().getContacts().startCall(SkeletonLocator.getContext(),
                            jumpImBeam.getBid(), jumpImBeam.getNickname(), jumpImBeam.getPortraits());
                    break;
                case 4:
                    SkeletonLocator.getRoute(UrlPaths.ImPaths.CS_CUSTOMER).navigate(SkeletonLocator.getContext());
                    break;
                case 5:
                    WalletData walletData = SkeletonLocator.getGson().fromJson(data, WalletData.class);
                    // The callback is stored, not answered now. onRefresh sends it when a
                    // WALLET_BALANCE event arrives.
                    walletCallback = walletData.getCallback();
                    SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.WALLET_CHARGE).navigate(SkeletonLocator.getContext());
                    break;
                case 6:
                    SkeletonLocator.getRoute(UrlPaths.ImPaths.CS_CHAT).navigate(SkeletonLocator.getContext());
                    break;
                case 7:
                    JSONObject dataObj = new JSONObject(data);
                    String id = dataObj.optString("id");
                    // Type 1 starts a normal call and type 2 a service call. The default 0, or any
                    // other value, does nothing.
                    int phoneType = dataObj.optInt("type", 0);
                    if (phoneType == 1) {
                        SkeletonLocator.getMessageModule().getContacts().startCall(SkeletonLocator.getContext(), id, null, "h5");
                    } else if (phoneType == 2) {
                        SkeletonLocator.getMessageModule().getContacts().startServiceCall(SkeletonLocator.getContext(), id, null, "h5", null);
                    }
                    break;
                case 8:
                    // data is the raw number, so "12345" becomes tel:12345. The new-task flag lets
                    // the dialer start even if SkeletonLocator.getContext() is not an Activity.
                    SkeletonLocator.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    break;
                case 9:
                    SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.VALIDATION_MOBILE).withInt("target", ValidateMobileTarget.BIND_MOBILE_FIRST.type).navigate(SkeletonLocator.getContext());
                    break;
                case 10:
                    SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.USER_INFO).navigate(SkeletonLocator.getContext());
                    break;
                case 11:
                    ReportActionData data1 = SkeletonLocator.getGson().fromJson(data, ReportActionData.class);
                    SkeletonLocator.getRoute(UrlPaths.OrderPaths.ORDER_COMPLAINT).withString("tutorBid", data1.getTutorBid()).withString("orderId", data1.getOrderId()).navigate(SkeletonLocator.getContext());
                    break;
                case 12:
                    // Unlike action 8, data is decoded as a JSON string value, so the page must
                    // send a quoted id.
                    String torBid = SkeletonLocator.getGson().fromJson(data, String.class);
                    SkeletonLocator.getMessageModule().getContacts().startCall(SkeletonLocator.getContext(), torBid, null, "h5");
                    break;
                case 13:
                    PayOrderEntity payOrderEntity = SkeletonLocator.getGson().fromJson(data, PayOrderEntity.class);
                    // Navigates from the bridge's own context rather than SkeletonLocator's. The
                    // callback name travels with the route as an extra.
                    SkeletonLocator.getRoute(UrlPaths.OrderPaths.ORDER_PAY).withString("orderId", payOrderEntity.getOrderId()).withString("callback", payOrderEntity.getCallback()).navigate(context);
                    break;
                case 14:
                    ModifyOrderEntity entity = SkeletonLocator.getGson().fromJson(data, ModifyOrderEntity.class);
                    // A null mapping result is skipped. Otherwise this is the same submitOrder
                    // path that ModifyOrderInterceptor uses.
                    if (entity == null) {
                        break;
                    }

                    submitOrder(entity.getOrderId(), entity.getPayMoney(), entity.getServiceType(),
                            entity.getServiceCycle(),
                            entity.getTutorRemark(),
                            entity.getCallback());
                    break;
                case 15:
                    // Same flat string map as setStorage, written key by key.
                    if (!TextUtils.isEmpty(data)) {
                        Map<String, String> storageMap = SkeletonLocator.getGson().fromJsonGeneric(data, new TypeToken<HashMap<String, String>>() {
                        });
                        Iterator<Map.Entry<String, String>> storageIterator = storageMap.entrySet().iterator();
                        while (storageIterator.hasNext()) {
                            Map.Entry<String, String> entry = storageIterator.next();
                            SkeletonLocator.getSearchModule().getPreferences().putString(entry.getKey(), entry.getValue());
                        }
                    }
                    break;
                case 16:
                    // Same as getStorage, but the key and callback come from the mapped
                    // GetStorageData.
                    GetStorageData getStorageData = SkeletonLocator.getGson().fromJson(data, GetStorageData.class);
                    String v = SkeletonLocator.getSearchModule().getPreferences().getString(getStorageData.getKey(), "");
                    if (webViewCallback != null)
                        webViewCallback.returnStorageValue(v, getStorageData.getCallback());
                    break;
                case 17:
                    JSONObject dataCameraObj = new JSONObject(data);
                    String cameraData = dataCameraObj.optString("callback", "");
                    JSONObject cutObj = dataCameraObj.optJSONObject("cutOutPictures");
                    int cutWidth = 0, cutHeight = 0;
                    if (cutObj != null) {
                        cutWidth = cutObj.optInt("width");
                        cutHeight = cutObj.optInt("height");
                    }
                    // num defaults to 1. A value above 1 switches select mode from 1 to 2 and caps
                    // the count, so {"num":3} gives mode 2 with a maximum of 3. Cropping is on
                    // only when cutOutPictures is present. Its width and height, each 0 when
                    // missing, become the aspect ratio.
                    int cameraNumber = dataCameraObj.optInt("num", 1);
                    PictureBuilder cameraBuilder = PictureBuilder.create(101)
                            .setMineType(1)
                            .setSelectMode(cameraNumber > 1 ? 2 : 1)
                            .setMaxSelectNum(cameraNumber)
                            .setCrop(cutObj != null)
                            .setAspectRatioX(cutWidth)
                            .setCompress(true)
                            .setMaxImageSize(100)
                            .setAspectRatioY(cutHeight)
                            .setShowCropPadding(false);
                    SkeletonLocator.getMediaModule().getMediaCore().openPictureSelector((Activity) context, cameraBuilder);
                    // The callback name is handed to the host right after the picker is opened,
                    // not when a picture comes back.
                    if (webViewCallback != null)
                        webViewCallback.callbackPicture(cameraData);
                    break;
                case 18:
                    JSONObject dataCutObj = new JSONObject(data);
                    String cutData = dataCutObj.optString("callback", "");
                    JSONObject cutInfo = dataCutObj.optJSONObject("cutOutPictures");
                    int cutInfoWidth = 0, cutInfoHeight = 0;
                    if (cutInfo != null) {
                        cutInfoWidth = cutInfo.optInt("width");
                        cutInfoHeight = cutInfo.optInt("height");
                    }
                    // Single-pick cropper version of action 17, without the count and
                    // setMaxImageSize calls. The ratio is 0 by 0 when cutOutPictures is absent.
                    PictureBuilder pictureBuilder1 = PictureBuilder.create(104)
                            .setMineType(1)
                            .setSelectMode(1)
                            .setCrop(cutInfo != null)
                            .setAspectRatioX(cutInfoWidth)
                            .setCompress(true)
                            .setAspectRatioY(cutInfoHeight)
                            .setShowCropPadding(false);
                    SkeletonLocator.getMediaModule().getMediaCore().openCropper((Activity) context, pictureBuilder1);
                    if (webViewCallback != null)
                        webViewCallback.callbackPicture(cutData);
                    break;
                case 19:
                    JSONObject dataImgObj = new JSONObject(data);
                    // curIndex picks the image shown first and defaults to 0. list is the JSON
                    // array text of the URLs.
                    int selectedIndex = dataImgObj.optInt("curIndex", 0);
                    String imageData = dataImgObj.optString("list", "");
                    List<String> imageUrlList = SkeletonLocator.getGson().fromJsonGeneric(imageData, new TypeToken<List<String>>() {
                    });
                    if (imageUrlList != null) {
                        if (imageUrlList.isEmpty()) {
                            // An empty list ends nativeAction without a preview. A null list is
                            // skipped as well.
                            return;
                        }
                        SkeletonLocator.getMediaModule().getMediaCore().previewImages(context, imageUrlList, selectedIndex);
                    }
                    break;
                case 22:
                    JSONObject webObj = new JSONObject(data);
                    String webUrl = webObj.optString("url", "");
                    // mode 1 closes the current page after the URL is opened, but only when
                    // context is an Activity. Any other mode keeps the page.
                    int isFinish = webObj.optInt("mode", 0);
                    SkeletonLocator.getGuideModule().getNavigator().openUrl(context, webUrl);
                    if (isFinish == 1 && context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                    break;
                case 20:
                    JSONObject albumObj = new JSONObject(data);
                    String albumCallback = albumObj.optString("callback", "");
                    // Album pick built with different create and setMineType values than action
                    // 17: single select and compressed. The callback is registered the same way.
                    PictureBuilder albumBuilder = PictureBuilder.create(103)
                            .setMineType(2)
                            .setCompress(true)
                            .setSelectMode(1);
                    SkeletonLocator.getMediaModule().getMediaCore().openPictureSelector((Activity) context, albumBuilder);
                    if (webViewCallback != null) {
                        webViewCallback.callbackPicture(albumCallback);
                    }
                    break;
                case 24:
                    DynamicResumeEntity dynamicResumeEntity = SkeletonLocator.getGson().fromJson(data.toString(),DynamicResumeEntity.class);
                    String dynamicCallback = new JSONObject(data).optString("callback", "");
                    // The bid sent by the page is replaced with the logged-in user's bid, parsed
                    // with Integer.valueOf.
                    dynamicResumeEntity.setBid(Integer.valueOf(SkeletonLocator.getUserCenter().getBid()));
                    // blogType 4 maps to uploadType 1; every other type maps to 2.
                    if(dynamicResumeEntity.getBlogType()==4){
                        dynamicResumeEntity.setUploadType(1);
                    }else{
                        dynamicResumeEntity.setUploadType(2);
                    }
                    // publishType 1 here versus 2 in action 34 is the only difference between the
                    // two actions.
                    dynamicResumeEntity.setPublishType(1);
                    webViewCallback.publishDynamic(dynamicResumeEntity,dynamicCallback);
                    break;
                case 25:
                    CounselServiceData counselServiceData = SkeletonLocator.getGson().fromJson(data, CounselServiceData.class);
                    SkeletonLocator.getMessageModule().getContacts().startServiceCall(SkeletonLocator.getContext(),
                            counselServiceData.getUserInfo().getBid(), counselServiceData.getUserInfo().getNickname(),
                            counselServiceData.getUserInfo().getPortraits(), counselServiceData.getServiceData());
                    break;
                case 26:
                    String evaluateOrderId = SkeletonLocator.getGson().fromJson(data, ServiceEvaluteEntity.class).getOrderId();
                    SkeletonLocator.getRoute(UrlPaths.ImPaths.CS_ESTIMATE).withString("orderId", evaluateOrderId).navigate(SkeletonLocator.getContext());
                    break;
                case 34:
                    // Identical to action 24 except for publishType 2.
                    DynamicResumeEntity dynamicZpEntity = SkeletonLocator.getGson().fromJson(data.toString(),DynamicResumeEntity.class);
                    String zpCallback = new JSONObject(data).optString("callback", "");
                    dynamicZpEntity.setBid(Integer.valueOf(SkeletonLocator.getUserCenter().getBid()));
                    if(dynamicZpEntity.getBlogType()==4){
                        dynamicZpEntity.setUploadType(1);
                    }else{
                        dynamicZpEntity.setUploadType(2);
                    }
                    dynamicZpEntity.setPublishType(2);
                    webViewCallback.publishDynamic(dynamicZpEntity,zpCallback);
                    break;

                case 35:
                    CopyEntity copyEntity = SkeletonLocator.getGson().fromJson(data.toString(),CopyEntity.class);
                    // Replies to the page only when the copy succeeds.
                    copyText(context,copyEntity);
                    break;
                case 36:
                    H5ColloectEntity h5ColloectEntity = SkeletonLocator.getGson().fromJson(data.toString(),H5ColloectEntity.class);
                    // actionEvent 0 posts a CollectEvent with true as its first argument; any
                    // other value posts false. The other two arguments are always 0.
                    EventBusUtils.post(new CollectEvent(h5ColloectEntity.getActionEvent()==0, 0, 0));
                break;
                case 37:
                    WebReFreshEntity webReFreshEntity = SkeletonLocator.getGson().fromJson(data.toString(),WebReFreshEntity.class);
                    webViewCallback.refreshWebPage(webReFreshEntity);
                    break;

                case 28:
                    if (hasCallback()) {
                        webViewCallback.reLoadUrl();
                    }
                    break;

                case 29:
                    ActionBarBtnBean actionBarBtnBean =  SkeletonLocator.getGson().fromJson(data, ActionBarBtnBean.class);
                    if (hasCallback()) {
                        webViewCallback.setActionBarButton(actionBarBtnBean);
                    }
                    break;

                case 30:
                    ShareEntity shareEntity = SkeletonLocator.getGson().fromJson(data,ShareEntity.class);
                    webViewCallback.share(shareEntity);
                    break;


                case 31:
                    ShareEntity urlShareEntity = SkeletonLocator.getGson().fromJson(data,ShareEntity.class);
                    ShareBuilder shareBuilder = new ShareBuilder();
                    // The web share target is filled from the page's url, desc and title.
                    ShareWebEntity shareWebEntity = shareBuilder.shareWeb();
                    shareWebEntity.setWebUrl(urlShareEntity.getUrl());
                    shareWebEntity.setDescription(urlShareEntity.getDesc());
                    shareWebEntity.setTitle(urlShareEntity.getTitle());
                    // A thumbnail is always attached. It comes from imgUrl when one is given,
                    // otherwise from the app icon decoded from resources. Either bitmap is saved
                    // through BitmapUtils into an ImageEntity.
                    if(urlShareEntity.getImgUrl()!=null){
                        Bitmap bitmap = BitmapUtils.loadBitmap(urlShareEntity.getImgUrl());
                        ImageEntity imageEntity = new ImageEntity(BitmapUtils.saveBitmap(context,bitmap));
                        shareWebEntity.setThumbImage(imageEntity);
                    }else {
                        Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(context.getApplicationInfo().icon));
                        ImageEntity imageEntity = new ImageEntity(BitmapUtils.saveBitmap(context, bitmap));
                        shareWebEntity.setThumbImage(imageEntity);
                    }

                    // Needs an AppCompatActivity context, because its support fragment manager
                    // shows the share sheet.
                    ActionSheetDialog.Companion.newInstance(1,shareBuilder).show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                    break;
                case 32:
                    // data is forwarded as is; subscribers interpret it.
                    EventBusUtils.post(new WebRefreshEvent(data));
                    break;
                case 33:
                    ResumeActionData resumeActionData = SkeletonLocator.getGson().fromJson(data, ResumeActionData.class);
                    String resumeId = resumeActionData.getResumeId();
                    int resumeActionCode = resumeActionData.getResumeActionCode();
                    // resumeId must be numeric text, because Integer.valueOf parses it.
                    EventBusUtils.post(new ResumeManageEvent(resumeActionCode, Integer.valueOf(resumeId)));
                    // Action code 5 with a target user also sends a templated chat message from
                    // the current user to userBid, naming the guild and the job. Ids that fail to
                    // parse become 0, and the send result is ignored apart from printing errors.
                    if (resumeActionCode == 5 && resumeActionData.getUserBid() != null) {
                        SkeletonLocator.getMessageModule().sendMessage(StringUtil.parseIntOrDefault(SkeletonLocator.getUserCenter().getBid(), 0), StringUtil.parseIntOrDefault(resumeActionData.getUserBid(), 0), 0, 0, "你好，我是\"" +
                                resumeActionData.getGuildName() + "\"公会的负责人，希望就\"" + resumeActionData.getJobName() + "\"职位和你进一步沟通。").subscribe(r -> { }, Throwable::printStackTrace);
                    }
                    break;
                default:
                    return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports success through returnPayResult, with the page's callback name first and "true"
     * second. A failed copy sends nothing back.
     */
    private void copyText(Context context, CopyEntity copyEntity) {
        if(AppUtils.copyToClipboard(context,copyEntity.getText())){
            webViewCallback.returnPayResult(copyEntity.getCallback(),"true");
        }
    }


    @Override
    public void onOrderModified() {

    }

    /**
     * Host hook told about a wallet balance change. It receives the callback name that action 5
     * saved.
     */
    public interface BalanceListener {
        void onBalanceChanged(String callback);
    }

    @Override
    public void submitOrder(String orderId, String payMoney, String serviceType, String serviceCycle, String tutorRemark, final String callback) {
        // Each numeric field is converted with parseIntOrDefault and a fallback of 0, so an empty
        // orderId becomes 0. Response code 0 shows a success toast and runs the page callback
        // through callbackPick. Any other code shows the server message, and a thrown error is
        // toasted by showError.
        SkeletonLocator.getOrderModule().modifyOrder(StringUtil.parseIntOrDefault(orderId, 0), StringUtil.parseIntOrDefault(payMoney, 0), StringUtil.parseIntOrDefault(serviceType, 0), StringUtil.parseIntOrDefault(serviceCycle, 0), tutorRemark).subscribe((Response orderResult) -> {
            if (orderResult.code == 0) {
                SkeletonLocator.getLiveModule().getToaster().showToast("订单修改成功");
                webViewCallback.callbackPick(callback);
            } else {
                SkeletonLocator.getLiveModule().getToaster().showToast(orderResult.message);
            }
        }, throwable -> showError(throwable));

    }

    /**
     * Shows Throwable.toString(), which includes the exception class name before the message.
     */
    static void showError(Throwable throwable) throws Exception {
        SkeletonLocator.getLiveModule().getToaster().showToast(throwable.toString());
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public JsBridge setBalanceListener(BalanceListener balanceListener) {
        this.balanceListener = balanceListener;
        return this;
    }

    /**
     * BACKGROUND delivery runs this off the main thread, so the listener is called off the main
     * thread too.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRefresh(RefreshEvent event) {
        if (event == RefreshEvent.WALLET_BALANCE) {
            // Only WALLET_BALANCE is handled. The saved callback is cleared only after a listener
            // received it; without a listener it stays for the next event.
            if (balanceListener != null) {
                balanceListener.onBalanceChanged(walletCallback);
                walletCallback = "";
            }
        }
    }
}
