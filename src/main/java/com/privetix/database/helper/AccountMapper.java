/*
 * Converts user data between UserInfo or BaseUserInfo objects and the stored AccountEntity.
 * toAccountEntity and toUserInfo build new objects. copyFromBaseUserInfo, updateFromUserInfo and
 * updateAndStampLogin overwrite fields of an existing entity and return that same object. Only
 * toAccountEntity and updateAndStampLogin set lastLoginTime to the current clock; toUserInfo
 * carries it over and the others leave it alone. Avatar URLs move between the seven normal_ fields
 * and a PortraitsEntity.
 */
package com.privetix.database.helper;

import com.privetix.database.entity.AccountEntity;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.PortraitsEntity;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;

public class AccountMapper {


    /**
     * Copies profile fields onto the given entity and returns that same object. bid, mobile,
     * accessToken and lastLoginTime are never touched. A null useInfo returns entity
     * unchanged; otherwise entity must be non-null.
     */
    public static AccountEntity copyFromBaseUserInfo(AccountEntity entity, BaseUserInfo useInfo){
        if(useInfo != null) {
            entity.setNickname(useInfo.nickname);
            entity.setSignName(useInfo.signName);
            entity.setGender(useInfo.gender);
            entity.setCreateTime(useInfo.createTime);
            entity.setLastTime(useInfo.lastTime);
            entity.setStatus(useInfo.status);
            entity.setIsSetPassword(useInfo.isSetPassword);
            entity.setBirthday(useInfo.birthday);
            entity.setProvince(useInfo.province);
            entity.setCity(useInfo.city);
            entity.setIsTutor(useInfo.isTutor);
            // The counters are assigned as fields, as the DAO does.
            entity.idolNum = useInfo.idolNum;
            entity.fansNum = useInfo.fansNum;
            entity.collectNum = useInfo.collectNum;

            entity.setBackgroundPic(useInfo.backgroundPic);
            entity.setIntro(useInfo.intro);
            // Without portraits, the seven avatar URLs already on the entity are kept, not
            // cleared.
            if(useInfo.portraits != null) {
                entity.setNormal_1000(useInfo.portraits.normal_1000);
                entity.setNormal_500(useInfo.portraits.normal_500);
                entity.setNormal_220(useInfo.portraits.normal_220);
                entity.setNormal_160(useInfo.portraits.normal_160);
                entity.setNormal_140(useInfo.portraits.normal_140);
                entity.setNormal_80(useInfo.portraits.normal_80);
                entity.setNormal_40(useInfo.portraits.normal_40);
            }
        }
        return entity;
    }

    /**
     * Builds a fresh UserInfo from a stored row; entity must be non-null. portraits is always a
     * new object, even when every avatar URL is null.
     */
    public static UserInfo toUserInfo(AccountEntity entity){
        UserInfo info = new UserInfo();
        BaseUserInfo baseUserInfo = new BaseUserInfo();
        PortraitsEntity portraitsEntity = new PortraitsEntity();
        info.user = baseUserInfo;
        // mobile and accessToken live on UserInfo itself. The other profile fields go into the
        // nested BaseUserInfo.
        info.mobile = entity.mobile;
        info.accessToken = entity.accessToken;
        // isNewUser is always 0 for data rebuilt from storage.
        info.isNewUser = 0;

        baseUserInfo.bid = entity.bid;
        baseUserInfo.isSetPassword = entity.isSetPassword;
        baseUserInfo.createTime = entity.createTime;
        baseUserInfo.lastTime = entity.lastTime;
        baseUserInfo.status = entity.status;
        baseUserInfo.gender = entity.gender;
        baseUserInfo.nickname = entity.nickname;
        baseUserInfo.signName = entity.signName;
        baseUserInfo.birthday =entity.birthday;
        baseUserInfo.province = entity.province;
        baseUserInfo.city = entity.city;
        baseUserInfo.isTutor = entity.isTutor;
        baseUserInfo.idolNum = entity.idolNum;
        baseUserInfo.fansNum = entity.fansNum;
        baseUserInfo.collectNum = entity.collectNum;

        baseUserInfo.intro = entity.intro;
        baseUserInfo.backgroundPic = entity.backgroundPic;
        baseUserInfo.portraits = portraitsEntity;
        portraitsEntity.normal_1000 = entity.normal_1000;
        portraitsEntity.normal_500 = entity.normal_500;
        portraitsEntity.normal_220 = entity.normal_220;
        portraitsEntity.normal_160 = entity.normal_160;
        portraitsEntity.normal_140 = entity.normal_140;
        portraitsEntity.normal_80 = entity.normal_80;
        portraitsEntity.normal_40 = entity.normal_40;

        // lastLoginTime comes back as the row stored it.
        baseUserInfo.lastLoginTime = entity.lastLoginTime;

        return info;
    }

    /**
     * Builds a new entity and never assigns pkID. With a null userInfo or a null user, the profile
     * fields keep whatever the no-argument constructor leaves, and only lastLoginTime is filled.
     */
    public static AccountEntity toAccountEntity(UserInfo userInfo){

        AccountEntity entity = new AccountEntity();

        if(userInfo != null){
            // The ternary yields userInfo.mobile in both branches, so a null mobile is copied as
            // null. The same holds for accessToken.
            entity.mobile = userInfo.mobile != null ? userInfo.mobile:null ;
            entity.accessToken = userInfo.accessToken != null?userInfo.accessToken:null;

            if(userInfo.user != null){
                entity.bid = userInfo.user.bid;
                entity.nickname = userInfo.user.nickname;
                entity.gender = userInfo.user.gender;
                entity.signName = userInfo.user.signName;
                entity.status = userInfo.user.status;
                entity.createTime = userInfo.user.createTime;
                entity.lastTime = userInfo.user.lastTime;
                entity.isSetPassword = userInfo.user.isSetPassword;
                entity.province = userInfo.user.province;
                entity.city = userInfo.user.city;
                entity.isTutor = userInfo.user.isTutor;
                entity.idolNum = userInfo.user.idolNum;
                entity.fansNum = userInfo.user.fansNum;
                entity.collectNum = userInfo.user.collectNum;

                entity.birthday = userInfo.user.birthday;
                entity.intro = userInfo.user.intro;
                entity.backgroundPic = userInfo.user.backgroundPic;

                if(userInfo.user.portraits != null){
                    entity.normal_40 = userInfo.user.portraits.normal_40;
                    entity.normal_80 = userInfo.user.portraits.normal_80;
                    entity.normal_140 = userInfo.user.portraits.normal_140;
                    entity.normal_160 = userInfo.user.portraits.normal_160;
                    entity.normal_220 = userInfo.user.portraits.normal_220;
                    entity.normal_500 = userInfo.user.portraits.normal_500;
                    entity.normal_1000 = userInfo.user.portraits.normal_1000;
                }

            }


        }
        // Stamped with the current time in milliseconds, even when userInfo is null.
        entity.lastLoginTime = System.currentTimeMillis();

        return entity;
    }

    /**
     * Overwrites entity from userInfo and returns it. bid and lastLoginTime are never changed, so
     * the stored row's unique bid stays the same. entity must be non-null unless userInfo is null,
     * in which case entity is returned untouched.
     */
    public static AccountEntity updateFromUserInfo(AccountEntity entity, UserInfo userInfo){
        if(userInfo != null){
            // mobile and accessToken are replaced even by null values, unlike the avatar URLs
            // below.
            entity.mobile = userInfo.mobile != null ? userInfo.mobile:null ;
            entity.accessToken = userInfo.accessToken != null?userInfo.accessToken:null;

            if(userInfo.user != null){
                entity.signName = userInfo.user.signName;
                entity.lastTime = userInfo.user.lastTime;
                entity.nickname = userInfo.user.nickname;
                entity.status = userInfo.user.status;

                entity.createTime = userInfo.user.createTime;
                entity.gender = userInfo.user.gender;
                entity.isSetPassword = userInfo.user.isSetPassword;
                entity.province = userInfo.user.province;
                entity.city = userInfo.user.city;
                entity.isTutor = userInfo.user.isTutor;
                entity.idolNum = userInfo.user.idolNum;
                entity.fansNum = userInfo.user.fansNum;
                entity.collectNum = userInfo.user.collectNum;

                entity.birthday = userInfo.user.birthday;
                entity.intro = userInfo.user.intro;
                entity.backgroundPic = userInfo.user.backgroundPic;

                // Missing portraits leave the old avatar URLs in place.
                if(userInfo.user.portraits != null){
                    entity.normal_40 = userInfo.user.portraits.normal_40;
                    entity.normal_80 = userInfo.user.portraits.normal_80;
                    entity.normal_140 = userInfo.user.portraits.normal_140;
                    entity.normal_160 = userInfo.user.portraits.normal_160;
                    entity.normal_220 = userInfo.user.portraits.normal_220;
                    entity.normal_500 = userInfo.user.portraits.normal_500;
                    entity.normal_1000 = userInfo.user.portraits.normal_1000;
                }
            }
        }
        return entity;
    }

    /**
     * Same as updateFromUserInfo, then sets lastLoginTime to now. entity must be non-null even
     * when userInfo is null, because the stamp dereferences it.
     */
    public static AccountEntity updateAndStampLogin(AccountEntity entity, UserInfo userInfo){
        updateFromUserInfo(entity,userInfo);
        entity.lastLoginTime = System.currentTimeMillis();
        return entity;
    }



}
