/*
 * Maps AccountEntity objects to and from rows of the ACCOUNT_ENTITY SQLite table for greenDAO.
 * AbstractDao calls the untyped overrides, which cast the entity and pass it to typed helpers. The
 * bind methods copy an entity into an insert or update statement. The read methods build or refill
 * an entity from a cursor row, and updatePkId writes the generated row id back after an insert.
 * The Properties table, createTable, both bind methods and both read methods share one fixed order
 * of 28 columns, so a column that is added or moved must change in all of them together.
 */
package com.privetix.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privetix.database.entity.AccountEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ACCOUNT_ENTITY".
*/
public class AccountEntityDao extends AbstractDao {

    /**
     * Table name. The SQL in createTable and dropTable writes the name out literally instead of
     * using this constant, so a rename must change all three.
     */
    public static final String TABLENAME = "ACCOUNT_ENTITY";

    /**
     * Properties of entity AccountEntity.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal. The cursor reads the column at offset plus
         * the ordinal, and the bind methods use ordinal plus one because SQLite parameters count
         * from 1. PkID is the only property marked as primary key (fourth argument true), and it
         * maps to the _id column.
         */
        public final static Property PkID = new Property(0, Long.class, "pkID", true, "_id");
        /**
         * BID is NOT NULL and has a unique index, so the table holds at most one row per bid
         * value.
         */
        public final static Property Bid = new Property(1, String.class, "bid", false, "BID");
        public final static Property AccessToken = new Property(2, String.class, "accessToken", false, "ACCESS_TOKEN");
        /**
         * Fields typed int or long map to NOT NULL INTEGER columns and are read with no null
         * check. String fields map to nullable TEXT columns.
         */
        public final static Property IsSetPassword = new Property(3, int.class, "isSetPassword", false, "IS_SET_PASSWORD");
        public final static Property Mobile = new Property(4, String.class, "mobile", false, "MOBILE");
        public final static Property Nickname = new Property(5, String.class, "nickname", false, "NICKNAME");
        public final static Property Gender = new Property(6, int.class, "gender", false, "GENDER");
        public final static Property SignName = new Property(7, String.class, "signName", false, "SIGN_NAME");
        public final static Property Normal_40 = new Property(8, String.class, "normal_40", false, "NORMAL_40");
        public final static Property Normal_80 = new Property(9, String.class, "normal_80", false, "NORMAL_80");
        public final static Property Normal_140 = new Property(10, String.class, "normal_140", false, "NORMAL_140");
        public final static Property Normal_160 = new Property(11, String.class, "normal_160", false, "NORMAL_160");
        public final static Property Normal_220 = new Property(12, String.class, "normal_220", false, "NORMAL_220");
        public final static Property Normal_500 = new Property(13, String.class, "normal_500", false, "NORMAL_500");
        public final static Property Normal_1000 = new Property(14, String.class, "normal_1000", false, "NORMAL_1000");
        public final static Property LastTime = new Property(15, String.class, "lastTime", false, "LAST_TIME");
        public final static Property Status = new Property(16, int.class, "status", false, "STATUS");
        public final static Property CreateTime = new Property(17, long.class, "createTime", false, "CREATE_TIME");
        public final static Property LastLoginTime = new Property(18, long.class, "lastLoginTime", false, "LAST_LOGIN_TIME");
        public final static Property IsTutor = new Property(19, int.class, "isTutor", false, "IS_TUTOR");
        public final static Property Birthday = new Property(20, long.class, "birthday", false, "BIRTHDAY");
        public final static Property Province = new Property(21, String.class, "province", false, "PROVINCE");
        public final static Property City = new Property(22, String.class, "city", false, "CITY");
        public final static Property Intro = new Property(23, String.class, "intro", false, "INTRO");
        public final static Property BackgroundPic = new Property(24, String.class, "backgroundPic", false, "BACKGROUND_PIC");
        /**
         * IdolNum, FansNum and CollectNum are the only fields this DAO reads and writes by direct
         * field access instead of through getters and setters.
         */
        public final static Property IdolNum = new Property(25, int.class, "idolNum", false, "IDOL_NUM");
        public final static Property FansNum = new Property(26, int.class, "fansNum", false, "FANS_NUM");
        public final static Property CollectNum = new Property(27, int.class, "collectNum", false, "COLLECT_NUM");
    }


    /**
     * Both arguments go straight to AbstractDao. This class keeps no state of its own.
     */
    public AccountEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    // Untyped overrides; each delegates to the typed implementation below.

    @Override
    public Object getKey(Object entity) {
        // Gives null for a null entity and for one that has no key yet, because pkIdOf checks both
        // cases.
        return pkIdOf((AccountEntity) entity);
    }

    @Override
    protected Object updateKeyAfterInsert(Object entity, long rowId) {
        // After an insert, the base class passes the new SQLite row id. Because _id is an INTEGER
        // PRIMARY KEY, that row id is the _id value written back to the entity.
        return updatePkId((AccountEntity) entity, rowId);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Object entity) {
        // Used when the base class holds a raw Android SQLiteStatement. It binds the same
        // parameters, in the same order, as the DatabaseStatement path.
        bindEntityStatement(stmt, (AccountEntity) entity);
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, Object entity) {
        // Used for greenDAO's DatabaseStatement wrapper. bindEntityValues binds the same 28
        // parameters as bindEntityStatement.
        bindEntityValues(stmt, (AccountEntity) entity);
    }

    @Override
    public Object readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at offset itself.
        return readPkId(cursor, offset);
    }

    @Override
    protected void readEntity(Cursor cursor, Object entity, int offset) {
        // Refills the given object in place instead of creating a new one.
        readEntity(cursor, (AccountEntity) entity, offset);
    }

    @Override
    protected boolean hasKey(Object entity) {
        // A null pkID marks an entity that has never been inserted or given a key.
        return ((AccountEntity) entity).getPkID() != null;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and its index. With true, running this on an
        // existing database does nothing. With false, it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with a NULL _id lets SQLite
        // choose a row id larger than any it has used before, even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pkID
                "\"BID\" TEXT NOT NULL ," + // 1: bid
                "\"ACCESS_TOKEN\" TEXT," + // 2: accessToken
                "\"IS_SET_PASSWORD\" INTEGER NOT NULL ," + // 3: isSetPassword
                "\"MOBILE\" TEXT," + // 4: mobile
                "\"NICKNAME\" TEXT," + // 5: nickname
                "\"GENDER\" INTEGER NOT NULL ," + // 6: gender
                "\"SIGN_NAME\" TEXT," + // 7: signName
                "\"NORMAL_40\" TEXT," + // 8: normal_40
                "\"NORMAL_80\" TEXT," + // 9: normal_80
                "\"NORMAL_140\" TEXT," + // 10: normal_140
                "\"NORMAL_160\" TEXT," + // 11: normal_160
                "\"NORMAL_220\" TEXT," + // 12: normal_220
                "\"NORMAL_500\" TEXT," + // 13: normal_500
                "\"NORMAL_1000\" TEXT," + // 14: normal_1000
                "\"LAST_TIME\" TEXT," + // 15: lastTime
                "\"STATUS\" INTEGER NOT NULL ," + // 16: status
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 17: createTime
                "\"LAST_LOGIN_TIME\" INTEGER NOT NULL ," + // 18: lastLoginTime
                "\"IS_TUTOR\" INTEGER NOT NULL ," + // 19: isTutor
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 20: birthday
                "\"PROVINCE\" TEXT," + // 21: province
                "\"CITY\" TEXT," + // 22: city
                "\"INTRO\" TEXT," + // 23: intro
                "\"BACKGROUND_PIC\" TEXT," + // 24: backgroundPic
                "\"IDOL_NUM\" INTEGER NOT NULL ," + // 25: idolNum
                "\"FANS_NUM\" INTEGER NOT NULL ," + // 26: fansNum
                "\"COLLECT_NUM\" INTEGER NOT NULL );"); // 27: collectNum
        // Because the index is unique, inserting a second row with an existing bid raises a
        // constraint error instead of adding a duplicate.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ACCOUNT_ENTITY_BID ON \"ACCOUNT_ENTITY\"" +
                " (\"BID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the BID index together with the table, so no separate DROP INDEX is
        // needed. With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills all 28 parameters in column order, for both insert and update statements.
     */
    protected final void bindEntityValues(DatabaseStatement stmt, AccountEntity entity) {
        // clearBindings first resets every parameter to NULL. A nullable field skipped below is
        // then stored as NULL instead of keeping the value bound for an earlier entity on a reused
        // statement.
        stmt.clearBindings();
 
        Long pkID = entity.getPkID();
        // A null pkID leaves parameter 1 NULL, so SQLite generates the row id on insert. A set
        // pkID uses that exact id.
        if (pkID != null) {
            stmt.bindLong(1, pkID);
        }
        // bid is bound without a null check, so it must be non-null. It fills the NOT NULL BID
        // column.
        stmt.bindString(2, entity.getBid());
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }
        // Primitive fields are always bound, so they are never stored as NULL, which matches their
        // NOT NULL columns.
        stmt.bindLong(4, entity.getIsSetPassword());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        stmt.bindLong(7, entity.getGender());
 
        String signName = entity.getSignName();
        if (signName != null) {
            stmt.bindString(8, signName);
        }
 
        String normal_40 = entity.getNormal_40();
        if (normal_40 != null) {
            stmt.bindString(9, normal_40);
        }
 
        String normal_80 = entity.getNormal_80();
        if (normal_80 != null) {
            stmt.bindString(10, normal_80);
        }
 
        String normal_140 = entity.getNormal_140();
        if (normal_140 != null) {
            stmt.bindString(11, normal_140);
        }
 
        String normal_160 = entity.getNormal_160();
        if (normal_160 != null) {
            stmt.bindString(12, normal_160);
        }
 
        String normal_220 = entity.getNormal_220();
        if (normal_220 != null) {
            stmt.bindString(13, normal_220);
        }
 
        String normal_500 = entity.getNormal_500();
        if (normal_500 != null) {
            stmt.bindString(14, normal_500);
        }
 
        String normal_1000 = entity.getNormal_1000();
        if (normal_1000 != null) {
            stmt.bindString(15, normal_1000);
        }
 
        String lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindString(16, lastTime);
        }
        // Parameters 17 to 21 are the primitive block: status, createTime, lastLoginTime, isTutor
        // and birthday, in createTable's order.
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getCreateTime());
        stmt.bindLong(19, entity.getLastLoginTime());
        stmt.bindLong(20, entity.getIsTutor());
        stmt.bindLong(21, entity.getBirthday());
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(22, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(23, city);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(24, intro);
        }
 
        String backgroundPic = entity.getBackgroundPic();
        if (backgroundPic != null) {
            stmt.bindString(25, backgroundPic);
        }
        // The three counters are read straight from the entity's fields into parameters 26 to 28.
        stmt.bindLong(26, entity.idolNum);
        stmt.bindLong(27, entity.fansNum);
        stmt.bindLong(28, entity.collectNum);
    }

    /**
     * Same bindings as bindEntityValues, for Android's own SQLiteStatement. The two bodies match
     * line for line, so any column change must be made in both.
     */
    protected final void bindEntityStatement(SQLiteStatement stmt, AccountEntity entity) {
        stmt.clearBindings();
 
        Long pkID = entity.getPkID();
        if (pkID != null) {
            stmt.bindLong(1, pkID);
        }
        // Android's SQLiteStatement.bindString throws IllegalArgumentException for null, so a null
        // bid fails here before any SQL runs.
        stmt.bindString(2, entity.getBid());
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(3, accessToken);
        }
        stmt.bindLong(4, entity.getIsSetPassword());
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(5, mobile);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(6, nickname);
        }
        stmt.bindLong(7, entity.getGender());
 
        String signName = entity.getSignName();
        if (signName != null) {
            stmt.bindString(8, signName);
        }
 
        String normal_40 = entity.getNormal_40();
        if (normal_40 != null) {
            stmt.bindString(9, normal_40);
        }
 
        String normal_80 = entity.getNormal_80();
        if (normal_80 != null) {
            stmt.bindString(10, normal_80);
        }
 
        String normal_140 = entity.getNormal_140();
        if (normal_140 != null) {
            stmt.bindString(11, normal_140);
        }
 
        String normal_160 = entity.getNormal_160();
        if (normal_160 != null) {
            stmt.bindString(12, normal_160);
        }
 
        String normal_220 = entity.getNormal_220();
        if (normal_220 != null) {
            stmt.bindString(13, normal_220);
        }
 
        String normal_500 = entity.getNormal_500();
        if (normal_500 != null) {
            stmt.bindString(14, normal_500);
        }
 
        String normal_1000 = entity.getNormal_1000();
        if (normal_1000 != null) {
            stmt.bindString(15, normal_1000);
        }
 
        String lastTime = entity.getLastTime();
        if (lastTime != null) {
            stmt.bindString(16, lastTime);
        }
        stmt.bindLong(17, entity.getStatus());
        stmt.bindLong(18, entity.getCreateTime());
        stmt.bindLong(19, entity.getLastLoginTime());
        stmt.bindLong(20, entity.getIsTutor());
        stmt.bindLong(21, entity.getBirthday());
 
        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(22, province);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(23, city);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(24, intro);
        }
 
        String backgroundPic = entity.getBackgroundPic();
        if (backgroundPic != null) {
            stmt.bindString(25, backgroundPic);
        }
        // Parameter 28 is the last one and matches COLLECT_NUM, ordinal 27 in createTable.
        stmt.bindLong(26, entity.idolNum);
        stmt.bindLong(27, entity.fansNum);
        stmt.bindLong(28, entity.collectNum);
    }

    /**
     * The isNull check lets a missing key come back as null, which a primitive read could not
     * express.
     */
    public Long readPkId(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from the 28 columns that start at offset. With offset 3, for example,
     * pkID comes from column 3 and collectNum from column 30.
     */
    public AccountEntity readEntity(Cursor cursor, int offset) {
        // The constructor takes ordinals 0 to 24. Columns declared NOT NULL, such as bid and the
        // int and long fields, are read without isNull checks.
        AccountEntity entity = new AccountEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pkID
            cursor.getString(offset + 1), // bid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accessToken
            cursor.getInt(offset + 3), // isSetPassword
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mobile
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nickname
            cursor.getInt(offset + 6), // gender
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // signName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // normal_40
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // normal_80
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // normal_140
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // normal_160
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // normal_220
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // normal_500
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // normal_1000
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lastTime
            cursor.getInt(offset + 16), // status
            cursor.getLong(offset + 17), // createTime
            cursor.getLong(offset + 18), // lastLoginTime
            cursor.getInt(offset + 19), // isTutor
            cursor.getLong(offset + 20), // birthday
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // province
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // city
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // intro
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24) // backgroundPic
        );
        // The three counters are not constructor parameters, so they are assigned after
        // construction from columns offset+25 to offset+27.
        entity.idolNum = cursor.getInt(offset + 25);
        entity.fansNum = cursor.getInt(offset + 26);
        entity.collectNum = cursor.getInt(offset + 27);
        return entity;
    }
    
    /** Fills an existing entity from the row, in the same column order as readEntity. */
    public void readEntity(Cursor cursor, AccountEntity entity, int offset) {
        // Every field is overwritten, so nothing from the object's earlier state survives. A NULL
        // text column sets its field to null.
        entity.setPkID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBid(cursor.getString(offset + 1));
        entity.setAccessToken(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsSetPassword(cursor.getInt(offset + 3));
        entity.setMobile(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNickname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGender(cursor.getInt(offset + 6));
        entity.setSignName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNormal_40(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNormal_80(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNormal_140(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNormal_160(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNormal_220(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNormal_500(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNormal_1000(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLastTime(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStatus(cursor.getInt(offset + 16));
        entity.setCreateTime(cursor.getLong(offset + 17));
        entity.setLastLoginTime(cursor.getLong(offset + 18));
        entity.setIsTutor(cursor.getInt(offset + 19));
        entity.setBirthday(cursor.getLong(offset + 20));
        entity.setProvince(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCity(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIntro(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setBackgroundPic(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // The counters are assigned directly, as in the readEntity that creates a new entity.
        entity.idolNum = cursor.getInt(offset + 25);
        entity.fansNum = cursor.getInt(offset + 26);
        entity.collectNum = cursor.getInt(offset + 27);
    }

    /**
     * Writes the row id into the entity and returns it boxed as the key for updateKeyAfterInsert.
     */
    protected final Long updatePkId(AccountEntity entity, long rowId) {
        entity.setPkID(rowId);
        return rowId;
    }
    
    /**
     * A null entity and an entity that has no key yet both give null.
     */
    public Long pkIdOf(AccountEntity entity) {
        return entity != null ? entity.getPkID() : null;
    }

    /**
     * Tells AbstractDao that entities of this type can be updated, not only inserted and read.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
