/*
 * Turns an ActionInfo into an app action. dispatch switches on the integer action code. Codes that
 * carry data cast it to a String: cases 0 to 2 pass it to helpers inherited from ActionHandler,
 * case 30 opens it as a URI, and the other data-carrying cases parse it as a JSON object. The JSON
 * fields become arguments to routes, page managers, the contacts and union modules, or an event
 * bus post, all reached through SkeletonLocator. getInstance creates one shared instance lazily.
 * Only a null action returns false; every other call that completes returns true.
 */
package com.privetix.im.controller;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.im.ActionHandler;
import com.privetix.skeleton.module.im.entity.ActionInfo;
import com.privetix.skeleton.module.im.event.GoodsUpdateEvent;
import com.privetix.skeleton.UrlPaths;
import com.privetix.skeleton.urls.WebUrls;
import com.welretra.tools.bus.EventBusUtils;
import com.welretra.tools.log.Logger2;

import org.json.JSONObject;

public class ImActionHandler extends ActionHandler {

    /**
     * The single shared handler; it stays null until the first getInstance call.
     */
    private static ImActionHandler instance;

    private ImActionHandler(){
        super();
    }

    /**
     * Creates the handler on first use and returns the same object afterwards; because the
     * constructor is private, this is the only way to get one.
     */
    public static ImActionHandler getInstance(){
        if(instance==null){
            instance = new ImActionHandler();
        }

        return instance;
    }

    /**
     * Returns false only when action is null. A listed code runs its branch and returns true. An
     * unlisted code skips the switch and also returns true, so the result does not tell the caller
     * whether anything happened.
     */
    @Override
    public <T> boolean dispatch(Context context, ActionInfo<T> action) {
        if(action==null){
            Log.e("IMActionHandler","action is null");
            return false;
        }
        // Both log lines turn getData() into text by concatenation, so a null payload is logged as
        // the word null instead of throwing.
        Logger2.log("action = " + action.getAction() + ", data = " +  action.getData());
        Logger2.logWithTag("devlog", "IMActionHandler.startAction action = " + action.getAction() + ", data = " +  action.getData());
        switch(action.getAction()){
            case 0:{
                // Cases 0 to 2 cast without a try block, so data that is not a String throws
                // ClassCastException out of dispatch. A null String is passed through unchanged.
                String url = (String)action.getData();
                handleAction(context,url);
                return true;
            }
            case 1:{
                String uid = (String)action.getData();
                // Here the uid is the raw String payload; it is not parsed as JSON.
                handleChatAction(context,uid);
                return true;
            }
            case 2:{
                String url = (String)action.getData();
                handleUrl(context,url);
                return true;
            }
            case 3:{
                try {
                    // The JSON cases share one pattern: a bad cast, unparsable JSON or any
                    // exception from the call is caught and printed, and the case still returns
                    // true. optString gives an empty string for a missing key, so a payload of {}
                    // calls openOrderPage with orderId "".
                    JSONObject jsonObj = new JSONObject((String)action.getData());
                    String orderId = jsonObj.optString("orderId");
                    SkeletonLocator.getWebViewModule().pageManager().openOrderPage(context, orderId);
                }catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 4:{
                try {
                    JSONObject jsonObj = new JSONObject((String)action.getData());
                    String bid = jsonObj.optString("bid");
                    String normal = jsonObj.optString("normal");
                    String skillTag = jsonObj.optString("serviceId");

                    // The context is cast to FragmentActivity to reach its support
                    // FragmentManager; any other kind of context throws ClassCastException, which
                    // the catch below swallows.
                    SkeletonLocator.getMessageModule().getContacts().showCallDialog(((FragmentActivity)context).getSupportFragmentManager(),bid,normal,skillTag);
                }catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 5:{
                try {
                    JSONObject jsonObj = new JSONObject((String) action.getData());
                    String bid = jsonObj.optString("bid");
                    String nickname = jsonObj.optString("nickname");
                    String normal = jsonObj.optString("normal");

                    // All three strings default to empty when they are absent from the JSON.
                    SkeletonLocator.getMessageModule().getContacts().startCall(context, bid, nickname, normal);
                }catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 6:{
                try {
                    JSONObject jsonObj = new JSONObject((String) action.getData());
                    String bid = jsonObj.optString("bid");

                    // Unlike case 5, this passes SkeletonLocator.getContext() instead of the
                    // caller's context, and sends empty nickname and normal values.
                    SkeletonLocator.getMessageModule().getContacts().startCall(SkeletonLocator.getContext(), bid, "", "");
                }catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 7: {
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String orderId = json.optString("orderId");
                    SkeletonLocator.getRoute(UrlPaths.OrderPaths.ORDER_PAY).withString("orderId", orderId).navigate(context);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 8: {
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String orderId = json.optString("orderId");
                    // Makes the same call as case 3, so the two codes take identical paths.
                    SkeletonLocator.getWebViewModule().pageManager().openOrderPage(context, orderId);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 9: {
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String orderId = json.optString("orderId");
                    // Same as case 8, except the page is opened with SkeletonLocator.getContext()
                    // instead of the passed context.
                    SkeletonLocator.getWebViewModule().pageManager().openOrderPage(SkeletonLocator.getContext(), orderId);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 10:
                // Case 10 routes without checking login; case 37 reaches the same route only for a
                // logged-in user.
                SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.BINDED_MOBILE).navigate(context);
                return true;
            case 11:
                // This navigation uses SkeletonLocator.getContext() and, like case 10, sits
                // outside any try block, so an exception from routing reaches the caller.
                SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.VALIDATION_MOBILE).navigate(SkeletonLocator.getContext());
                return true;
            case 12:
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    // optInt returns 0 for a missing key. For example, {"professionTagId":3}
                    // routes with platformTagId, abilityTagId and type all set to 0.
                    int level1Id = json.optInt("professionTagId");
                    int level2Id = json.optInt("platformTagId");
                    int level3Id = json.optInt("abilityTagId");
                    int type     = json.optInt("type");

                    SkeletonLocator.getRoute(UrlPaths.FindServicePaths.SERVICE_SET_CATEGORY).withInt("professionTagId", level1Id).withInt("abilityTagId", level3Id).withInt("platformTagId", level2Id).withInt("type", type).navigate(context);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            case 13:{
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String serviceId = json.optString("serviceId");

                    SkeletonLocator.getWebViewModule().pageManager().openService(context, serviceId);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 14:{
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String moveId = json.optString("moveId");

                    // The URL is the base string with moveId appended; a missing moveId leaves
                    // only the base URL.
                    SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.moveMoveUrl + moveId).navigate(context);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 15:{
                SkeletonLocator.getRoute(UrlPaths.FindServicePaths.MY_TRICK_OR_SERVICE).navigate(context);
                return true;
            }
            case 16:{
                SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.teacherGuideUrl).navigate(context);
                return true;
            }
            case 20:{
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String recId = json.optString("orderId");
                    SkeletonLocator.getMessageModule().getContacts().showTip(context, recId);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 27:{
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String bid = json.optString("bid");
                    // optJSONObject returns null when order is absent or is not an object. The
                    // chained optString then throws NullPointerException, which is caught below,
                    // and no event is posted.
                    String orderId = json.optJSONObject("order").optString("orderId");
                    EventBusUtils.post(new GoodsUpdateEvent(bid, orderId));
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            // A payload that is not a String throws to the caller. A URI no activity can handle
            // is caught and only printed.
            case 30: {
                Intent it = new Intent();
                it.setAction(Intent.ACTION_VIEW);
                it.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing both component and selector leaves the target to be resolved only from
                // ACTION_VIEW, the BROWSABLE category and the URI.
                it.setComponent(null);
                it.setSelector(null);
                it.setData(Uri.parse((String) action.getData()));
                try {
                    context.startActivity(it);
                } catch(ActivityNotFoundException exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 31: {
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    int tab = json.optInt("tab");
                    // tab is 0 when the key is missing.
                    SkeletonLocator.getRoute(UrlPaths.UnionPaths.POSITION_MANAGER).withInt("tab", tab).navigate(context);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 32:{
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String resumeId = json.optString("resumeId");
                    json.optString("bid");
                    // positionType defaults to 1 when it is absent. Example:
                    // {"resumeId":"r9","positionType":2} opens dynamicResumeDetailUrl + "r9",
                    // while the same payload without positionType opens groupResumeHandleUrl +
                    // "r9".
                    int type = json.optInt("positionType",1);
                    if(type==1) {
                        SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.groupResumeHandleUrl + resumeId).navigate(context);
                    }else {
                        SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.dynamicResumeDetailUrl + resumeId).navigate(context);
                    }
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 33:{
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String guildId = json.optString("guildId");
                    // The guildBid field is passed as the uid argument of openMemberInfo.
                    String uid = json.optString("guildBid");

                    SkeletonLocator.getUnionModule().getUnionManager().openMemberInfo(context, guildId, uid);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }


            case 34:{
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String positionId = json.optString("positionId");
                    SkeletonLocator.getWebViewModule().pageManager().openPositionPreview(context, positionId);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 35:{
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String guildId = json.optString("guildId");

                    // groupJobUrl is concatenated with guildId, so an empty guildId gives the bare
                    // base URL.
                    SkeletonLocator.getRoute(UrlPaths.AppPaths.H5_PAGE).withString("webUrl", WebUrls.groupJobUrl + guildId).navigate(context);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            }
            case 41/* 进入家族聊天 */:
                try {
                    JSONObject json = new JSONObject((String) action.getData());
                    String guildId = json.optString("guildId");

                    // The guildId value is routed under the key bid.
                    SkeletonLocator.getRoute(UrlPaths.ImPaths.GUILD_SYSTEM_CHAT).withString("bid", guildId).navigate(context);
                } catch(Exception exp){
                    exp.printStackTrace();
                }
                return true;
            case 36: /* 相机 */
                // Cases 36 to 40 act only for a logged-in user; when the user is logged out they
                // do nothing and still return true.
                if (SkeletonLocator.getUserCenter().isLogin()) {
                    SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.USER_INFO).navigate(context);
                }
                return true;
            case 37: /* 绑定手机号 */
                if (SkeletonLocator.getUserCenter().isLogin()) {
                    SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.BINDED_MOBILE).navigate(context);
                }
                return true;
            case 38: /* 图片 */
                if (SkeletonLocator.getUserCenter().isLogin()) {
                    SkeletonLocator.getRoute(UrlPaths.UserCenterPaths.USER_INFO).navigate(context);
                }
                return true;
            case 39: /* 拨打电话 */
                if (SkeletonLocator.getUserCenter().isLogin()) {
                    // initCall gets the caller's context, and no payload is read.
                    SkeletonLocator.getMessageModule().getContacts().initCall(context);
                }
                return true;
            case 40: /* 岗位面试 */
                if (SkeletonLocator.getUserCenter().isLogin()) {
                    SkeletonLocator.getRoute(UrlPaths.UnionPaths.RESUME_MANAGER).navigate(context);
                }
                return true;
        }

        // Reached by codes that have no case, such as 17 or 28.
        return true;
    }
}
