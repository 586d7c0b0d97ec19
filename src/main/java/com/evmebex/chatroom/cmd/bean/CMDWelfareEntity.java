/*
 * Wraps a welfare-task command, made of a type string and a Data object that holds a list of
 * WelfareTaskBean, and passes both through a Parcel. The outer object writes type and then hands
 * Data to writeParcelable. Data writes its list as a typed list. Reading therefore goes through
 * the same two layers in the same order, with Data's class loader resolving the nested class name.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.chatroom.entity.welfare.WelfareTaskBean;

import java.util.List;

public class CMDWelfareEntity implements Parcelable {
    private String type;
    /**
     * list : [{"task_id":10,"task_name":"试试手气","num":1,"button":0,"button_text":"领豆","status":0}]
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

    public CMDWelfareEntity() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // writeParcelable writes the Data class name ahead of its content, and the constructor
        // resolves it with Data's class loader; a null data is read back as null.
        dest.writeParcelable(this.data, flags);
    }

    public CMDWelfareEntity(Parcel in) {
        this.type = in.readString();
        // type is read first because writeToParcel writes it before data.
        this.data = in.readParcelable(Data.class.getClassLoader());
    }

    public static final Parcelable.Creator<CMDWelfareEntity> CREATOR = new Parcelable.Creator<CMDWelfareEntity>() {
        @Override
        public CMDWelfareEntity createFromParcel(Parcel source) {
            return new CMDWelfareEntity(source);
        }

        @Override
        public CMDWelfareEntity[] newArray(int size) {
            return new CMDWelfareEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Payload of the command. A null list survives the round trip as null, because writeTypedList
     * writes length -1 and createTypedArrayList returns null for it.
     */
    public static class Data implements Parcelable {
        private List<WelfareTaskBean> list;

        public List<WelfareTaskBean> getList() {
            return list;
        }

        public void setList(List<WelfareTaskBean> list) {
            this.list = list;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(this.list);
        }

        public Data() {
        }

        public Data(Parcel in) {
            // Each element is rebuilt through WelfareTaskBean.CREATOR, so the element type has to
            // keep a Parcelable CREATOR that matches how it writes itself.
            this.list = in.createTypedArrayList(WelfareTaskBean.CREATOR);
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
