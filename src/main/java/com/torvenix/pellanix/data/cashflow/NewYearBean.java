/*
 * Wraps the reply for the recharge page's activity banner: a status and message on top, and a
 * nested Content holding the banner's switch, link, title and image.
 */
package com.torvenix.pellanix.data.cashflow;

/**
 * The recharge page's activity banner: shown when sysFlag is "1", opening activeUrl.
 */
public class NewYearBean {

    private int status;
    private String msg;
    private Content content;

    /**
     * True only when status is 1 and content is present, so a caller that checks this first can
     * read getContent() without a null check. Status 1 with no content counts as failure.
     */
    public boolean isRequestSuccess() {
        return status == 1 && content != null;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String sysFlag;
        private String activeUrl;
        private String title;
        private String imgUrl;

        public String getSysFlag() {
            return sysFlag;
        }

        public String getActiveUrl() {
            return activeUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
