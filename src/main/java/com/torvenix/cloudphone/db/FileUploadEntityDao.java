/*
 * Maps upload records to FILE_UPLOAD_ENTITY, a 14-column table. createTable and dropTable manage
 * it, and bindValues writes an entity into insert or update statements by column position. The
 * readEntity methods rebuild an entity from a cursor row or refresh some fields of an existing
 * one. An insert copies SQLite's new row id back into the entity.
 */
package com.torvenix.cloudphone.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// In greenDAO's generated form.
/**
 * DAO for table "FILE_UPLOAD_ENTITY": the uploads to phones and to the cloud disk.
 */
public class FileUploadEntityDao extends AbstractDao<FileUploadEntity, Long> {

    public static final String TABLENAME = "FILE_UPLOAD_ENTITY";

    /**
     * Properties of entity FileUploadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here, the column order in createTable and the cursor offsets in readEntity must
         * all agree; note fileName sits at 6, after the progress and failed columns, not beside
         * filePath.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FilePath = new Property(1, String.class, "filePath", false, "FILE_PATH");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property CurrentProgress = new Property(3, long.class, "currentProgress", false, "CURRENT_PROGRESS");
        public final static Property TotalProgress = new Property(4, long.class, "totalProgress", false, "TOTAL_PROGRESS");
        public final static Property Failed = new Property(5, boolean.class, "failed", false, "FAILED");
        public final static Property FileName = new Property(6, String.class, "fileName", false, "FILE_NAME");
        public final static Property IsMultiUpload = new Property(7, boolean.class, "isMultiUpload", false, "IS_MULTI_UPLOAD");
        public final static Property IsApkFile = new Property(8, boolean.class, "isApkFile", false, "IS_APK_FILE");
        public final static Property AppName = new Property(9, String.class, "appName", false, "APP_NAME");
        public final static Property DeviceId = new Property(10, String.class, "deviceId", false, "DEVICE_ID");
        public final static Property InstanceIds = new Property(11, String.class, "instanceIds", false, "INSTANCE_IDS");
        public final static Property CloudSrcFilePath = new Property(12, String.class, "cloudSrcFilePath", false, "CLOUD_SRC_FILE_PATH");
        /**
         * fileSize is the last column, ordinal 13, and the only field the constructor call in
         * readEntity does not take.
         */
        public final static Property FileSize = new Property(13, long.class, "fileSize", false, "FILE_SIZE");
    }

    public FileUploadEntityDao(DaoConfig config) {
        super(config);
    }

    public FileUploadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Six columns are NOT NULL integers: both progress values, the three flags and fileSize;
        // the seven text columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_UPLOAD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"FILE_PATH\" TEXT," + // 1: filePath
                "\"KEY\" TEXT," + // 2: key
                "\"CURRENT_PROGRESS\" INTEGER NOT NULL," + // 3: currentProgress
                "\"TOTAL_PROGRESS\" INTEGER NOT NULL," + // 4: totalProgress
                "\"FAILED\" INTEGER NOT NULL," + // 5: failed
                "\"FILE_NAME\" TEXT," + // 6: fileName
                "\"IS_MULTI_UPLOAD\" INTEGER NOT NULL," + // 7: isMultiUpload
                "\"IS_APK_FILE\" INTEGER NOT NULL," + // 8: isApkFile
                "\"APP_NAME\" TEXT," + // 9: appName
                "\"DEVICE_ID\" TEXT," + // 10: deviceId
                "\"INSTANCE_IDS\" TEXT," + // 11: instanceIds
                "\"CLOUD_SRC_FILE_PATH\" TEXT," + // 12: cloudSrcFilePath
                "\"FILE_SIZE\" INTEGER NOT NULL);"); // 13: fileSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_UPLOAD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileUploadEntity entity) {
        // A compiled statement may be reused, so bindings are cleared first; otherwise a null text
        // field skipped below would keep the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(2, filePath);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }
        // Primitive fields are always bound, at ordinal plus one: currentProgress (ordinal 3)
        // binds at 4.
        stmt.bindLong(4, entity.getCurrentProgress());
        stmt.bindLong(5, entity.getTotalProgress());
        stmt.bindLong(6, entity.isFailed() ? 1L : 0L);
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(7, fileName);
        }
        // Flags are stored as 1 or 0 and read back as true for any nonzero value.
        stmt.bindLong(8, entity.getIsMultiUpload() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsApkFile() ? 1L : 0L);
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(10, appName);
        }
        String deviceId = entity.getDeviceId();
        if (deviceId != null) {
            stmt.bindString(11, deviceId);
        }
        String instanceIds = entity.getInstanceIds();
        if (instanceIds != null) {
            stmt.bindString(12, instanceIds);
        }
        String cloudSrcFilePath = entity.getCloudSrcFilePath();
        if (cloudSrcFilePath != null) {
            stmt.bindString(13, cloudSrcFilePath);
        }
        // fileSize, ordinal 13, binds at index 14, the last placeholder.
        stmt.bindLong(14, entity.getFileSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileUploadEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FileUploadEntity readEntity(Cursor cursor, int offset) {
        // The constructor takes every column except fileSize, which is set from offset 13 right
        // after.
        FileUploadEntity entity = new FileUploadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // filePath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.getLong(offset + 3), // currentProgress
            cursor.getLong(offset + 4), // totalProgress
            cursor.getShort(offset + 5) != 0, // failed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileName
            cursor.getShort(offset + 7) != 0, // isMultiUpload
            cursor.getShort(offset + 8) != 0, // isApkFile
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // deviceId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // instanceIds
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // cloudSrcFilePath
        );
        entity.setFileSize(cursor.getLong(offset + 13));
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileUploadEntity entity, int offset) {
        // Refreshing an existing entity reloads only id, currentProgress, failed, cloudSrcFilePath
        // and fileSize; totalProgress, the other text fields and both upload flags keep their
        // in-memory values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrentProgress(cursor.getLong(offset + 3));
        entity.setFailed(cursor.getShort(offset + 5) != 0);
        entity.setCloudSrcFilePath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFileSize(cursor.getLong(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(FileUploadEntity entity, long rowId) {
        // SQLite's new rowid becomes the entity's id, so later updates or deletes of the same
        // object target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileUploadEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FileUploadEntity entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update write an entity's changed fields back to its row by id.
        return true;
    }
}
