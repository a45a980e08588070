/*
 * Wraps each UserCenterApi endpoint in a method that returns a Flowable, usually by mapping the
 * raw JSON body through ResponseParser.parseResponse into a Response of String or of a parser
 * entity. The methods share no mutable state beyond the api and converter injected at
 * construction, so they can be called in any order. The login-style calls also read a device id
 * from the UserCenterComponents context each time they are invoked, and login and loginByMobile
 * pass the password or code through HashUtils.hash before it reaches the api. requestItk and
 * requestDynamicList skip the plain Response result: one returns a single field of the body, the
 * other unwraps a list and turns a nonzero code into an error.
 */
package com.privetix.usercenter.data.store;

import com.privetix.base.network.ResponseParser;
import com.privetix.basiclibrary.util.DeviceManager;
import com.privetix.skeleton.module.dynamic.entity.DynamicEntity;
import com.privetix.usercenter.api.UserCenterComponents;
import com.privetix.usercenter.data.api.UserCenterApi;
import com.privetix.usercenter.data.entity.TutorAuthInfo;
import com.privetix.usercenter.data.entity.TutorAuthStatusEntity;
import com.privetix.usercenter.data.entity.TutorIntroStatusEntity;
import com.privetix.usercenter.data.parser.EvaluateListParserEntity;
import com.privetix.usercenter.data.parser.EvaluateListWithoutTutorParserEntity;
import com.privetix.usercenter.data.parser.IndexPageParserEntity;
import com.privetix.usercenter.data.parser.ServiceListParserEntity;
import com.privetix.usercenter.data.parser.TrickListParserEntity;
import com.welretra.suit.designpattern.exception.ApiRuntimeException;
import com.welretra.suit.designpattern.request.Response;
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity;
import com.welretra.tools.log.Logger2;
import com.welretra.tools.crypto.hash.HashUtils;
import com.welretra.tools.gson.api.JsonConverter;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TutorRepository {
    /**
     * Every request method delegates to this api, so a null api only fails with a
     * NullPointerException once a request method runs, not at construction.
     */
    private UserCenterApi api;
    private JsonConverter jsonParser;

    public TutorRepository(UserCenterApi api, JsonConverter jsonParser) {
        this.api = api;
        this.jsonParser = jsonParser;
    }

    /**
     * The body is parsed inside map, so a parse exception reaches subscribers as an error signal
     * on the Flowable instead of being thrown from this method; the same holds for every
     * parseResponse call below.
     */
    public Flowable<Response<String>> requestBindCode(String key, int page) {
        return api.sendMobileCode(key, page).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestLoginVerifyCode(String key, String code) {
        // The identity map passes each value through unchanged and only re-types the
        // ResponseEntity from loginByMobile as the Response this signature declares, so both
        // methods hit the same endpoint with a hashed code.
        return loginByMobile(key, code).map(response -> response);
    }

    public Flowable<ResponseEntity<String>> loginByMobile(String key, String code) {
        // The device id is read when this method is called, before anything subscribes, so the
        // component context must already be reachable at that point.
        String deviceId = DeviceManager.getDeviceId(UserCenterComponents.getComponent().getContext());
        return api.verifyMobileCode(deviceId, key, HashUtils.hash(code)).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    /**
     * Login by ID and password; only the hash of the password is sent.
     */
    public Flowable<Response<String>> login(String bid, String password, boolean exchange) {
        String deviceId = DeviceManager.getDeviceId(UserCenterComponents.getComponent().getContext());
        // exchange becomes an int flag for the api: true sends 1, false sends 0.
        return api.loginByPassword(bid, deviceId, HashUtils.hash(password), exchange ? 1 : 0).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> quickLogin(String bid, String password) {
        // Fixes exchange to false, so the api always receives 0 for that flag.
        return login(bid, password, false);
    }

    public Flowable<Response<String>> requestForUser(String subject, String value) {
        String deviceId = DeviceManager.getDeviceId(UserCenterComponents.getComponent().getContext());
        // Uses the same verifyMobileCode endpoint as loginByMobile, but value is forwarded as
        // given, with no hashing.
        return api.verifyMobileCode(deviceId, subject, value).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestWithFlag(String key, String value, boolean flag) {
        String deviceId = DeviceManager.getDeviceId(UserCenterComponents.getComponent().getContext());
        // Writes the device id to the log under this class's simple name before the request is
        // built; the empty-string concatenation turns a null id into the text "null".
        Logger2.log(getClass().getSimpleName(), "" + deviceId);
        // flag is sent as 1 for true and 0 for false.
        return api.loginByToken(key, deviceId, value, flag ? 1 : 0).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> changePassword(int type, String key) {
        return api.bindPassword(type, key).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestModifyBindVerifyCode(String subject, String value) {
        // The leading 1 selects one variant of verifyUmsCodeByType; requestValidationVerifyCode
        // calls the same endpoint with 2.
        return api.verifyUmsCodeByType(1, subject, value).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> verifyCode(String key) {
        // verifyCode and requestCode differ only in the first argument to verifyPassword: 1 here,
        // 2 in requestCode.
        return api.verifyPassword(1, key).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestCode(String key) {
        return api.verifyPassword(2, key).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestValidationVerifyCode(String subject, String value) {
        return api.verifyUmsCodeByType(2, subject, value).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestNewMobileVerifyCode(int type, String first, String second) {
        return api.bindMobile(type, first, second).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestBindVerifyCode(String subject, String value) {
        return api.verifyUmsCode(subject, value).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> setPassword(String key) {
        return api.checkPassword(key).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    // Returns only the "itk" field of the raw response body.
    public Flowable<String> requestItk(String subject, String value) {
        // Builds an org.json JSONObject from the body: a missing "itk" key yields an empty string,
        // while a body that is not a JSON object throws JSONException, which map turns into an
        // error signal.
        return api.refreshAccessToken(subject,value).map(json -> new JSONObject(json).optString("itk"));
    }

    public Flowable<Response<String>> requestDefault() {
        return api.getAppConfig().map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestByIds(int first, int second) {
        return api.recharge(first,second).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestPageRange(int first, int second) {
        return api.rechargeByChannel(first,second).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestCountRange(int first, int second) {
        // chargePage reuses this method with the fixed arguments 1 and 20.
        return api.getPagedResult(first,second).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> updateNickname(String first, String second) {
        return api.updateNickname(first,second).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> updateSignature(String first, String second) {
        return api.updateIntro(first,second).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> updateGender(String subject, int count) {
        return api.updateGender(subject,count).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> updateBirthday(String first, String second) {
        return api.updateBirthday(first,second).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> updateProfileField(String first, String second, String third) {
        return api.updateLocation(first,second,third).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> updateAvatar(String first, String second) {
        return api.commitAvatar(first,second).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> getProfileIndex(String field) {
        return api.getUserDetail(field).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestSpecial(String field, String value) {
        return api.setFriendAccept(field,value).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestOther(String field, String msg) {
        return api.setMessageAccept(field,msg).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestById(int other) {
        return api.getNotifyList(other).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestRangeAlt(int size, int other) {
        return api.getFriendList(size,other).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestByKeyIndex(String subject, int index) {
        return api.getBlackList(subject,index).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestByKeyCountAlt(String subject, int count) {
        return api.getFollowList(subject,count).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestRangeThird(int size, int other) {
        return api.getRecommendList(size, other).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestIdOnly(int other) {
        return api.getFeedList(other).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestAll() {
        return api.getGameList().map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestAllAlt() {
        return api.getMenuConfig().map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestDefaultAlt() {
        return api.getBannerConfig().map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<IndexPageParserEntity>> requestIndexPage(String field){
        // Passes the entity class directly, unlike the list requests below, which pass a TypeToken
        // of the whole Response type.
        return api.getUserPrivilege(field).map(json -> ResponseParser.parseResponse(json,IndexPageParserEntity.class));
    }

    public Flowable<Response<TrickListParserEntity>> requestTrickList(String targetMid,int size,int lastKey){
        // The anonymous TypeToken subclass keeps the full generic type Response of
        // TrickListParserEntity at runtime, which type erasure would otherwise drop.
        return api.getUserPosts(targetMid,size,lastKey).map(json -> ResponseParser.parseResponse(json,new TypeToken<Response<TrickListParserEntity>>(){}));
    }
    public Flowable<Response<TutorAuthInfo>> requestTutorAuth(){
        return api.getMyInfo().map(json -> ResponseParser.parseResponse(json,TutorAuthInfo.class));
    }

    public Flowable<Response<TutorAuthStatusEntity>> requestTutorAuthStatus(){
        return api.getMyStats().map(json -> ResponseParser.parseResponse(json, TutorAuthStatusEntity.class));
    }

    public Flowable<Response<String>> requestMisc(String field, String iconUrl) {
        return api.updateAuthentication(field,iconUrl).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<TutorIntroStatusEntity>> requestTutorIntroStatus(){
        return api.getMyVerifyStatus().map(json -> ResponseParser.parseResponse(json,TutorIntroStatusEntity.class));
    }

    public Flowable<Response<String>> requestMiscTwo(String field, String iconUrl) {
        return api.updateMyIntro(field,iconUrl).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestSingleAlt(String field) {
        return api.updateQq(field).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestHeaderOnly(){
        return api.getMyMedals().map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestInfoOnly(){
        return api.getMyAchievements().map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<ServiceListParserEntity>> requestServiceList(String targetMid, int size, int lastKey, int sortBy){
        // sortBy is forwarded as is; the TypeToken carries the full Response of
        // ServiceListParserEntity type to the parser.
        return api.getUserPostsSorted(targetMid, size, lastKey, sortBy).map(json -> ResponseParser.parseResponse(json,new TypeToken<Response<ServiceListParserEntity>>(){}));
    }

    public Flowable<Response<EvaluateListParserEntity>> requestEvaluateList(String targetMid, int size, int lastKey, int tutor){
        // requestEvaluateList and requestEvaluateListWithoutTutor send identical getTagPosts
        // requests; only the entity type the body is parsed into differs.
        return api.getTagPosts(targetMid, size, lastKey, tutor).map(json -> ResponseParser.parseResponse(json,new TypeToken<Response<EvaluateListParserEntity>>(){}));
    }

    public Flowable<Response<EvaluateListWithoutTutorParserEntity>> requestEvaluateListWithoutTutor(String targetMid, int size, int lastKey, int tutor){
        return api.getTagPosts(targetMid, size, lastKey, tutor).map(json -> ResponseParser.parseResponse(json,new TypeToken<Response<EvaluateListWithoutTutorParserEntity>>(){}));
    }

    public Flowable<List<DynamicEntity>> requestDynamicList(String mid, int skip, int rs){
        // Unlike the other methods, this returns the bare list, so failures are reported through
        // the Flowable's error channel, not through a Response code.
        return api.getVisitors(mid, skip, rs).map(json -> {
            Response<List<DynamicEntity>> response = ResponseParser.parseResponse(json,new TypeToken<Response<List<DynamicEntity>>>(){});
            // Any nonzero code throws ApiRuntimeException carrying message, data and code; map
            // delivers it to subscribers as onError, so a body with code 3 never reaches onNext.
            if (response.code!=0){
                throw new ApiRuntimeException(response.message,response.data,response.code);
            }
            // A successful response with null data becomes an empty list, because RxJava's map
            // does not accept a null return and would otherwise fail with a NullPointerException.
            if(response.data==null){
                return new ArrayList<>();
            }
            return response.data;
        });
    }

    /** Coin charge page (first page of faces). */
    public Flowable<Response<String>> chargePage() {
        // Always requests getPagedResult with 1 and 20, the two values requestCountRange forwards
        // unchanged.
        return requestCountRange(1, 20);
    }

    /** Who visited my page: home/home_browse, paged. */
    public Flowable<Response<String>> loadVisitHistoryDynamicList(int page, int pageSize) {
        // page and pageSize go to getVisitHistory exactly as given, with no range check.
        return api.getVisitHistory(page, pageSize).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestFirst(String backgroundUrl) {
        return api.updateBackground(backgroundUrl).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestTripleAlt(String field, String owner, String watcher) {
        // requestTripleAlt and requestTripleAltTwo take the same three strings in the same order
        // and differ only in the endpoint: getIdolList here, getFansList there.
        return api.getIdolList(field,owner,watcher).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestTripleAltTwo(String field, String owner, String watcher) {
        return api.getFansList(field,owner,watcher).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestFourth(String key) {
        return api.getUserAlbum(key).map(json -> ResponseParser.parseResponse(json, String.class));
    }

    public Flowable<Response<String>> requestLast(String first, String second) {
        // Both strings are forwarded to reportComment unchanged, and the reply is parsed as a
        // Response of String like most methods above.
        return api.reportComment(first,second).map(json -> ResponseParser.parseResponse(json, String.class));
    }

}
