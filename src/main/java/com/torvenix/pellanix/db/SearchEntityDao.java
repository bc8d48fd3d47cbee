/*
 * Persists SearchEntity objects in SEARCH_ENTITY, each an auto-increment _id and a nullable KEY
 * text, through greenDAO. bindValues puts the id and key at binding indexes 1 and 2 of a reused
 * statement; readKey and readEntity read them back from cursor offsets offset and offset + 1, and
 * updateKeyAfterInsert writes the assigned rowid into the id. Nothing here prevents two rows with
 * the same key.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvenix.pellanix.data.model.SearchEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO of table "SEARCH_ENTITY": the search history, an auto-increment id and the term. */
public class SearchEntityDao extends AbstractDao<SearchEntity, Long> {

    /**
     * Found by DaoConfig through reflection along with Properties; the SQL below repeats the table
     * name and must match it.
     */
    public static final String TABLENAME = "SEARCH_ENTITY";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Ordinal 1 is KEY's cursor offset, counted from offset, and one less than its binding
         * index.
         */
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
    }

    public SearchEntityDao(DaoConfig config) {
        super(config);
    }

    public SearchEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"KEY\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchEntity entity) {
        // greenDAO reuses this statement, so clearing first means a null key is stored as NULL and
        // not as the previous entity's key.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchEntity entity) {
        // Keep in step with the DatabaseStatement overload above.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public SearchEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order id, key; a NULL column becomes null.
        return new SearchEntity(cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, SearchEntity entity, int offset) {
        // Overwrites both fields, so an entity reused for a different row keeps nothing of the old
        // one.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchEntity entity, long rowId) {
        // The rowid from the insert becomes the id, so the same object can then be updated or
        // deleted by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SearchEntity entity) {
        // Throws NullPointerException for a null entity; getKey returns null instead.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
