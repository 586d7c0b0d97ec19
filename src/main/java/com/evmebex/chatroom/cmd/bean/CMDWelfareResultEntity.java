/*
 * Wraps the result of a welfare-task command, made of a type string and a Data object that holds a
 * tid and a list of WelfareGiftBean. All of it is carried through a Parcel. The outer object hands
 * Data to writeParcelable. Data writes tid before the list, and its Parcel constructor reads them
 * back in that same order.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.chatroom.entity.welfare.WelfareGiftBean;

import java.util.List;

public class CMDWelfareResultEntity implements Parcelable {
    private String type;
    /**
     * list : [{"task_id":10,"task_name":"试试手气","num":1,"status":1}]
     * tid : 55
     */

    private Data data;

    public Data getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CMDWelfareResultEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // The Data class name is stored before its content, so the constructor reads it with
        // Data's class loader; null data returns as null.
        dest.writeParcelable(this.data, flags);
    }

    public CMDWelfareResultEntity(Parcel in) {
        this.type = in.readString();
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Parcelable.Creator<CMDWelfareResultEntity> CREATOR = new Parcelable.Creator<CMDWelfareResultEntity>() {
        @Override
        public CMDWelfareResultEntity createFromParcel(Parcel source) {
            return new CMDWelfareResultEntity(source);
        }

        @Override
        public CMDWelfareResultEntity[] newArray(int size) {
            return new CMDWelfareResultEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public static class Data implements Parcelable {
        /**
         * Kept as a long and written with writeLong, so it takes eight bytes in the parcel, ahead
         * of the list.
         */
        private long tid;
        private List<WelfareGiftBean> list;

        public List<WelfareGiftBean> getList() {
            return list;
        }

        public long getTid() {
            return tid;
        }

        public void setList(List<WelfareGiftBean> list) {
            this.list = list;
        }

        public void setTid(long tid) {
            this.tid = tid;
        }

        public Data() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.tid);
            // The list follows tid. Reading the list first would treat tid's eight bytes as a list
            // length and elements. A null list is written as -1 and read back as null.
            dest.writeTypedList(this.list);
        }

        public Data(Parcel in) {
            this.tid = in.readLong();
            // Elements are rebuilt through WelfareGiftBean.CREATOR, after tid has been consumed.
            this.list = in.createTypedArrayList(WelfareGiftBean.CREATOR);
        }

        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
