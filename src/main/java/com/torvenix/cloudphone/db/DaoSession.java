/*
 * Gives each of the two DAOs its own copy of the master's config, with an identity scope of the
 * requested type. It then registers the DAOs by entity class so the session's generic insert, load
 * and query calls find the right one. clear empties both identity caches at once.
 */
package com.torvenix.cloudphone.db;

import com.torvenix.cloudphone.data.cloudphone.FileDownloadEntity;
import com.torvenix.cloudphone.data.cloudphone.FileUploadEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

// In greenDAO's generated form.
/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig fileUploadEntityDaoConfig;
    private final DaoConfig fileDownloadEntityDaoConfig;

    private final FileUploadEntityDao fileUploadEntityDao;
    private final FileDownloadEntityDao fileDownloadEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from any other session built from the
        // same DaoMaster; initIdentityScope then sets the cache kind for this session only.
        fileUploadEntityDaoConfig = daoConfigMap.get(FileUploadEntityDao.class).clone();
        fileUploadEntityDaoConfig.initIdentityScope(type);

        fileDownloadEntityDaoConfig = daoConfigMap.get(FileDownloadEntityDao.class).clone();
        fileDownloadEntityDaoConfig.initIdentityScope(type);

        fileUploadEntityDao = new FileUploadEntityDao(fileUploadEntityDaoConfig, this);
        fileDownloadEntityDao = new FileDownloadEntityDao(fileDownloadEntityDaoConfig, this);

        // Registration maps each entity class to its DAO; an entity class not registered here has
        // no DAO in this session.
        registerDao(FileUploadEntity.class, fileUploadEntityDao);
        registerDao(FileDownloadEntity.class, fileDownloadEntityDao);
    }

    /**
     * After clear, rows read again come back as new objects, and entities held from earlier reads
     * are no longer the cached ones.
     */
    public void clear() {
        fileUploadEntityDaoConfig.clearIdentityScope();
        fileDownloadEntityDaoConfig.clearIdentityScope();
    }

    public FileUploadEntityDao getFileUploadEntityDao() {
        return fileUploadEntityDao;
    }

    public FileDownloadEntityDao getFileDownloadEntityDao() {
        return fileDownloadEntityDao;
    }
}
