/*
 * Maps AuditPostTable entities to rows of AUDIT_POST_TABLE through greenDAO. bindValues writes the
 * id, title and content into a statement, and readEntity reads them back from a cursor in the same
 * column order. attachEntity hands each entity this DAO's session, so entities created by the
 * session carry it with them. The two-argument constructor is the one that sets that session.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.pellanix.forum.db.table.AuditPostTable;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "AUDIT_POST_TABLE": the draft of a new post: its title and content; its images, videos and apps by post id. */
public class AuditPostTableDao extends AbstractDao<AuditPostTable, Long> {

    public static final String TABLENAME = "AUDIT_POST_TABLE";

    /** Properties of entity AuditPostTable, for queries. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Post_name = new Property(1, String.class, "post_name", false, "POST_NAME");
        public final static Property Post_content = new Property(2, String.class, "post_content", false, "POST_CONTENT");
    }

    /**
     * Set only by the two-argument constructor. A DAO built with the other constructor leaves it
     * null and passes null to every entity it attaches.
     */
    private DaoSession daoSession;

    public AuditPostTableDao(DaoConfig config) {
        super(config);
    }

    public AuditPostTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three columns here, the Property ordinals, the bind indexes (ordinal plus one) and
        // the cursor offsets must list the same order.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIT_POST_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POST_NAME\" TEXT," + // 1: post_name
                "\"POST_CONTENT\" TEXT);"); // 2: post_content
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIT_POST_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AuditPostTable entity) {
        // The statement is reused, so clearing first turns a null title or content into NULL
        // instead of the last entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // When the id is null index 1 stays NULL, so SQLite assigns the key.
            stmt.bindLong(1, id);
        }
        String post_name = entity.getPost_name();
        if (post_name != null) {
            stmt.bindString(2, post_name);
        }
        String post_content = entity.getPost_content();
        if (post_content != null) {
            stmt.bindString(3, post_content);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AuditPostTable entity) {
        // The Android statement path binds the same three indexes. Both overloads must keep that
        // order.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String post_name = entity.getPost_name();
        if (post_name != null) {
            stmt.bindString(2, post_name);
        }
        String post_content = entity.getPost_content();
        if (post_content != null) {
            stmt.bindString(3, post_content);
        }
    }

    @Override
    protected final void attachEntity(AuditPostTable entity) {
        // The parent's attach step runs first, then the session is stored in the entity itself.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AuditPostTable readEntity(Cursor cursor, int offset) {
        AuditPostTable entity = new AuditPostTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AuditPostTable entity, int offset) {
        // At offset 0 the id is column 0, the title column 1 and the content column 2. A NULL
        // becomes null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPost_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPost_content(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AuditPostTable entity, long rowId) {
        // The new row id becomes the entity's id, so the entity is keyed from then on.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AuditPostTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AuditPostTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
