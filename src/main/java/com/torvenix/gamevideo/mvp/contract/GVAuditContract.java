package com.torvenix.gamevideo.mvp.contract;

import com.torvenix.gamevideo.bean.GVAuditBean;

import java.util.List;
import java.util.Map;

public interface GVAuditContract {

    interface AuditView {
        /** A page of the user's videos in review; null when the request failed. */
        void showAudits(List<GVAuditBean> audits);
    }

    interface AuditPresenter {
        void loadAudits(Map<String, String> params);
    }
}
