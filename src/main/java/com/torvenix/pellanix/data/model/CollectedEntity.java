package com.torvenix.pellanix.data.model;

/** An app collected on this device while signed out, kept until it is synced to the account. */
public class CollectedEntity {
    private Long id;
    private Long appid;

    public CollectedEntity(Long id, Long appid) {
        this.id = id;
        this.appid = appid;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAppid() {
        return appid;
    }

    public void setAppid(Long appid) {
        this.appid = appid;
    }
}
