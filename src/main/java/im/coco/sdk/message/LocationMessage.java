/*
 * Location message that adds longitude and latitude to the file message fields and carries them as
 * doubles in both the parcel and JSON forms.
 */
package im.coco.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地理位置消息
 */
public class LocationMessage extends FileMessage {
    public static final Parcelable.Creator<LocationMessage> CREATOR = new MessageCreator<>(LocationMessage.class);
    /**
     * 经度
     */
    private double longitude;

    /**
     * 纬度
     */
    private double latitude;

    public LocationMessage() {
        super();
    }

    public LocationMessage(Parcel in) {
        super(in);
        // Read after the file fields, longitude first, matching the order in writeToParcel.
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // Both coordinates are always written, even when they are 0.
        json.put("lo", longitude);
        json.put("la", latitude);
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // optDouble gives NaN, not 0, when a key is missing.
        this.longitude = json.optDouble("lo");
        this.latitude = json.optDouble("la");
    }

    @Override
    public String toString() {
        return super.toString() + "LocationMessage{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                '}';

    }
}
