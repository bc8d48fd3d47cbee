/*
 * Builds the DAO for upload records from the master's config map and registers it under its entity
 * class, so generic session calls reach it.
 */
package com.torvenix.gamevideo.db;

import com.torvenix.gamevideo.bean.VideoUploadBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * A session on the video db, holding its DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig videoUploadBeanDaoConfig;

    private final VideoUploadBeanDao videoUploadBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session gets its own identity scope, of the given type, and
        // does not share cached entities with other sessions from the same master.
        videoUploadBeanDaoConfig = daoConfigMap.get(VideoUploadBeanDao.class).clone();
        videoUploadBeanDaoConfig.initIdentityScope(type);

        videoUploadBeanDao = new VideoUploadBeanDao(videoUploadBeanDaoConfig, this);

        registerDao(VideoUploadBean.class, videoUploadBeanDao);
    }

    public void clear() {
        videoUploadBeanDaoConfig.clearIdentityScope();
    }

    public VideoUploadBeanDao getVideoUploadBeanDao() {
        return videoUploadBeanDao;
    }
}
