/*
 * Maps AuditCommTable entities to rows of AUDIT_COMM_TABLE through greenDAO. createTable and
 * dropTable manage the four-column schema, bindValues writes an entity into an insert or update
 * statement, and readEntity rebuilds one from a cursor row. Unlike the post and reply DAOs it
 * keeps no session and adds no query of its own, so lookups go through what AbstractDao provides.
 * Property ordinals, CREATE TABLE order, bind indexes and cursor offsets share one column order
 * and must change together.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.pellanix.forum.db.table.AuditCommTable;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "AUDIT_COMM_TABLE": the draft of a comment on a reply (one per reply): its content and the spans of its mentions. */
public class AuditCommTableDao extends AbstractDao<AuditCommTable, Long> {

    public static final String TABLENAME = "AUDIT_COMM_TABLE";

    /** Properties of entity AuditCommTable, for queries. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * B_COMMENT_ID is an INTEGER column, while the comparable B_POST_ID in AUDIT_REPLY_TABLE
         * is TEXT.
         */
        public final static Property B_comment_id = new Property(1, Long.class, "b_comment_id", false, "B_COMMENT_ID");
        public final static Property B_comment_content = new Property(2, String.class, "b_comment_content", false, "B_COMMENT_CONTENT");
        /**
         * The mention spans are one TEXT value. This DAO stores and returns that string unchanged
         * and never parses it.
         */
        public final static Property CommentContentSpans = new Property(3, String.class, "commentContentSpans", false, "COMMENT_CONTENT_SPANS");
    }

    public AuditCommTableDao(DaoConfig config) {
        super(config);
    }

    public AuditCommTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement gains "IF NOT EXISTS", so repeating it on an
        // existing table is a no-op.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIT_COMM_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"B_COMMENT_ID\" INTEGER," + // 1: b_comment_id
                "\"B_COMMENT_CONTENT\" TEXT," + // 2: b_comment_content
                "\"COMMENT_CONTENT_SPANS\" TEXT);"); // 3: commentContentSpans
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIT_COMM_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AuditCommTable entity) {
        // The compiled statement is reused, so clearing first makes every null field skipped below
        // go in as NULL rather than the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are the ordinal plus one. A new draft with id null leaves index 1 NULL,
            // and SQLite then picks the key.
            stmt.bindLong(1, id);
        }
        Long b_comment_id = entity.getB_comment_id();
        if (b_comment_id != null) {
            stmt.bindLong(2, b_comment_id);
        }
        String b_comment_content = entity.getB_comment_content();
        if (b_comment_content != null) {
            stmt.bindString(3, b_comment_content);
        }
        String commentContentSpans = entity.getCommentContentSpans();
        if (commentContentSpans != null) {
            stmt.bindString(4, commentContentSpans);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AuditCommTable entity) {
        // This overload binds the same four indexes as the DatabaseStatement one. A reorder in
        // only one of them would make rows differ by the path that wrote them.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long b_comment_id = entity.getB_comment_id();
        if (b_comment_id != null) {
            stmt.bindLong(2, b_comment_id);
        }
        String b_comment_content = entity.getB_comment_content();
        if (b_comment_content != null) {
            stmt.bindString(3, b_comment_content);
        }
        String commentContentSpans = entity.getCommentContentSpans();
        if (commentContentSpans != null) {
            stmt.bindString(4, commentContentSpans);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AuditCommTable readEntity(Cursor cursor, int offset) {
        AuditCommTable entity = new AuditCommTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AuditCommTable entity, int offset) {
        // offset is where this entity's columns begin in the row. At offset 0 the content is
        // column 2 and the spans column 3, and a NULL in either comes back as null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setB_comment_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setB_comment_content(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommentContentSpans(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AuditCommTable entity, long rowId) {
        // After an insert, the new row id, for example 7, becomes the entity's id, so later
        // updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AuditCommTable entity) {
        // Gives null both for a null entity and for one never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AuditCommTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
