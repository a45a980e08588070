/*
 * Database whose file name is the prefix followed by dbName, so each prefix, such as a user id,
 * gets its own file; the prefix is also kept in a field.
 */
package im.coco.sdk.messaging;

import android.content.Context;

import com.valnetec.base.db.BaseDatabase;

/**
 * 支持多用户不同名字的数据库
 *
 */
public abstract class NamedDatabase extends BaseDatabase {
    private final String prefix;

    protected NamedDatabase(Context context, String prefix, String dbName) {
        super(context, prefix + dbName);
        this.prefix = prefix;
    }
}
