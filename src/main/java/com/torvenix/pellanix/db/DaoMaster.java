/*
 * Holds the schema at version 1: it creates or drops the 11 tables through each DAO's static
 * methods, and registers the same 11 DAO classes so greenDAO builds a DaoConfig for each. Sessions
 * made here receive that map of configs, which DaoSession then clones per table. The nested open
 * helpers tie the schema to the Android database file: OpenHelper creates every table when the
 * file is new, and DevOpenHelper drops and recreates them when the stored version is lower than
 * SCHEMA_VERSION.
 */
package com.torvenix.pellanix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's db (schema version 1): creates its tables and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it makes DevOpenHelper's
     * onUpgrade run on existing files, which empties every table.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call runs one CREATE TABLE; with ifNotExists false, the first table that already
        // exists throws, leaving the tables before it created.
        SearchEntityDao.createTable(db, ifNotExists);
        MessageInfoDao.createTable(db, ifNotExists);
        AuditPostTableDao.createTable(db, ifNotExists);
        AuditReplyTableDao.createTable(db, ifNotExists);
        AuditCommTableDao.createTable(db, ifNotExists);
        AuditImageDao.createTable(db, ifNotExists);
        AuditAppDao.createTable(db, ifNotExists);
        AuditVideoDao.createTable(db, ifNotExists);
        BBSSearchTableDao.createTable(db, ifNotExists);
        CollectedEntityDao.createTable(db, ifNotExists);
        AppShareInfoDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table throws; onUpgrade passes true so missing
        // tables are skipped.
        SearchEntityDao.dropTable(db, ifExists);
        MessageInfoDao.dropTable(db, ifExists);
        AuditPostTableDao.dropTable(db, ifExists);
        AuditReplyTableDao.dropTable(db, ifExists);
        AuditCommTableDao.dropTable(db, ifExists);
        AuditImageDao.dropTable(db, ifExists);
        AuditAppDao.dropTable(db, ifExists);
        AuditVideoDao.dropTable(db, ifExists);
        BBSSearchTableDao.dropTable(db, ifExists);
        CollectedEntityDao.dropTable(db, ifExists);
        AppShareInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so the other constructor can
        // work through its Database interface.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass builds a DaoConfig from that DAO's TABLENAME and Properties; for a
        // DAO left out here, DaoSession's lookup would return null.
        super(db, SCHEMA_VERSION);
        registerDaoClass(SearchEntityDao.class);
        registerDaoClass(MessageInfoDao.class);
        registerDaoClass(AuditPostTableDao.class);
        registerDaoClass(AuditReplyTableDao.class);
        registerDaoClass(AuditCommTableDao.class);
        registerDaoClass(AuditImageDao.class);
        registerDaoClass(AuditAppDao.class);
        registerDaoClass(AuditVideoDao.class);
        registerDaoClass(BBSSearchTableDao.class);
        registerDaoClass(CollectedEntityDao.class);
        registerDaoClass(AppShareInfoDao.class);
    }

    public DaoSession newSession() {
        // Uses the Session identity scope, which caches loaded entities by key so the same row
        // loads as the same object within one session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the scope type, for example None to turn that caching off.
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Hands SCHEMA_VERSION to the helper, which compares it with the version stored in the
            // file to choose between onCreate and onUpgrade.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Plain CREATE TABLE is enough here because onCreate runs only on a new database that
            // has no tables yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drop comes before create because onCreate uses plain CREATE TABLE and would fail on
            // tables still present. Example: a version 1 file opened at version 2 loses every row
            // and ends with empty tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
