/*
 * Maps VideoUploadBean objects to rows of the VIDEO_UPLOAD_BEAN SQLite table through greenDAO's
 * AbstractDao, keyed by the string identification stored in the "id" column. createTable and
 * dropTable manage the schema. bindValues writes an entity's 28 fields into an insert or update
 * statement, and readEntity, readKey and the key methods turn cursor rows back into entities and
 * keys. The Properties ordinals, the column order in createTable, the bind indexes and the cursor
 * offsets all follow one order: a field's bind index is its ordinal plus one, and its cursor
 * offset is its ordinal. A column that is added or moved must therefore be changed in all of these
 * places together.
 */
package com.torvenix.gamevideo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvenix.gamevideo.bean.VideoUploadBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VIDEO_UPLOAD_BEAN".
*/
public class VideoUploadBeanDao extends AbstractDao<VideoUploadBean, String> {

    /**
     * Table name matching what createTable builds; the SQL strings below repeat it literally, so
     * renaming it means changing those strings too.
     */
    public static final String TABLENAME = "VIDEO_UPLOAD_BEAN";

    /**
     * Properties of entity VideoUploadBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is also the cursor offset that readEntity uses, so progress, at
         * ordinal 0, is bound at index 1 and read at offset + 0.
         */
        public final static Property progress = new Property(0, int.class, "progress", false, "PROGRESS");
        public final static Property uploadStatus = new Property(1, int.class, "uploadStatus", false, "UPLOAD_STATUS");
        public final static Property originalPath = new Property(2, String.class, "originalPath", false, "ORIGINAL_PATH");
        public final static Property tailorPath = new Property(3, String.class, "tailorPath", false, "TAILOR_PATH");
        public final static Property compressPath = new Property(4, String.class, "compressPath", false, "COMPRESS_PATH");
        public final static Property uploadTime = new Property(5, String.class, "uploadTime", false, "UPLOAD_TIME");
        /**
         * Stored as a NOT NULL INTEGER, unlike the nullable TEXT uploadTime at ordinal 5; the two
         * columns are written and read independently of each other.
         */
        public final static Property uploadTimeLong = new Property(6, long.class, "uploadTimeLong", false, "UPLOAD_TIME_LONG");
        public final static Property videoObjectKey = new Property(7, String.class, "videoObjectKey", false, "VIDEO_OBJECT_KEY");
        public final static Property videoBucket = new Property(8, String.class, "videoBucket", false, "VIDEO_BUCKET");
        public final static Property videoPathObjectKeyName = new Property(9, String.class, "videoPathObjectKeyName", false, "VIDEO_PATH_OBJECT_KEY_NAME");
        public final static Property videoLocalFile = new Property(10, String.class, "videoLocalFile", false, "VIDEO_LOCAL_FILE");
        /**
         * The only byte[] property; it maps to a BLOB column, is bound with bindBlob and is read
         * back with getBlob.
         */
        public final static Property icon = new Property(11, byte[].class, "icon", false, "ICON");
        public final static Property name = new Property(12, String.class, "name", false, "NAME");
        public final static Property size = new Property(13, long.class, "size", false, "SIZE");
        public final static Property duration = new Property(14, long.class, "duration", false, "DURATION");
        public final static Property userId = new Property(15, long.class, "userId", false, "USER_ID");
        public final static Property description = new Property(16, String.class, "description", false, "DESCRIPTION");
        public final static Property gameName = new Property(17, String.class, "gameName", false, "GAME_NAME");
        public final static Property gameId = new Property(18, long.class, "gameId", false, "GAME_ID");
        /**
         * Declared boolean but kept in an INTEGER column as 1 or 0; see the encoding in bindValues
         * and the decoding in readEntity.
         */
        public final static Property saveDrafts = new Property(19, boolean.class, "saveDrafts", false, "SAVE_DRAFTS");
        public final static Property imagePath = new Property(20, String.class, "imagePath", false, "IMAGE_PATH");
        public final static Property imageHttp = new Property(21, String.class, "imageHttp", false, "IMAGE_HTTP");
        public final static Property imageBucket = new Property(22, String.class, "imageBucket", false, "IMAGE_BUCKET");
        public final static Property imageObjectKey = new Property(23, String.class, "imageObjectKey", false, "IMAGE_OBJECT_KEY");
        public final static Property videoHttp = new Property(24, String.class, "videoHttp", false, "VIDEO_HTTP");
        public final static Property width = new Property(25, int.class, "width", false, "WIDTH");
        /**
         * The entity field name and the column are spelled "heigh", matching getHeigh and
         * setHeigh, so raw SQL must use that spelling even though this constant is named height.
         */
        public final static Property height = new Property(26, int.class, "heigh", false, "HEIGH");
        /**
         * The only property with the primary-key flag set. Its column is the lowercase "id",
         * unlike the upper-case names of the rest, and it is the last column, at ordinal 27.
         */
        public final static Property identification = new Property(27, String.class, "identification", true, "id");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession.
     */
    public VideoUploadBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to AbstractDao.
     */
    public VideoUploadBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, the statement becomes CREATE TABLE IF NOT EXISTS, so running
        // it against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Primitive fields (int, long, boolean) get NOT NULL INTEGER columns, while String and
        // byte[] fields get nullable TEXT and BLOB columns; readEntity relies on this by reading
        // primitive columns without an isNull check. The "id" TEXT column is the primary key, so
        // two rows can never share an identification.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_UPLOAD_BEAN\" (" +
                "\"PROGRESS\" INTEGER NOT NULL ," + // 0: progress
                "\"UPLOAD_STATUS\" INTEGER NOT NULL ," + // 1: uploadStatus
                "\"ORIGINAL_PATH\" TEXT," + // 2: originalPath
                "\"TAILOR_PATH\" TEXT," + // 3: tailorPath
                "\"COMPRESS_PATH\" TEXT," + // 4: compressPath
                "\"UPLOAD_TIME\" TEXT," + // 5: uploadTime
                "\"UPLOAD_TIME_LONG\" INTEGER NOT NULL ," + // 6: uploadTimeLong
                "\"VIDEO_OBJECT_KEY\" TEXT," + // 7: videoObjectKey
                "\"VIDEO_BUCKET\" TEXT," + // 8: videoBucket
                "\"VIDEO_PATH_OBJECT_KEY_NAME\" TEXT," + // 9: videoPathObjectKeyName
                "\"VIDEO_LOCAL_FILE\" TEXT," + // 10: videoLocalFile
                "\"ICON\" BLOB," + // 11: icon
                "\"NAME\" TEXT," + // 12: name
                "\"SIZE\" INTEGER NOT NULL ," + // 13: size
                "\"DURATION\" INTEGER NOT NULL ," + // 14: duration
                "\"USER_ID\" INTEGER NOT NULL ," + // 15: userId
                "\"DESCRIPTION\" TEXT," + // 16: description
                "\"GAME_NAME\" TEXT," + // 17: gameName
                "\"GAME_ID\" INTEGER NOT NULL ," + // 18: gameId
                "\"SAVE_DRAFTS\" INTEGER NOT NULL ," + // 19: saveDrafts
                "\"IMAGE_PATH\" TEXT," + // 20: imagePath
                "\"IMAGE_HTTP\" TEXT," + // 21: imageHttp
                "\"IMAGE_BUCKET\" TEXT," + // 22: imageBucket
                "\"IMAGE_OBJECT_KEY\" TEXT," + // 23: imageObjectKey
                "\"VIDEO_HTTP\" TEXT," + // 24: videoHttp
                "\"WIDTH\" INTEGER NOT NULL ," + // 25: width
                "\"HEIGH\" INTEGER NOT NULL ," + // 26: heigh
                "\"id\" TEXT PRIMARY KEY NOT NULL );"); // 27: identification
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false and the table is absent, the DROP statement fails; when it is
        // true, the statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_UPLOAD_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills the 28 statement parameters in column order, parameter n holding the field with
     * ordinal n - 1. This version takes greenDAO's DatabaseStatement and the next one takes
     * Android's SQLiteStatement; both must bind the same values at the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoUploadBean entity) {
        // Clearing first resets every parameter to NULL. A null field that is skipped below is
        // then stored as NULL, instead of keeping a value bound for an earlier entity when the
        // statement is reused.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getProgress());
        stmt.bindLong(2, entity.getUploadStatus());
 
        // Each nullable String or byte[] is bound only when it is non-null; a null leaves its
        // parameter at the NULL set by clearBindings, which the nullable TEXT column accepts.
        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(3, originalPath);
        }
 
        String tailorPath = entity.getTailorPath();
        if (tailorPath != null) {
            stmt.bindString(4, tailorPath);
        }
 
        String compressPath = entity.getCompressPath();
        if (compressPath != null) {
            stmt.bindString(5, compressPath);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(6, uploadTime);
        }
        // Being a primitive, uploadTimeLong is bound unconditionally at index 7, just after the
        // optional uploadTime at 6.
        stmt.bindLong(7, entity.getUploadTimeLong());
 
        String videoObjectKey = entity.getVideoObjectKey();
        if (videoObjectKey != null) {
            stmt.bindString(8, videoObjectKey);
        }
 
        String videoBucket = entity.getVideoBucket();
        if (videoBucket != null) {
            stmt.bindString(9, videoBucket);
        }
 
        String videoPathObjectKeyName = entity.getVideoPathObjectKeyName();
        if (videoPathObjectKeyName != null) {
            stmt.bindString(10, videoPathObjectKeyName);
        }
 
        String videoLocalFile = entity.getVideoLocalFile();
        if (videoLocalFile != null) {
            stmt.bindString(11, videoLocalFile);
        }
 
        byte[] icon = entity.getIcon();
        if (icon != null) {
            stmt.bindBlob(12, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        // size, duration and userId are primitive longs bound unconditionally at 14, 15 and 16,
        // following ordinals 13 to 15.
        stmt.bindLong(14, entity.getSize());
        stmt.bindLong(15, entity.getDuration());
        stmt.bindLong(16, entity.getUserId());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(17, description);
        }
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(18, gameName);
        }
        stmt.bindLong(19, entity.getGameId());
        // Stores true as 1 and false as 0, which readEntity turns back into a boolean with != 0.
        stmt.bindLong(20, entity.getSaveDrafts() ? 1L: 0L);
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(21, imagePath);
        }
 
        String imageHttp = entity.getImageHttp();
        if (imageHttp != null) {
            stmt.bindString(22, imageHttp);
        }
 
        String imageBucket = entity.getImageBucket();
        if (imageBucket != null) {
            stmt.bindString(23, imageBucket);
        }
 
        String imageObjectKey = entity.getImageObjectKey();
        if (imageObjectKey != null) {
            stmt.bindString(24, imageObjectKey);
        }
 
        String videoHttp = entity.getVideoHttp();
        if (videoHttp != null) {
            stmt.bindString(25, videoHttp);
        }
        stmt.bindLong(26, entity.getWidth());
        // getHeigh goes to index 27 and width to 26, matching ordinals 26 and 25.
        stmt.bindLong(27, entity.getHeigh());
 
        // A null identification leaves parameter 28 as NULL; because the id column is declared NOT
        // NULL, the database rejects such a row.
        String identification = entity.getIdentification();
        if (identification != null) {
            stmt.bindString(28, identification);
        }
    }

    /**
     * Binds parameter for parameter exactly as the DatabaseStatement version does, but on
     * Android's own SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoUploadBean entity) {
        // As in the other overload, clearing here is what lets skipped null fields be stored as
        // NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getProgress());
        stmt.bindLong(2, entity.getUploadStatus());
 
        String originalPath = entity.getOriginalPath();
        if (originalPath != null) {
            stmt.bindString(3, originalPath);
        }
 
        String tailorPath = entity.getTailorPath();
        if (tailorPath != null) {
            stmt.bindString(4, tailorPath);
        }
 
        String compressPath = entity.getCompressPath();
        if (compressPath != null) {
            stmt.bindString(5, compressPath);
        }
 
        String uploadTime = entity.getUploadTime();
        if (uploadTime != null) {
            stmt.bindString(6, uploadTime);
        }
        stmt.bindLong(7, entity.getUploadTimeLong());
 
        String videoObjectKey = entity.getVideoObjectKey();
        if (videoObjectKey != null) {
            stmt.bindString(8, videoObjectKey);
        }
 
        String videoBucket = entity.getVideoBucket();
        if (videoBucket != null) {
            stmt.bindString(9, videoBucket);
        }
 
        String videoPathObjectKeyName = entity.getVideoPathObjectKeyName();
        if (videoPathObjectKeyName != null) {
            stmt.bindString(10, videoPathObjectKeyName);
        }
 
        String videoLocalFile = entity.getVideoLocalFile();
        if (videoLocalFile != null) {
            stmt.bindString(11, videoLocalFile);
        }
 
        byte[] icon = entity.getIcon();
        if (icon != null) {
            stmt.bindBlob(12, icon);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(13, name);
        }
        stmt.bindLong(14, entity.getSize());
        stmt.bindLong(15, entity.getDuration());
        stmt.bindLong(16, entity.getUserId());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(17, description);
        }
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(18, gameName);
        }
        stmt.bindLong(19, entity.getGameId());
        // Uses the same 1/0 encoding as the other overload, so both paths store saveDrafts
        // identically.
        stmt.bindLong(20, entity.getSaveDrafts() ? 1L: 0L);
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(21, imagePath);
        }
 
        String imageHttp = entity.getImageHttp();
        if (imageHttp != null) {
            stmt.bindString(22, imageHttp);
        }
 
        String imageBucket = entity.getImageBucket();
        if (imageBucket != null) {
            stmt.bindString(23, imageBucket);
        }
 
        String imageObjectKey = entity.getImageObjectKey();
        if (imageObjectKey != null) {
            stmt.bindString(24, imageObjectKey);
        }
 
        String videoHttp = entity.getVideoHttp();
        if (videoHttp != null) {
            stmt.bindString(25, videoHttp);
        }
        stmt.bindLong(26, entity.getWidth());
        stmt.bindLong(27, entity.getHeigh());
 
        String identification = entity.getIdentification();
        if (identification != null) {
            stmt.bindString(28, identification);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Constant true: tells AbstractDao that VideoUploadBean objects may be modified, which
        // fits the setter-based readEntity below that refreshes an existing instance.
        return true;
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the id column at offset + 27, the last column; with an offset of 0 that is
        // cursor column 27, and a NULL there yields a null key.
        return cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27);
    }    

    /** @inheritdoc */
    @Override
    public VideoUploadBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing every column to the VideoUploadBean constructor in
        // ordinal order, so this argument order must follow the constructor's parameter order.
        // Primitive columns are read without a NULL check because createTable declares them NOT
        // NULL, while nullable TEXT and BLOB columns become null when the cursor reports NULL. The
        // offset allows reading from a cursor whose columns for this entity do not start at 0;
        // gameId, for example, is at offset + 18.
        VideoUploadBean entity = new VideoUploadBean(
            cursor.getInt(offset + 0), // progress
            cursor.getInt(offset + 1), // uploadStatus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // originalPath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // tailorPath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // compressPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uploadTime
            cursor.getLong(offset + 6), // uploadTimeLong
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // videoObjectKey
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // videoBucket
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoPathObjectKeyName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // videoLocalFile
            cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11), // icon
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // name
            cursor.getLong(offset + 13), // size
            cursor.getLong(offset + 14), // duration
            cursor.getLong(offset + 15), // userId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // description
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // gameName
            cursor.getLong(offset + 18), // gameId
            cursor.getShort(offset + 19) != 0, // saveDrafts
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // imagePath
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // imageHttp
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // imageBucket
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // imageObjectKey
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // videoHttp
            cursor.getInt(offset + 25), // width
            cursor.getInt(offset + 26), // heigh
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // identification
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoUploadBean entity, int offset) {
        // Refreshes an existing instance in place through its setters, using the same offsets and
        // the same NULL rules as the constructor-based readEntity above; the two methods must be
        // kept in step.
        entity.setProgress(cursor.getInt(offset + 0));
        entity.setUploadStatus(cursor.getInt(offset + 1));
        entity.setOriginalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTailorPath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCompressPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUploadTimeLong(cursor.getLong(offset + 6));
        entity.setVideoObjectKey(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVideoBucket(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoPathObjectKeyName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideoLocalFile(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIcon(cursor.isNull(offset + 11) ? null : cursor.getBlob(offset + 11));
        entity.setName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSize(cursor.getLong(offset + 13));
        entity.setDuration(cursor.getLong(offset + 14));
        entity.setUserId(cursor.getLong(offset + 15));
        entity.setDescription(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGameName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGameId(cursor.getLong(offset + 18));
        // Reads back the stored 1 or 0, so any nonzero value gives true and 0 gives false.
        entity.setSaveDrafts(cursor.getShort(offset + 19) != 0);
        entity.setImagePath(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setImageHttp(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setImageBucket(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setImageObjectKey(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVideoHttp(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setWidth(cursor.getInt(offset + 25));
        entity.setHeigh(cursor.getInt(offset + 26));
        // Set last, from offset + 27, the same column that readKey reads.
        entity.setIdentification(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(VideoUploadBean entity, long rowId) {
        // The primary key is the entity's own identification string, not the SQLite row id, so
        // rowId is not used and the key stays whatever the entity held before the insert.
        return entity.getIdentification();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(VideoUploadBean entity) {
        // A null entity yields a null key rather than a call on null.
        if(entity != null) {
            return entity.getIdentification();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(VideoUploadBean entity) {
        // An entity counts as having a key once its identification is non-null, the same value
        // that getKey and updateKeyAfterInsert return.
        return entity.getIdentification() != null;
    }

}
