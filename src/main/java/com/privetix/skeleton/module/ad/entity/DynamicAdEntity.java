/*
 * Parcelable, read-only ad record with twenty fields, all Strings except the int linkType. They
 * cover package and file data, several url strings, display text and ids. The only constructor
 * reads a Parcel and there are no setters, so values arrive through parceling and leave through
 * getters. writeToParcel and the constructor must keep the same order.
 */
package com.privetix.skeleton.module.ad.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DynamicAdEntity implements Parcelable {

    private String packageName;
    private int linkType;
    private String logUrl;
    private String clickUrl;
    private String downloadUrl;
    private String cvUrl;
    private String type;
    private String fileName;
    private String url;
    private String fileSize;

    public String getHeadUrl() {
        return headUrl;
    }

    /**
     * Returns flowUserName; no field named adName exists.
     */
    public String getAdName() {
        return flowUserName;
    }

    public String getTitle() {
        return title;
    }

    public String getRepeatUrl() {
        return repeatUrl;
    }

    public String getUninterestUrl() {
        return uninterestUrl;
    }


    public String getPseudoFlowGuide() {
        return pseudoFlowGuide;
    }

    /**
     * Declared after the getters that read them; declaration order has no effect on the parcel
     * layout, which follows writeToParcel.
     */
    private String headUrl;
    private String flowUserName;
    private String title;
    private String repeatUrl;
    private String uninterestUrl;
    private String pseudoFlowGuide;

    public String getUrl() {
        return url;
    }

    public String getFileSize() {
        return fileSize;
    }


    /**
     * zoneId through bannerid are the last four values in the parcel.
     */
    private String zoneId;
    private String exposureUrl;
    private String sublabel;
    private String bannerid;

    /**
     * Reads the twenty values in the order writeToParcel writes them, with linkType the only int,
     * at position two. A mismatch in order or type shifts every later field.
     */
    protected DynamicAdEntity(Parcel in) {
        packageName = in.readString();
        linkType = in.readInt();
        logUrl = in.readString();
        clickUrl = in.readString();
        downloadUrl = in.readString();
        cvUrl = in.readString();
        type = in.readString();
        fileName = in.readString();
        url = in.readString();
        fileSize = in.readString();
        headUrl = in.readString();
        flowUserName = in.readString();
        title = in.readString();
        repeatUrl = in.readString();
        uninterestUrl = in.readString();
        pseudoFlowGuide = in.readString();
        zoneId = in.readString();
        exposureUrl = in.readString();
        sublabel = in.readString();
        bannerid = in.readString();
    }

    public String getPackageName() {
        return packageName;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getLogUrl() {
        return logUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getCvUrl() {
        return cvUrl;
    }

    public String getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getExposureUrl() {
        return exposureUrl;
    }

    public String getSublabel() {
        return sublabel;
    }

    public String getBannerid() {
        return bannerid;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: packageName, linkType, logUrl, clickUrl, downloadUrl, cvUrl, type, fileName, url,
        // fileSize, headUrl, flowUserName, title, repeatUrl, uninterestUrl, pseudoFlowGuide,
        // zoneId, exposureUrl, sublabel, bannerid. A new field must go at the same spot in the
        // constructor.
        dest.writeString(packageName);
        dest.writeInt(linkType);
        dest.writeString(logUrl);
        dest.writeString(clickUrl);
        dest.writeString(downloadUrl);
        dest.writeString(cvUrl);
        dest.writeString(type);
        dest.writeString(fileName);
        dest.writeString(url);
        dest.writeString(fileSize);
        dest.writeString(headUrl);
        dest.writeString(flowUserName);
        dest.writeString(title);
        dest.writeString(repeatUrl);
        dest.writeString(uninterestUrl);
        dest.writeString(pseudoFlowGuide);
        dest.writeString(zoneId);
        dest.writeString(exposureUrl);
        dest.writeString(sublabel);
        dest.writeString(bannerid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected constructor, the only path in this class to a new
     * instance.
     */
    public static final Creator<DynamicAdEntity> CREATOR = new Creator<DynamicAdEntity>() {
        @Override
        public DynamicAdEntity createFromParcel(Parcel in) {
            return new DynamicAdEntity(in);
        }

        @Override
        public DynamicAdEntity[] newArray(int size) {
            return new DynamicAdEntity[size];
        }
    };
}
