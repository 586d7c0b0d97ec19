/*
 * Wraps a result string, a description string and one nested UserInfoEntity. The nested entity is
 * parceled through writeParcelable and readParcelable, so it is rebuilt by UserInfoEntity's own
 * CREATOR.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XiaoMiEntity implements Parcelable {

    private String result = "";
    private String description = "";
    /**
     * May be null. writeParcelable writes a null marker that readParcelable turns back into null.
     */
    private UserInfoEntity data = null;


    public UserInfoEntity getData() {
        return data;
    }

    public String getDescription() {

        return description;
    }

    public String getResult() {
        return result;
    }

    public void setData(UserInfoEntity data) {
        this.data = data;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public XiaoMiEntity() {
    }

    public XiaoMiEntity(Parcel in) {
        result = in.readString();
        description = in.readString();
        // The class loader passed here lets readParcelable find UserInfoEntity's CREATOR from the
        // class name that writeParcelable stored.
        data = in.readParcelable(UserInfoEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(result);
        dest.writeString(description);
        // Writes the class name and then delegates to UserInfoEntity.writeToParcel, the format
        // readParcelable above expects.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<XiaoMiEntity> CREATOR = new Creator<XiaoMiEntity>() {
        @Override
        public XiaoMiEntity createFromParcel(Parcel in) {
            return new XiaoMiEntity(in);
        }

        @Override
        public XiaoMiEntity[] newArray(int size) {
            return new XiaoMiEntity[size];
        }
    };
}
