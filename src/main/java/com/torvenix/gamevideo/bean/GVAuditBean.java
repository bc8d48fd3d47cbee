/*
 * Carries one review entry between screens as a Parcelable: writeToParcel writes the ten fields in
 * a fixed order, and the Parcel constructor reads them back in that same order through the main
 * constructor.
 */
package com.torvenix.gamevideo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A released video that is in review (or was refused): its game, cover, address, title, when,
 * its review state and the reviewer's note.
 */
public class GVAuditBean implements Parcelable {

    private String app_id;
    private String app_name;
    private int id;
    private String video_cover_img;
    private String video_url;
    private String title;
    private String create_time;
    private String update_time;
    private String state;
    private String sys_state_prompting;

    public GVAuditBean(String app_id, String app_name, int id, String video_cover_img, String video_url,
                       String title, String create_time, String update_time, String state,
                       String sys_state_prompting) {
        this.app_id = app_id;
        this.app_name = app_name;
        this.id = id;
        this.video_cover_img = video_cover_img;
        this.video_url = video_url;
        this.title = title;
        this.create_time = create_time;
        this.update_time = update_time;
        this.state = state;
        this.sys_state_prompting = sys_state_prompting;
    }

    /**
     * The reads run left to right inside the this(...) call, matching the main constructor's
     * parameter order and writeToParcel's write order; adding, removing or reordering a field in
     * one of these three places without the other two shifts every later value into the wrong
     * field.
     */
    protected GVAuditBean(Parcel in) {
        this(in.readString(), in.readString(), in.readInt(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
    }

    /**
     * Lets the platform rebuild an entry, or an array of entries, when it reads one from a parcel.
     */
    public static final Creator<GVAuditBean> CREATOR = new Creator<GVAuditBean>() {
        @Override
        public GVAuditBean createFromParcel(Parcel in) {
            return new GVAuditBean(in);
        }

        @Override
        public GVAuditBean[] newArray(int size) {
            return new GVAuditBean[size];
        }
    };

    /**
     * Zero states that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(app_id);
        dest.writeString(app_name);
        // id is the only int among strings, so it is written with writeInt and must be read with
        // readInt at the same position.
        dest.writeInt(id);
        dest.writeString(video_cover_img);
        dest.writeString(video_url);
        dest.writeString(title);
        dest.writeString(create_time);
        dest.writeString(update_time);
        dest.writeString(state);
        dest.writeString(sys_state_prompting);
    }

    public String getApp_id() {
        return app_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public int getId() {
        return id;
    }

    public String getVideo_cover_img() {
        return video_cover_img;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getTitle() {
        return title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getState() {
        return state;
    }

    public String getSys_state_prompting() {
        return sys_state_prompting;
    }
}
