/*
 * Carries one user's profile between Android components as a Parcelable: the Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them, and CREATOR rebuilds instances
 * through that constructor. Portrait links live in a nested PortraitsEntity, and getPortraitUrl
 * picks one of its seven sizes by a level from 1 to 7, falling back to smaller sizes. Most fields
 * are public and set directly; blogNum is private and reached through its getter and setter.
 */
package com.privetix.skeleton.module.usercenter.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class BaseUserInfo implements Parcelable {
    /**
     * 用户bid
     */
    public String bid = "";
    /**
     * 用户昵称
     */
    public String nickname;
    /**
     * 用户头像
     */
    public PortraitsEntity portraits;
    /**
     * 用户性别
     */
    public int gender;
    /**
     * 用户操作系统
     */
    public int os;
    /**
     * 最后登录时间
     */
    public String lastTime;
    /**
     * 用户状态
     */
    public int status;
    /**
     * 注册时间
     */
    public long createTime;
    /**
     * 签名名字
     */
    public String signName;
    /**
     * 密码状态
     */
    public int isSetPassword;
    /**
     * 教练状态
     */
    public int isTutor;
    /**
     * 出生时间
     */
    public long birthday;
    /**
     * 省份
     */
    public String province;
    /**
     * 城市
     */
    public String city;
    /**
     * 简介
     */
    public String intro;
    /**
     * 性别
     */
    public String genderFormat;
    /**
     * 生日
     */
    public String birthdayFormat;
    /**
     * 账号类型
     */
    public String accountType;
    /**
     * 密码
     */
    public String password;
    /**
     * 更新时间
     */
    public String updateTime;
    /**
     * 密码格式
     */
    public int passwordFormat;
    /**
     * 背景图片
     */
    public String backgroundPic;
    /**
     * 粉丝数量
     */
    public int fansNum;
    /**
     *关注数量
     */

    public int idolNum;
    /**
     *浏览数量
     */

    public int browseNum;
    /**
     *偶像状态
     */

    public int idolStatus;
    /**
     *收藏数量
     */

    public int collectNum;
    /**
     *用户状态:1非黑名单  2、黑名单
     */
    public int isBlockedUser;
    /**
     *用户是否可以修改封面:1可以  2、不可以
     */
    public int isModifyBgPic;
    /**
     *最后登录时间
     */
    public long lastLoginTime = 0;

    private int blogNum;
    /**
     * 审核中
     */
    private int isAuditingTutor;

    public int getBlogNum() {
        return blogNum;
    }

    public void setBlogNum(int blogNum) {
        this.blogNum = blogNum;
    }

    public BaseUserInfo() {
    }

    /**
     * Parcel values carry no names, so adding, removing or reordering a read here without the same
     * change in writeToParcel shifts every later field. Note os is read after isTutor, not next to
     * gender where it is declared, matching its write position.
     */
    protected BaseUserInfo(Parcel in) {
        // bid starts as "" only in the no-arg constructor; a null bid that was written comes back
        // as null here.
        this.bid = in.readString();
        this.nickname = in.readString();
        // Passing PortraitsEntity's class loader lets the Parcel find PortraitsEntity.CREATOR; a
        // null portraits written by writeParcelable reads back as null.
        this.portraits = in.readParcelable(PortraitsEntity.class.getClassLoader());
        this.gender = in.readInt();
        this.lastTime = in.readString();
        this.status = in.readInt();
        this.createTime = in.readLong();
        this.signName = in.readString();
        this.isSetPassword = in.readInt();
        this.isTutor = in.readInt();
        this.os = in.readInt();
        this.birthday = in.readLong();
        this.province = in.readString();
        this.city = in.readString();
        this.intro = in.readString();
        this.genderFormat = in.readString();
        this.birthdayFormat = in.readString();
        this.accountType = in.readString();
        this.password = in.readString();
        this.updateTime = in.readString();
        this.passwordFormat = in.readInt();
        this.backgroundPic = in.readString();
        this.fansNum = in.readInt();
        this.idolNum = in.readInt();
        this.browseNum = in.readInt();
        this.idolStatus = in.readInt();
        this.collectNum = in.readInt();
        this.isBlockedUser = in.readInt();
        this.isModifyBgPic = in.readInt();
        // Read with readLong to match writeLong; reading it as an int would misalign blogNum and
        // isAuditingTutor after it.
        this.lastLoginTime = in.readLong();
        this.blogNum = in.readInt();
        this.isAuditingTutor = in.readInt();
    }

    /**
     * Writes every field in the fixed order the Parcel constructor reads them, and passes flags on
     * to the nested portraits.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bid);
        dest.writeString(this.nickname);
        dest.writeParcelable(this.portraits, flags);
        dest.writeInt(this.gender);
        dest.writeString(this.lastTime);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
        dest.writeString(this.signName);
        dest.writeInt(this.isSetPassword);
        dest.writeInt(this.isTutor);
        dest.writeInt(this.os);
        dest.writeLong(this.birthday);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.intro);
        dest.writeString(this.genderFormat);
        dest.writeString(this.birthdayFormat);
        dest.writeString(this.accountType);
        dest.writeString(this.password);
        dest.writeString(this.updateTime);
        dest.writeInt(this.passwordFormat);
        dest.writeString(this.backgroundPic);
        dest.writeInt(this.fansNum);
        dest.writeInt(this.idolNum);
        dest.writeInt(this.browseNum);
        dest.writeInt(this.idolStatus);
        dest.writeInt(this.collectNum);
        dest.writeInt(this.isBlockedUser);
        dest.writeInt(this.isModifyBgPic);
        dest.writeLong(this.lastLoginTime);
        dest.writeInt(this.blogNum);
        dest.writeInt(this.isAuditingTutor);
    }

    /**
     * Clamps level into 1..7, starts at the matching size and falls through to smaller sizes until
     * a non-empty link is found; larger sizes are never tried. Example: level 9 becomes 7, and if
     * normal_1000 and normal_500 are empty but normal_220 is set, normal_220 is returned. Returns
     * "" when portraits is null or every size from the clamped level down is empty. The lookup
     * matches PortraitsEntity.getPortrait.
     */
    public String getPortraitUrl(int level) {
        // Levels of 0 or below become 1 and levels above 7 become 7, so every value reaching the
        // switch has its own case.
        level = Math.max(1, level);
        level = Math.min(level, 7);
        if (portraits != null) {
            // falls through to smaller sizes when the requested one is empty
            switch (level) {
                // Level 7 maps to normal_1000, 6 to normal_500, 5 to normal_220, 4 to normal_160,
                // 3 to normal_140, 2 to normal_80 and 1 to normal_40; no case has a break until
                // the smallest.
                case 7:
                    if (!TextUtils.isEmpty(portraits.normal_1000)) {
                        return portraits.normal_1000;
                    }
                case 6:
                    if (!TextUtils.isEmpty(portraits.normal_500)) {
                        return portraits.normal_500;
                    }
                case 5:
                    if (!TextUtils.isEmpty(portraits.normal_220)) {
                        return portraits.normal_220;
                    }
                case 4:
                    if (!TextUtils.isEmpty(portraits.normal_160)) {
                        return portraits.normal_160;
                    }
                case 3:
                    if (!TextUtils.isEmpty(portraits.normal_140)) {
                        return portraits.normal_140;
                    }
                case 2:
                    if (!TextUtils.isEmpty(portraits.normal_80)) {
                        return portraits.normal_80;
                    }
                case 1:
                    if (!TextUtils.isEmpty(portraits.normal_40)) {
                        return portraits.normal_40;
                    }
                    // Only break in the chain: once the smallest size also misses, control leaves
                    // the switch and the method returns "".
                    break;
                default:
                    break;
            }
            return "";
        }else {
            return "";
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable mechanism looks this static field up by the name CREATOR to rebuild
     * instances; newArray only allocates an array of nulls.
     */
    public static final Creator<BaseUserInfo> CREATOR = new Creator<BaseUserInfo>() {
        @Override
        public BaseUserInfo createFromParcel(Parcel in) {
            return new BaseUserInfo(in);
        }

        @Override
        public BaseUserInfo[] newArray(int size) {
            return new BaseUserInfo[size];
        }
    };
}
