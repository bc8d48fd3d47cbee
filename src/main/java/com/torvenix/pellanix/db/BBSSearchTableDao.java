/*
 * Maps SearchHistoryEntry objects to rows of BBSSEARCH_TABLE, each an auto-increment _id plus a
 * KEYWORD text, for greenDAO. The library fills reused statements through bindValues, rebuilds
 * entities from cursors through readKey and readEntity, and copies each new rowid back with
 * updateKeyAfterInsert. Binding index 1 and cursor offset 0 are _id; index 2 and offset 1 are
 * KEYWORD. No constraint or check here rejects duplicates, so a keyword saved twice yields two
 * rows.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.pellanix.forum.db.table.SearchHistoryEntry;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "BBSSEARCH_TABLE": a keyword searched in the forum. */
public class BBSSearchTableDao extends AbstractDao<SearchHistoryEntry, Long> {

    /**
     * DaoConfig looks this up by reflection together with Properties, so renaming either breaks
     * DAO registration.
     */
    public static final String TABLENAME = "BBSSEARCH_TABLE";

    /** Properties of entity SearchHistoryEntry, for queries. */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor offset of _id and one below its binding index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "keyword", false, "KEYWORD");
    }

    public BBSSearchTableDao(DaoConfig config) {
        super(config);
    }

    public BBSSearchTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The table name in this SQL must match TABLENAME, which greenDAO uses for the statements
        // it builds itself.
        db.execSQL("CREATE TABLE " + constraint + "\"BBSSEARCH_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KEYWORD\" TEXT);"); // 1: keyword
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BBSSEARCH_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryEntry entity) {
        // Clearing keeps a prior entity's values out of this reused statement: a null keyword
        // stays NULL, and a null id leaves SQLite to assign one through AUTOINCREMENT.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntry entity) {
        // Mirrors the DatabaseStatement overload for Android's own statement type; change both
        // together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String keyword = entity.getKeyword();
        if (keyword != null) {
            stmt.bindString(2, keyword);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL column yields a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SearchHistoryEntry readEntity(Cursor cursor, int offset) {
        // Creates an empty entity and fills it through the overload below, so both read paths
        // share one mapping.
        SearchHistoryEntry entity = new SearchHistoryEntry();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntry entity, int offset) {
        // Sets both fields from the row, writing null wherever a column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryEntry entity, long rowId) {
        // Stores the rowid SQLite assigned; it becomes the entity's _id for later updates and
        // deletes by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SearchHistoryEntry entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SearchHistoryEntry entity) {
        // Throws NullPointerException on a null entity, whereas getKey returns null for one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
