/*
 * Bundles a service with its tags, owner and tutor, plus up to two other copies of the service:
 * the one under review and the one being edited while a local publish task runs. It crosses
 * screens as a Parcelable built from its Gson JSON. Every nested object, including ServiceEntity,
 * TutorEntity and the tag lists, therefore travels inside one string rather than through its own
 * Parcelable code.
 */
package com.privetix.skeleton.module.findservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;

import java.util.List;

/**
 * A service as listed: the service, its tags and the tutor who offers it; under review, the
 * reviewed copy and its tags; while a local publish runs, the edited copy, its tags and the task.
 */
public class ServiceItem implements Parcelable {
    public ServiceEntity service;
    public List<TagEntity> tagList;
    public BaseUserInfo user;
    public TutorEntity tutor;
    public ServiceEntity serviceAudit;
    public List<TagEntity> tagAuditList;
    public ServiceEntity editService;
    public List<TagEntity> editTagList;
    public String taskId;
    /** When the user viewed it (browse history), and that day as text. */
    public long browseTime;
    public String browseTimeFormat;

    /**
     * Gives Gson a constructor to use when CREATOR parses the JSON; every field starts at null or
     * 0.
     */
    public ServiceItem() {
    }

    public ServiceItem(ServiceEntity service, TutorEntity tutor, BaseUserInfo user, List<TagEntity> tagList) {
        this.service = service;
        this.tutor = tutor;
        this.user = user;
        this.tagList = tagList;
    }

    public ServiceEntity getService() {
        return service;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ServiceItem> CREATOR = new Creator<ServiceItem>() {
        @Override
        public ServiceItem createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ServiceItem.class);
        }

        @Override
        public ServiceItem[] newArray(int size) {
            return new ServiceItem[size];
        }
    };
}
