/*
 * Maps AuditImage entities to rows of AUDIT_IMAGE through greenDAO. createTable and dropTable
 * manage the seven-column schema, the bindValues overloads write an entity into a statement, and
 * readEntity rebuilds it from a cursor. The Property ordinals, CREATE TABLE order, bind indexes
 * (ordinal plus one) and cursor offsets share one column order. The two query methods return the
 * images of one post draft or one reply draft by matching POST_ID or AUDIT_REPLY_ID.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.pellanix.forum.db.table.AuditImage;
import java.util.List;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "AUDIT_IMAGE": an image of a post draft (postId) or reply draft (auditReplyId): its local and uploaded address and size. */
public class AuditImageDao extends AbstractDao<AuditImage, Long> {

    public static final String TABLENAME = "AUDIT_IMAGE";

    /** Properties of entity AuditImage, for queries. */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PostId = new Property(1, Long.class, "postId", false, "POST_ID");
        public final static Property AuditReplyId = new Property(2, Long.class, "auditReplyId", false, "AUDIT_REPLY_ID");
        /**
         * The two address columns are independent. A row may hold either without the other, and
         * the missing one is stored as NULL because null fields are not bound.
         */
        public final static Property I_img_url = new Property(3, String.class, "i_img_url", false, "I_IMG_URL");
        public final static Property I_upload_image_url = new Property(4, String.class, "i_upload_image_url", false, "I_UPLOAD_IMAGE_URL");
        /**
         * Width and height are String properties in TEXT columns. Ordering or comparing them in a
         * query works on text, so "900" sorts after "1080".
         */
        public final static Property I_width = new Property(5, String.class, "i_width", false, "I_WIDTH");
        public final static Property I_height = new Property(6, String.class, "i_height", false, "I_HEIGHT");
    }

    public AuditImageDao(DaoConfig config) {
        super(config);
    }

    public AuditImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // With ifNotExists true the statement gains "IF NOT EXISTS" and is safe to repeat.
        // AUTOINCREMENT keeps deleted ids from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIT_IMAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"POST_ID\" INTEGER," + // 1: postId
                "\"AUDIT_REPLY_ID\" INTEGER," + // 2: auditReplyId
                "\"I_IMG_URL\" TEXT," + // 3: i_img_url
                "\"I_UPLOAD_IMAGE_URL\" TEXT," + // 4: i_upload_image_url
                "\"I_WIDTH\" TEXT," + // 5: i_width
                "\"I_HEIGHT\" TEXT);"); // 6: i_height
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIT_IMAGE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AuditImage entity) {
        // greenDAO reuses this statement, and null fields are skipped below. Clearing first makes
        // each skipped parameter NULL instead of a value left from the last entity.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Example: id null, auditReplyId 5, i_img_url "a", i_width "640". This binds 5 at
            // index 3, "a" at 4 and "640" at 6, and leaves 1, 2, 5 and 7 NULL.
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
        String i_img_url = entity.getI_img_url();
        if (i_img_url != null) {
            stmt.bindString(4, i_img_url);
        }
        String i_upload_image_url = entity.getI_upload_image_url();
        if (i_upload_image_url != null) {
            stmt.bindString(5, i_upload_image_url);
        }
        String i_width = entity.getI_width();
        if (i_width != null) {
            stmt.bindString(6, i_width);
        }
        String i_height = entity.getI_height();
        if (i_height != null) {
            stmt.bindString(7, i_height);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AuditImage entity) {
        // Same seven bindings for the Android statement path. Both overloads must keep one index
        // order.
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
        String i_img_url = entity.getI_img_url();
        if (i_img_url != null) {
            stmt.bindString(4, i_img_url);
        }
        String i_upload_image_url = entity.getI_upload_image_url();
        if (i_upload_image_url != null) {
            stmt.bindString(5, i_upload_image_url);
        }
        String i_width = entity.getI_width();
        if (i_width != null) {
            stmt.bindString(6, i_width);
        }
        String i_height = entity.getI_height();
        if (i_height != null) {
            stmt.bindString(7, i_height);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the row, and the key sits there.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AuditImage readEntity(Cursor cursor, int offset) {
        AuditImage entity = new AuditImage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AuditImage entity, int offset) {
        // Each NULL column becomes null. At offset 3, i_width is read from column 8 and i_height
        // from column 9.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPostId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAuditReplyId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setI_img_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setI_upload_image_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setI_width(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setI_height(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(AuditImage entity, long rowId) {
        // The inserted row's id, for example 42, becomes the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AuditImage entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AuditImage entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The auditImages of a AuditPostTable: the rows whose postId is its id. */
    public List<AuditImage> _queryAuditPostTable_AuditImages(Long postId) {
        // Returns every image whose POST_ID equals postId, with no order set here, or an empty
        // list if none match.
        return queryBuilder().where(Properties.PostId.eq(postId)).list();
    }

    /** The auditImages of a AuditReplyTable: the rows whose auditReplyId is its id. */
    public List<AuditImage> _queryAuditReplyTable_AuditImages(Long auditReplyId) {
        // Matches AUDIT_REPLY_ID against the reply draft's _id, which is not its B_POST_ID.
        return queryBuilder().where(Properties.AuditReplyId.eq(auditReplyId)).list();
    }

}
