/*
 * Groups the side data of an app page into one read-only object. Its lists reuse this package's
 * entities, such as KaifusEntity, ShortVideosEntity and TaskInfosEntity, and its two nested
 * classes hold the rebate and transfer parts. With no setters or constructor, fields are filled
 * only by reflection, as during deserialization. A list or nested object left unfilled stays null
 * and an unfilled count stays 0, so callers must check before use.
 */
package com.torvenix.pellanix.data.appdetails;

import java.util.List;

/**
 * What surrounds an app: gifts, trades, comments, server openings, announcements, short videos, rebate activity, transfer welfare and tasks.
 */
public class PeripheralInformationEntity implements java.io.Serializable {
    private int appId;
    /**
     * Primitive counts default to 0 when not filled, which looks the same as a real zero.
     */
    private int giftBagNum;
    private int transactionNum;
    private int commentReplyCount;
    /**
     * Primitive boolean, so a missing value reads as false rather than unknown.
     */
    private boolean favorite;
    /**
     * kaifus and dynamicKaifus are two separate lists of the same KaifusEntity type; nothing here
     * merges or orders them, so each is used as received.
     */
    private List<KaifusEntity> kaifus;
    private List<KaifusEntity> dynamicKaifus;
    private List<AnnouncementsEntity> announcementVos;
    private List<ShortVideosEntity> shortVideoVos;
    private ActivityRebate activityRebate;
    private TransferenceWelfare transferenceWelfare;
    private List<TaskInfosEntity> taskInfoVos;

    public int getAppId() {
        return appId;
    }

    public int getGiftBagNum() {
        return giftBagNum;
    }

    public int getTransactionNum() {
        return transactionNum;
    }

    public int getCommentReplyCount() {
        return commentReplyCount;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public List<KaifusEntity> getKaifus() {
        return kaifus;
    }

    public List<KaifusEntity> getDynamicKaifus() {
        return dynamicKaifus;
    }

    public List<AnnouncementsEntity> getAnnouncementVos() {
        return announcementVos;
    }

    public List<ShortVideosEntity> getShortVideoVos() {
        return shortVideoVos;
    }

    public ActivityRebate getActivityRebate() {
        return activityRebate;
    }

    public TransferenceWelfare getTransferenceWelfare() {
        return transferenceWelfare;
    }

    public List<TaskInfosEntity> getTaskInfoVos() {
        return taskInfoVos;
    }

    /** A rebate activity: title, time span, rebate text and multiples. */
    public static class ActivityRebate implements java.io.Serializable {
        /**
         * Every field is kept as text, the times and multiples included; nothing here parses them,
         * so any format check falls to the caller.
         */
        private String title;
        private String startingTime;
        private String endTime;
        private String rechargeRebate;
        private String rebateMultiples;

        public String getTitle() {
            return title;
        }

        public String getStartingTime() {
            return startingTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getRechargeRebate() {
            return rechargeRebate;
        }

        public String getRebateMultiples() {
            return rebateMultiples;
        }
    }

    /** Whether players may transfer out, and the plans. */
    public static class TransferenceWelfare implements java.io.Serializable {
        /**
         * Defaults to false when not filled; the plan list beside it can be null on its own.
         */
        private boolean outTransference;
        private List<TransferencePlansEntity> transferencePlanWelfare;

        public boolean isOutTransference() {
            return outTransference;
        }

        public List<TransferencePlansEntity> getTransferencePlanWelfare() {
            return transferencePlanWelfare;
        }
    }

    /** Tips given to a shared app's sharer. */
    private List<RewardRecirdsEntity> rewardRecordVos;

    /**
     * Declared after the nested classes but belongs to the outer object; it is null when not
     * filled.
     */
    public List<RewardRecirdsEntity> getRewardRecordVos() {
        return rewardRecordVos;
    }
}
