/*
 * Builds one DAO per table for a single session and makes each reachable both by getter and by
 * entity class. For every table, the constructor takes that DAO's config from the map DaoMaster
 * supplies, clones it, gives the clone an identity scope of the requested type, builds the DAO on
 * it and registers the DAO under its entity class. Cloning gives this session its own entity
 * cache, separate from other sessions built from the same map. clear() empties every one of those
 * caches, so later loads read fresh rows from the database.
 */
package com.torvenix.pellanix.db;

import com.pellanix.forum.db.table.AuditApp;
import com.pellanix.forum.db.table.AuditCommTable;
import com.pellanix.forum.db.table.AuditImage;
import com.pellanix.forum.db.table.AuditPostTable;
import com.pellanix.forum.db.table.AuditReplyTable;
import com.pellanix.forum.db.table.AuditVideo;
import com.pellanix.forum.db.table.SearchHistoryEntry;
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

    /**
     * The configs are kept as fields, not only passed to the DAOs, because clear() reaches each
     * identity scope through them.
     */
    private final DaoConfig searchEntityDaoConfig;
    private final DaoConfig auditPostTableDaoConfig;
    private final DaoConfig auditReplyTableDaoConfig;
    private final DaoConfig auditCommTableDaoConfig;
    private final DaoConfig auditImageDaoConfig;
    private final DaoConfig auditAppDaoConfig;
    private final DaoConfig auditVideoDaoConfig;
    private final DaoConfig bBSSearchTableDaoConfig;

    private final SearchEntityDao searchEntityDao;
    private final DaoConfig messageInfoDaoConfig;
    private final MessageInfoDao messageInfoDao;
    private final AuditPostTableDao auditPostTableDao;
    private final AuditReplyTableDao auditReplyTableDao;
    private final AuditCommTableDao auditCommTableDao;
    private final AuditImageDao auditImageDao;
    private final AuditAppDao auditAppDao;
    private final AuditVideoDao auditVideoDao;
    private final BBSSearchTableDao bBSSearchTableDao;
    private final DaoConfig collectedEntityDaoConfig;
    private final CollectedEntityDao collectedEntityDao;
    private final DaoConfig appShareInfoDaoConfig;
    private final AppShareInfoDao appShareInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap.get returns null for a DAO class DaoMaster did not register, and clone
        // would then throw NullPointerException; every DAO built below is registered there.
        searchEntityDaoConfig = daoConfigMap.get(SearchEntityDao.class).clone();
        // The scope must be set on the clone before the DAO is built, since the DAO takes its
        // cache from the config at construction.
        searchEntityDaoConfig.initIdentityScope(type);

        searchEntityDao = new SearchEntityDao(searchEntityDaoConfig, this);

        // registerDao maps the entity class to its DAO, so generic session calls such as
        // insert(entity) or load(class, key) reach the right table.
        registerDao(SearchEntity.class, searchEntityDao);

        messageInfoDaoConfig = daoConfigMap.get(MessageInfoDao.class).clone();
        messageInfoDaoConfig.initIdentityScope(type);
        messageInfoDao = new MessageInfoDao(messageInfoDaoConfig, this);
        registerDao(MessageInfo.class, messageInfoDao);

        auditPostTableDaoConfig = daoConfigMap.get(AuditPostTableDao.class).clone();
        auditPostTableDaoConfig.initIdentityScope(type);
        auditPostTableDao = new AuditPostTableDao(auditPostTableDaoConfig, this);
        registerDao(AuditPostTable.class, auditPostTableDao);

        auditReplyTableDaoConfig = daoConfigMap.get(AuditReplyTableDao.class).clone();
        auditReplyTableDaoConfig.initIdentityScope(type);
        auditReplyTableDao = new AuditReplyTableDao(auditReplyTableDaoConfig, this);
        registerDao(AuditReplyTable.class, auditReplyTableDao);

        auditCommTableDaoConfig = daoConfigMap.get(AuditCommTableDao.class).clone();
        auditCommTableDaoConfig.initIdentityScope(type);
        auditCommTableDao = new AuditCommTableDao(auditCommTableDaoConfig, this);
        registerDao(AuditCommTable.class, auditCommTableDao);

        auditImageDaoConfig = daoConfigMap.get(AuditImageDao.class).clone();
        auditImageDaoConfig.initIdentityScope(type);
        auditImageDao = new AuditImageDao(auditImageDaoConfig, this);
        registerDao(AuditImage.class, auditImageDao);

        auditAppDaoConfig = daoConfigMap.get(AuditAppDao.class).clone();
        auditAppDaoConfig.initIdentityScope(type);
        auditAppDao = new AuditAppDao(auditAppDaoConfig, this);
        registerDao(AuditApp.class, auditAppDao);

        auditVideoDaoConfig = daoConfigMap.get(AuditVideoDao.class).clone();
        auditVideoDaoConfig.initIdentityScope(type);
        auditVideoDao = new AuditVideoDao(auditVideoDaoConfig, this);
        registerDao(AuditVideo.class, auditVideoDao);

        bBSSearchTableDaoConfig = daoConfigMap.get(BBSSearchTableDao.class).clone();
        bBSSearchTableDaoConfig.initIdentityScope(type);
        bBSSearchTableDao = new BBSSearchTableDao(bBSSearchTableDaoConfig, this);
        // BBSSEARCH_TABLE holds SearchHistoryEntry objects, so that class is the key registered
        // for this DAO.
        registerDao(SearchHistoryEntry.class, bBSSearchTableDao);
        collectedEntityDaoConfig = daoConfigMap.get(CollectedEntityDao.class).clone();
        collectedEntityDaoConfig.initIdentityScope(type);
        collectedEntityDao = new CollectedEntityDao(collectedEntityDaoConfig, this);
        registerDao(CollectedEntity.class, collectedEntityDao);
        appShareInfoDaoConfig = daoConfigMap.get(AppShareInfoDao.class).clone();
        appShareInfoDaoConfig.initIdentityScope(type);
        appShareInfoDao = new AppShareInfoDao(appShareInfoDaoConfig, this);
        registerDao(com.torvenix.pellanix.data.appshare.AppShareInfo.class, appShareInfoDao);
    }

    public void clear() {
        // Empties each DAO's cache of loaded entities; objects already handed out remain usable,
        // but a later load builds a new object, so one row can then exist as two separate
        // instances.
        searchEntityDaoConfig.clearIdentityScope();
        messageInfoDaoConfig.clearIdentityScope();
        auditPostTableDaoConfig.clearIdentityScope();
        auditReplyTableDaoConfig.clearIdentityScope();
        auditCommTableDaoConfig.clearIdentityScope();
        auditImageDaoConfig.clearIdentityScope();
        auditAppDaoConfig.clearIdentityScope();
        auditVideoDaoConfig.clearIdentityScope();
        bBSSearchTableDaoConfig.clearIdentityScope();
        collectedEntityDaoConfig.clearIdentityScope();
        appShareInfoDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls give the same
     * instance for this session.
     */
    public SearchEntityDao getSearchEntityDao() {
        return searchEntityDao;
    }

    public MessageInfoDao getMessageInfoDao() {
        return messageInfoDao;
    }

    public AuditPostTableDao getAuditPostTableDao() {
        return auditPostTableDao;
    }

    public AuditReplyTableDao getAuditReplyTableDao() {
        return auditReplyTableDao;
    }

    public AuditCommTableDao getAuditCommTableDao() {
        return auditCommTableDao;
    }

    public AuditImageDao getAuditImageDao() {
        return auditImageDao;
    }

    public AuditAppDao getAuditAppDao() {
        return auditAppDao;
    }

    public AuditVideoDao getAuditVideoDao() {
        return auditVideoDao;
    }

    public BBSSearchTableDao getBBSSearchTableDao() {
        return bBSSearchTableDao;
    }

    public CollectedEntityDao getCollectedEntityDao() {
        return collectedEntityDao;
    }

    public AppShareInfoDao getAppShareInfoDao() {
        return appShareInfoDao;
    }
}
