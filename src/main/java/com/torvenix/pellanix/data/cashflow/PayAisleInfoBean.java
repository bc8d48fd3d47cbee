/*
 * Holds the reply listing payment switches. Status and message sit on top, and the switches sit
 * two levels down, in content's channelSwitches list.
 */
package com.torvenix.pellanix.data.cashflow;

import java.util.List;

/**
 * The payment switches: each service (code) with switchFlag 1 when it is open.
 */
public class PayAisleInfoBean {

    private int status;
    private String msg;
    private ContentBean content;

    /**
     * There is no success check on this class, and content or its list stays null when the reply
     * lacks them, so callers must guard both.
     */
    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<ChannelSwitches> channelSwitches;

        public List<ChannelSwitches> getChannelSwitches() {
            return channelSwitches;
        }

        public static class ChannelSwitches {
            private String code;
            /**
             * An int, so a missing value reads as 0, which is not the open value 1.
             */
            private int switchFlag;

            public String getCode() {
                return code;
            }

            public int getSwitchFlag() {
                return switchFlag;
            }
        }
    }
}
