/*
 * Voice message that adds a duration in seconds to the file message fields. Each override runs the
 * FileMessage version first and then writes or reads the duration, so the duration always comes
 * after every inherited field.
 */
package im.coco.sdk.message;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音消息
 */
public class AudioMessage extends FileMessage {

    public static final Parcelable.Creator<AudioMessage> CREATOR = new MessageCreator<>(AudioMessage.class);
    //语音长度，单位为s
    private int seconds;

    public AudioMessage() {
        super();
    }

    public AudioMessage(Parcel in) {
        super(in);
        // Read last, after every base and file field, in the same place where writeToParcel
        // appends it.
        this.seconds = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.seconds);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        // A zero duration is left out of the JSON; fromJson's optInt gives 0 for the missing key,
        // so the value still round-trips.
        if (seconds != 0) {
            json.put("s", seconds);
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        this.seconds = json.optInt("s");
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    @Override
    public String toString() {
        return super.toString() + "AudioMessage{" +
                "seconds=" + seconds +
                '}';
    }
}
