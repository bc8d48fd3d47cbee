package com.pellanix.forum.db.table;

import com.torvenix.pellanix.db.DaoSession;
import java.util.List;
import org.greenrobot.greendao.DaoException;

/** The draft of a reply to a post (one per post): its content and the spans of its mentions; its images and apps by reply id. Kept in the local db by AuditReplyTableDao. */
public class AuditReplyTable {
    public Long id;
    public String b_post_id;
    public String reply_content;
    public String replyContentSpans;
    private List<AuditImage> auditImages;
    private List<AuditApp> auditApps;
    private transient DaoSession daoSession;

    public AuditReplyTable() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getB_post_id() {
        return b_post_id;
    }

    public void setB_post_id(String b_post_id) {
        this.b_post_id = b_post_id;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReplyContentSpans() {
        return replyContentSpans;
    }

    public void setReplyContentSpans(String replyContentSpans) {
        this.replyContentSpans = replyContentSpans;
    }

    /** Loaded from the db on first use; resetAuditImages makes the next call load again. */
    public List<AuditImage> getAuditImages() {
        if (auditImages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<AuditImage> loaded = daoSession.getAuditImageDao()._queryAuditReplyTable_AuditImages(id);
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

    /** Loaded from the db on first use; resetAuditApps makes the next call load again. */
    public List<AuditApp> getAuditApps() {
        if (auditApps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<AuditApp> loaded = daoSession.getAuditAppDao()._queryAuditReplyTable_AuditApps(id);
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
