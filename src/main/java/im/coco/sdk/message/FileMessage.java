/*
 * Message with a file attachment that adds a thumbnail URL, file length, file name and compression
 * type to the base fields. toJson, fromJson and writeToParcel each run the CocoMessage version
 * first and then handle these fields. Subclasses that extend it in turn add their own fields after
 * these ones.
 */
package im.coco.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件类Message
 */
public class FileMessage extends CocoMessage {

    public static final Parcelable.Creator<FileMessage> CREATOR = new MessageCreator<>(FileMessage.class);
    /**
     * 压缩类型
     */
    private int compress = 0;
    /**
     * 缩略图URL
     */
    private String thumbnailUrl;

    /**
     * 文件长度
     */
    private long fileLength;


    /**
     * 文件名称
     */
    private String fileName;

    /**
     * The compression type stays 0 here; ImageMessage sets 1 after this call.
     */
    public FileMessage() {
        super();
    }

    /**
     * Reads the four fields in the order writeToParcel appends them.
     */
    public FileMessage(Parcel in) {
        super(in);
        this.thumbnailUrl = in.readString();
        this.fileLength = in.readLong();
        this.fileName = in.readString();
        this.compress = in.readInt();
    }


    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // Empty or default values are left out of the JSON. fromJson turns a missing string key
        // into "" and a missing number into 0, so a null name comes back as "".
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            json.put("th", thumbnailUrl);
        }
        if (fileLength != 0) {
            json.put("l", fileLength);
        }
        if (!TextUtils.isEmpty(fileName)) {
            json.put("n", fileName);
        }

        if(compress != 0){
            json.put("c",compress);
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        this.thumbnailUrl = json.optString("th");
        this.fileLength = json.optLong("l");
        this.fileName = json.optString("n");
        // An absent "c" restores the default of 0.
        this.compress = json.optInt("c",0);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after all base fields, in the same order the Parcel constructor reads them;
        // subclasses append their fields after compress.
        dest.writeString(this.thumbnailUrl);
        dest.writeLong(this.fileLength);
        dest.writeString(this.fileName);
        dest.writeInt(this.compress);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setCompress(int compress) {
        this.compress = compress;
    }

    @Override
    public String toString() {
        return super.toString() + "FileMessage{" +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", fileLength=" + fileLength +
                ", fileName='" + fileName + '\'' +
                ", compress='" + compress + '\'' +
                '}';
    }
}
