/*
 * Answers who is logged in and what is known about them. The current bid is kept in a private
 * prefs file, and every other value is read from or written to UserInfoStore under that bid.
 * Nothing is cached here, so each getter reads prefs and the store again on every call. Setters
 * key their writes by whatever bid is current at call time, so a login must go through
 * saveLoginInfo before them. Login and logout are announced with AccountStatusEvent on the event
 * bus.
 */
package com.privetix.usercenter.data.store;

import android.content.Context;
import android.text.TextUtils;

import com.privetix.basiclibrary.util.DeviceManager;
import com.privetix.basiclibrary.util.PrefsUtil;
import com.privetix.skeleton.module.usercenter.UserCenterController;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.PortraitsEntity;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.skeleton.module.usercenter.event.AccountStatusEvent;
import com.privetix.usercenter.api.UserCenterComponents;
import com.welretra.tools.bus.EventBusUtils;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The logged-in account: its bid is kept in the user-info prefs, its data in the account store
 * (UserInfoStore), where every account that ever logged in stays.
 */
public class UserSessionStore implements UserCenterController {
    /**
     * This prefs file and key hold only the current bid; the account data itself is not kept here.
     */
    private static final String PREFS = "bs_privetix_user_info";
    private static final String KEY_BID = "bs_current_bid";

    /**
     * Lazy holder: the instance is built when getInstance first touches Holder, and the private
     * constructor keeps it the only one.
     */
    public static class Holder {
        private static final UserSessionStore INSTANCE = new UserSessionStore();

        public static UserSessionStore getInstance() {
            return INSTANCE;
        }
    }

    private UserSessionStore() {
    }

    /**
     * The context is looked up on every call rather than stored, so this class holds no reference
     * of its own.
     */
    private Context context() {
        return UserCenterComponents.getComponent().getContext();
    }

    private UserInfoStore store() {
        return UserInfoStore.getInstance();
    }

    @Override
    public boolean isLogin() {
        // A login needs both a non-empty bid and a non-empty token. After removeUser of the
        // current account the bid stays but the token is "", so this becomes false.
        return !TextUtils.isEmpty(getBid()) && !TextUtils.isEmpty(getAccessToken());
    }

    @Override
    public String getBid() {
        // The default "" means a device that never logged in reads an empty bid rather than null.
        return PrefsUtil.getString(context(), PREFS, KEY_BID, "");
    }

    @Override
    public void setBid(String bid) {
        // A null bid is written as "", so a value saved here never reads back as null.
        PrefsUtil.saveString(context(), PREFS, KEY_BID, bid == null ? "" : bid);
    }

    /**
     * getUserId, getAccountId, currentUserBid and displayId all return the bid itself.
     */
    public String getUserId() {
        return getBid();
    }

    public String getAccountId() {
        return getBid();
    }

    public String currentUserBid() {
        return getBid();
    }

    public String displayId() {
        return getBid();
    }

    @Override
    public UserInfo getUserInfo() {
        // Returns the stored account of the current bid, read again on every call.
        return store().getUserInfo(getBid());
    }

    public UserInfo getUserInfo(String bid) {
        return store().getUserInfo(bid);
    }

    public List<UserInfo> getUserInfoList() {
        return store().getUserInfoList();
    }

    public BaseUserInfo baseUserInfo() {
        UserInfo info = getUserInfo();
        // Null when the store has no entry for the bid; the getters below turn that into "", 0 or
        // false.
        return info == null ? null : info.user;
    }

    @Override
    public String getNickname() {
        BaseUserInfo user = baseUserInfo();
        // Only a missing account gives ""; a null nickname that was stored is returned as null.
        return user == null ? "" : user.nickname;
    }

    public String getSignName() {
        BaseUserInfo user = baseUserInfo();
        // Unlike getNickname, a null signName also becomes "".
        return user == null || user.signName == null ? "" : user.signName;
    }

    public String getIntro() {
        // The intro and the sign name are the same value here.
        return getSignName();
    }

    @Override
    public int getGender() {
        BaseUserInfo user = baseUserInfo();
        return user == null ? 0 : user.gender;
    }

    public long getBirthday() {
        BaseUserInfo user = baseUserInfo();
        // A birthday of 0 stands for no stored account.
        return user == null ? 0 : user.birthday;
    }

    public String getProvince() {
        BaseUserInfo user = baseUserInfo();
        return user == null ? "" : user.province;
    }

    public String getCity() {
        BaseUserInfo user = baseUserInfo();
        return user == null ? "" : user.city;
    }

    /**
     * @param level 1-7: 40, 80, 140, 160, 220, 500 or 1000 px
     */
    @Override
    public String getAvatar(int level) {
        BaseUserInfo user = baseUserInfo();
        PortraitsEntity p = user == null ? null : user.portraits;
        if (p == null) {
            return "";
        }
        // Levels 1 to 6 each pick their own size, and 7 or any other number, 0 and negatives
        // included, falls to the 1000 px portrait. For example, getAvatar(3) gives normal_140 and
        // getAvatar(9) gives normal_1000.
        switch (level) {
            case 1: return p.normal_40;
            case 2: return p.normal_80;
            case 3: return p.normal_140;
            case 4: return p.normal_160;
            case 5: return p.normal_220;
            case 6: return p.normal_500;
            default: return p.normal_1000;
        }
    }

    public String getAvatarUrl(int level) {
        return getAvatar(level);
    }

    @Override
    public boolean isTutor() {
        BaseUserInfo user = baseUserInfo();
        // Only isTutor == 1 counts; any other number, or no stored user, means not a tutor.
        return user != null && user.isTutor == 1;
    }

    public String getMobile() {
        UserInfo info = getUserInfo();
        // The mobile is read from UserInfo, not from BaseUserInfo, and a null value becomes "".
        return info == null || info.mobile == null ? "" : info.mobile;
    }

    @Override
    public boolean isBindMobile() {
        // A mobile is bound when the stored value is non-empty, so a mobile saved as "" reads as
        // unbound.
        return !TextUtils.isEmpty(getMobile());
    }

    public boolean isMobileBound() {
        return isBindMobile();
    }

    public boolean hasBoundMobile() {
        return isBindMobile();
    }

    @Override
    public boolean hasPassword() {
        BaseUserInfo user = baseUserInfo();
        // isSetPassword must be exactly 1.
        return user != null && user.isSetPassword == 1;
    }

    public String getAccessToken() {
        // The token is one value in the store, read without a bid; saveLoginInfo and removeUser
        // are the writers here.
        return store().getAccessToken();
    }

    public String getToken() {
        return getAccessToken();
    }

    public void setMobile(String mobile) {
        // Each setter writes under the bid current at call time, so it changes the logged-in
        // account only after saveLoginInfo has set that bid.
        store().saveMobile(getBid(), mobile);
    }

    public void setHasPassword(boolean set) {
        store().savePasswordSet(getBid(), set);
    }

    public void setGender(int gender) {
        store().saveGender(getBid(), gender);
    }

    public void setBirthday(long birthday) {
        store().saveBirthday(getBid(), birthday);
    }

    public void setProvince(String province) {
        store().saveProvince(getBid(), province);
    }

    public void setCity(String city) {
        store().saveCity(getBid(), city);
    }

    /**
     * Replaces the stored base data of the logged-in account.
     */
    public void setUser(BaseUserInfo user) {
        store().saveUserInfo(getBid(), user);
    }

    public void saveUser(BaseUserInfo user) {
        setUser(user);
    }

    /** Called with the account a mobile login answered: it becomes the current one. */
    public void setUserInfo(UserInfo info) {
        saveLoginInfo(info);
    }

    /**
     * After a login: the account is stored and becomes the current one, with its token.
     */
    @Override
    public void saveLoginInfo(UserInfo info) {
        // A response without user data is dropped whole: there is no store write, no change of bid
        // and no event.
        if (info == null || info.user == null) {
            return;
        }
        // The account is stored before the bid switches and before the event is posted, so
        // ACCOUNT_LOGIN listeners already find the new account through getUserInfo and
        // getAccessToken.
        store().saveUserInfoEntity(info);
        setBid(info.user.bid);
        // Replaces the one current token with the token of the new account.
        store().setAccessToken(info.accessToken);
        EventBusUtils.post(AccountStatusEvent.ACCOUNT_LOGIN);
    }

    public void updateLoginUser(UserInfo info) {
        saveLoginInfo(info);
    }

    /**
     * Forgets the stored token of an account; the current one is logged out.
     */
    public void removeUser(String bid) {
        // store().removeUser runs for any bid; only the current account also has its token cleared
        // and a logout posted, and its bid stays in prefs.
        store().removeUser(bid);
        // An empty bid never matches, so removeUser("") posts no logout.
        if (!TextUtils.isEmpty(bid) && bid.equals(getBid())) {
            store().setAccessToken("");
            EventBusUtils.post(AccountStatusEvent.ACCOUNT_LOGOUT);
        }
    }

    /**
     * The IM token of the logged-in account, from the server.
     */
    @Override
    public Flowable<String> requestOpenId() {
        // The device id is read fresh on each call and sent with the current token, which is ""
        // when logged out.
        String did = DeviceManager.getDeviceId(context());
        return UserCenterComponents.getComponent().getTutorRepository().requestItk(did, getAccessToken());
    }
}
