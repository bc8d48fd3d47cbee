/*
 * Models the reply listing the user's rebate applications; each ContentBean pairs an App with its
 * corner marks and a RebateApplication, and App is also used by RebateApplyBean, so both lists
 * share one app shape.
 */
package com.torvenix.pellanix.data.model.rebate;

import com.torvenix.chongya.basecommons.bean.AppCornerMarkEntity;

import java.util.List;

/**
 * The user's rebate applications: each with its app and the application's status (2 granted with
 * gift codes, 4 refused and open to apply again).
 */
public class RebateApplyRecordBean {

    private int status;
    private String msg;
    private List<ContentBean> content;

    public int getStatus() {
        return status;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * One row of the record list: the app applied for, its corner marks and the application
     * itself.
     */
    public static class ContentBean {
        private App app;
        private List<AppCornerMarkEntity> appCornerMarks;
        private RebateApplication rebateApplication;

        public App getApp() {
            return app;
        }

        public List<AppCornerMarkEntity> getAppCornerMarks() {
            return appCornerMarks;
        }

        public RebateApplication getRebateApplication() {
            return rebateApplication;
        }
    }

    /**
     * The app part shared by both rebate lists; its id is a long.
     */
    public static class App {
        private long id;
        private String icon;
        private String name;

        public long getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The application's state: status is the numeric code described on the class, statusStr and
     * rebateApplicationStr are ready-made text, and cdks holds the gift codes of a granted
     * application.
     */
    public static class RebateApplication {
        private int status;
        private String statusStr;
        private String rebateApplicationStr;
        private List<String> cdks;

        public int getStatus() {
            return status;
        }

        public String getStatusStr() {
            return statusStr;
        }

        public String getRebateApplicationStr() {
            return rebateApplicationStr;
        }

        public List<String> getCdks() {
            return cdks;
        }
    }
}
