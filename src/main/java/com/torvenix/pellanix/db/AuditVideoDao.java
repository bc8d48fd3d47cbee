/*
 * Maps AuditVideo objects to rows of AUDIT_VIDEO and back for greenDAO; each row holds an
 * auto-increment _id, a POST_ID and a video URL. The library fills its reused insert and update
 * statements through bindValues, turns cursor columns back into objects through readKey and
 * readEntity, and copies the new rowid into the entity through updateKeyAfterInsert. Column
 * positions agree throughout: binding indexes 1 to 3 match cursor offsets 0 to 2 and the ordinals
 * in Properties. One extra query returns the video rows linked to a given post id.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.pellanix.forum.db.table.AuditVideo;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "AUDIT_VIDEO": a video of a post draft (postId). */
public class AuditVideoDao extends AbstractDao<AuditVideo, Long> {

    /**
     * greenDAO's DaoConfig reads this field and the Properties class by reflection, so both must
     * keep their names; the SQL in createTable repeats the table name and has to match it.
     */
    public static final String TABLENAME = "AUDIT_VIDEO";

    /** Properties of entity AuditVideo, for queries. */
    public static class Properties {
        /**
         * Ordinals must run 0, 1, 2 in column order, because they are the cursor offsets
         * readEntity adds to offset and one less than the binding indexes in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PostId = new Property(1, Long.class, "postId", false, "POST_ID");
        public final static Property V_video_url = new Property(2, String.class, "v_video_url", false, "V_VIDEO_URL");
    }

    public AuditVideoDao(DaoConfig config) {
        super(config);
    }

    public AuditVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists false, a plain CREATE TABLE throws if the table already exists.
        // AUTOINCREMENT lets SQLite choose _id when an insert leaves it NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIT_VIDEO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POST_ID\" INTEGER," + // 1: postId
                "\"V_VIDEO_URL\" TEXT);"); // 2: v_video_url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIT_VIDEO\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AuditVideo entity) {
        // The statement is reused between entities, so clearing first makes each null field below
        // go in as NULL rather than the previous entity's value. Example: after saving {id 4,
        // postId 7, url set}, saving {id null, postId 7, url null} binds only index 2, and SQLite
        // assigns a new _id.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long postId = entity.getPostId();
        if (postId != null) {
            stmt.bindLong(2, postId);
        }
        String v_video_url = entity.getV_video_url();
        if (v_video_url != null) {
            stmt.bindString(3, v_video_url);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AuditVideo entity) {
        // Binds the same three indexes as the DatabaseStatement overload, for Android's own
        // statement type; keep the two in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long postId = entity.getPostId();
        if (postId != null) {
            stmt.bindLong(2, postId);
        }
        String v_video_url = entity.getV_video_url();
        if (v_video_url != null) {
            stmt.bindString(3, v_video_url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column; a NULL there gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AuditVideo readEntity(Cursor cursor, int offset) {
        AuditVideo entity = new AuditVideo();
        // Delegates to the filling overload so the column-to-field mapping lives in one place;
        // offset lets the entity's columns start anywhere within a wider row.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AuditVideo entity, int offset) {
        // Overwrites every field, writing null where a column is NULL, so a reused entity keeps
        // nothing from its earlier row.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setV_video_url(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AuditVideo entity, long rowId) {
        // Receives the rowid SQLite gave the inserted row, which is its _id, so the caller's
        // object gains its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AuditVideo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AuditVideo entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException;
        // an unsaved entity with a null id reports no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The auditVideos of a AuditPostTable: the rows whose postId is its id. */
    public List<AuditVideo> _queryAuditPostTable_AuditVideos(Long postId) {
        // Builds a query on POST_ID equal to the argument and loads all matching rows; the list is
        // empty when none match.
        return queryBuilder().where(Properties.PostId.eq(postId)).list();
    }

}
