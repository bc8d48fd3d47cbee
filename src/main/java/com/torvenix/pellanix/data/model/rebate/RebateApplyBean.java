/*
 * Holds the reply listing apps the user can apply for a rebate on; each entry reuses
 * RebateApplyRecordBean.App for the app's id, icon and name.
 */
package com.torvenix.pellanix.data.model.rebate;

import com.torvenix.chongya.basecommons.bean.AppCornerMarkEntity;

import java.util.List;

/** Apps the user may apply for a rebate of, each with its hint. */
public class RebateApplyBean {

    private int status;
    private String msg;
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One eligible app with its corner marks and a free-text rebateHint; unlike the record list's
     * entries it carries no application status.
     */
    public static class ContentBean {
        private RebateApplyRecordBean.App app;
        private List<AppCornerMarkEntity> appCornerMarks;
        private String rebateHint;

        public RebateApplyRecordBean.App getApp() {
            return app;
        }

        public List<AppCornerMarkEntity> getAppCornerMarks() {
            return appCornerMarks;
        }

        public String getRebateHint() {
            return rebateHint;
        }
    }
}
