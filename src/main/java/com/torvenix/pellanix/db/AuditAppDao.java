/*
 * Maps AuditApp entities to rows of AUDIT_APP through greenDAO. createTable and dropTable manage
 * the schema. The two bindValues overloads write an entity into a statement, and readKey and
 * readEntity rebuild it from a cursor. The Property ordinals, the CREATE TABLE column order, the
 * bind indexes (ordinal plus one) and the cursor offsets all describe one column order, so a
 * column change must be made in all four. The two query methods pick the rows tied to one post
 * draft or one reply draft by their foreign id column.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.pellanix.forum.db.table.AuditApp;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "AUDIT_APP": an app attached to a post draft (postId) or reply draft (auditReplyId). */
public class AuditAppDao extends AbstractDao<AuditApp, Long> {

    public static final String TABLENAME = "AUDIT_APP";

    /** Properties of entity AuditApp, for queries. */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes this the Long key. Each ordinal is also the
         * column's place in CREATE TABLE and its offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PostId = new Property(1, Long.class, "postId", false, "POST_ID");
        public final static Property AuditReplyId = new Property(2, Long.class, "auditReplyId", false, "AUDIT_REPLY_ID");
        public final static Property A_app_id = new Property(3, String.class, "a_app_id", false, "A_APP_ID");
        public final static Property A_name = new Property(4, String.class, "a_name", false, "A_NAME");
        public final static Property Status = new Property(5, String.class, "status", false, "STATUS");
    }

    public AuditAppDao(DaoConfig config) {
        super(config);
    }

    public AuditAppDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the text reads "CREATE TABLE IF NOT EXISTS", so a second call on
        // an existing table does nothing instead of failing. AUTOINCREMENT stops SQLite from
        // reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIT_APP\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POST_ID\" INTEGER," + // 1: postId
                "\"AUDIT_REPLY_ID\" INTEGER," + // 2: auditReplyId
                "\"A_APP_ID\" TEXT," + // 3: a_app_id
                "\"A_NAME\" TEXT," + // 4: a_name
                "\"STATUS\" TEXT);"); // 5: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIT_APP\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AuditApp entity) {
        // greenDAO reuses compiled statements, and null fields below are skipped. Without this
        // clear, a skipped parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // Indexes are one-based, so each is the ordinal plus one. Example: id null, postId 12 and
        // a_app_id "x" bind 12 at index 2 and "x" at index 4. Index 1 stays NULL, so SQLite
        // assigns the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long postId = entity.getPostId();
        if (postId != null) {
            stmt.bindLong(2, postId);
        }
        Long auditReplyId = entity.getAuditReplyId();
        if (auditReplyId != null) {
            stmt.bindLong(3, auditReplyId);
        }
        String a_app_id = entity.getA_app_id();
        if (a_app_id != null) {
            stmt.bindString(4, a_app_id);
        }
        String a_name = entity.getA_name();
        if (a_name != null) {
            stmt.bindString(5, a_name);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AuditApp entity) {
        // This overload serves the Android statement path with the same indexes as the one above.
        // The two must stay in step, or a row would depend on which path wrote it.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long postId = entity.getPostId();
        if (postId != null) {
            stmt.bindLong(2, postId);
        }
        Long auditReplyId = entity.getAuditReplyId();
        if (auditReplyId != null) {
            stmt.bindLong(3, auditReplyId);
        }
        String a_app_id = entity.getA_app_id();
        if (a_app_id != null) {
            stmt.bindString(4, a_app_id);
        }
        String a_name = entity.getA_name();
        if (a_name != null) {
            stmt.bindString(5, a_name);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(6, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AuditApp readEntity(Cursor cursor, int offset) {
        AuditApp entity = new AuditApp();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AuditApp entity, int offset) {
        // A NULL column becomes null, not 0 or "". With offset 6, as after six joined columns, the
        // id comes from column 6 and status from column 11.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAuditReplyId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setA_app_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setA_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected final Long updateKeyAfterInsert(AuditApp entity, long rowId) {
        // SQLite's new row id, for example 42, becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AuditApp entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AuditApp entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The auditApps of a AuditPostTable: the rows whose postId is its id. */
    public List<AuditApp> _queryAuditPostTable_AuditApps(Long postId) {
        // Returns every row whose POST_ID equals postId, with no order set here, or an empty list
        // when none match.
        return queryBuilder().where(Properties.PostId.eq(postId)).list();
    }

    /** The auditApps of a AuditReplyTable: the rows whose auditReplyId is its id. */
    public List<AuditApp> _queryAuditReplyTable_AuditApps(Long auditReplyId) {
        return queryBuilder().where(Properties.AuditReplyId.eq(auditReplyId)).list();
    }

}
