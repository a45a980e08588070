/*
 * Keeps one database per user id, opened through NamedDatabase with the user id and a fixed name,
 * holding the talk_extra and message_offline_record tables. Instances are cached in a static
 * concurrent map that is never cleared. Every caller for the same user therefore shares one object
 * for the life of the process.
 */
package com.privetix.im.data.local;

import android.text.TextUtils;
import android.util.SparseArray;

import com.privetix.im.inject.ImComponentHolder;
import com.valnetec.base.db.TableSchema;
import com.valnetec.base.log.Logger2;

import im.coco.sdk.core.SdkContext;
import im.coco.sdk.messaging.NamedDatabase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Description: 用户会话扩展表<br>
 * <p>
 *
 */
public class TalkExtraDatabase extends NamedDatabase {
    private final static Map<String, TalkExtraDatabase> instances = new ConcurrentHashMap<>(3);

    /**
     * Get instance of the TalkExtraDatabase for current user.
     */
    public static TalkExtraDatabase getForCurrentUser() {
        // String.valueOf turns the session value into the cache key, so the current session
        // decides which database is used.
        String userId = String.valueOf(SdkContext.getServerSession());
        return getForUser(userId);
    }

    /**
     * Get instance of the TalkExtraDatabase for specified user.
     */
    public static TalkExtraDatabase getForUser(String userId) {
        // Whitespace is trimmed before the lookup. A null or blank id is logged and falls back to
        // the shared "unknown" database.
        if (userId != null) {
            userId = userId.trim();
        }
        if(TextUtils.isEmpty(userId)) {
            Logger2.error("TalkExtraDatabase", "open database userId is empty,reset to %s", "unknown");
            userId = "unknown";
        }

        // The first get avoids locking when the instance is cached. The second get, inside the
        // class lock, stops two threads from each creating a database for the same new user.
        TalkExtraDatabase instance = instances.get(userId);
        if (instance == null) {
            synchronized (TalkExtraDatabase.class) {
                instance = instances.get(userId);
                if (instance == null) {
                    instance = new TalkExtraDatabase(userId);
                    instances.put(userId, instance);
                }
            }
        }
        return instance;
    }

    private TalkExtraDatabase(String userId) {
        super(ImComponentHolder.getComponent().getContext(), userId, "_privetix_talk_extra.dat");
    }

    @Override
    public SparseArray<TableSchema[]> getTables() {
        // Version key 1 maps to both table schemas, while getVersion reports 2. getColumnsFor in
        // both schemas returns no statements for any version.
        SparseArray<TableSchema[]> map = new SparseArray<>(1);
        map.put(1, createTableSchemas());
        return map;
    }

    private static TableSchema[] createTableSchemas() {
        return new TableSchema[] {
                new TalkExtraTable(),
                new OfflineRecordTable()
        };
    }

    @Override
    public int getVersion() {
        return 2;
    }
}
