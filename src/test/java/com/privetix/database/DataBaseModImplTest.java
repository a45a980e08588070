/*
 * Exercises the local database module as the router starts it. Its DaoHelper, upload task manager
 * and upload entity manager are tested, along with AccountMapper. Each test writes, calls
 * detachAll on the entity's DAO so that the next read comes from the table instead of greenDAO's
 * identity cache, reads the row back and checks its fields. It then deletes what it added so that
 * rows do not carry over.
 */
package com.privetix.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.privetix.database.dao.AccountEntityDao;
import com.privetix.database.entity.AccountEntity;
import com.privetix.database.entity.QnUploadDBEntity;
import com.privetix.database.entity.UploadTaskDBEntity;
import com.privetix.database.helper.AccountMapper;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.IDataBaseMod;
import com.privetix.skeleton.module.database.IUploadEntityDBManager;
import com.privetix.skeleton.module.database.IUploadTaskDBManager;
import com.privetix.skeleton.module.tools.dao.DaoEntity;
import com.privetix.skeleton.module.tools.dao.DaoHelper;
import com.privetix.skeleton.module.tools.upload.entity.QnUploadEntity;
import com.privetix.skeleton.module.tools.upload.entity.UploadStatus;
import com.privetix.skeleton.module.tools.upload.entity.UploadTask;
import com.privetix.skeleton.module.usercenter.entity.BaseUserInfo;
import com.privetix.skeleton.module.usercenter.entity.UserInfo;
import com.privetix.skeleton.router.Router;

import org.greenrobot.greendao.query.QueryBuilder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The local database module as App registers it ("data_base") and the router starts it. */
@RunWith(RobolectricTestRunner.class)
public class DataBaseModImplTest {

    private IDataBaseMod module;

    @Before
    public void setUp() {
        SkeletonLocator.init(RuntimeEnvironment.getApplication());
        // Registers the module only when the router has no data_base module yet, so a module
        // registered by an earlier test is reused rather than replaced.
        if (Router.getInstance().getModule("data_base") == null) {
            Router.getInstance().register("data_base", new DataBaseModImpl());
        }
        // getFeedModule returns the IDataBaseMod here, and init runs before every test.
        module = SkeletonLocator.getFeedModule();
        module.init();
    }

    /**
     * unique() returns null when no row has this bid and throws if more than one does.
     */
    private static AccountEntity findAccount(DaoHelper db, String bid) {
        QueryBuilder<?> query = db.getDao(AccountEntity.class).queryBuilder();
        return (AccountEntity) query.where(AccountEntityDao.Properties.Bid.eq(bid)).unique();
    }

    // The generic DAO access stores, changes and removes an entity; an unknown class has no DAO
    @Test
    public void databaseStoresUpdatesAndDeletesAnEntity() {
        DaoHelper db = module.database();
        AccountEntity entity = new AccountEntity();
        entity.setBid("b-d1");
        entity.setNickname("first");
        // insert fills in the entity's primary key, which the next line checks.
        db.insert(entity);
        assertNotNull(entity.getPkID());

        entity.setNickname("second");
        db.update(entity);
        // detachAll clears the DAO's identity scope, so findAccount builds a new object from the
        // stored row instead of handing back entity itself.
        db.getDao(AccountEntity.class).detachAll();
        AccountEntity stored = findAccount(db, "b-d1");
        assertEquals(entity.getPkID(), stored.getPkID());
        assertEquals("second", stored.getNickname());

        db.delete(stored);
        assertNull(findAccount(db, "b-d1"));

        try {
            // An anonymous DaoEntity subclass has no DAO, so getDao must throw.
            db.getDao(new DaoEntity() { }.getClass());
            throw new AssertionError("an entity class without a DAO was accepted");
        } catch (RuntimeException expected) {
            // greenDAO names the class it has no DAO for
        }
    }

    // An upload task and its Qiniu upload info are stored and read back by task id
    @Test
    public void uploadTaskAndUploadEntityAreStoredByTaskId() {
        IUploadTaskDBManager tasks = module.uploadTaskDBManager();
        // Stores task t1 with two paths, WAITING status and type 1. It is then switched to PAUSE,
        // and every field is checked after a reload.
        tasks.insertTask(new UploadTask("t1", Arrays.asList("/sd/a.jpg", "/sd/b.jpg"), 0.5, UploadStatus.WAITING, 1));
        assertTrue(tasks.containsTask("t1"));
        tasks.updateStatus("t1", UploadStatus.PAUSE);
        module.database().getDao(UploadTaskDBEntity.class).detachAll();
        UploadTask task = tasks.getTask("t1");
        assertEquals(Arrays.asList("/sd/a.jpg", "/sd/b.jpg"), task.getPaths());
        assertEquals(UploadStatus.PAUSE, task.getStatus());
        assertEquals(1, task.getType());
        assertEquals(1, tasks.getAllTasks().size());

        IUploadEntityDBManager entities = module.uploadEntityDBManager();
        QnUploadEntity info = new QnUploadEntity();
        info.setUploadId("u1");
        info.setQToken("q");
        QnUploadEntity.MetaData meta = new QnUploadEntity.MetaData();
        meta.setCloudId("c1");
        meta.setQiniuPath("p/1");
        info.setMetaData(Collections.singletonList(meta));
        // Saving twice under t1 with a changed token must leave a single entry that reads back
        // with token q2.
        entities.saveUploadEntity("t1", info);
        info.setQToken("q2");
        entities.saveUploadEntity("t1", info);
        // read back from the tables, not from the session's cache
        module.database().getDao(QnUploadDBEntity.class).detachAll();
        QnUploadEntity back = entities.getUploadEntity("t1");
        assertEquals("u1", back.getUploadId());
        assertEquals("q2", back.getQToken());
        assertEquals("c1", back.getMetaData().get(0).getCloudId());
        assertEquals("p/1", back.getMetaData().get(0).getQiniuPath());

        // Once the upload entity is removed and the task deleted, both lookups must return null.
        entities.removeUploadEntity("t1");
        assertNull(entities.getUploadEntity("t1"));
        tasks.deleteTask("t1");
        assertFalse(tasks.containsTask("t1"));
        assertNull(tasks.getTask("t1"));
    }

    // A signed-in user is saved as an ACCOUNT_ENTITY row and read back as the same user
    @Test
    public void accountRowMapsBackToTheUser() {
        UserInfo user = new UserInfo();
        user.accessToken = "tok";
        user.mobile = "13800000000";
        user.user = new BaseUserInfo();
        user.user.bid = "b-d3";
        user.user.nickname = "nick";
        user.user.gender = 2;
        user.user.birthday = 631152000000L;
        // Captured before the insert, so the stored lastLoginTime must not be earlier than this.
        long before = System.currentTimeMillis();
        DaoHelper db = module.database();
        db.insert(AccountMapper.toAccountEntity(user));
        db.getDao(AccountEntity.class).detachAll();

        AccountEntity row = findAccount(db, "b-d3");
        assertTrue(row.getLastLoginTime() >= before);
        // toUserInfo must restore every field that toAccountEntity stored.
        UserInfo back = AccountMapper.toUserInfo(row);
        assertEquals("tok", back.accessToken);
        assertEquals("13800000000", back.mobile);
        assertEquals("nick", back.user.nickname);
        assertEquals(2, back.user.gender);
        assertEquals(631152000000L, back.user.birthday);
        // Deletes the row so that bid b-d3 is free for later runs.
        db.delete(row);
    }
}
