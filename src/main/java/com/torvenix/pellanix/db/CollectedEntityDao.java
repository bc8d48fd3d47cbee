/*
 * Stores CollectedEntity objects in COLLECTED_ENTITY as an auto-increment _id and a nullable APPID
 * integer, for greenDAO. bindValues writes the two fields into reused statements at indexes 1 and
 * 2, and readEntity reads them back from cursor offsets offset and offset + 1. The offset-only
 * readEntity builds the object through its two-argument constructor, while the other overload
 * fills an existing object. After an insert, updateKeyAfterInsert stores the new rowid as the id.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvenix.pellanix.data.model.CollectedEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "COLLECTED_ENTITY": apps collected on this device, an auto-increment id and the app id. */
public class CollectedEntityDao extends AbstractDao<CollectedEntity, Long> {

    /**
     * Read by DaoConfig through reflection along with Properties; the CREATE and DROP SQL repeat
     * the name and must agree with it.
     */
    public static final String TABLENAME = "COLLECTED_ENTITY";

    public static class Properties {
        /**
         * Ordinal 0 maps to _id and ordinal 1 to APPID; these are the cursor offsets used below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Appid = new Property(1, Long.class, "appid", false, "APPID");
    }

    public CollectedEntityDao(DaoConfig config) {
        super(config);
    }

    public CollectedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // APPID has no UNIQUE constraint, so saving the same app id twice stores two rows.
        db.execSQL("CREATE TABLE " + constraint + "\"COLLECTED_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"APPID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLLECTED_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollectedEntity entity) {
        // Because the statement is reused, clearing first turns a null appid into NULL rather than
        // the previous value; a null id lets SQLite pick _id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long appid = entity.getAppid();
        if (appid != null) {
            stmt.bindLong(2, appid);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollectedEntity entity) {
        // Binds the same indexes as the other overload; keep them in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long appid = entity.getAppid();
        if (appid != null) {
            stmt.bindLong(2, appid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public CollectedEntity readEntity(Cursor cursor, int offset) {
        // Passes id then appid, so the constructor's parameter order must match the column order;
        // NULL columns become null, not 0.
        return new CollectedEntity(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, CollectedEntity entity, int offset) {
        // Overwrites both fields, so a reused entity keeps nothing from its earlier row.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setAppid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(CollectedEntity entity, long rowId) {
        // Copies the rowid from the insert into the entity, giving it a key for later update or
        // delete.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollectedEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CollectedEntity entity) {
        // Throws NullPointerException on a null entity, while getKey returns null instead.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
