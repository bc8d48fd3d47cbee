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
public class AppInfoEntity implements Serializable {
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
}
