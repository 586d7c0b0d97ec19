/*
 * One named, typed group inside a prepare response, holding a list of specification beans and a
 * list of condition beans. It is flattened inside PrepareRedPacketEntity's typed list, writing
 * name, type, specs and conditions in that order and reading them back in the same order.
 */
package com.evmebex.android.redpacket.bean.v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PrepareRedPacketSpecificationBean implements Parcelable {
    private String name;
    /**
     * An int code kept as received; nothing here maps it to a meaning.
     */
    private int type;
    private ArrayList<RedPacketSpecificationBean> specs;
    private ArrayList<RedPacketConditionBean> conditions;

    public ArrayList<RedPacketConditionBean> getConditions() {
        return conditions;
    }

    public String getName() {
        return name;
    }

    public ArrayList<RedPacketSpecificationBean> getSpecs() {
        return specs;
    }

    public int getType() {
        return type;
    }

    public void setConditions(ArrayList<RedPacketConditionBean> conditions) {
        this.conditions = conditions;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSpecs(ArrayList<RedPacketSpecificationBean> specs) {
        this.specs = specs;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.type);
        // Each list is written as its length followed by its elements in place, so specs must be
        // fully read before conditions can start; swapping these two lines on one side only would
        // misread both lists.
        dest.writeTypedList(this.specs);
        dest.writeTypedList(this.conditions);
    }

    public PrepareRedPacketSpecificationBean() {
    }

    public PrepareRedPacketSpecificationBean(Parcel in) {
        this.name = in.readString();
        this.type = in.readInt();
        this.specs = in.createTypedArrayList(RedPacketSpecificationBean.CREATOR);
        // Conditions keep their isLuck and isSelect flags through the round trip, so a selection
        // set before parceling is still present after.
        this.conditions = in.createTypedArrayList(RedPacketConditionBean.CREATOR);
    }

    public static final Creator<PrepareRedPacketSpecificationBean> CREATOR = new Creator<PrepareRedPacketSpecificationBean>() {
        @Override
        public PrepareRedPacketSpecificationBean createFromParcel(Parcel source) {
            return new PrepareRedPacketSpecificationBean(source);
        }

        @Override
        public PrepareRedPacketSpecificationBean[] newArray(int size) {
            return new PrepareRedPacketSpecificationBean[size];
        }
    };
}
