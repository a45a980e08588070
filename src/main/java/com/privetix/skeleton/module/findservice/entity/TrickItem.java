/*
 * Bundles a trick with its author, tutor, tags, review record and linked service. While a local
 * publish runs, it also holds the edited copy, its tags and the task id. It is parcelled as one
 * Gson JSON string, so the nested TrickEntity, ServiceItem and TutorEntity travel as JSON too.
 * TutorEntity's own shorter parcel format is not used.
 */
package com.privetix.skeleton.module.findservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.TagEntity;

import java.util.List;

/**
 * A trick as listed: the trick (its "move"), its tags and the tutor who made it; while a local
 * publish runs, also the edited copy, its tags, the upload task and its progress.
 */
public class TrickItem implements Parcelable {
    public TrickEntity move;
    public BaseUserInfo user;
    public TutorEntity tutor;
    public List<TagEntity> tagList;
    public TrickAuditItem trickAuditItem;
    /**
     * createTime and createTimeFormat are separate values; nothing here derives the text from the
     * number.
     */
    public long createTime;
    public String createTimeFormat;
    public TrickEntity editTrick;
    public List<TagEntity> editTagList;
    public String taskId;
    /** Upload progress, 0 to 1. */
    public float uploadPercent;
    /** The service linked to the trick. */
    public ServiceItem serviceCard;
    /** When the user viewed it (browse history), and that day as text. */
    public long browseTime;
    public String browseTimeFormat;

    public TrickItem() {
    }

    /**
     * Sets everything except uploadPercent, serviceCard and the browse fields, which stay at 0 or
     * null.
     */
    public TrickItem(TrickEntity move, BaseUserInfo user, TutorEntity tutor, List<TagEntity> tagList,
            TrickAuditItem trickAuditItem, long createTime, String createTimeFormat, TrickEntity editTrick,
            List<TagEntity> editTagList, String taskId) {
        this.move = move;
        this.user = user;
        this.tutor = tutor;
        this.tagList = tagList;
        this.trickAuditItem = trickAuditItem;
        this.createTime = createTime;
        this.createTimeFormat = createTimeFormat;
        this.editTrick = editTrick;
        this.editTagList = editTagList;
        this.taskId = taskId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<TrickItem> CREATOR = new Creator<TrickItem>() {
        @Override
        public TrickItem createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), TrickItem.class);
        }

        @Override
        public TrickItem[] newArray(int size) {
            return new TrickItem[size];
        }
    };
}
