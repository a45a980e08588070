/*
 * Declares the account storage operations offered to callers, each keyed by the string bid of a
 * stored account, covering whole-record saves, single-field updates and lookups.
 */
package com.privetix.usercenter.data.local.account;

import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.PortraitsEntity;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;

import java.util.List;

public interface AccountStore {

  void saveUserInfo(UserInfo userInfo);

  void setGender(String bid, int gender);

  void setBirthday(String bid, long birthday);

  void updateBaseInfo(String bid, BaseUserInfo baseInfo);

  void updatePortraits(String bid, PortraitsEntity portraitsEntity);

  void setAccessToken(String bid, String accessToken);

  void setPasswordSet(String bid, boolean isSet);

  /**
   * AccountStoreImpl answers this by checking whether getAccount returns a non-null record.
   */
  boolean hasAccount(String bid);

  List<UserInfo> getAllAccounts();

  void clearAccessToken(String bid);

  void setNickname(String bid, String nickname);

  UserInfo getAccount(String bid);

  void setMobile(String bid, String mobile);

  void setProvince(String bid, String province);

  void setCity(String bid, String city);

}
