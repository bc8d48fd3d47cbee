package com.pellanix.basecommonlib.entity;

/**
 * Event asking the main screen to open the game-transfer centre at jumpUrl, by jumpType.
 */
public class TransferGameCenterEvent {

    private String jumpUrl;
    private int jumpType;

    public TransferGameCenterEvent(String jumpUrl, int jumpType) {
        this.jumpUrl = jumpUrl;
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getJumpType() {
        return jumpType;
    }
}
