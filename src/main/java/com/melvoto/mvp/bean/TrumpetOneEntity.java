/*
 * A game parent row of the expandable list. AbstractExpandableItem holds its sub-account children
 * and its expanded state, while setters let calling code fill the game fields. getItemType always
 * returns 0, which selects the adapter's game layout.
 */
package com.melvoto.mvp.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A game row of "my sub-accounts"; its sub items are the sub-accounts (TrumpetTwoEntity).
 */
public class TrumpetOneEntity extends AbstractExpandableItem<TrumpetTwoEntity> implements MultiItemEntity {
    private int gameId;
    private String gameName;
    private int sysFlag;
    private int numberOfChildUser;
    private int status;

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getSysFlag() {
        return sysFlag;
    }

    public void setSysFlag(int sysFlag) {
        this.sysFlag = sysFlag;
    }

    public int getNumberOfChildUser() {
        return numberOfChildUser;
    }

    /**
     * Set separately from the children that are added, so the count shown on the row and the
     * number of rows that expand can differ.
     */
    public void setNumberOfChildUser(int numberOfChildUser) {
        this.numberOfChildUser = numberOfChildUser;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Must stay 0 to match addItemType(0, ...) in TrumpetExpandableItemAdapter. Any other value
     * has no layout registered for it there.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
