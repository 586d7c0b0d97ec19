/*
 * Holds the outcome flag of a guess-word play and carries it as a Parcelable containing a single
 * int.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomPlayGuessWordEntity implements Parcelable {

  private int right;

  public int getRight() {
    return right;
  }

  public void setRight(int right) {
    this.right = right;
  }

  /**
   * Only the value 1 counts as success, so 0, 2 or any negative value returns false.
   */
  public boolean isGuessWordSucceed() {
    return right == 1;
  }

  public ChatRoomPlayGuessWordEntity() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This single int is the only data the Parcel constructor reads back.
    dest.writeInt(this.right);
  }

  public ChatRoomPlayGuessWordEntity(Parcel in) {
    this.right = in.readInt();
  }

  public static final Creator<ChatRoomPlayGuessWordEntity> CREATOR = new Creator<ChatRoomPlayGuessWordEntity>() {
    @Override
    public ChatRoomPlayGuessWordEntity createFromParcel(Parcel source) {
      return new ChatRoomPlayGuessWordEntity(source);
    }

    @Override
    public ChatRoomPlayGuessWordEntity[] newArray(int size) {
      return new ChatRoomPlayGuessWordEntity[size];
    }
  };
}
