/*
 * Describes one batch-size choice for sending a gift: an id, a display label and a gift count. Two
 * reserved ids, checked by isAllinBatch and isCustomBatch, mark the special choices, and
 * buildCustomBatch makes the custom one. Equality and hashing look only at id, giftNum and text,
 * so createTime, send_num and mid never affect whether two batches match. The Parcelable methods
 * write and read all six fields in one fixed order.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.beans.R;

import java.util.Objects;

public class BatchGift implements Parcelable {

    /**
     * An id of 9999 marks the all-in choice, and isAllinBatch compares against it.
     */
    public static final int BATCH_GIFT_ALLIN_ID = 9999;
    /**
     * The largest int value is used as the id of the custom choice, and isCustomBatch compares
     * against it.
     */
    public static final int BATCH_GIFT_CUSTOMER_ID = Integer.MAX_VALUE;

    /**
     * id : 1
     * text : 1314
     * gift_num : 1314
     * created_time : 2017-02-10 16:48:23
     */

    private int id;
    /**
     * Gson accepts the label under text, num_name or name.
     */
    @SerializedName(value = "text", alternate = {"num_name", "name"})
    private String text;
    @SerializedName(value = "giftNum", alternate = {"gift_num", "num"})
    private int giftNum = 1;
    @SerializedName("created_time")
    private String createTime;
    private int send_num;
    private int mid;

    public BatchGift() {
    }

    public BatchGift(Parcel in) {
        id = in.readInt();
        text = in.readString();
        giftNum = in.readInt();
        createTime = in.readString();
        send_num = in.readInt();
        mid = in.readInt();
    }

    public static final Creator<BatchGift> CREATOR = new Creator<BatchGift>() {
        @Override
        public BatchGift createFromParcel(Parcel in) {
            return new BatchGift(in);
        }

        @Override
        public BatchGift[] newArray(int size) {
            return new BatchGift[size];
        }
    };

    /**
     * Builds the custom choice with the custom id and a giftNum of -1 rather than the default 1.
     * Its label comes from the batch_gift_custom string resource.
     */
    public static BatchGift buildCustomBatch() {
        BatchGift g = new BatchGift();
        g.setId(BATCH_GIFT_CUSTOMER_ID);
        // A caller that reads getGiftNum without first checking isCustomBatch gets -1 as the
        // count.
        g.setGiftNum(-1);
        g.setText(ResUtil.getString(R.string.batch_gift_custom));
        return g;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getId() {
        return id;
    }

    public int getMid() {
        return mid;
    }

    public int getSend_num() {
        return send_num;
    }

    public String getText() {
        return text;
    }

    public boolean isAllinBatch() {
        return id == BATCH_GIFT_ALLIN_ID;
    }

    public boolean isCustomBatch() {
        return id == BATCH_GIFT_CUSTOMER_ID;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setSend_num(int send_num) {
        this.send_num = send_num;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "BatchGift{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", giftNum=" + giftNum +
                ", createTime='" + createTime + '\'' +
                ", send_num=" + send_num +
                ", mid=" + mid +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, text, giftNum, createTime, send_num, mid, and the Parcel
        // constructor reads them back in that same order.
        dest.writeInt(id);
        dest.writeString(text);
        dest.writeInt(giftNum);
        dest.writeString(createTime);
        dest.writeInt(send_num);
        dest.writeInt(mid);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BatchGift that = (BatchGift) o;
        return id == that.id &&
                giftNum == that.giftNum &&
                Objects.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        // This hashes the same three fields that equals compares, so equal batches always give
        // equal hashes in sets and maps.
        return Objects.hash(id, giftNum, text);
    }

}
