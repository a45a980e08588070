/*
 * Parcelable, Gson-mapped download details. Three int flags are read from three JSON spellings of
 * one key, alongside file, package, url, app id, version and zone fields. getIsYyb merges the
 * three flags into one value and setIsYyb writes all three, so reads and writes of the flag go
 * through those two methods. writeToParcel and the Parcel constructor keep one field order.
 */
package com.privetix.skeleton.module.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DownloadOpenExtraEntity implements Parcelable {
    /**
     * 开屏广告专用是否是应用宝应用
     */
    @SerializedName(value = "isYyb")
    private int isYyb = -1;
    /**
     * Each spelling, isYyb, is_yyb and isYYB, has its own field, and -1 marks it unset. Because a
     * public no-arg constructor exists, Gson keeps the -1 initializer for any spelling missing
     * from the JSON.
     */
    @SerializedName(value = "is_yyb")
    private int is_yyb = -1;
    @SerializedName(value = "isYYB")
    private int isYYB = -1;


    private String fileName;
    private String packageName;
    private int downloadType;
    private String downloadUrl;
    private int appId;
    private int versionCode;
    private String apkUrl;
    private String fileSize;
    private String zoneId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the three flags first, then nine other fields. The Parcel constructor reads the
        // same twelve values in the same order and types: int for the flags, downloadType, appId
        // and versionCode, String for the rest.
        dest.writeInt(this.isYyb);
        dest.writeInt(this.is_yyb);
        dest.writeInt(this.isYYB);
        dest.writeString(this.fileName);
        dest.writeString(this.packageName);
        dest.writeInt(this.downloadType);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.appId);
        dest.writeInt(this.versionCode);
        dest.writeString(this.apkUrl);
        dest.writeString(this.fileSize);
        dest.writeString(this.zoneId);
    }

    /**
     * Empty instance: the three flags start at -1, the other ints at 0, and the strings null.
     */
    public DownloadOpenExtraEntity() {
    }

    protected DownloadOpenExtraEntity(Parcel in) {
        this.isYyb = in.readInt();
        this.is_yyb = in.readInt();
        this.isYYB = in.readInt();
        this.fileName = in.readString();
        this.packageName = in.readString();
        this.downloadType = in.readInt();
        this.downloadUrl = in.readString();
        this.appId = in.readInt();
        this.versionCode = in.readInt();
        this.apkUrl = in.readString();
        this.fileSize = in.readString();
        this.zoneId = in.readString();
    }

    public static final Creator<DownloadOpenExtraEntity> CREATOR = new Creator<DownloadOpenExtraEntity>() {
        @Override
        public DownloadOpenExtraEntity createFromParcel(Parcel source) {
            return new DownloadOpenExtraEntity(source);
        }

        @Override
        public DownloadOpenExtraEntity[] newArray(int size) {
            return new DownloadOpenExtraEntity[size];
        }
    };

    /**
     * Returns the first flag that isn't -1, checking isYyb, then isYYB, then is_yyb. E.g. JSON
     * {"is_yyb":1} leaves the first two at -1 and yields 1, while isYyb 0 with isYYB 1 yields 0.
     * It returns -1 when all three are unset, and an explicit -1 in the JSON counts as unset.
     */
    public int getIsYyb() {
        int defaultReal = -1;
        defaultReal = this.isYyb;
        if (defaultReal == -1) {
            defaultReal = this.isYYB;
        }
        if (defaultReal == -1) {
            defaultReal = this.is_yyb;
        }
        return defaultReal;
    }

    /**
     * Sets all three spellings so getIsYyb returns this value whichever field it checks first.
     */
    public void setIsYyb(int isYyb) {
        this.isYyb = isYyb;
        this.isYYB = isYyb;
        this.is_yyb = isYyb;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }


    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    @Override
    public int describeContents() {
        return 0;
    }
}
