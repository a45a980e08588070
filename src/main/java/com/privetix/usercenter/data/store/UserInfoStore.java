/*
 * Acts as the app-wide user repository: a lazily created singleton that keeps the current access
 * token in shared preferences and forwards each per-account read and write to the account store
 * singleton. The getters read back through that same store, so a value written by one of the save
 * methods is what getUserInfo, getNickname and getUserInfoList later return. Most save methods
 * drop the call when the account id (or token) is null or empty.
 */
package com.privetix.usercenter.data.store;

import android.text.TextUtils;

import com.privetix.basiclibrary.util.PrefsUtil;
import com.privetix.skeleton.module.usercenter.UserRepository;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.PortraitsEntity;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.usercenter.data.local.account.AccountStore;
import com.privetix.usercenter.data.local.account.AccountStoreImpl;
import com.privetix.usercenter.api.UserCenterComponents;

import java.util.List;

public class UserInfoStore implements UserRepository {

  public static UserInfoStore getInstance() {

    return SingletonHolder.INSTANCE;
  }

  /**
   * The holder class is initialized only on the first getInstance call, which creates the single
   * instance lazily; JVM class initialization guarantees that creation runs once, even across
   * threads.
   */
  private static class SingletonHolder {
    private static UserInfoStore INSTANCE = new UserInfoStore();
  }

  private UserInfoStore() {

  }


  /**
   * Looked up on each call rather than cached in a field; every account operation goes through
   * this accessor.
   */
  private AccountStore getLocalStore() {

    return AccountStoreImpl.getInstance();
  }

  @Override public void setAccessToken(String accessToken) {
    // Null or empty tokens are stored as the empty string, so getAccessToken returns "" both for a
    // cleared token and for one never set.
    if (TextUtils.isEmpty(accessToken)) {
      accessToken = "";
    }
    PrefsUtil.saveString(UserCenterComponents.getComponent().getContext(), "bs_privetix_user_info", "bs_current_user_info",
        accessToken);
  }

  @Override public String getAccessToken() {
    // Reads the same preferences file and key that setAccessToken writes, with empty as the
    // default when nothing was saved.
    return PrefsUtil.getString(UserCenterComponents.getComponent().getContext(), "bs_privetix_user_info",
        "bs_current_user_info", "");
  }

  @Override public UserInfo getUserInfo(String aid) {
    return getLocalStore().getAccount(aid);
  }

  @Override public String getNickname(String aid) {
    UserInfo account = getUserInfo(aid);
    if (account == null) {
      return "";
    }

    // A missing account and an account without a user part both yield ""; a null nickname inside
    // user is returned as null.
    return account.user == null ? "" : account.user.nickname;
  }

  public void saveAccessToken(String aid, String value) {
    if (!TextUtils.isEmpty(aid)) {

      getLocalStore().setAccessToken(aid, value);
    }
  }

  public void saveUserInfo(String accessToken, BaseUserInfo value) {
    // Keyed by the access token here, not by the account id as the other save methods are; an
    // empty token skips the update.
    if (!TextUtils.isEmpty(accessToken)) {

      getLocalStore().updateBaseInfo(accessToken, value);
    }
  }

  public void saveGender(String aid, int value) {
    if (!TextUtils.isEmpty(aid)) {
      getLocalStore().setGender(aid, value);
    }
  }

  public void saveNickname(String aid, String nickname) {
    if (!TextUtils.isEmpty(aid)) {
      getLocalStore().setNickname(aid, nickname);
    }
  }

  public void saveMobile(String aid, String value) {
    if (!TextUtils.isEmpty(aid)) {
      getLocalStore().setMobile(aid, value);
    }
  }

  public void savePortraits(String aid, PortraitsEntity portraits) {

    if (!TextUtils.isEmpty(aid)) {
      getLocalStore().updatePortraits(aid, portraits);
    }
  }

  public void savePasswordSet(String aid, boolean value) {
    if (!TextUtils.isEmpty(aid)) {
      getLocalStore().setPasswordSet(aid, value);
    }
  }

  public void saveUserInfoEntity(UserInfo userInfo) {
    getLocalStore().saveUserInfo(userInfo);
  }

  @Override public List<UserInfo> getUserInfoList() {
    return getLocalStore().getAllAccounts();
  }

  @Override public boolean isUserBlocked(String userId) {

    return getLocalStore().hasAccount(userId);
  }

  @Override public void removeUser(String userId) {
    getLocalStore().clearAccessToken(userId);
  }

  /**
   * No empty-id guard here, nor in saveCity or saveBirthday: the id reaches the account store as
   * given, so the store decides what null or empty means.
   */
  public void saveProvince(String aid, String value) {
    getLocalStore().setProvince(aid, value);
  }

  public void saveCity(String aid, String value) {

    getLocalStore().setCity(aid, value);
  }

  public void saveBirthday(String aid, long value) {
    getLocalStore().setBirthday(aid, value);
  }
}
