/*
 * Maps AppShareInfo rows to and from the APP_SHARE_INFO table for greenDAO. values() lists an
 * entity's fields in column order, and bindValues binds them to a statement by index. readEntity
 * reads a cursor back by the same indexes, and the Properties ordinals and createTable's column
 * order follow that same order. Booleans are stored as 0 or 1, and the two string lists are stored
 * as newline-joined text through join and split.
 */
package com.torvenix.pellanix.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.torvenix.pellanix.data.appshare.AppShareInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** DAO for table "APP_SHARE_INFO": the user's app shares being uploaded and their drafts. */
public class AppShareInfoDao extends AbstractDao<AppShareInfo, Long> {

    public static final String TABLENAME = "APP_SHARE_INFO";

    /** Properties of entity AppShareInfo, for queries. */
    public static class Properties {
        /**
         * Each ordinal is the column's index in createTable, in values() and in readEntity; adding
         * a column means appending it in all four places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PublishId = new Property(1, Long.class, "publishId", false, "PUBLISH_ID");
        /**
         * Columns mapped to primitive long, int or boolean are NOT NULL in the table, so
         * readEntity reads them without a null check.
         */
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property AppId = new Property(3, long.class, "appId", false, "APP_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property PackageName = new Property(5, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property Version = new Property(6, String.class, "version", false, "VERSION");
        public final static Property VersionCode = new Property(7, String.class, "versionCode", false, "VERSION_CODE");
        public final static Property Size = new Property(8, long.class, "size", false, "SIZE");
        public final static Property Introduction = new Property(9, String.class, "introduction", false, "INTRODUCTION");
        public final static Property Features = new Property(10, String.class, "features", false, "FEATURES");
        public final static Property UpdateContent = new Property(11, String.class, "updateContent", false, "UPDATE_CONTENT");
        public final static Property Identification = new Property(12, String.class, "identification", false, "IDENTIFICATION");
        public final static Property Icon = new Property(13, byte[].class, "icon", false, "ICON");
        public final static Property HttpAppIcon = new Property(14, String.class, "httpAppIcon", false, "HTTP_APP_ICON");
        public final static Property UploadImgIcon = new Property(15, String.class, "uploadImgIcon", false, "UPLOAD_IMG_ICON");
        public final static Property CustomIcon = new Property(16, String.class, "customIcon", false, "CUSTOM_ICON");
        public final static Property ApkLocalFile = new Property(17, String.class, "apkLocalFile", false, "APK_LOCAL_FILE");
        public final static Property ApkObjectKey = new Property(18, String.class, "apkObjectKey", false, "APK_OBJECT_KEY");
        public final static Property Status = new Property(19, int.class, "status", false, "STATUS");
        public final static Property ApkUploadOver = new Property(20, boolean.class, "apkUploadOver", false, "APK_UPLOAD_OVER");
        public final static Property ImgUploadOver = new Property(21, boolean.class, "imgUploadOver", false, "IMG_UPLOAD_OVER");
        /**
         * The two list columns hold newline-joined text; an entry that itself contains a newline
         * would come back as two entries.
         */
        public final static Property LocalImgPaths = new Property(22, String.class, "localImgPaths", false, "LOCAL_IMG_PATHS");
        public final static Property UploadImgKeys = new Property(23, String.class, "uploadImgKeys", false, "UPLOAD_IMG_KEYS");
    }

    public AppShareInfoDao(DaoConfig config) {
        super(config);
    }

    public AppShareInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an already existing table is a no-op instead of an SQL
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_SHARE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"PUBLISH_ID\" INTEGER,\"USER_ID\" INTEGER NOT NULL ," +
                "\"APP_ID\" INTEGER NOT NULL ,\"NAME\" TEXT,\"PACKAGE_NAME\" TEXT,\"VERSION\" TEXT,\"VERSION_CODE\" TEXT," +
                "\"SIZE\" INTEGER NOT NULL ,\"INTRODUCTION\" TEXT,\"FEATURES\" TEXT,\"UPDATE_CONTENT\" TEXT," +
                "\"IDENTIFICATION\" TEXT,\"ICON\" BLOB,\"HTTP_APP_ICON\" TEXT,\"UPLOAD_IMG_ICON\" TEXT,\"CUSTOM_ICON\" TEXT," +
                "\"APK_LOCAL_FILE\" TEXT,\"APK_OBJECT_KEY\" TEXT,\"STATUS\" INTEGER NOT NULL ," +
                "\"APK_UPLOAD_OVER\" INTEGER NOT NULL ,\"IMG_UPLOAD_OVER\" INTEGER NOT NULL ," +
                "\"LOCAL_IMG_PATHS\" TEXT,\"UPLOAD_IMG_KEYS\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_SHARE_INFO\"");
    }

    /** A list of paths or keys as one column: the entries joined by new lines. */
    private static String join(List<String> list) {
        // Null stays null and an empty list becomes an empty string, so split can tell the two
        // apart; for example ["a.png","b.png"] becomes "a.png\nb.png".
        return list == null ? null : TextUtils.join("\n", list);
    }

    private static List<String> split(String text) {
        // Reverses join: null gives null and "" gives an empty list (a plain split would give
        // [""]), and the result is a new mutable ArrayList; trailing empty entries are lost, so
        // "a\n" gives ["a"].
        return text == null ? null : text.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(text.split("\n")));
    }

    /** The values of a row in column order (the statement's indexes start at 1). */
    private static Object[] values(AppShareInfo e) {
        // The status is widened to long and the booleans become 1L or 0L, so bindValues needs only
        // Long, String and byte[] branches; a null value, such as the id of a new row, matches
        // none of them and stays unbound.
        return new Object[]{e.getId(), e.getPublishId(), e.getUserId(), e.getAppId(), e.getName(), e.getPackageName(),
                e.getVersion(), e.getVersionCode(), e.getSize(), e.getIntroduction(), e.getFeatures(), e.getUpdateContent(),
                e.getIdentification(), e.getIcon(), e.getHttpAppIcon(), e.getUploadImgIcon(), e.getCustomIcon(),
                e.getApkLocalFile(), e.getApkObjectKey(), (long) e.getStatus(), e.getApkUploadOver() ? 1L : 0L,
                e.getImgUploadOver() ? 1L : 0L, join(e.getLocalImgPaths()), join(e.getUploadImgKeys())};
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AppShareInfo entity) {
        // Statements are reused between rows, so without clearing, a slot whose new value is null
        // would keep the previous row's value.
        stmt.clearBindings();
        Object[] v = values(entity);
        // Slot i + 1 takes value i because statement indexes start at 1; an unbound slot is
        // written as NULL, so a null id on insert lets AUTOINCREMENT assign one.
        for (int i = 0; i < v.length; i++) {
            if (v[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) v[i]);
            } else if (v[i] instanceof String) {
                stmt.bindString(i + 1, (String) v[i]);
            } else if (v[i] instanceof byte[]) {
                stmt.bindBlob(i + 1, (byte[]) v[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppShareInfo entity) {
        // Same binding as the DatabaseStatement overload, for when greenDAO hands over an Android
        // SQLiteStatement directly.
        stmt.clearBindings();
        Object[] v = values(entity);
        for (int i = 0; i < v.length; i++) {
            if (v[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) v[i]);
            } else if (v[i] instanceof String) {
                stmt.bindString(i + 1, (String) v[i]);
            } else if (v[i] instanceof byte[]) {
                stmt.bindBlob(i + 1, (byte[]) v[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, which starts at offset.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public AppShareInfo readEntity(Cursor cursor, int offset) {
        AppShareInfo entity = new AppShareInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    private static String text(Cursor c, int i) {
        return c.isNull(i) ? null : c.getString(i);
    }

    @Override
    public void readEntity(Cursor c, AppShareInfo e, int o) {
        // Reads column offset + ordinal, so the entity can be read from a cursor whose columns
        // start later, such as a joined query.
        e.setId(c.isNull(o) ? null : c.getLong(o));
        e.setPublishId(c.isNull(o + 1) ? null : c.getLong(o + 1));
        e.setUserId(c.getLong(o + 2));
        e.setAppId(c.getLong(o + 3));
        e.setName(text(c, o + 4));
        e.setPackageName(text(c, o + 5));
        e.setVersion(text(c, o + 6));
        e.setVersionCode(text(c, o + 7));
        e.setSize(c.getLong(o + 8));
        e.setIntroduction(text(c, o + 9));
        e.setFeatures(text(c, o + 10));
        e.setUpdateContent(text(c, o + 11));
        e.setIdentification(text(c, o + 12));
        e.setIcon(c.isNull(o + 13) ? null : c.getBlob(o + 13));
        e.setHttpAppIcon(text(c, o + 14));
        e.setUploadImgIcon(text(c, o + 15));
        e.setCustomIcon(text(c, o + 16));
        e.setApkLocalFile(text(c, o + 17));
        e.setApkObjectKey(text(c, o + 18));
        e.setStatus(c.getInt(o + 19));
        // Any nonzero value reads as true, undoing the 1L or 0L written by values().
        e.setApkUploadOver(c.getShort(o + 20) != 0);
        e.setImgUploadOver(c.getShort(o + 21) != 0);
        // split turns the stored text back into a list; a null column gives a null list and an
        // empty string gives an empty list.
        e.setLocalImgPaths(split(text(c, o + 22)));
        e.setUploadImgKeys(split(text(c, o + 23)));
    }

    @Override
    protected final Long updateKeyAfterInsert(AppShareInfo entity, long rowId) {
        // The generated rowid becomes the entity's id, so later updates and deletes of the same
        // object address the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppShareInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(AppShareInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
