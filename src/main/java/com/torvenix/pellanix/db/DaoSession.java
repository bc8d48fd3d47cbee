package com.torvenix.pellanix.db;

import com.torvenix.pellanix.data.model.CollectedEntity;
import com.torvenix.pellanix.data.model.SearchEntity;
import com.torvenix.pellanix.data.model.messageCenter.MessageInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The session on the app's db: one DAO per table. */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig searchEntityDaoConfig;

    private final SearchEntityDao searchEntityDao;
    private final DaoConfig messageInfoDaoConfig;
    private final MessageInfoDao messageInfoDao;
    private final DaoConfig collectedEntityDaoConfig;
    private final CollectedEntityDao collectedEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        searchEntityDaoConfig = daoConfigMap.get(SearchEntityDao.class).clone();
        searchEntityDaoConfig.initIdentityScope(type);

        searchEntityDao = new SearchEntityDao(searchEntityDaoConfig, this);

        registerDao(SearchEntity.class, searchEntityDao);

        messageInfoDaoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoDaoConfig.initIdentityScope(type);
        messageInfoDao = new MessageInfoDao(messageInfoDaoConfig, this);
        registerDao(MessageInfo.class, messageInfoDao);

        collectedEntityDaoConfig = daoConfigMap.get(CollectedEntityDao.class).clone();
        collectedEntityDaoConfig.initIdentityScope(type);
        collectedEntityDao = new CollectedEntityDao(collectedEntityDaoConfig, this);
        registerDao(CollectedEntity.class, collectedEntityDao);
    }

    public void clear() {
        searchEntityDaoConfig.clearIdentityScope();
        messageInfoDaoConfig.clearIdentityScope();
        collectedEntityDaoConfig.clearIdentityScope();
    }

    public SearchEntityDao getSearchEntityDao() {
        return searchEntityDao;
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public CollectedEntityDao getCollectedEntityDao() {
        return collectedEntityDao;
    }
}
