/*
 * Holds the details of one trade listing as plain fields that are filled through setters and read
 * back through getters. Nothing is checked, and no field has a default beyond Java's zero or null.
 * Money amounts are longs, and times and reasons are Strings returned exactly as stored. The
 * status is held both as a code and as a display name, and nothing here keeps the two in step.
 * getPatterns is the only method with logic: it copies the screenshot list into an ImagePattern
 * list, so it needs that list to be set first.
 */
package com.melvoto.mvp.bean;

import com.torvenix.chongya.basecommons.bean.AppCornerMarkEntity;
import com.pellanix.basecommonlib.interfaces.ImagePattern;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易详情 bean
 */
public class TransactionDetailsBean {
    /**
     * No value in this bean is computed from another. realAmount, amount, price, serviceCharge and
     * standardRecycleAmount are each stored and returned as given, so any relation between them
     * comes from whoever fills the bean.
     */
    private long realAmount;
    /**
     * A plain int, so it reads 0 until setId is called.
     */
    private int id;
    /**
     * 金额
     */
   private long amount;
    /**
     * 交易标题
     */
   private String tradeTitle;
    /**
     * 游戏名称
     */
   private String gameName;

    /**
     * 区服描述
     */
   private String gameServiceInfo;

    /**
     * 图标
     */
   private String icon;

    /**
     * 规格名称
     */
   private String sizeName;

    /**
     * 产品描述
     */
   private String productDesc;
    /**
     * 创建时间
     */
   private String createTime;

    /**
     * 上架时间
     */
   private String shelvesTime;

    /**
     * 下载次数
     */
   private int downloadCount;

    /**
     * 租号天数
     */
   private int childUserCreateDays;

    /**
     * 冲值金额
     */
   private long totalRecharge;

    /**
     * Stored apart from gameName and gameServiceInfo, and no getter builds one from the others.
     */
    private String gameInfo;

    /**
     * 审核状态
     */
   private int auditStatus;

    /**
     * A long like the other amounts. Its setter sits among the shelvesTime accessors, but it only
     * touches this field.
     */
    private long price;
    private String childName;

    /**
     * Kept as a String, so the value comes back character for character, including any leading
     * zeros or non-digit characters.
     */
    private String orderNo;

    /**
     * A single String that is separate from goodsScreenshotsList. getPatterns reads only the list,
     * never this field.
     */
    private String screenshotsEntrust;

    /**
     * 审核状态名称
     */
   private String auditStatusName;

    /**
     * 审核原因
     */
    private String auditReason;

    /**
     * 下架原因
     */
    private String pullOffShelvesReason;

    /**
     * 商品截图图片
     */
    private List<ImageBean> goodsScreenshotsList;

    /**
     * 应用id
     */
    private int appId;

    /**
     * Like the other time fields it is an unparsed String. Ordering or formatting it is up to the
     * caller.
     */
    private String pullOffShelvesTime;

    /**
     * Stored alongside userCancelCreateTime, but setting one does not set the other.
     */
    private String userCancelReason;

    private String userCancelCreateTime;

    /**
     * A long amount with no tie to serviceChargeProportion in this class. Neither value is
     * computed from the other.
     */
    private long serviceCharge;

    /**
     * Kept as a String rather than a number, so callers must parse it before doing any arithmetic.
     */
    private String serviceChargeProportion;

    /**
     * A long, with the same 0 default as the other amounts when the value is never set.
     */
    private long standardRecycleAmount;
    /**
     * 游戏icon上的角标标签
     */
    private List<AppCornerMarkEntity> appCornerMarks;
    /**
     * 展示星级以及可交易状态类
     */
    private GoodsScoreBean goodsStarVo;

    public String getChildName() {
        return childName;
    }

    public void setChildName(String childName) {
        this.childName = childName;
    }


    public String getScreenshotsEntrust() {
        return screenshotsEntrust;
    }

    public void setScreenshotsEntrust(String screenshotsEntrust) {
        this.screenshotsEntrust = screenshotsEntrust;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditStatusName() {
        return auditStatusName;
    }

    public void setAuditStatusName(String auditStatusName) {
        this.auditStatusName = auditStatusName;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public void setAuditReason(String auditReason) {
        this.auditReason = auditReason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getShelvesTime() {
        return shelvesTime;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setShelvesTime(String shelvesTime) {
        this.shelvesTime = shelvesTime;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public String getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(String gameInfo) {
        this.gameInfo = gameInfo;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGameServiceInfo() {
        return gameServiceInfo;
    }

    public void setGameServiceInfo(String gameServiceInfo) {
        this.gameServiceInfo = gameServiceInfo;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getPrice() {
        return price;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public void setTradeTitle(String tradeTitle) {
        this.tradeTitle = tradeTitle;
    }

    public int getChildUserCreateDays() {
        return childUserCreateDays;
    }

    public void setChildUserCreateDays(int childUserCreateDays) {
        this.childUserCreateDays = childUserCreateDays;
    }

    public long getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(long totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public List<ImageBean> getGoodsScreenshotsList() {
        return goodsScreenshotsList;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up here and in
     * getPatterns.
     */
    public void setGoodsScreenshotsList(List<ImageBean> goodsScreenshotsList) {
        this.goodsScreenshotsList = goodsScreenshotsList;
    }

    /**
     * Walks goodsScreenshotsList by index and adds each ImageBean to a new list. This compiles
     * only because ImageBean is an ImagePattern, so no conversion happens. The result is a fresh
     * ArrayList, so changing it leaves the bean's list alone. If the list was never set, the
     * size() call throws a NullPointerException, and an empty list gives an empty result. For
     * example, three screenshots give a three-element list in the same order.
     */
    public ArrayList<ImagePattern> getPatterns() {
        int num = goodsScreenshotsList.size();
        ArrayList<ImagePattern> patterns = new ArrayList<>();
        for (int i=0; i<num; i++){
            ImageBean i_image = goodsScreenshotsList.get(i);
            patterns.add(i_image);
        }
        return patterns;
    }

    public String getPullOffShelvesReason() {
        return pullOffShelvesReason;
    }

    public void setPullOffShelvesReason(String pullOffShelvesReason) {
        this.pullOffShelvesReason = pullOffShelvesReason;
    }

    public String getUserCancelReason() {
        return userCancelReason;
    }

    public void setUserCancelReason(String userCancelReason) {
        this.userCancelReason = userCancelReason;
    }

    public String getPullOffShelvesTime() {
        return pullOffShelvesTime;
    }

    public void setPullOffShelvesTime(String pullOffShelvesTime) {
        this.pullOffShelvesTime = pullOffShelvesTime;
    }

    public String getUserCancelCreateTime() {
        return userCancelCreateTime;
    }

    public void setUserCancelCreateTime(String userCancelCreateTime) {
        this.userCancelCreateTime = userCancelCreateTime;
    }

    public long getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(long realAmount) {
        this.realAmount = realAmount;
    }

    public long getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(long serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public String getServiceChargeProportion() {
        return serviceChargeProportion;
    }

    public void setServiceChargeProportion(String serviceChargeProportion) {
        this.serviceChargeProportion = serviceChargeProportion;
    }

    public long getStandardRecycleAmount() {
        return standardRecycleAmount;
    }

    public void setStandardRecycleAmount(long standardRecycleAmount) {
        this.standardRecycleAmount = standardRecycleAmount;
    }

    public List<AppCornerMarkEntity> getAppCornerMarks() {
        return appCornerMarks;
    }

    /**
     * Like the screenshot setter, this keeps the given list reference rather than a copy.
     */
    public void setAppCornerMarks(List<AppCornerMarkEntity> appCornerMarks) {
        this.appCornerMarks = appCornerMarks;
    }

    public GoodsScoreBean getGoodsStarVo() {
        return goodsStarVo;
    }

    /**
     * Stores whatever object is passed, including null, with no check.
     */
    public void setGoodsStarVo(GoodsScoreBean goodsStarVo) {
        this.goodsStarVo = goodsStarVo;
    }
}
