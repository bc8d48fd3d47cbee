package com.torvenix.pellanix.data.appdetails;

import com.pellanix.basecommonlib.entity.AppPackageEntity;
import com.pellanix.basecommonlib.entity.AppPackageHEntity;

import com.torvenix.chongya.basecommons.bean.AppCornerMarkEntity;

import java.io.Serializable;
import java.util.List;

/**
 * A store app with its native package or its H5 package, counters, detail texts, contacts,
 * versions, tags, screenshots, video, keywords, discount and corner marks.
 */
public class AppInfoEntity implements Serializable, com.chad.library.adapter.base.entity.MultiItemEntity {
    /** A server opening of the app, on the server-opening lists. */
    private KaifusEntity kaifu;
    /** Where an H5 game row goes instead of the app's detail page; empty for the detail page. */
    private String jumpUrl;
    private String onShelfTime;
    /** The app's score out of 10; 0 when it has too few comments. */
    private double totalScore;
    /** When the shared app went online. */
    private AppOnline appOnline;

    public static class AppOnline implements Serializable {
        private String createTime;

        public String getCreateTime() {
            return createTime;
        }
    }

    public KaifusEntity getKaifu() {
        return kaifu;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getOnShelfTime() {
        return onShelfTime;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public AppOnline getAppOnline() {
        return appOnline;
    }

    /** The row kind of the common app lists (0 common, 1 shared app, 3 ranking, 5 H5 game ...). */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private AppEntity app;
    private AppPackageEntity androidPackage;
    private AppPackageHEntity appPackageH5;
    private AppCountEntity appCount;
    private AppDetailEntity appDetail;
    private Category category;
    private List<AppVersionRecordsEntity> appVersionRecords;
    private List<TagsEntity> tags;
    private List<AppScreenshotsEntity> appScreenshots;
    private AppVideoEntity appVideo;
    private List<AppKeywordsEntity> appKeywords;
    private DiscountAndAmountInfo discountAndAmountInfo;
    private List<AppCornerMarkEntity> appCornerMarks;
    private long resultVersion;
    /** The list the app came in, for the list's next page. */
    private int dataId;

    public AppEntity getApp() {
        return app;
    }

    public AppPackageEntity getAndroidPackage() {
        return androidPackage;
    }

    public AppPackageHEntity getAppPackageH5() {
        return appPackageH5;
    }

    public AppCountEntity getAppCount() {
        return appCount;
    }

    public AppDetailEntity getAppDetail() {
        return appDetail;
    }

    public Category getCategory() {
        return category;
    }

    public List<AppVersionRecordsEntity> getAppVersionRecords() {
        return appVersionRecords;
    }

    public List<TagsEntity> getTags() {
        return tags;
    }

    public List<AppScreenshotsEntity> getAppScreenshots() {
        return appScreenshots;
    }

    public AppVideoEntity getAppVideo() {
        return appVideo;
    }

    public List<AppKeywordsEntity> getAppKeywords() {
        return appKeywords;
    }

    public DiscountAndAmountInfo getDiscountAndAmountInfo() {
        return discountAndAmountInfo;
    }

    public List<AppCornerMarkEntity> getAppCornerMarks() {
        return appCornerMarks;
    }

    /** The version of this answer; 0 when the cached one is still current. */
    public long getResultVersion() {
        return resultVersion;
    }

    /** The app's contacts: customer service QQ (type "normal" or "enterprise" with a link) and the players' group. */
    public static class Category implements Serializable {
        private String customerServiceQq;
        private String customerQqUrl;
        private String customerQqType;
        private String playerQqGroup;
        private String playerQqGroupKey;

        public String getCustomerServiceQq() {
            return customerServiceQq;
        }

        public String getCustomerQqUrl() {
            return customerQqUrl;
        }

        public String getCustomerQqType() {
            return customerQqType;
        }

        public String getPlayerQqGroup() {
            return playerQqGroup;
        }

        public String getPlayerQqGroupKey() {
            return playerQqGroupKey;
        }
    }

    public int getDataId() {
        return dataId;
    }

    /** For a shared app: its share record, its sharer and its uploaded versions, newest first. */
    private BiuAppEntity biuApp;
    private UserInfoEntity userDetail;
    private List<BiuAppUpgradeRecordEntity> biuAppUpgradeRecords;

    public BiuAppEntity getBiuApp() {
        return biuApp;
    }

    public UserInfoEntity getUserDetail() {
        return userDetail;
    }

    public List<BiuAppUpgradeRecordEntity> getBiuAppUpgradeRecords() {
        return biuAppUpgradeRecords;
    }
}
