/*
 * Holds one talk_list row in memory and carries it between Android components as a Parcelable.
 * parseCursor fills it through the setters. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order and with the same types, because the Parcel holds no field
 * names. The talk type travels as its integer code and is rebuilt with TalkInfo2.of.
 */
package im.coco.sdk.talk;

import android.os.Parcel;
import android.os.Parcelable;

import com.valnetec.base.db.DbEntity;

import im.coco.sdk.message.CocoMessage;

/**
 * @desc message list info
 */
public class TalkInfo extends DbEntity implements Parcelable {
    private String targetId;
    private long msgRowId;
    /**
     * A fresh instance starts with type NONE, priority and remind mode 0, and talk group 1.
     */
    private TalkInfo2 type = TalkInfo2.NONE;
    private int priority = 0;
    private int remindMode = 0;
    private int unread;
    private String briefly;
    private long talkGroup = 1L;
    private int extraFlag;
    private long updateTime;
    /**
     * parseCursor does not fill this field; it is set only through the setter and the Parcel.
     */
    private int readObjVersion;
    /**
     * Status of the talk's latest message. It may be null, and the Parcel form encodes null as 0.
     */
    private CocoMessage.MessageStatus msgFlag;

    public TalkInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so a new field must be added at the
     * same position in both.
     */
    protected TalkInfo(Parcel in) {
        targetId = in.readString();
        msgRowId = in.readLong();
        type = TalkInfo2.of(in.readInt());
        priority = in.readInt();
        remindMode = in.readInt();
        unread = in.readInt();
        briefly = in.readString();
        talkGroup = in.readLong();
        extraFlag = in.readInt();
        updateTime = in.readLong();
        readObjVersion = in.readInt();
        // 0 stands for no flag, since a MessageStatus is never 0.
        int flag = in.readInt();
        msgFlag = flag == 0 ? null : CocoMessage.MessageStatus.of(flag);
    }

    /**
     * Lets Parcel readers rebuild TalkInfo objects and typed arrays.
     */
    public static final Creator<TalkInfo> CREATOR = new Creator<TalkInfo>() {
        @Override
        public TalkInfo createFromParcel(Parcel source) {
            return new TalkInfo(source);
        }

        @Override
        public TalkInfo[] newArray(int size) {
            return new TalkInfo[size];
        }
    };

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setMsgRowId(long msgRowId) {
        this.msgRowId = msgRowId;
    }

    public void setType(TalkInfo2 type) {
        this.type = type;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRemindMode(int remindMode) {
        this.remindMode = remindMode;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getBriefly() {
        return briefly;
    }

    public void setBriefly(String briefly) {
        this.briefly = briefly;
    }

    public void setTalkGroup(long talkGroup) {
        this.talkGroup = talkGroup;
    }

    public void setExtraFlag(int extraFlag) {
        this.extraFlag = extraFlag;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getReadObjVersion() {
        return readObjVersion;
    }

    public void setReadObjVersion(int readObjVersion) {
        this.readObjVersion = readObjVersion;
    }

    public CocoMessage.MessageStatus getMsgFlag() {
        return msgFlag;
    }

    public void setMsgFlag(CocoMessage.MessageStatus msgFlag) {
        this.msgFlag = msgFlag;
    }

    /**
     * Leaves out msgFlag.
     */
    @Override
    public String toString() {
        return "TalkInfo{" +
                "targetId='" + targetId + '\'' +
                ", msgRowId='" + msgRowId + '\'' +
                ", type=" + type +
                ", priority=" + priority +
                ", remindMode=" + remindMode +
                ", unread=" + unread +
                ", briefly='" + briefly + '\'' +
                ", talkGroup=" + talkGroup +
                ", extraFlag=" + extraFlag +
                ", updateTime=" + updateTime +
                ", readObjVersion" + readObjVersion +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This method writes no row id, so the row id that parseCursor sets is not carried through a
     * Parcel by it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetId);
        dest.writeLong(msgRowId);
        dest.writeInt(type.getCode());
        dest.writeInt(priority);
        dest.writeInt(remindMode);
        dest.writeInt(unread);
        dest.writeString(briefly);
        dest.writeLong(talkGroup);
        dest.writeInt(extraFlag);
        dest.writeLong(updateTime);
        dest.writeInt(readObjVersion);
        // A null flag is written as 0, and the constructor turns 0 back into null.
        dest.writeInt(msgFlag == null ? 0 : msgFlag.getValue());
    }
}
