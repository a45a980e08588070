/*
 * Keeps one database per user, named by the user id plus a fixed suffix and holding talk, talk
 * record, draft and message tables. forCurrentUser turns SdkContext's session value into the user
 * id. forUser normalizes that id and caches one instance per id in a concurrent map. The schema is
 * declared as a single version 1 listing every table. SdkContext must be initialized before the
 * first database opens, because the constructor takes its Context.
 */
package im.coco.sdk.messaging;

import android.text.TextUtils;
import android.util.SparseArray;

import com.valnetec.base.db.Table;
import com.valnetec.base.log.Logger2;

import im.coco.sdk.core.SdkContext;
import im.coco.sdk.message.DraftTable;
import im.coco.sdk.message.MessageTable;
import im.coco.sdk.talk.TalkInfo2;
import im.coco.sdk.talk.TalkRecordTable;
import im.coco.sdk.talk.TalkTable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  该类用户维护消息、会话等数据库的增、 删、查、改等
 */
public class IMDatabase extends NamedDatabase {

    private static final Map<String, IMDatabase> instances = new ConcurrentHashMap<>(3);

    public static IMDatabase forCurrentUser() {
        // String.valueOf turns a null session value into the text "null", which then names the
        // database as-is.
        String userId = String.valueOf(SdkContext.getServerSession());
        return forUser(userId);
    }

    public static IMDatabase forUser(String userId) {
        if (userId != null) {
            // Trimming first means " 42 " and "42" share one instance; null or blank ids all map
            // to "unknown".
            userId = userId.trim();
        }
        if (TextUtils.isEmpty(userId)) {
            Logger2.error("IMDatabase", "open database userId is empty,reset to %s", "unknown");
            userId = "unknown";
        }
        IMDatabase instance = instances.get(userId);
        if (instance == null) {
            // The second lookup inside the lock stops two threads from each creating an instance
            // for the same id; the unlocked first read is safe on a ConcurrentHashMap.
            synchronized (IMDatabase.class) {
                instance = instances.get(userId);
                if (instance == null) {
                    instance = new IMDatabase(userId);
                    instances.put(userId, instance);
                }
            }
        }
        return instance;
    }

    private IMDatabase(String userId) {
        // userId becomes the file name prefix, so user 42 gets "42_coco_im.dat".
        super(SdkContext.getContext(), userId, "_coco_im.dat");
    }

    @Override
    public SparseArray<Table[]> getVersionTables() {
        SparseArray<Table[]> list = new SparseArray<>(1);

        // Every table is registered under version key 1, matching getVersion.
        list.put(1, createTables());

        return list;
    }

    private static Table[] createTables() {
        Table[] staticTable = new Table[] {
                new TalkTable(),
                new TalkRecordTable(),
                new DraftTable()
        };

        // message table
        MessageTable[] msgTable = TalkInfo2.getMessageTables();

        // Static tables come first, then the message tables in the order TalkInfo2 returns them;
        // with 2 message tables the array has 5 entries.
        Table[] all = new Table[staticTable.length+msgTable.length];
        System.arraycopy(staticTable, 0, all, 0, staticTable.length);
        System.arraycopy(msgTable, 0, all, staticTable.length, msgTable.length);
        return all;
    }

    @Override
    public final int getVersion() {
        return 1;
    }
}
