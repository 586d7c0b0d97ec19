/*
 * Describes pending seat applications grouped by role. Each group has an int count and a list of
 * ChatRoomUserEntity applicants, and there is also a general user list. Gson fills the fields from
 * JSON through the SerializedName keys. The class is Parcelable so the whole snapshot can pass
 * between Android components. writeToParcel and the Parcel constructor walk the fields in one
 * fixed order that differs from the declaration order, and the two must stay in step for the data
 * to round-trip.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.ChatRoomUserEntity;

import java.util.ArrayList;
import java.util.List;

public class ApplySeatList implements Parcelable {

    /**
     * Gson reads this count from either normal_num or num_one, so both JSON shapes land in the
     * same field. When serializing, Gson writes it under normal_num.
     */
    @SerializedName(value = "normal_num", alternate = {"num_one"})
    private int oneNum;
    /**
     * boss_num and num_two both fill twoNum, while threeNum below accepts only num_three.
     */
    @SerializedName(value = "boss_num", alternate = {"num_two"})
    private int twoNum;
    @SerializedName(value = "num_three")
    private int threeNum;
    /**
     * The numbered pending lists use the same key pairing as their counts: normal_pending or
     * pending_one here, and boss_pending or pending_two for twoList.
     */
    @SerializedName(value = "normal_pending", alternate = {"pending_one"})
    private ArrayList<ChatRoomUserEntity> oneList;
    @SerializedName(value = "boss_pending", alternate = {"pending_two"})
    private ArrayList<ChatRoomUserEntity> twoList;
    @SerializedName(value = "pending_three")
    private ArrayList<ChatRoomUserEntity> threeList;

    /**
     * Each role group from here down pairs an int count with a list that Gson reads from a JSON
     * array under the matching _pending key. When a key is absent from the JSON, its count stays 0
     * and its list stays null.
     */
    @SerializedName(value = "groom_num")
    private int groomNum;
    @SerializedName(value = "groom_pending")
    private List<ChatRoomUserEntity> groomPending;

    @SerializedName(value = "bride_num")
    private int brideNum;
    @SerializedName(value = "bride_pending")
    private List<ChatRoomUserEntity> bridePending;

    @SerializedName(value = "bridesman_num")
    private int bridesmanNum;
    @SerializedName(value = "bridesman_pending")
    private List<ChatRoomUserEntity> bridesmanPending;

    @SerializedName(value = "bridesmaid_num")
    private int bridesmaidNum;
    @SerializedName(value = "bridesmaid_pending")
    private List<ChatRoomUserEntity> bridesmaidPending;

    @SerializedName(value = "emcee_num")
    private int emceeNum;
    @SerializedName(value = "emcee_pending")
    private List<ChatRoomUserEntity> emceePending;

    @SerializedName(value = "singger_num")
    private int singgerNum;
    @SerializedName(value = "singger_pending")
    private List<ChatRoomUserEntity> singgerPending;

    @SerializedName(value = "auction_num")
    private int auctionNum;
    @SerializedName(value = "auction_pending")
    private List<ChatRoomUserEntity> auctionPending;

    /**
     * userList is the only list here with no count field beside it.
     */
    @SerializedName(value = "user_list")
    private List<ChatRoomUserEntity> userList;

    public int getOneNum() {
        return oneNum;
    }

    public void setOneNum(int oneNum) {
        this.oneNum = oneNum;
    }

    public int getTwoNum() {
        return twoNum;
    }

    public void setTwoNum(int twoNum) {
        this.twoNum = twoNum;
    }

    public int getThreeNum() {
        return threeNum;
    }

    public void setThreeNum(int threeNum) {
        this.threeNum = threeNum;
    }

    /**
     * Getters hand back the stored list reference itself, so changes a caller makes to it show up
     * in this object.
     */
    public ArrayList<ChatRoomUserEntity> getOneList() {
        return oneList;
    }

    public void setOneList(ArrayList<ChatRoomUserEntity> oneList) {
        this.oneList = oneList;
    }

    public ArrayList<ChatRoomUserEntity> getTwoList() {
        return twoList;
    }

    public void setTwoList(ArrayList<ChatRoomUserEntity> twoList) {
        this.twoList = twoList;
    }

    public ArrayList<ChatRoomUserEntity> getThreeList() {
        return threeList;
    }

    public void setThreeList(ArrayList<ChatRoomUserEntity> threeList) {
        this.threeList = threeList;
    }

    public int getGroomNum() {
        return groomNum;
    }

    public void setGroomNum(int groomNum) {
        this.groomNum = groomNum;
    }

    public List<ChatRoomUserEntity> getGroomPending() {
        return groomPending;
    }

    public void setGroomPending(List<ChatRoomUserEntity> groomPending) {
        this.groomPending = groomPending;
    }

    public int getBrideNum() {
        return brideNum;
    }

    public void setBrideNum(int brideNum) {
        this.brideNum = brideNum;
    }

    public List<ChatRoomUserEntity> getBridePending() {
        return bridePending;
    }

    public void setBridePending(List<ChatRoomUserEntity> bridePending) {
        this.bridePending = bridePending;
    }

    public int getBridesmanNum() {
        return bridesmanNum;
    }

    public void setBridesmanNum(int bridesmanNum) {
        this.bridesmanNum = bridesmanNum;
    }

    public List<ChatRoomUserEntity> getBridesmanPending() {
        return bridesmanPending;
    }

    public void setBridesmanPending(List<ChatRoomUserEntity> bridesmanPending) {
        this.bridesmanPending = bridesmanPending;
    }

    public int getBridesmaidNum() {
        return bridesmaidNum;
    }

    public void setBridesmaidNum(int bridesmaidNum) {
        this.bridesmaidNum = bridesmaidNum;
    }

    public List<ChatRoomUserEntity> getBridesmaidPending() {
        return bridesmaidPending;
    }

    public void setBridesmaidPending(List<ChatRoomUserEntity> bridesmaidPending) {
        this.bridesmaidPending = bridesmaidPending;
    }

    public int getEmceeNum() {
        return emceeNum;
    }

    public void setEmceeNum(int emceeNum) {
        this.emceeNum = emceeNum;
    }

    public List<ChatRoomUserEntity> getEmceePending() {
        return emceePending;
    }

    public void setEmceePending(List<ChatRoomUserEntity> emceePending) {
        this.emceePending = emceePending;
    }

    public int getSinggerNum() {
        return singgerNum;
    }

    public void setSinggerNum(int singgerNum) {
        this.singgerNum = singgerNum;
    }

    public List<ChatRoomUserEntity> getSinggerPending() {
        return singgerPending;
    }

    public void setSinggerPending(List<ChatRoomUserEntity> singgerPending) {
        this.singgerPending = singgerPending;
    }

    public int getAuctionNum() {
        return auctionNum;
    }

    public void setAuctionNum(int auctionNum) {
        this.auctionNum = auctionNum;
    }

    public List<ChatRoomUserEntity> getAuctionPending() {
        return auctionPending;
    }

    public void setAuctionPending(List<ChatRoomUserEntity> auctionPending) {
        this.auctionPending = auctionPending;
    }

    public List<ChatRoomUserEntity> getUserList() {
        return userList;
    }

    public void setUserList(List<ChatRoomUserEntity> userList) {
        this.userList = userList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The parcel layout is: the three numbered counts, then their three lists, then count-list
     * pairs for bridesmaid, bridesman, emcee, singger, groom and bride, then userList, then the
     * auction count and list. Only the Parcel constructor's matching order makes the round trip
     * work.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.oneNum);
        parcel.writeInt(this.twoNum);
        parcel.writeInt(this.threeNum);
        // writeTypedList writes a length followed by each entry through ChatRoomUserEntity's own
        // writeToParcel. A null list is written as -1, so it comes back as null rather than as an
        // empty list.
        parcel.writeTypedList(this.oneList);
        parcel.writeTypedList(this.twoList);
        parcel.writeTypedList(this.threeList);

        parcel.writeInt(this.bridesmaidNum);
        parcel.writeTypedList(this.bridesmaidPending);
        parcel.writeInt(this.bridesmanNum);
        parcel.writeTypedList(this.bridesmanPending);
        parcel.writeInt(this.emceeNum);
        parcel.writeTypedList(this.emceePending);

        parcel.writeInt(this.singgerNum);
        parcel.writeTypedList(this.singgerPending);

        parcel.writeInt(this.groomNum);
        parcel.writeTypedList(this.groomPending);

        parcel.writeInt(this.brideNum);
        parcel.writeTypedList(this.bridePending);

        // userList sits between bride and auction with no count before it. The reader expects a
        // list length at this spot, not an int field.
        parcel.writeTypedList(this.userList);

        parcel.writeInt(this.auctionNum);
        parcel.writeTypedList(this.auctionPending);
    }

    public ApplySeatList() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote. Reading out of order would shift every later
     * value, and a count could then be taken as a list length.
     */
    public ApplySeatList(Parcel in) {
        this.oneNum = in.readInt();
        this.twoNum = in.readInt();
        this.threeNum = in.readInt();
        // createTypedArrayList returns an ArrayList, which fits both the ArrayList-typed numbered
        // lists and the List-typed role lists. Each entry is rebuilt through
        // ChatRoomUserEntity.CREATOR.
        this.oneList = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);
        this.twoList = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);
        this.threeList = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);

        this.bridesmaidNum = in.readInt();
        this.bridesmaidPending = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);
        this.bridesmanNum = in.readInt();
        this.bridesmanPending = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);
        this.emceeNum = in.readInt();
        this.emceePending = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);

        this.singgerNum = in.readInt();
        this.singgerPending = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);

        this.groomNum = in.readInt();
        this.groomPending = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);

        this.brideNum = in.readInt();
        this.bridePending = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);

        this.userList = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);

        this.auctionNum = in.readInt();
        this.auctionPending = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);
    }

    /**
     * The Android framework uses this creator to rebuild instances from a Parcel. newArray returns
     * an array whose slots all start as null.
     */
    public static final Parcelable.Creator<ApplySeatList> CREATOR = new Parcelable.Creator<ApplySeatList>() {
        @Override
        public ApplySeatList createFromParcel(Parcel source) {
            return new ApplySeatList(source);
        }

        @Override
        public ApplySeatList[] newArray(int size) {
            return new ApplySeatList[size];
        }
    };
}
