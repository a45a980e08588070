/*
 * Base chat message that holds the shared fields and moves them between three forms: an Android
 * Parcel, a database row through ContentValues and Cursor, and a compact JSON object stored in the
 * extras column. A static registry maps integer message types to subclasses. create picks the
 * subclass for a row's type, and the no-arg constructor asks the registry for its own type, so
 * registerTypes must run before messages are built. Subclasses extend toJson, fromJson and
 * writeToParcel by calling the base version first and then appending their own fields. Flag bits,
 * status and the two enums are stored as plain ints.
 */
package im.coco.sdk.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.valnetec.base.db.RowEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class CocoMessage extends RowEntity implements Parcelable, Cloneable {

    /**
     * Subclasses declare their own CREATOR with their own class, so the runtime type survives a
     * parcel round trip.
     */
    public static final Parcelable.Creator<CocoMessage> CREATOR = new MessageCreator<>(CocoMessage.class);
    /**
     * 消息类型注册表
     */
    private static final MessageTypeMap registry = new MessageTypeMap();

    /**
     * 发送方Id
     */
    private String senderId;
    /**
     * 接收方Id
     */
    private String receiverId;
    /**
     * 消息所在地对话Id
     */
    private String conversationId;
    /**
     * 消息分类
     */
    private Category category = Category.UNKNOWN;
    /**
     * 消息类型类型
     */
    private Typed typed = Typed.UNKNOWN;

    /**
     * 消息Id
     */
    private String messageId;

    /**
     * 消息版本号
     */
    private int messageVersion;

    /**
     * 对象版本号
     */
    private int objVersion;

    /**
     * 消息类型
     */
    private final int messageType;

    /**
     * 子消息类型
     */
    private int subType;

    /**
     * 消息数据
     */
    private String messageData;

    /**
     * 消息标识位
     */
    private int messageFlag;

    /**
     * 附件URL
     */
    private String messageUrl;

    /**
     * 本地附件路径
     */
    private String localPath;

    /**
     * 消息来源
     */
    private String messageFrom;

    /**
     * 时间戳
     */
    private long timestamp;

    /**
     * 状态信息
     */
    private final MessageStatus status;

    /**
     * 额外信息
     */
    private JSONObject extras;

    /**
     * 外部扩展数据
     */
    private MessageExtra externalExtra;

    /**
     * Takes messageType from the registry by runtime class, so the value depends on registerTypes
     * having run for this class; status starts at 4.
     */
    public CocoMessage() {
        super();
        messageType = typeOf(getClass());
        status = new MessageStatus();
    }

    /**
     * create uses this for types with no registered class, so a plain CocoMessage can still carry
     * the raw type read from a row.
     */
    public CocoMessage(int messageType) {
        super();
        this.messageType = messageType;
        status = new MessageStatus();
    }

    /**
     * Reads the fields in the order writeToParcel writes them; MessageCreator calls this through
     * each subclass's own Parcel constructor.
     */
    public CocoMessage(Parcel in) {
        super();
        this.senderId = in.readString();
        this.receiverId = in.readString();
        this.conversationId = in.readString();
        this.category = Category.from(in.readInt());
        this.typed = Typed.from(in.readInt());
        this.messageId = in.readString();
        this.messageVersion = in.readInt();
        this.objVersion = in.readInt();
        this.messageType = in.readInt();
        this.subType = in.readInt();
        this.messageData = in.readString();
        this.messageFlag = in.readInt();
        this.messageUrl = in.readString();
        this.localPath = in.readString();
        this.messageFrom = in.readString();
        this.timestamp = in.readLong();
        this.status = MessageStatus.of(in.readInt());
        String strExtras = in.readString();
        // writeToParcel writes an empty string when extras is null, so empty means no extras; a
        // string that fails to parse also leaves extras null.
        if (!TextUtils.isEmpty(strExtras)) {
            try {
                this.extras = new JSONObject(strExtras);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 注册消息类型
     */
    public static void registerTypes(MessageTypeRegistry typeRegistry) {
        // Each call replaces the whole registry, so types registered by an earlier call are
        // dropped.
        registry.clear();
        SparseArray<Class<? extends CocoMessage>> provides = typeRegistry.getMessageTypes();
        int count = provides.size();
        for (int i = 0; i < count; i++) {
            int key = provides.keyAt(i);
            Class<? extends CocoMessage> clazz = provides.valueAt(i);

            Class oldClazz = registry.getTypeById(key);

            // A key already in the registry aborts with IllegalStateException; entries registered
            // earlier in this loop stay in place.
            if (oldClazz != null) {
                throw new IllegalStateException("This message type is registered,type = " + key
                        + ",oldClass = " + oldClazz.getName() + "newClass = " + (clazz == null ? " null" : clazz.getName()));
            }
            registry.register(key, clazz);
        }

    }


    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, which calls the superclass clone rather than this method, so there is
        // no recursion; copy returns null on failure.
        return copy();
    }

    /**
     * 使用type 获取消息类型
     */
    public static Class<? extends CocoMessage> classForType(int messageType) {
        return registry.getTypeById(messageType);
    }

    public static int typeOf(Class<? extends CocoMessage> clazz) {
        return registry.getIdByType(clazz);
    }

    public static int typeFromJson(JSONObject json) {
        // Returns -1 both for a null object and for one without a "t" key, e.g. {} gives -1.
        return json == null ? -1 : json.optInt("t", -1);
    }

    /**
     * Builds the registered subclass through its no-arg constructor by reflection, so each
     * registered class needs an accessible one. An unregistered type, e.g. 99 with no entry,
     * yields a base CocoMessage whose messageType is 99.
     */
    public static CocoMessage create(int messageType) throws IllegalAccessException, InstantiationException {
        CocoMessage coco;
        Class<? extends CocoMessage> clazz = classForType(messageType);
        if (clazz != null) {
            coco = clazz.newInstance();
        } else {
            coco = new CocoMessage(messageType);
        }
        return coco;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.senderId);
        dest.writeString(this.receiverId);
        dest.writeString(this.conversationId);
        // Enums are written as ordinals and read back through Category.from and Typed.from, so
        // reordering the constants changes what stored values mean; out-of-range ordinals become
        // UNKNOWN.
        dest.writeInt(this.category.ordinal());
        dest.writeInt(this.typed.ordinal());
        dest.writeString(this.messageId);
        dest.writeInt(this.messageVersion);
        dest.writeInt(this.objVersion);
        dest.writeInt(this.messageType);
        dest.writeInt(this.subType);
        dest.writeString(this.messageData);
        dest.writeInt(this.messageFlag);
        dest.writeString(this.messageUrl);
        dest.writeString(this.localPath);
        dest.writeString(this.messageFrom);
        dest.writeLong(this.timestamp);
        // Status is written as its int value; MessageStatus.of on the reading side turns 0 or less
        // into 4.
        dest.writeInt(this.status.getValue());

        // A null extras is written as an empty string, which the Parcel constructor treats as no
        // extras.
        String strExtras = "";
        if (this.extras != null) {
            strExtras = this.extras.toString();
        }
        dest.writeString(strExtras);
    }

    /**
     * Builds one message-table row, with talkId written to the talk id column as given. The extras
     * column gets the toJson output, which holds the compact keys plus any subclass fields, not
     * only the extras field.
     */
    public final ContentValues toContentValues(int talkId) {
        ContentValues values = new ContentValues();
        values.put(MessageTable.talkId.label, talkId);
        values.put(MessageTable.senderId.label, this.senderId);
        values.put(MessageTable.receiverId.label, this.receiverId);
        values.put(MessageTable.conversationId.label, this.conversationId);
        values.put(MessageTable.category.label, this.category.ordinal());
        values.put(MessageTable.typed.label, this.typed.ordinal());
        values.put(MessageTable.messageId.label, this.messageId);
        values.put(MessageTable.messageVersion.label, this.messageVersion);
        values.put(MessageTable.objVersion.label, this.objVersion);
        values.put(MessageTable.messageType.label, this.messageType);
        values.put(MessageTable.subType.label, this.subType);
        values.put(MessageTable.messageData.label, this.messageData);
        values.put(MessageTable.messageFlag.label, this.messageFlag);
        values.put(MessageTable.messageUrl.label, this.messageUrl);
        values.put(MessageTable.localPath.label, this.localPath);
        values.put(MessageTable.messageFrom.label, this.messageFrom);
        values.put(MessageTable.timestamp.label, this.timestamp);
        values.put(MessageTable.status.label, this.status.getValue());
        // If toJson throws, the error is printed and the row is returned without an extras column.
        try {
            String jsonString = this.toJson().toString();
            values.put(MessageTable.extras.label, jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return values;

    }

    /**
     * 读取cursor
     */
    public final boolean readCursor(Cursor cursor) {
        boolean isSuccess = false;
        // A null or closed cursor leaves this object unchanged and returns false.
        if (cursor != null && !cursor.isClosed()) {
            isSuccess = true;
            // rowid is found by name and every other column by its fixed MessageTable code, so the
            // cursor must list the table columns in code order plus rowid, as SELECT *, rowid
            // does.
            this.setRowId(cursor.getLong(cursor.getColumnIndex("rowid")));
            this.setSenderId(cursor.getString(MessageTable.senderId.code));
            this.setReceiverId(cursor.getString(MessageTable.receiverId.code));
            this.setConversationId(cursor.getString(MessageTable.conversationId.code));

            this.setCategory(Category.from(cursor.getInt(MessageTable.category.code)));
            this.setTyped(Typed.from(cursor.getInt(MessageTable.typed.code)));

            this.setMessageId(cursor.getString(MessageTable.messageId.code));
            this.setMessageVersion(cursor.getInt(MessageTable.messageVersion.code));
            this.setSubType(cursor.getInt(MessageTable.subType.code));
            this.setMessageData(cursor.getString(MessageTable.messageData.code));
            this.setMessageFlag(cursor.getInt(MessageTable.messageFlag.code));
            this.setMessageUrl(cursor.getString(MessageTable.messageUrl.code));
            this.setLocalPath(cursor.getString(MessageTable.localPath.code));
            this.setMessageFrom(cursor.getString(MessageTable.messageFrom.code));
            this.setTimestamp(cursor.getLong(MessageTable.timestamp.code));
            // setStatus turns a stored value of 0 or less into 4.
            this.setStatus(cursor.getInt(MessageTable.status.code));
            this.setObjVersion(cursor.getInt(MessageTable.objVersion.code));

            // fromJson runs after the column setters, so messageId, subType and messageFrom from
            // the JSON replace the column values. messageType is not read here because it is fixed
            // when create builds the object.
            String strExtras = cursor.getString(MessageTable.extras.code);
            if (!TextUtils.isEmpty(strExtras)) {
                try {
                    JSONObject jsonObject = new JSONObject(strExtras);
                    this.fromJson(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }


    /**
     * Returns the superclass clone cast to CocoMessage, or null if cloning is refused, so callers
     * must check for null.
     */
    public CocoMessage copy() {
        try {
            return (CocoMessage) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Writes into the extras object itself and returns it, creating the object when it is null.
     * The result therefore shares state with this message, and repeated calls overwrite the same
     * keys. subType and messageFrom are added only when they are not 0 or empty.
     */
    public JSONObject toJson() throws JSONException {
        if (this.extras == null) {
            this.extras = new JSONObject();
        }
        this.extras.put("i", this.messageId);
        this.extras.put("t", this.messageType);
        if (this.subType != 0) {
            this.extras.put("y", this.subType);
        }
        if (!TextUtils.isEmpty(this.messageFrom)) {
            this.extras.put("f", this.messageFrom);
        }
        if (this.externalExtra != null) {
            String key = this.externalExtra.getKey();
            if (!TextUtils.isEmpty(key)) {
                // The external extra is stored as its JSON text under its own key.
                this.extras.put(key, this.externalExtra.toJson().toString());
            }
        }
        return this.extras;
    }


    public void fromJson(JSONObject json) {
        // optString yields an empty string for a missing key, so JSON without "i" sets messageId
        // to "" rather than null; a missing "y" sets subType to 0.
        this.messageId = json.optString("i");
        this.subType = json.optInt("y");
        this.messageFrom = json.optString("f");
        if (this.externalExtra != null) {
            String key = this.externalExtra.getKey();
            if (!TextUtils.isEmpty(key)) {
                // Only a JSON object found at the extra's key is passed on; any other value leaves
                // externalExtra untouched.
                JSONObject subJson = json.optJSONObject(key);
                if (subJson != null) {
                    this.externalExtra.fromJson(subJson);
                }
            }
        }
    }

    /**
     * Sets the bits of flag and returns the new flag word, e.g. flag word 1 with flag 2 gives 3.
     */
    public final int addFlag(int flag) {
        return this.messageFlag |= flag;
    }

    /**
     * Clears the bits of flag and returns the result, e.g. flag word 3 with flag 1 gives 2.
     */
    public final int removeFlag(int flag) {
        return this.messageFlag &= ~flag;
    }


    /**
     * True only when every bit of flag is set: with messageFlag 2, hasFlag(3) is false and
     * hasFlag(2) is true.
     */
    public final boolean hasFlag(int flag) {
        return (this.messageFlag & flag) == flag;
    }

    public final int setFlag(int flag, boolean hasFlag) {
        if (hasFlag) {
            return addFlag(flag);
        } else {
            return removeFlag(flag);
        }
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public Typed getTyped() {
        return typed;
    }

    public void setTyped(Typed typed) {
        this.typed = typed;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMessageVersion() {
        return messageVersion;
    }

    public int getObjVersion() {
        return objVersion;
    }

    public void setMessageVersion(int messageVersion) {
        this.messageVersion = messageVersion;
    }

    public void setObjVersion(int objVersion) {
        this.objVersion = objVersion;
    }

    public final int getMessageType() {
        return messageType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getMessageData() {
        return messageData;
    }

    public void setMessageData(String messageData) {
        this.messageData = messageData;
    }

    public void setMessageFlag(int messageFlag) {
        this.messageFlag = messageFlag;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMessageFrom(String messageFrom) {
        this.messageFrom = messageFrom;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the live status object, so changing it changes this message.
     */
    public MessageStatus getStatus() {
        return status;
    }


    /**
     * Mutates the existing status object because the field is final; values of 0 or less become 4.
     */
    public void setStatus(int status) {
        this.status.setValue(status);
    }

    /**
     * 是否是输入消息
     */
    public boolean isIoInput() {
        // Bit 2 of messageFlag marks an incoming message; the resolver's getTargetId uses it to
        // choose between sender and receiver.
        return hasFlag(2);
    }

    public void setIoInput(boolean ioInput) {
        setFlag(2, ioInput);
    }

    public boolean isUnread() {
        // Bit 1 of messageFlag marks the message as unread.
        return hasFlag(1);
    }

    @Override
    public String toString() {
        return "CocoMessage{" +
                "senderId='" + senderId + '\'' +
                ", receiverId='" + receiverId + '\'' +
                ", conversationId='" + conversationId + '\'' +
                ", category=" + category +
                ", typed=" + typed +
                ", messageId='" + messageId + '\'' +
                ", messageVersion=" + messageVersion +
                ", objVersion=" + objVersion +
                ", messageType=" + messageType +
                ", subType=" + subType +
                ", messageData='" + messageData + '\'' +
                ", messageFlag=" + messageFlag +
                ", messageUrl='" + messageUrl + '\'' +
                ", localPath='" + localPath + '\'' +
                ", messageFrom='" + messageFrom + '\'' +
                ", timestamp=" + timestamp +
                ", status=" + status +
                ", isIOInput=" + isIoInput() +
                ", isUnread=" + isUnread() +
                ", extras=" + extras +
                ", externalExtra=" + externalExtra +
                '}';
    }

    /**
     * 消息分类
     */
    public static enum Category {
        UNKNOWN,
        ALL,
        USER,
        GROUP,
        SYSTEM,
        BROADCAST;

        /**
         * Maps an ordinal back to a constant; negative or too-large codes give UNKNOWN, e.g. 3 is
         * GROUP and 9 is UNKNOWN.
         */
        public static Category from(int code) {
            if (code >= 0 && code < Category.values().length) {
                return Category.values()[code];
            } else {
                return UNKNOWN;
            }
        }

        /**
         * Matching ignores case through toUpperCase. Empty input gives UNKNOWN, and a name with no
         * matching constant also gives UNKNOWN after being logged.
         */
        public static Category from(String name) {
            if (TextUtils.isEmpty(name)) {
                return UNKNOWN;
            }
            Category type = UNKNOWN;
            try {
                type = Category.valueOf(name.toUpperCase());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(CocoMessage.class.getSimpleName(), "CocoMessage.Category from name = " + name + ",IllegalArgumentException :" + e.getMessage());
            }
            return type;
        }
    }

    /**
     * 消息状态
     */
    public static class MessageStatus {
        private int value;

        public MessageStatus() {
            // New statuses default to 4, the same value setValue uses for 0 or less.
            this.value = 4;
        }

        public MessageStatus(int rawValue) {
            setValue(rawValue);
        }

        public static MessageStatus of(int rawValue) {
            return new MessageStatus(rawValue);
        }

        public MessageStatus setValue(int value) {
            // Any value of 0 or less, e.g. -1, is stored as 4; positive values are kept as given.
            this.value = value <= 0
                    ? 4
                    : value;
            return this;
        }

        public int getValue() {
            return value;
        }

        public int getRawValue() {
            return getValue();
        }

        @Override
        public boolean equals(Object o) {
            // Two statuses are equal when their int values match.
            return o instanceof MessageStatus && this.value == ((MessageStatus) o).value;
        }
    }


    /**
     * Stored by ordinal like Category, so the constants must keep their order.
     */
    public static enum Typed {
        UNKNOWN,
        CHAT,
        APPSVR,
        CS;

        /**
         * Uses the same ordinal mapping as Category.from: 1 is CHAT, and out-of-range codes give
         * UNKNOWN.
         */
        public static Typed from(int code) {
            if (code >= 0 && code < Typed.values().length) {
                return Typed.values()[code];
            } else {
                return UNKNOWN;
            }
        }

        /**
         * Name lookup ignores case; empty or unmatched names give UNKNOWN, and unmatched ones are
         * also logged.
         */
        public static Typed from(String name) {
            if (TextUtils.isEmpty(name)) {
                return UNKNOWN;
            }
            Typed type = UNKNOWN;
            try {
                type = Typed.valueOf(name.toUpperCase());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                Log.e(CocoMessage.class.getSimpleName(), "CocoMessage.Typed from name = " + name + ",IllegalArgumentException :" + e.getMessage());
            }
            return type;
        }

    }


}
