/*
 * Holds a user's id and name and carries them between screens as a Parcelable; CREATOR rebuilds an
 * instance through the Parcel constructor.
 */
package com.pellanix.basecommonlib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user picked to be mentioned ("@") in a post or comment.
 */
public class AddUserBean implements Parcelable {

    private String userId;
    private String userName;

    public AddUserBean(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Reads in the order writeToParcel writes, id then name; changing one order without the other
     * swaps the fields.
     */
    protected AddUserBean(Parcel in) {
        userId = in.readString();
        userName = in.readString();
    }

    public static final Creator<AddUserBean> CREATOR = new Creator<AddUserBean>() {
        @Override
        public AddUserBean createFromParcel(Parcel in) {
            return new AddUserBean(in);
        }

        @Override
        public AddUserBean[] newArray(int size) {
            return new AddUserBean[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
    }
}
