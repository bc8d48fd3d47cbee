/*
 * Holds one sub-account entry for a multi-type list adapter, with plain getters and setters for
 * its fields. getItemType returns a fixed value, so every instance is routed to the same view
 * type. isShowMore can be set when the object is built or later through its setter.
 */
package com.melvoto.mvp.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implementing MultiItemEntity lets BaseQuickAdapter's multi-type adapters ask each item for its
 * view type through getItemType.
 */
public class TrumpetTwoEntity implements MultiItemEntity {
    private String position;//号厅id
    private String name;//名称
    private int availableness;//  0.进入游戏 1.交易中心
    private int sourceType;// 0.老号 1.新号
    private String tips;
    private boolean flag;//是否隐藏
    private int childUserId;//子账号id
    private String createDate;
    private String buyDate;
    /**
     * An int, so values above Integer.MAX_VALUE cannot be held. It is kept separately from
     * totalRecharge, and neither is derived from the other.
     */
    private int currentTotalRecharge;
    private int totalRecharge;
    private String roleName;//角色名称
    private int activationStatus;//1:有效,2:过期
    private int parentId;
    /**
     * Holds the only binding flag here. It is read through isNoBind and written through setNoBind,
     * without the "is" prefix.
     */
    private boolean isNoBind;//是否绑定
    private boolean isShowMore;

    /**
     * Sets only isShowMore. Every other field keeps Java's default (null, 0 or false) until its
     * setter is called.
     */
    public TrumpetTwoEntity(boolean isShowMore) {
        this.isShowMore = isShowMore;
    }

    public boolean isNoBind() {
        return isNoBind;
    }

    public void setNoBind(boolean noBind) {
        isNoBind = noBind;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Leaves isShowMore false, the same as passing false to the other constructor.
     */
    public TrumpetTwoEntity() {

    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getAvailableness() {
        return availableness;
    }

    public void setAvailableness(int availableness) {
        this.availableness = availableness;
    }

    public int getActivationStatus() {
        return activationStatus;
    }

    public void setActivationStatus(int activationStatus) {
        this.activationStatus = activationStatus;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean showMore) {
        isShowMore = showMore;
    }

    public int getChildUserId() {
        return childUserId;
    }

    public void setChildUserId(int childUserId) {
        this.childUserId = childUserId;
    }

    public int getCurrentTotalRecharge() {
        return currentTotalRecharge;
    }

    public void setCurrentTotalRecharge(int currentTotalRecharge) {
        this.currentTotalRecharge = currentTotalRecharge;
    }

    public int getTotalRecharge() {
        return totalRecharge;
    }

    public void setTotalRecharge(int totalRecharge) {
        this.totalRecharge = totalRecharge;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    @Override
    public int getItemType() {
        // Always 1, whatever the field values are, so any adapter keyed on item type draws every
        // instance with the same layout.
        return 1;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(String buyDate) {
        this.buyDate = buyDate;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
