/*
 * Carries one picked picture or video between screens as a Parcelable. The selector's result hands
 * these entities back to callers. The getters and setters hold selection state such as the checked
 * flag, the position and the number. The Parcel constructor and writeToParcel copy all thirteen
 * fields in one fixed order. The compressed and cut copies sit beside the original path, and the
 * compressed and cut flags say whether each copy applies.
 */
package com.privetix.skeleton.module.media.picture.selector.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked picture or video: its path, compressed and cut copies, size and kind.
 */
public class LocalMediaEntity implements Parcelable {
    private String path;
    private String compressPath;
    private String cutPath;
    private long duration;
    private boolean checked;
    private boolean cut;
    private int position;
    private int num;
    private int mimeType;
    private String pictureType;
    private boolean compressed;
    private int width;
    private int height;

    /**
     * Leaves every field null, zero or false; the fields are then filled through the setters.
     */
    public LocalMediaEntity() {
    }

    /**
     * Sets only the source fields; the compressed and cut paths, the flags, the size and the
     * selection state stay at their defaults until they are set.
     */
    public LocalMediaEntity(String path, long duration, int mimeType, String pictureType) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel keeps no field
     * names, so adding or moving a field in one method but not the other shifts every value after
     * it.
     */
    protected LocalMediaEntity(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        cutPath = in.readString();
        duration = in.readLong();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        checked = in.readByte() != 0;
        cut = in.readByte() != 0;
        position = in.readInt();
        num = in.readInt();
        mimeType = in.readInt();
        pictureType = in.readString();
        compressed = in.readByte() != 0;
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeString(cutPath);
        dest.writeLong(duration);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeByte((byte) (cut ? 1 : 0));
        dest.writeInt(position);
        dest.writeInt(num);
        dest.writeInt(mimeType);
        dest.writeString(pictureType);
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeInt(width);
        dest.writeInt(height);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this field; the platform uses it to rebuild single entities and arrays
     * of them when reading a Parcel.
     */
    public static final Creator<LocalMediaEntity> CREATOR = new Creator<LocalMediaEntity>() {
        @Override
        public LocalMediaEntity createFromParcel(Parcel in) {
            return new LocalMediaEntity(in);
        }

        @Override
        public LocalMediaEntity[] newArray(int size) {
            return new LocalMediaEntity[size];
        }
    };
}
