/*
 * Implements AccountStore by forwarding each call unchanged to the shared AccountDatabase
 * instance, so its checks apply: an empty bid or unknown account makes writes do nothing and reads
 * return null or an empty list. Only hasAccount and clearAccessToken add logic, built on
 * getAccount and setAccessToken. One instance is handed out through a lazily initialized holder.
 */
package com.privetix.usercenter.data.local.account;

import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.PortraitsEntity;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;

import java.util.List;

public class AccountStoreImpl implements AccountStore {

  /**
   * Loaded on the first getInstance call, so the instance is created then and only once.
   */
  private static class InstanceHolder {

    private static AccountStoreImpl instance = new AccountStoreImpl();

  }

  public static AccountStoreImpl getInstance() {
    return InstanceHolder.instance;
  }

  @Override
  public void setAccessToken(String bid, String accessToken) {
    AccountDatabase.getInstance().setAccessToken(bid, accessToken);
  }

  @Override
  public void saveUserInfo(UserInfo userInfo) {
    AccountDatabase.getInstance().saveUserInfo(userInfo);
  }

  @Override
  public boolean hasAccount(String bid) {
    // Loads and maps the full account just to test for presence; an empty bid gives false because
    // getAccount returns null for it.
    return null != getAccount(bid);
  }

  @Override
  public void clearAccessToken(String bid) {
    // Clearing writes an empty string rather than null, so a cleared token reads back as "" and an
    // unknown bid is still a no-op.
    setAccessToken(bid, "");
  }

  @Override
  public UserInfo getAccount(String bid) {
    return AccountDatabase.getInstance().getAccount(bid);
  }

  @Override
  public List<UserInfo> getAllAccounts() {
    return AccountDatabase.getInstance().getAllAccounts();
  }

  @Override
  public void updateBaseInfo(String bid, BaseUserInfo baseInfo) {
    AccountDatabase.getInstance().updateBaseInfo(bid, baseInfo);
  }

  @Override
  public void setGender(String bid, int gender) {
    AccountDatabase.getInstance().setGender(bid, gender);
  }

  @Override
  public void setNickname(String bid, String nickname) {
    AccountDatabase.getInstance().setNickname(bid, nickname);
  }

  @Override
  public void setMobile(String bid, String mobile) {
    AccountDatabase.getInstance().setMobile(bid, mobile);
  }

  @Override
  public void setProvince(String bid, String province) {
    AccountDatabase.getInstance().setProvince(bid, province);
  }

  @Override
  public void setCity(String bid, String city) {
    AccountDatabase.getInstance().setCity(bid, city);
  }

  @Override
  public void updatePortraits(String bid, PortraitsEntity portraitsEntity) {
    AccountDatabase.getInstance().updatePortraits(bid, portraitsEntity);
  }

  @Override
  public void setPasswordSet(String bid, boolean isSet) {
    AccountDatabase.getInstance().setPasswordSet(bid, isSet);
  }

  @Override
  public void setBirthday(String bid, long birthday) {
    AccountDatabase.getInstance().setBirthday(bid, birthday);
  }

}
