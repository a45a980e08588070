/*
 * Image message that adds pixel width and height to the file message fields and marks new images
 * with compression type 1.
 */
package im.coco.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessage extends FileMessage {

    public static final Parcelable.Creator<ImageMessage> CREATOR = new MessageCreator<>(ImageMessage.class);
    /**
     * 图片的宽度
     */
    private int width;
    /**
     * 图片的高度
     */
    private int height;

    public ImageMessage() {
        super();
        // New images default to compression type 1; the Parcel constructor instead uses the value
        // read from the parcel.
        setCompress(1);
    }

    public ImageMessage(Parcel in) {
        super(in);
        // Read after the file fields, width before height, matching the order in writeToParcel.
        this.width = in.readInt();
        this.height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // Zero dimensions are left out of the JSON and come back as 0 through optInt.
        if (width != 0) {
            json.put("w", this.width);
        }
        if (height != 0) {
            json.put("h", this.height);
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        this.width = json.optInt("w");
        this.height = json.optInt("h");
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

    @Override
    public String toString() {
        return super.toString() + "ImageMessage{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
