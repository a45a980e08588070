/*
 * Opens the app's SQLite database named db_privetix_ng through greenDAO's DevOpenHelper. It adds a
 * table-creation pass on create and logs the versions after an upgrade.
 */
package com.privetix.database.helper;

import android.content.Context;

import com.privetix.database.dao.DaoMaster;
import com.welretra.tools.log.Logger2;

import org.greenrobot.greendao.database.Database;

public class DbOpenHelper extends DaoMaster.DevOpenHelper {

    public DbOpenHelper(Context context) {
        super(context, "db_privetix_ng");
    }

    /** Called when the database is created; makes sure all tables exist. */
    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
        Logger2.trace();
        // true selects the IF NOT EXISTS forms, as AccountEntityDao.createTable shows, so tables
        // already present cause no error.
        DaoMaster.createAllTables(db,true);

    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // Runs after the parent's upgrade, so this only logs the two versions.
        Logger2.log(" newVersion --> " + newVersion + " , oldVersion -->" + oldVersion);
    }
}
