/*
 * Persists MessageInfo objects in MESSAGE_INFO, each an auto-increment _id and a read status kept
 * as a non-null integer. greenDAO fills reused statements through bindValues and rebuilds objects
 * through readEntity, with _id at binding index 1 and cursor offset 0, and READ_STATUS at index 2
 * and offset 1. The only constructor takes a DaoSession, so this DAO is built by a session.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvenix.pellanix.data.model.messageCenter.MessageInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "MESSAGE_INFO": the private messages, an auto-increment id and whether each was read. */
public class MessageInfoDao extends AbstractDao<MessageInfo, Long> {

    public static final String TABLENAME = "MESSAGE_INFO";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as int, matching the NOT NULL column, so the value is never null and needs no
         * null check when bound or read.
         */
        public final static Property ReadStatus = new Property(1, int.class, "readStatus", false, "READ_STATUS");
    }

    public MessageInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // READ_STATUS is NOT NULL, so every insert must supply it, which bindValues does by always
        // binding index 2.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"READ_STATUS\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_INFO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageInfo entity) {
        // Clearing still matters for _id: a null id stays unbound and so NULL, letting SQLite
        // assign a new one instead of reusing the previous entity's id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Always bound because a primitive int cannot be null; a message with status 0 stores 0,
        // not NULL.
        stmt.bindLong(2, entity.getReadStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageInfo entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getReadStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public MessageInfo readEntity(Cursor cursor, int offset) {
        // The status column is read with getInt and no isNull check, relying on the NOT NULL
        // constraint.
        return new MessageInfo(cursor.isNull(offset) ? null : cursor.getLong(offset), cursor.getInt(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, MessageInfo entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setReadStatus(cursor.getInt(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageInfo entity, long rowId) {
        // Stores the new rowid as the id so the object can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MessageInfo entity) {
        // Dereferences entity, so null throws NullPointerException, while getKey returns null for
        // it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
