/*
 * Builds the user-center HTTP requests and returns each response as a raw string in an RxJava
 * Flowable. Most methods start from createParams(), add their own fields, send them with the
 * inherited get or post, and turn the single result into a Flowable with a BUFFER backpressure
 * strategy. Calls that carry a signStr also add os and versionCode first. They then put signStr
 * last, because buildSignature hashes only the pairs already present. Most of them also send a
 * device header encrypted from the did argument. Methods that take no bid read the current one
 * from SkeletonLocator when they are called.
 */
package com.privetix.usercenter.data.api;

import android.content.Context;
import android.text.TextUtils;

import com.privetix.base.network.HttpRepository;
import com.privetix.basiclibrary.util.CryptoUtil;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.api2.ApiEndpoints;
import com.welretra.network.api.Attributes;
import com.welretra.network.api.Header;
import com.welretra.network.api.HttpClient2;
import com.welretra.network.http.BasicHeader;
import com.welretra.tools.date.VersionUtils;
import com.welretra.tools.crypto.hash.HashUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Extends HttpRepository for createParams, get, post and the context field that the key-map helper
 * receives.
 */
public class UserCenterApi extends HttpRepository {

    /**
     * Built through UserCenterApiFactory, which supplies both arguments from its providers.
     */
    @Inject
    public UserCenterApi(Context context, HttpClient2 network) {
        super(context, network);
    }

    /**
     * Asks for a mobile code. signStr is computed after mobile and type are put, so the signature
     * covers every pair in the tag at that point.
     */
    public Flowable<String> sendMobileCode(String mobile, int type) {
        Attributes params = createParams();
        params.put("os", 1);
        // Prefixing an empty string turns the int version code into a String value.
        params.put("versionCode", "" + VersionUtils.getVersionCode(UserCenterComponents.getComponent().getContext()));
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("signStr", buildSignature(params));
        return post(ApiEndpoints.sendUmsUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Password login. The hash argument is sent as password exactly as given, with no hashing in
     * this method.
     */
    public Flowable<String> loginByPassword(String bid, String did, String hash, int isExchange) {
        List<Header> heads = new ArrayList<>();
        // One key map supplies both the deviceKey parameter (its "key") and the value used to
        // encrypt did into the device header, so both must come from the same call.
        Map<String, String> deviceKeyGenerate = CryptoUtil.buildRandomKeyMap(context);
        String deviceKey = deviceKeyGenerate.get("key");
        String deviceVal = CryptoUtil.encrypt(did, deviceKeyGenerate.get("value"));
        heads.add(new BasicHeader("device", deviceVal));
        Attributes params = createParams();
        params.put("os", 1);
        params.put("versionCode", "" + VersionUtils.getVersionCode(UserCenterComponents.getComponent().getContext()));
        params.put("bid", bid);
        params.put("password", hash);
        params.put("isExchange", isExchange);
        params.put("deviceKey", deviceKey);
        // Headers are not part of the tag, so the device header is sent beside the signature
        // rather than inside it.
        params.put("signStr", buildSignature(params));
        return post(ApiEndpoints.loginByBidUrl, heads, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Mobile-code login. It uses the same device-header and signing steps as loginByPassword, with
     * mobile and umsCode in place of bid and password.
     */
    public Flowable<String> verifyMobileCode(String did, String mobile, String verifyCode) {
        List<Header> heads = new ArrayList<>();
        Map<String, String> deviceKeyGenerate = CryptoUtil.buildRandomKeyMap(context);
        String deviceKey = deviceKeyGenerate.get("key");
        String deviceVal = CryptoUtil.encrypt(did, deviceKeyGenerate.get("value"));
        heads.add(new BasicHeader("device", deviceVal));
        Attributes params = createParams();
        params.put("os", 1);
        params.put("versionCode", "" + VersionUtils.getVersionCode(UserCenterComponents.getComponent().getContext()));
        params.put("mobile", mobile);
        params.put("umsCode", verifyCode);
        params.put("deviceKey", deviceKey);
        params.put("signStr", buildSignature(params));
        return post(ApiEndpoints.loginByMobileUrl, heads, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Token login. The map's "value" encrypts did and, when present, token. Its "key" goes out as
     * deviceKey and, when there is a token, also as authKey.
     */
    public Flowable<String> loginByToken(String bid, String did, String token, int addLog) {
        List<Header> heads = new ArrayList<>();
        Map<String, String> deviceKeyGenerate = CryptoUtil.buildRandomKeyMap(context);
        String deviceKey = deviceKeyGenerate.get("key");
        String deviceIv = deviceKeyGenerate.get("value");
        String deviceVal = CryptoUtil.encrypt(did, deviceIv);
        heads.add(new BasicHeader("device", deviceVal));
        // With a null or empty token, no accessToken header is added.
        if (!TextUtils.isEmpty(token)) {
            String accessToken = CryptoUtil.encrypt(token, deviceIv);
            heads.add(new BasicHeader("accessToken", accessToken));
        }
        Attributes params = createParams();
        params.put("os", 1);
        params.put("versionCode", "" + VersionUtils.getVersionCode(UserCenterComponents.getComponent().getContext()));
        params.put("deviceKey", deviceKey);
        // Example: with an empty token, bid is sent as "" and authKey is left out, so the caller's
        // bid is ignored and the signature covers deviceKey, os, versionCode and the empty bid.
        if (!TextUtils.isEmpty(token)) {
            params.put("authKey", deviceKey);
            params.put("bid", bid);
        } else {
            params.put("bid", "");
        }
        params.put("signStr", buildSignature(params));
        // addLog is put after signStr, so it is sent but not covered by the signature.
        params.put("addLog", addLog);
        return post(ApiEndpoints.loginByDeviceUrl, heads, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * A plain code check with no os, versionCode or signStr fields.
     */
    public Flowable<String> verifyUmsCode(String mobile, String verifyCode) {
        Attributes params = createParams();
        params.put("mobile", mobile);
        params.put("umsCode", verifyCode);
        return post(ApiEndpoints.bindMobileUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The same fields as verifyUmsCode plus type, posted to checkModifyMobileUrl.
     */
    public Flowable<String> verifyUmsCodeByType(int type, String mobile, String verifyCode) {
        Attributes params = createParams();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("umsCode", verifyCode);
        return post(ApiEndpoints.checkModifyMobileUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The mobile argument is hashed with HashUtils.hash here and sent as password.
     */
    public Flowable<String> verifyPassword(int type, String mobile) {
        Attributes params = createParams();
        params.put("type", type);
        params.put("password", HashUtils.hash(mobile));
        return post(ApiEndpoints.checkPasswordUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> bindMobile(int type, String mobile, String verifyCode) {
        Attributes params = createParams();
        params.put("type", type);
        params.put("mobile", mobile);
        params.put("umsCode", verifyCode);
        return post(ApiEndpoints.modifyBindMobileUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Hashes the mobile argument into password, like verifyPassword, but posts to
     * resetPasswordUrl.
     */
    public Flowable<String> bindPassword(int type, String mobile) {
        Attributes params = createParams();
        params.put("type", type);
        params.put("password", HashUtils.hash(mobile));
        return post(ApiEndpoints.resetPasswordUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Hashes the mobile argument into password and posts it to setPasswordUrl with no type field.
     */
    public Flowable<String> checkPassword(String mobile) {
        Attributes params = createParams();
        params.put("password", HashUtils.hash(mobile));
        return post(ApiEndpoints.setPasswordUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * page and pageSize are sent as given; no range is checked here.
     */
    public Flowable<String> getPagedResult(int page, int pageSize) {
        Attributes params = createParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        return get(ApiEndpoints.pagedListUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Uses two separate key maps. The first map's value encrypts authKey into the accessToken
     * header, and its key is sent as the authKey parameter. The second map does the same for did,
     * the device header and deviceKey.
     */
    public Flowable<String> refreshAccessToken(String did, String authKey) {
        List<Header> heads = new ArrayList<>();
        Map<String, String> authKeyGenerate = CryptoUtil.buildRandomKeyMap(context);
        Map<String, String> deviceIdGenerate = CryptoUtil.buildRandomKeyMap(context);
        String token = authKeyGenerate.get("key");
        String tokenIv = authKeyGenerate.get("value");
        String deviceId = deviceIdGenerate.get("key");
        String deviceIdIv = deviceIdGenerate.get("value");
        String accessTokenVal = CryptoUtil.encrypt(authKey, tokenIv);
        String deviceVal = CryptoUtil.encrypt(did, deviceIdIv);
        heads.add(new BasicHeader("accessToken", accessTokenVal));
        heads.add(new BasicHeader("device", deviceVal));
        Attributes params = createParams();
        params.put("os", 1);
        params.put("versionCode", "" + VersionUtils.getVersionCode(UserCenterComponents.getComponent().getContext()));
        params.put("authKey", token);
        params.put("deviceKey", deviceId);
        // The signature covers os, versionCode, the generated authKey and deviceKey.
        params.put("signStr", buildSignature(params));
        return post(ApiEndpoints.imTokenUrl, heads, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Skips createParams and sends a bare GET.
     */
    public Flowable<String> getAppConfig() {
        return get(ApiEndpoints.walletChargePageUrl).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * amount is sent as payMoney and discount as chargeMoney.
     */
    public Flowable<String> recharge(int amount, int discount) {
        Attributes params = createParams();
        params.put("payMoney", amount);
        params.put("chargeMoney", discount);
        return get(ApiEndpoints.walletChargeUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The same two fields as recharge, sent to inAppPurchaseChargeUrl.
     */
    public Flowable<String> rechargeByChannel(int amount, int discount) {
        Attributes params = createParams();
        params.put("payMoney", amount);
        params.put("chargeMoney", discount);
        return get(ApiEndpoints.inAppPurchaseChargeUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The category argument carries the new nickname.
     */
    public Flowable<String> updateNickname(String bid, String category) {
        Attributes params = createParams();
        params.put("bid", bid);
        params.put("nickname", category);
        return get(ApiEndpoints.modifyNicknameUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The category argument carries the new intro text.
     */
    public Flowable<String> updateIntro(String bid, String category) {
        Attributes params = createParams();
        params.put("bid", bid);
        params.put("intro", category);
        return get(ApiEndpoints.modifyIntroUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The int category is sent as gender.
     */
    public Flowable<String> updateGender(String bid, int category) {
        Attributes params = createParams();
        params.put("bid", bid);
        params.put("gender", category);
        return get(ApiEndpoints.modifyGenderUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The category string is sent unchanged as birthday; no format is checked here.
     */
    public Flowable<String> updateBirthday(String bid, String category) {
        Attributes params = createParams();
        params.put("bid", bid);
        params.put("birthday", category);
        return get(ApiEndpoints.modifyBirthdayUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * category becomes province and category1 becomes city.
     */
    public Flowable<String> updateLocation(String bid, String category, String category1) {
        Attributes params = createParams();
        params.put("bid", bid);
        params.put("province", category);
        params.put("city", category1);
        return get(ApiEndpoints.modifyLocationUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * category is sent as uploadId, so the image must already be uploaded.
     */
    public Flowable<String> commitAvatar(String bid, String category) {
        Attributes params = createParams();
        params.put("bid", bid);
        params.put("uploadId", category);
        return get(ApiEndpoints.modifyPortraitsUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getUserDetail(String bid) {
        Attributes params = createParams();
        params.put("bid", bid);
        return get(ApiEndpoints.profileIndexUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * category is sent as accept to acceptOrderServiceNotifyUrl.
     */
    public Flowable<String> setFriendAccept(String bid, String category) {
        Attributes params = createParams();
        params.put("bid", bid);
        params.put("accept", category);
        return get(ApiEndpoints.acceptOrderServiceNotifyUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The same fields as setFriendAccept, sent to acceptVisitorNotifyUrl.
     */
    public Flowable<String> setMessageAccept(String bid, String category) {
        Attributes params = createParams();
        params.put("bid", bid);
        params.put("accept", category);
        return get(ApiEndpoints.acceptVisitorNotifyUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }


    public Flowable<String> getNotifyList(int page) {
        Attributes params = createParams();
        params.put("page", page);
        return get(ApiEndpoints.serviceCollectionListUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * uuid is sent as pageSize.
     */
    public Flowable<String> getFriendList(int page, int uuid) {
        Attributes params = createParams();
        params.put("page", page);
        params.put("pageSize", uuid);
        return get(ApiEndpoints.moveCollectionListUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * account is sent as bid and timestamp as the p field.
     */
    public Flowable<String> getBlackList(String account, int timestamp) {
        Attributes params = createParams();
        params.put("bid", account);
        params.put("p", timestamp);
        return get(ApiEndpoints.myCollectBlogUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * type is sent as bid and category as page.
     */
    public Flowable<String> getFollowList(String type, int category) {
        Attributes params = createParams();
        params.put("bid", type);
        params.put("page", category);
        return get(ApiEndpoints.browseServiceListUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * score is sent as pageSize.
     */
    public Flowable<String> getRecommendList(int page, int score) {
        Attributes params = createParams();
        params.put("page", page);
        params.put("pageSize", score);
        return get(ApiEndpoints.viewMoveListUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The page argument is sent as offsetId, not page.
     */
    public Flowable<String> getFeedList(int page) {
        Attributes params = createParams();
        params.put("offsetId", page);
        return get(ApiEndpoints.homeIndexUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Sends two fixed string values and takes no arguments.
     */
    public Flowable<String> getGameList() {
        Attributes params = createParams();
        params.put("platformType", "4");
        params.put("isSort", "1");
        return get(ApiEndpoints.thirdPlatformAccountListUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Sends only the base parameters from createParams.
     */
    public Flowable<String> getMenuConfig() {
        Attributes params = createParams();
        return get(ApiEndpoints.checkMyGuildUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getBannerConfig() {
        Attributes params = createParams();
        return get(ApiEndpoints.checkTutorStatusUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    // Sorts the "key=value" pairs, joins their values and hashes the result; null when there are no pairs.
    private String buildSignature(Attributes params) {
        // A tag without "&" still counts as one pair if it holds "="; otherwise the method returns
        // null, and callers put that null as signStr.
        String tmp = params.getTag();
        String[] columns = null;
        if (tmp.contains("&")) {
            columns = tmp.split("&");
        } else if (tmp.contains("=")) {
            columns = new String[]{tmp};
        }
        if (columns == null) {
            return null;
        }
        // Sorting the whole "key=value" strings orders them by key, so insertion order does not
        // change the hash. Example: "type=2&mobile=13&os=1" sorts to mobile=13, os=1, type=2 and
        // joins to "1312".
        Arrays.sort(columns);
        StringBuilder sb = new StringBuilder();
        for (String column : columns) {
            if (column.contains("=")) {
                int index = column.indexOf("=");
                // A pair that ends in "=" adds no characters, so an empty value such as bid= drops
                // out of the joined string.
                if (index != -1 && index < column.length() - 1) {
                    sb.append(column.substring(index + 1, column.length()));
                } else
                    sb.append("");
            } else {
                sb.append("");
            }
        }
        // The values are concatenated with no separator before hashing.
        return HashUtils.hash(sb.toString());
    }

    public Flowable<String> getUserPrivilege(String bid) {
        Attributes params = createParams();
        params.put("bid", bid);
        return get(ApiEndpoints.indexPageUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * types is sent as page and replyId as pageSize.
     */
    public Flowable<String> getUserPosts(String senderId, int types, int replyId) {
        Attributes params = createParams();
        params.put("bid", senderId);
        params.put("page", types);
        params.put("pageSize", replyId);
        return get(ApiEndpoints.homePageMoveUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * to is sent as page, types as sortType and replyId as pageSize.
     */
    public Flowable<String> getUserPostsSorted(String senderId, int to, int types, int replyId) {
        Attributes params = createParams();
        params.put("bid", senderId);
        params.put("page", to);
        params.put("sortType", types);
        params.put("pageSize", replyId);
        return get(ApiEndpoints.homePageServiceListUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * page is sent as id, area as tagId and showStatus as type.
     */
    public Flowable<String> getTagPosts(String to, int page, int area, int showStatus) {
        Attributes params = createParams();
        params.put("bid", to);
        params.put("id", page);
        params.put("tagId", area);
        params.put("type", showStatus);
        return get(ApiEndpoints.allOrderEvaluateListUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getVisitors(String to, int p, int index) {
        Attributes params = createParams();
        params.put("bid", to);
        params.put("p", p);
        params.put("lastDid", index);
        // When to equals the signed-in bid, the request goes to myBlogUrl; any other bid goes to
        // blogListUrl. index is sent as lastDid.
        return get(SkeletonLocator.getUserCenter().getBid().equals(to) ? ApiEndpoints.myBlogUrl : ApiEndpoints.blogListUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getVisitHistory(int page, int pageSize) {
        Attributes params = createParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        return get(ApiEndpoints.homeBrowseUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * All three arguments are strings: senderId becomes idolType, conversationId page and area
     * rows.
     */
    public Flowable<String> getIdolList(String senderId, String conversationId, String area) {
        Attributes params = createParams();
        params.put("idolType", senderId);
        params.put("page", conversationId);
        params.put("rows", area);
        return get(ApiEndpoints.idolListUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * senderId becomes fansType, detail page and type rows.
     */
    public Flowable<String> getFansList(String senderId, String detail, String type) {
        Attributes params = createParams();
        params.put("fansType", senderId);
        params.put("page", detail);
        params.put("rows", type);
        return get(ApiEndpoints.fansListUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * uid is posted as backgroundPic.
     */
    public Flowable<String> updateBackground(String uid) {
        Attributes params = createParams();
        params.put("backgroundPic", uid);
        return post(ApiEndpoints.modifyBgPicUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * bid comes from SkeletonLocator at call time. The methods from here through getMyAchievements
     * do the same, so they always act on the signed-in account.
     */
    public Flowable<String> getMyInfo() {
        Attributes params = createParams();
        params.put("bid", SkeletonLocator.getUserCenter().getBid());
        return get(ApiEndpoints.tutorAuthInfoUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getMyStats() {
        Attributes params = createParams();
        params.put("bid", SkeletonLocator.getUserCenter().getBid());
        return get(ApiEndpoints.tutorAuthenticationUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Posts both the new and the old authentication value.
     */
    public Flowable<String> updateAuthentication(String oldAuthentication, String authentication) {
        Attributes params = createParams();
        params.put("bid", SkeletonLocator.getUserCenter().getBid());
        params.put("authentication", authentication);
        params.put("oldAuthentication", oldAuthentication);
        return post(ApiEndpoints.modifyTutorAuthenticationUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getMyVerifyStatus() {
        Attributes params = createParams();
        params.put("bid", SkeletonLocator.getUserCenter().getBid());
        return get(ApiEndpoints.tutorIntroUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * Posts both the new intro and the old one.
     */
    public Flowable<String> updateMyIntro(String oldIntro, String intro) {
        Attributes params = createParams();
        params.put("bid", SkeletonLocator.getUserCenter().getBid());
        params.put("intro", intro);
        params.put("oldIntro", oldIntro);
        return post(ApiEndpoints.modifyTutorIntroUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * The oldQq argument is sent as qq.
     */
    public Flowable<String> updateQq(String oldQq) {
        Attributes params = createParams();
        params.put("bid", SkeletonLocator.getUserCenter().getBid());
        params.put("qq", oldQq);
        return get(ApiEndpoints.modifyTutorQqUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getMyMedals() {
        Attributes params = createParams();
        params.put("bid", SkeletonLocator.getUserCenter().getBid());
        return get(ApiEndpoints.onTutorAcceptStatusUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getMyAchievements() {
        Attributes params = createParams();
        params.put("bid", SkeletonLocator.getUserCenter().getBid());
        return get(ApiEndpoints.offTutorAcceptStatusUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    public Flowable<String> getUserAlbum(String bid) {
        Attributes params = createParams();
        params.put("bid", bid);
        return get(ApiEndpoints.homeBrowseReportUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

    /**
     * bid is sent as cid and uid as userId in a POST.
     */
    public Flowable<String> reportComment(String bid, String uid) {
        Attributes params = createParams();
        params.put("cid", bid);
        params.put("userId", uid);
        return post(ApiEndpoints.thirdPlatformAccountDetailUrl, params).toFlowable(BackpressureStrategy.BUFFER);
    }

}
