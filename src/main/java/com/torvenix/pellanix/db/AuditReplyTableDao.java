/*
 * Maps AuditReplyTable entities to rows of AUDIT_REPLY_TABLE through greenDAO. The schema,
 * bindValues and readEntity share one four-column order. Properties extends OtherNames, so TopicId
 * and B_post_id are reachable under either name and are the same Property. As with the post DAO,
 * attachEntity passes this DAO's session to each entity, and that session is set only by the
 * two-argument constructor.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.pellanix.forum.db.table.AuditReplyTable;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "AUDIT_REPLY_TABLE": the draft of a reply to a post (one per post): its content and the spans of its mentions; its images and apps by reply id. */
public class AuditReplyTableDao extends AbstractDao<AuditReplyTable, Long> {

    public static final String TABLENAME = "AUDIT_REPLY_TABLE";

    /**
     * The other name the topic screen reads reply drafts by: the post's id, the same property as
     * B_post_id. It stands outside Properties, whose own fields greenDAO takes as the columns.
     */
    public static class OtherNames {
        /**
         * Ordinal 1 and column B_POST_ID match the B_post_id slot. The String type means values
         * are compared as text, so a query for 123 must pass "123".
         */
        public final static Property TopicId = new Property(1, String.class, "b_post_id", false, "B_POST_ID");
    }

    /** Properties of entity AuditReplyTable, for queries. */
    public static class Properties extends OtherNames {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Assigns the reference, so B_post_id and TopicId are one object and a condition built on
         * either is identical.
         */
        public final static Property B_post_id = TopicId;
        public final static Property Reply_content = new Property(2, String.class, "reply_content", false, "REPLY_CONTENT");
        public final static Property ReplyContentSpans = new Property(3, String.class, "replyContentSpans", false, "REPLY_CONTENT_SPANS");
    }

    /**
     * Null unless the two-argument constructor was used. attachEntity passes it on as is.
     */
    private DaoSession daoSession;

    public AuditReplyTableDao(DaoConfig config) {
        super(config);
    }

    public AuditReplyTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // B_POST_ID is TEXT here, while AUDIT_APP and AUDIT_IMAGE link to a reply through their
        // INTEGER AUDIT_REPLY_ID, which holds this table's _id.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIT_REPLY_TABLE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"B_POST_ID\" TEXT," + // 1: b_post_id
                "\"REPLY_CONTENT\" TEXT," + // 2: reply_content
                "\"REPLY_CONTENT_SPANS\" TEXT);"); // 3: replyContentSpans
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIT_REPLY_TABLE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AuditReplyTable entity) {
        // The statement is reused, so clearing first makes each null field skipped below NULL
        // instead of a stale value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Indexes are the ordinal plus one. For id null, b_post_id "88" and content "hi", this
            // binds "88" at 2 and "hi" at 3, and leaves 1 and 4 NULL.
            stmt.bindLong(1, id);
        }
        String b_post_id = entity.getB_post_id();
        if (b_post_id != null) {
            stmt.bindString(2, b_post_id);
        }
        String reply_content = entity.getReply_content();
        if (reply_content != null) {
            stmt.bindString(3, reply_content);
        }
        String replyContentSpans = entity.getReplyContentSpans();
        if (replyContentSpans != null) {
            stmt.bindString(4, replyContentSpans);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AuditReplyTable entity) {
        // The Android statement path uses the same four indexes. Both overloads must keep that
        // order.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String b_post_id = entity.getB_post_id();
        if (b_post_id != null) {
            stmt.bindString(2, b_post_id);
        }
        String reply_content = entity.getReply_content();
        if (reply_content != null) {
            stmt.bindString(3, reply_content);
        }
        String replyContentSpans = entity.getReplyContentSpans();
        if (replyContentSpans != null) {
            stmt.bindString(4, replyContentSpans);
        }
    }

    @Override
    protected final void attachEntity(AuditReplyTable entity) {
        // The parent's attach step runs before the session is stored in the entity.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AuditReplyTable readEntity(Cursor cursor, int offset) {
        AuditReplyTable entity = new AuditReplyTable();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AuditReplyTable entity, int offset) {
        // NULL columns become null. With offset 4 the id is column 4 and the spans column 7.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setB_post_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReply_content(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReplyContentSpans(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(AuditReplyTable entity, long rowId) {
        // SQLite's new row id becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AuditReplyTable entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AuditReplyTable entity) {
        // A null id marks a reply draft not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
