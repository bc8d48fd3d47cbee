/*
 * Passes an indicator entry between screens through a Parcel, including its nested subTab entries;
 * the Parcel constructor and writeToParcel must handle the fields in exactly the same order.
 */
package com.torvenix.pellanix.data.model.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * An entry of an indicator template: a name, the list it opens (dataId and filter) and its own
 * entries (subTab). Parcelable, as screens hand it on in their arguments.
 */
public class BmIndicatorChildEntity implements Parcelable {

    private String name;
    private int dataId;
    private String filter;
    private List<BmIndicatorChildEntity> subTab;
    private String code;
    private String targetId;

    public String getCode() {
        return code;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getName() {
        return name;
    }

    public int getDataId() {
        return dataId;
    }

    public String getFilter() {
        return filter;
    }

    public List<BmIndicatorChildEntity> getSubTab() {
        return subTab;
    }

    /**
     * Reads name, dataId, filter, subTab, code and targetId in the order writeToParcel writes
     * them; changing the order on one side only shifts every later field onto the wrong member.
     */
    protected BmIndicatorChildEntity(Parcel in) {
        name = in.readString();
        dataId = in.readInt();
        filter = in.readString();
        // Nested entries are rebuilt through this class's own CREATOR, so a tree of tabs comes
        // back as a tree; a null list written by writeTypedList is read back as null.
        subTab = in.createTypedArrayList(CREATOR);
        code = in.readString();
        targetId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(dataId);
        dest.writeString(filter);
        dest.writeTypedList(subTab);
        dest.writeString(code);
        dest.writeString(targetId);
    }

    @Override
    public int describeContents() {
        // Nothing written here holds a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Creator<BmIndicatorChildEntity> CREATOR = new Creator<BmIndicatorChildEntity>() {
        @Override
        public BmIndicatorChildEntity createFromParcel(Parcel in) {
            return new BmIndicatorChildEntity(in);
        }

        @Override
        public BmIndicatorChildEntity[] newArray(int size) {
            return new BmIndicatorChildEntity[size];
        }
    };
}
