/*
 * Keeps a local table of accounts keyed by the string bid, reading and writing AccountEntity rows
 * through the DaoHelper taken from the feed module. Each update method follows one path: return
 * early on an empty bid, find the row with findAccountEntity, change fields, then write the whole
 * entity back with update. Reads convert rows to UserInfo through AccountMapper, and saveUserInfo
 * inserts or updates by bid. One shared instance comes from a lazy holder.
 */
package com.privetix.usercenter.data.local.account;

import android.text.TextUtils;

import com.privetix.database.dao.AccountEntityDao;
import com.privetix.database.entity.AccountEntity;
import com.privetix.database.helper.AccountMapper;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.tools.dao.DaoHelper;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.PortraitsEntity;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.welretra.tools.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class AccountDatabase {

  private DaoHelper database;

  /**
   * Runs on the first getInstance call, so the feed module from SkeletonLocator must already be
   * available by then.
   */
  private AccountDatabase() {
    database = SkeletonLocator.getFeedModule().database();
  }

  public static AccountDatabase getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * The JVM initializes this holder only when instance is first read, so construction is delayed
   * until getInstance and happens once.
   */
  private static class InstanceHolder {

    static AccountDatabase instance = new AccountDatabase();

  }

  /**
   * Does nothing when bid is empty, baseInfo is null or no row has that bid; otherwise
   * AccountMapper merges baseInfo into the stored entity before the write.
   */
  public void updateBaseInfo(String bid, BaseUserInfo baseInfo) {
    if (TextUtils.isEmpty(bid) || baseInfo == null) {
      return;
    }
    AccountEntity accountEntity = findAccountEntity(bid);
    if (accountEntity != null) {
      accountEntity = AccountMapper.copyFromBaseUserInfo(accountEntity, baseInfo);
      database.update(accountEntity);
    }
  }

  /**
   * Null or empty portrait URLs are stored as "", so a null normal_40 becomes an empty string
   * instead of a null column.
   */
  public void updatePortraits(String bid, PortraitsEntity portraits) {
    if (TextUtils.isEmpty(bid)) {
      return;
    }
    AccountEntity entity = findAccountEntity(bid);
    if (entity != null) {
      entity.setNormal_40(TextUtils.isEmpty(portraits.normal_40) ? "" : portraits.normal_40);
      entity.setNormal_80(TextUtils.isEmpty(portraits.normal_80) ? "" : portraits.normal_80);
      entity.setNormal_140(TextUtils.isEmpty(portraits.normal_140) ? "" : portraits.normal_140);
      entity.setNormal_160(TextUtils.isEmpty(portraits.normal_160) ? "" : portraits.normal_160);
      entity.setNormal_220(TextUtils.isEmpty(portraits.normal_220) ? "" : portraits.normal_220);
      entity.setNormal_500(TextUtils.isEmpty(portraits.normal_500) ? "" : portraits.normal_500);
      entity.setNormal_1000(TextUtils.isEmpty(portraits.normal_1000) ? "" : portraits.normal_1000);
      database.update(entity);
    }
  }

  /**
   * Stored as an int flag: 1 when set, 0 otherwise.
   */
  public void setPasswordSet(String bid, boolean isSet) {
    if (TextUtils.isEmpty(bid)) {
      return;
    }
    AccountEntity accountEntity = findAccountEntity(bid);
    if (accountEntity != null) {
      accountEntity.setIsSetPassword(isSet ? 1 : 0);
      database.update(accountEntity);
    }
  }

  /**
   * Like the other single-field setters, this skips an empty bid or a bid with no stored row and
   * writes the value unchecked.
   */
  public void setGender(String bid, int gender) {
    if (TextUtils.isEmpty(bid)) {
      return;
    }
    AccountEntity accountEntity = findAccountEntity(bid);
    if (accountEntity != null) {
      accountEntity.setGender(gender);
      database.update(accountEntity);
    }
  }

  public void setBirthday(String bid, long time) {
    if (TextUtils.isEmpty(bid)) {
      return;
    }
    AccountEntity accountEntity = findAccountEntity(bid);
    if (accountEntity != null) {
      accountEntity.setBirthday(time);
      database.update(accountEntity);
    }
  }

  public void setProvince(String bid, String provinceName) {
    if (TextUtils.isEmpty(bid)) {
      return;
    }
    AccountEntity accountEntity = findAccountEntity(bid);
    if (accountEntity != null) {
      accountEntity.setProvince(provinceName);
      database.update(accountEntity);
    }
  }

  public void setCity(String bid, String cityName) {
    if (TextUtils.isEmpty(bid)) {
      return;
    }
    AccountEntity accountEntity = findAccountEntity(bid);
    if (accountEntity != null) {
      accountEntity.setCity(cityName);
      database.update(accountEntity);
    }
  }

  /**
   * Unlike updatePortraits, the value is written as given, so a null nickname is stored as null.
   */
  public void setNickname(String bid, String nickname) {
    if (TextUtils.isEmpty(bid)) {
      return;
    }
    AccountEntity accountEntity = findAccountEntity(bid);
    if (accountEntity != null) {
      accountEntity.setNickname(nickname);
      database.update(accountEntity);
    }
  }


  public void setMobile(String bid, String mobile) {
    if (TextUtils.isEmpty(bid)) {
      return;
    }
    AccountEntity accountEntity = findAccountEntity(bid);
    if (accountEntity != null) {
      accountEntity.setMobile(mobile);
      database.update(accountEntity);
    }
  }


  public void setAccessToken(String bid, String accessToken) {
    if (TextUtils.isEmpty(bid)) {
      return;
    }
    AccountEntity accountEntity = findAccountEntity(bid);
    if (accountEntity != null) {
      accountEntity.setAccessToken(accessToken);
      database.update(accountEntity);
    }
  }


  /**
   * Returns null both for an empty bid and for a bid with no row.
   */
  public UserInfo getAccount(String bid) {
    if (TextUtils.isEmpty(bid)) {
      return null;
    }
    UserInfo userInfo = null;
    AccountEntity accountEntity = findAccountEntity(bid);
    if (accountEntity != null) {
      userInfo = AccountMapper.toUserInfo(accountEntity);
    }
    return userInfo;
  }

  /**
   * An existing row with this bid is merged with userInfo and updated; otherwise a new row built
   * from userInfo is inserted.
   */
  public void saveUserInfo(UserInfo userInfo) {
    if (userInfo == null || userInfo.user == null) {
      return;
    }
    String bid = userInfo.user.bid;
    if (TextUtils.isEmpty(bid)) {
      return;
    }
    AccountEntity oldAccountEntity = findAccountEntity(bid);
    if (oldAccountEntity != null) {
      AccountEntity accountEntity = AccountMapper.updateAndStampLogin(oldAccountEntity, userInfo);
      database.update(accountEntity);
      return;
    } else {
      database.insert(AccountMapper.toAccountEntity(userInfo));
    }
  }


  // Single stored account whose bid matches, or null.
  private AccountEntity findAccountEntity(String bid) {
    // Every read and write in this class goes through this query, so bid is the only key used to
    // reach a row.
    return (AccountEntity) database.getDao(AccountEntity.class)
        .queryBuilder().where(AccountEntityDao.Properties.Bid.eq(bid)).unique();
  }

  /**
   * Rows come back with the latest LastLoginTime first; any exception is logged and swallowed,
   * returning what was collected so far, which is empty if the query itself failed.
   */
  public List<UserInfo> getAllAccounts() {
    List<UserInfo> accounts = new ArrayList<>();
    try {
      List<AccountEntity> accountEntities = (List<AccountEntity>) database.getDao(AccountEntity.class).queryBuilder()
          .orderDesc(AccountEntityDao.Properties.LastLoginTime).list();
      for (AccountEntity accountEntity : accountEntities) {
        UserInfo userInfo = AccountMapper.toUserInfo(accountEntity);
        accounts.add(userInfo);
      }
    } catch (Exception e) {
      Logger2.log("获取所有账号失败");
    }
    return accounts;
  }

}
