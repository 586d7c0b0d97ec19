/*
 * Groups three lists of GameEntity, named follow, comment and want, and parcels them as typed
 * lists in that fixed order.
 */
package com.evmebex.android.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.gamearea.entity.GameEntity;

import java.util.List;

public class MyFollowAndComment implements Parcelable {

    private List<GameEntity> follow;
    private List<GameEntity> comment;
    private List<GameEntity> want;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length of -1, and createTypedArrayList reads it back as
        // null, so unset lists stay null rather than becoming empty.
        dest.writeTypedList(this.follow);
        dest.writeTypedList(this.comment);
        dest.writeTypedList(this.want);
    }

    public MyFollowAndComment(){}

    public MyFollowAndComment(Parcel in) {
        // Each list is rebuilt with GameEntity.CREATOR, so its entries must parcel themselves
        // consistently. Reads must follow the write order: follow, comment, want.
        this.follow = in.createTypedArrayList(GameEntity.CREATOR);
        this.comment = in.createTypedArrayList(GameEntity.CREATOR);
        this.want = in.createTypedArrayList(GameEntity.CREATOR);
    }

    public static final Parcelable.Creator<MyFollowAndComment> CREATOR = new Parcelable.Creator<MyFollowAndComment>() {
        @Override
        public MyFollowAndComment createFromParcel(Parcel source) {
            return new MyFollowAndComment(source);
        }

        @Override
        public MyFollowAndComment[] newArray(int size) {
            return new MyFollowAndComment[size];
        }
    };

    public List<GameEntity> getComment() {
        return comment;
    }

    public List<GameEntity> getFollow() {
        return follow;
    }

    public List<GameEntity> getWant() {
        return want;
    }

    public void setComment(List<GameEntity> comment) {
        this.comment = comment;
    }

    public void setFollow(List<GameEntity> follow) {
        this.follow = follow;
    }

    public void setWant(List<GameEntity> want) {
        this.want = want;
    }
}
