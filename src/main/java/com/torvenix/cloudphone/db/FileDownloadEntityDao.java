/*
 * Maps download records to the FILE_DOWNLOAD_ENTITY table. createTable and dropTable manage the
 * table, and bindValues writes an entity's seven fields into an insert or update statement by
 * position. The readEntity methods turn a cursor row back into an entity or refresh one. The row
 * id assigned on insert is copied into the entity, and a null id lets SQLite choose it.
 */
package com.torvenix.cloudphone.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torvenix.cloudphone.data.cloudphone.FileDownloadEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

// In greenDAO's generated form.
/**
 * DAO for table "FILE_DOWNLOAD_ENTITY": the downloads from phones.
 */
public class FileDownloadEntityDao extends AbstractDao<FileDownloadEntity, Long> {

    public static final String TABLENAME = "FILE_DOWNLOAD_ENTITY";

    /**
     * Properties of entity FileDownloadEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here must match the column order in createTable and the cursor offsets in
         * readEntity; id is the primary key and maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
        public final static Property CurrentProgress = new Property(4, long.class, "currentProgress", false, "CURRENT_PROGRESS");
        public final static Property TotalProgress = new Property(5, long.class, "totalProgress", false, "TOTAL_PROGRESS");
        public final static Property Failed = new Property(6, boolean.class, "failed", false, "FAILED");
    }

    public FileDownloadEntityDao(DaoConfig config) {
        super(config);
    }

    public FileDownloadEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY aliases SQLite's rowid, so an insert with no id bound gets the
        // next rowid automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_DOWNLOAD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"FILE_PATH\" TEXT," + // 3: filePath
                "\"CURRENT_PROGRESS\" INTEGER NOT NULL," + // 4: currentProgress
                "\"TOTAL_PROGRESS\" INTEGER NOT NULL," + // 5: totalProgress
                "\"FAILED\" INTEGER NOT NULL);"); // 6: failed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_DOWNLOAD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileDownloadEntity entity) {
        // A compiled statement may be reused for several entities; clearing first makes a null
        // field below stay NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so column ordinal n binds at n+1: id (ordinal 0) at 1,
            // failed (ordinal 6) at 7.
            stmt.bindLong(1, id);
        }
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
        stmt.bindLong(5, entity.getCurrentProgress());
        stmt.bindLong(6, entity.getTotalProgress());
        // The flag is stored as 1 or 0, and readEntity reads any nonzero value back as true.
        stmt.bindLong(7, entity.isFailed() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileDownloadEntity entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, 0 for a plain query; the key is
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FileDownloadEntity readEntity(Cursor cursor, int offset) {
        // Nullable text columns and the id become null when NULL; NOT NULL columns are read
        // directly, e.g. a FAILED value of 1 becomes true.
        FileDownloadEntity entity = new FileDownloadEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
            cursor.getLong(offset + 4), // currentProgress
            cursor.getLong(offset + 5), // totalProgress
            cursor.getShort(offset + 6) != 0 // failed
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileDownloadEntity entity, int offset) {
        // Refreshing an existing entity reloads only id, both progress values and failed; key,
        // fileName and filePath keep their in-memory values even if the row differs.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCurrentProgress(cursor.getLong(offset + 4));
        entity.setTotalProgress(cursor.getLong(offset + 5));
        entity.setFailed(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(FileDownloadEntity entity, long rowId) {
        // SQLite's new rowid becomes the entity's id, so later updates or deletes of the same
        // object target that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FileDownloadEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(FileDownloadEntity entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update write an entity's changed fields back to its row by id.
        return true;
    }
}
