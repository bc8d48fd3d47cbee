package com.torvenix.pellanix.data.appdetails;

import java.io.Serializable;

/**
 * A gift bag of an app for players who recharged, with whether the user may apply for it
 * (applicationAvailableState 1 yes, 2 not yet) and whether it was received.
 */
public class RechargeGiftListBean implements Serializable {
    private GiftBagBean giftBag;
    private int applicationAvailableState;
    private int receiveState;

    public GiftBagBean getGiftBag() {
        return giftBag;
    }

    public int getApplicationAvailableState() {
        return applicationAvailableState;
    }

    /** 1 once the user has received the bag. */
    public int getReceiveState() {
        return receiveState;
    }

    public static class GiftBagBean implements Serializable {
        private int id;
        private int appId;
        private int type;
        private String name;
        private String content;
        private String remark;

        public int getId() {
            return id;
        }

        public int getAppId() {
            return appId;
        }

        /** 3: applied for on the gift page; others are received here. */
        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getRemark() {
            return remark;
        }
    }
}
