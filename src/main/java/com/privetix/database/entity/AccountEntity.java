/*
 * Holds one account's profile, login state and counters as public fields, each also reachable
 * through a getter and setter pair, and implements DaoEntity so the DAO layer can handle it. The
 * all-fields constructor and the setters store values as given, with no checks, conversion or
 * copying of references. The three counters idolNum, fansNum and collectNum sit outside that
 * pattern: no constructor parameter and no accessor covers them.
 */
package com.privetix.database.entity;

import com.privetix.skeleton.module.tools.dao.DaoEntity;

/**
 * A saved account, one row of ACCOUNT_ENTITY (see AccountEntityDao); bid is unique.
 */
public class AccountEntity implements DaoEntity {

    /**
     * Boxed, so it can be null, unlike the int and long fields below, which hold 0 when never set.
     */
    public Long pkID;
    public String bid;
    public String accessToken;
    /**
     * Flags such as isSetPassword and isTutor are ints rather than booleans; this class never
     * limits them to 0 or 1, so any int is kept.
     */
    public int isSetPassword;
    public String mobile;
    public String nickname;
    public int gender;
    public String signName;
    public String normal_40;
    public String normal_80;
    public String normal_140;
    public String normal_160;
    public String normal_220;
    public String normal_500;
    public String normal_1000;
    /**
     * lastTime is text while createTime, lastLoginTime and birthday are longs; nothing here
     * converts between the two forms, so each is kept exactly as set.
     */
    public String lastTime;
    public int status;
    public long createTime;
    public long lastLoginTime;
    public int isTutor;
    public long birthday;
    public String province;
    public String city;
    public String intro;
    public String backgroundPic;
    /**
     * These counters are not constructor parameters and have no getters or setters, so they stay 0
     * after either constructor until code assigns the public field directly.
     */
    public int idolNum;
    public int fansNum;
    public int collectNum;

    /**
     * Parameters follow the field order from pkID to backgroundPic; many neighbours are Strings or
     * longs, so swapping two such arguments still compiles and stores the values in each other's
     * fields.
     */
    public AccountEntity(Long pkID, String bid, String accessToken, int isSetPassword,
            String mobile, String nickname, int gender, String signName, String normal_40,
            String normal_80, String normal_140, String normal_160, String normal_220,
            String normal_500, String normal_1000, String lastTime, int status, long createTime,
            long lastLoginTime, int isTutor, long birthday, String province, String city,
            String intro, String backgroundPic) {
        this.pkID = pkID;
        this.bid = bid;
        this.accessToken = accessToken;
        this.isSetPassword = isSetPassword;
        this.mobile = mobile;
        this.nickname = nickname;
        this.gender = gender;
        this.signName = signName;
        this.normal_40 = normal_40;
        this.normal_80 = normal_80;
        this.normal_140 = normal_140;
        this.normal_160 = normal_160;
        this.normal_220 = normal_220;
        this.normal_500 = normal_500;
        this.normal_1000 = normal_1000;
        this.lastTime = lastTime;
        this.status = status;
        this.createTime = createTime;
        this.lastLoginTime = lastLoginTime;
        this.isTutor = isTutor;
        this.birthday = birthday;
        this.province = province;
        this.city = city;
        this.intro = intro;
        this.backgroundPic = backgroundPic;
    }

    /**
     * Leaves every reference field null and every number 0; values are then filled in through the
     * setters or by direct assignment.
     */
    public AccountEntity() {
    }

    /**
     * Each getter and setter reads or writes its public field directly, so a value set by either
     * route is seen by the other; setGender(-1), for example, stores -1 unchanged.
     */
    public Long getPkID() {
        return this.pkID;
    }

    public void setPkID(Long pkID) {
        this.pkID = pkID;
    }

    public String getBid() {
        return this.bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public int getIsSetPassword() {
        return this.isSetPassword;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return this.nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return this.gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getSignName() {
        return this.signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    /**
     * The normal_ accessors each touch only their own field, and nothing keeps the seven values in
     * step.
     */
    public String getNormal_40() {
        return this.normal_40;
    }

    public void setNormal_40(String normal_40) {
        this.normal_40 = normal_40;
    }

    public String getNormal_80() {
        return this.normal_80;
    }

    public void setNormal_80(String normal_80) {
        this.normal_80 = normal_80;
    }

    public String getNormal_140() {
        return this.normal_140;
    }

    public void setNormal_140(String normal_140) {
        this.normal_140 = normal_140;
    }

    public String getNormal_160() {
        return this.normal_160;
    }

    public void setNormal_160(String normal_160) {
        this.normal_160 = normal_160;
    }

    public String getNormal_220() {
        return this.normal_220;
    }

    public void setNormal_220(String normal_220) {
        this.normal_220 = normal_220;
    }

    public String getNormal_500() {
        return this.normal_500;
    }

    public void setNormal_500(String normal_500) {
        this.normal_500 = normal_500;
    }

    public String getNormal_1000() {
        return this.normal_1000;
    }

    public void setNormal_1000(String normal_1000) {
        this.normal_1000 = normal_1000;
    }

    public String getLastTime() {
        return this.lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getLastLoginTime() {
        return this.lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getIsTutor() {
        return this.isTutor;
    }

    public void setIsTutor(int isTutor) {
        this.isTutor = isTutor;
    }

    public long getBirthday() {
        return this.birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return this.province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIntro() {
        return this.intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBackgroundPic() {
        return this.backgroundPic;
    }

    public void setBackgroundPic(String backgroundPic) {
        this.backgroundPic = backgroundPic;
    }
}
