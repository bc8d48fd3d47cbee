/*
 * Holds the fields of one recommend-list request as a mutable record, with a getter and setter for
 * each and nothing filled in by default. Each value the request needs must therefore be set by the
 * caller.
 */
package com.torvenix.gamevideo.bean;

/**
 * The request of a page of the recommend list: the device, channel and user, and the viewing record of the pages before.
 */
public class VideoHomeDataRequest {
    private String channel_number;
    private String mobile_platform;
    private String token;
    private String platform_id;
    private String statistics_no;
    /**
     * Holds the GVUserBehaviour object itself, whose list is typed List<Object>, so entries of any
     * type are accepted and nothing checks them here. Changes made to that object after it is set
     * show up in this request.
     */
    private GVUserBehaviour user_behaviour;

    public String getChannel_number() {
        return channel_number;
    }

    public void setChannel_number(String channel_number) {
        this.channel_number = channel_number;
    }

    public String getMobile_platform() {
        return mobile_platform;
    }

    public void setMobile_platform(String mobile_platform) {
        this.mobile_platform = mobile_platform;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(String platform_id) {
        this.platform_id = platform_id;
    }

    public String getStatistics_no() {
        return statistics_no;
    }

    public void setStatistics_no(String statistics_no) {
        this.statistics_no = statistics_no;
    }

    public GVUserBehaviour getUser_behaviour() {
        return user_behaviour;
    }

    public void setUser_behaviour(GVUserBehaviour user_behaviour) {
        this.user_behaviour = user_behaviour;
    }

}
