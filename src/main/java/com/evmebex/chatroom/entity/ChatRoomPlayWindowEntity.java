/*
 * Extends the shared HTTP result type with a list of play windows, a single tip window and a
 * recommendation, each of whose nested types is Parcelable on its own. Gson fills the nested
 * classes from the response JSON using the keys given in their annotations. When parceled, the
 * outer object writes the list as a typed list and then the tip as a self-describing Parcelable,
 * and the Parcel constructor reads them back in that order.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class ChatRoomPlayWindowEntity extends RichHttpResult implements Parcelable {

  private List<PlayWindow> list;

  private PlayWindow tip;

  private PlayWindowRecommend recommend;

  public List<PlayWindow> getList() {
    return list;
  }

  public void setList(List<PlayWindow> list) {
    this.list = list;
  }

  public PlayWindow getTip() {
    return tip;
  }

  public void setTip(PlayWindow tip) {
    this.tip = tip;
  }

  public PlayWindowRecommend getRecommend() {
    return recommend;
  }

  public void setRecommend(PlayWindowRecommend recommend) {
    this.recommend = recommend;
  }

  /**
   * A single play window entry. Its parcel layout is gameId, gl, acceptNum, gamePriceDesc, which
   * differs from the field declaration order, so follow writeToParcel rather than the field list
   * when editing.
   */
  public static class PlayWindow implements Parcelable {

    @SerializedName("gl")
    private long gl;

    @SerializedName("game_id")
    private long gameId;

    /**
     * The accept count arrives from JSON as a string, so it is kept as text rather than parsed
     * into a number.
     */
    @SerializedName("accept_num")
    private String acceptNum;

    @SerializedName("game_price_desc")
    private String gamePriceDesc;

    public String getAcceptNum() {
      return acceptNum;
    }

    public long getGameId() {
      return gameId;
    }

    public long getGl() {
      return gl;
    }

    public String getGamePriceDesc() {
      return gamePriceDesc;
    }

    public void setAcceptNum(String acceptNum) {
      this.acceptNum = acceptNum;
    }

    public void setGameId(long gameId) {
      this.gameId = gameId;
    }

    public void setGl(long gl) {
      this.gl = gl;
    }

    public void setGamePriceDesc(String gamePriceDesc) {
      this.gamePriceDesc = gamePriceDesc;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public PlayWindow() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      // gameId is written before gl, and the constructor reads them in the same order. Because
      // both are longs, a mismatch would not fail but would silently swap the two values.
      dest.writeLong(this.gameId);
      dest.writeLong(this.gl);
      dest.writeString(this.acceptNum);
      dest.writeString(this.gamePriceDesc);
    }

    public PlayWindow(Parcel in) {
      this.gameId = in.readLong();
      this.gl = in.readLong();
      this.acceptNum = in.readString();
      this.gamePriceDesc = in.readString();
    }

    public static final Creator<PlayWindow> CREATOR = new Creator<PlayWindow>() {
      @Override
      public PlayWindow createFromParcel(Parcel source) {
        return new PlayWindow(source);
      }

      @Override
      public PlayWindow[] newArray(int size) {
        return new PlayWindow[size];
      }
    };
  }

  /**
   * A recommendation with an icon and an address, both strings, parceled in that order.
   */
  public static class PlayWindowRecommend implements Parcelable {

    @SerializedName("icon")
    private String icon;

    @SerializedName("address")
    private String address;

    public String getAddress() {
      return address;
    }

    public String getIcon() {
      return icon;
    }

    public void setAddress(String address) {
      this.address = address;
    }

    public void setIcon(String icon) {
      this.icon = icon;
    }

    @Override
    public int describeContents() {
      return 0;
    }

    public PlayWindowRecommend() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.icon);
      dest.writeString(this.address);
    }

    public PlayWindowRecommend(Parcel in) {
      this.icon = in.readString();
      this.address = in.readString();
    }

    public static final Creator<PlayWindowRecommend> CREATOR = new Creator<PlayWindowRecommend>() {
      @Override
      public PlayWindowRecommend createFromParcel(Parcel source) {
        return new PlayWindowRecommend(source);
      }

      @Override
      public PlayWindowRecommend[] newArray(int size) {
        return new PlayWindowRecommend[size];
      }
    };
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public ChatRoomPlayWindowEntity() {
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The list goes first as a typed list and tip second through writeParcelable. writeParcelable
    // also writes the class name so that readParcelable can find the matching creator.
    dest.writeTypedList(this.list);
    dest.writeParcelable(this.tip, flags);
  }

  public ChatRoomPlayWindowEntity(Parcel in) {
    // createTypedArrayList uses PlayWindow.CREATOR directly, so the list elements need no class
    // loader.
    this.list = in.createTypedArrayList(PlayWindow.CREATOR);
    // readParcelable uses PlayWindow's class loader to resolve the class name written for tip; a
    // tip written as null comes back as null.
    this.tip = in.readParcelable(PlayWindow.class.getClassLoader());
  }

  public static final Creator<ChatRoomPlayWindowEntity> CREATOR = new Creator<ChatRoomPlayWindowEntity>() {
    @Override
    public ChatRoomPlayWindowEntity createFromParcel(Parcel source) {
      return new ChatRoomPlayWindowEntity(source);
    }

    @Override
    public ChatRoomPlayWindowEntity[] newArray(int size) {
      return new ChatRoomPlayWindowEntity[size];
    }
  };
}
