/*
 * Holds the goods detail fields that Gson fills from the server reply. There are no setters, so
 * every value comes from parsing. Any field missing from the JSON stays null, or 0 for numbers.
 * getPatterns adapts the screenshots to the image interface used for viewing, and the nested
 * AppPackageH5 carries a separate web download address.
 */
package com.melvoto.mvp.bean;

import com.pellanix.basecommonlib.interfaces.ImagePattern;
import com.torvenix.chongya.basecommons.bean.AppCornerMarkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods on sale (or sold): the game, the sub-account, the price and amount in cents, the
 * screenshots and the rating.
 */
public class GoodsDetailsBean {
    private int gameId;
    private String gameName;
    private int appId;
    private String icon;
    private List<AppCornerMarkEntity> appCornerMarks;
    private int downloadCount;
    private String sizeName;
    private String downloadUrl;
    private String packageName;
    private int versionCode;
    /**
     * Null when the reply has no such object, so read it with a null check before getDownloadUrl.
     */
    private AppPackageH5 appPackageH5;
    private String tradeTitle;
    private String productDesc;
    private String childName;
    private int childUserCreateDays;
    private long totalRecharge;
    private String gameServiceInfo;
    private String gameInfo;
    /**
     * Price and amount are in cents and use long, so a value like 123456 means 1234.56 yuan
     * without int limits.
     */
    private long price;
    private long amount;
    private String shelvesTime;
    private String clinchTime;
    /**
     * Null when the reply omits it. getPatterns turns it into a list that is never null.
     */
    private List<ImageBean> goodsScreenshotsList;
    /**
     * The rating summary, or null when the reply has none.
     */
    private GoodsScoreBean goodsStarVo;

    /**
     * Copies the screenshot references into a new list typed by ImagePattern, which ImageBean
     * implements. The ImageBean objects themselves are shared, not duplicated. A null input gives
     * an empty list, so callers need no null check.
     */
    public static List<ImagePattern> getPatterns(List<ImageBean> images) {
        List<ImagePattern> patterns = new ArrayList<>();
        if (images != null) {
            patterns.addAll(images);
        }
        return patterns;
    }

    public int getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public int getAppId() {
        return appId;
    }

    public String getIcon() {
        return icon;
    }

    public List<AppCornerMarkEntity> getAppCornerMarks() {
        return appCornerMarks;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getSizeName() {
        return sizeName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public AppPackageH5 getAppPackageH5() {
        return appPackageH5;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getChildName() {
        return childName;
    }

    public int getChildUserCreateDays() {
        return childUserCreateDays;
    }

    public long getTotalRecharge() {
        return totalRecharge;
    }

    public String getGameServiceInfo() {
        return gameServiceInfo;
    }

    public String getGameInfo() {
        return gameInfo;
    }

    public long getPrice() {
        return price;
    }

    public long getAmount() {
        return amount;
    }

    public String getShelvesTime() {
        return shelvesTime;
    }

    public String getClinchTime() {
        return clinchTime;
    }

    public List<ImageBean> getGoodsScreenshotsList() {
        return goodsScreenshotsList;
    }

    public GoodsScoreBean getGoodsStarVo() {
        return goodsStarVo;
    }

    /** The game's web download, for games without an installable package. */
    public static class AppPackageH5 {
        private String downloadUrl;

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
