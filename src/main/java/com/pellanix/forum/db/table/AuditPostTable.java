package com.pellanix.forum.db.table;

import com.torvenix.pellanix.db.DaoSession;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/** The draft of a new post: its title and content; its images, videos and apps by post id. Kept in the local db by AuditPostTableDao. */
public class AuditPostTable {
    public Long id;
    public String post_name;
    public String post_content;
    private List<AuditImage> auditImages;
    private List<AuditVideo> auditVideos;
    private List<AuditApp> auditApps;
    private transient DaoSession daoSession;

    public AuditPostTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPost_name() {
        return post_name;
    }

    public void setPost_name(String post_name) {
        this.post_name = post_name;
    }

    public String getPost_content() {
        return post_content;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    /** Loaded from the db on first use; resetAuditImages makes the next call load again. */
    public List<AuditImage> getAuditImages() {
        if (auditImages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<AuditImage> loaded = daoSession.getAuditImageDao()._queryAuditPostTable_AuditImages(id);
            synchronized (this) {
                if (auditImages == null) {
                    auditImages = loaded;
                }
            }
        }
        return auditImages;
    }

    public synchronized void resetAuditImages() {
        auditImages = null;
    }

    /** Loaded from the db on first use; resetAuditVideos makes the next call load again. */
    public List<AuditVideo> getAuditVideos() {
        if (auditVideos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<AuditVideo> loaded = daoSession.getAuditVideoDao()._queryAuditPostTable_AuditVideos(id);
            synchronized (this) {
                if (auditVideos == null) {
                    auditVideos = loaded;
                }
            }
        }
        return auditVideos;
    }

    public synchronized void resetAuditVideos() {
        auditVideos = null;
    }

    /** Loaded from the db on first use; resetAuditApps makes the next call load again. */
    public List<AuditApp> getAuditApps() {
        if (auditApps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<AuditApp> loaded = daoSession.getAuditAppDao()._queryAuditPostTable_AuditApps(id);
            synchronized (this) {
                if (auditApps == null) {
                    auditApps = loaded;
                }
            }
        }
        return auditApps;
    }

    public synchronized void resetAuditApps() {
        auditApps = null;
    }

    /** Called by the DAO when the entity is loaded or saved. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}
