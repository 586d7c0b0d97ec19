/*
 * Holds one home-page payload: game icons, banner, second-banner and category lists, chat rooms, a
 * quick-order entry and floating widgets. Gson's @SerializedName maps the JSON keys tenicons,
 * rooms and xiadan onto fields, and the other fields use their own names as keys. The Parcelable
 * half writes the seven fields in a fixed sequence, and the Parcel constructor reads them back in
 * that same sequence, so the object can be rebuilt from a Parcel.
 */
package com.evmebex.android.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.ChatRoomEntity;

import java.util.List;

public class HomePageEntity implements Parcelable {

    /**
     * 游戏列表集合
     */
    @SerializedName("tenicons")
    private List<HomePageGameEntity> gameList;
    /**
     * 轮播图+ icon集合
     */
    private List<BannerEntity> banners;
    /**
     * 二级banner
     */
    private List<BannerEntity> secondbanners;
    /**
     * 分类集合
     */
    private List<BannerEntity> categories;
    /**
     * 房间列表
     */
    @SerializedName("rooms")
    private List<ChatRoomEntity> rooms;
    /**
     * 快速下单
     */
    @SerializedName("xiadan")
    private QuickEntryEntity quickEntry;

    /**
     * 需要悬浮显示的组件
     */
    private List<PendantEntity> widgets;

    /**
     * Leaves every field null until the setters or deserialization fill it.
     */
    public HomePageEntity(){}

    public List<BannerEntity> getBanners() {
        return banners;
    }

    public List<BannerEntity> getCategories() {
        return categories;
    }

    public List<HomePageGameEntity> getGameList() {
        return gameList;
    }

    public QuickEntryEntity getQuickEntry() {
        return quickEntry;
    }

    public List<ChatRoomEntity> getRooms() {
        return rooms;
    }

    public List<BannerEntity> getSecondbanners() {
        return secondbanners;
    }

    public List<PendantEntity> getWidgets() {
        return widgets;
    }

    public void setBanners(List<BannerEntity> banners) {
        this.banners = banners;
    }

    public void setCategories(List<BannerEntity> categories) {
        this.categories = categories;
    }

    public void setGameList(List<HomePageGameEntity> gameList) {
        this.gameList = gameList;
    }

    public void setQuickEntry(QuickEntryEntity quickEntry) {
        this.quickEntry = quickEntry;
    }

    public void setRooms(List<ChatRoomEntity> rooms) {
        this.rooms = rooms;
    }

    public void setSecondbanners(List<BannerEntity> secondbanners) {
        this.secondbanners = secondbanners;
    }

    public void setWidgets(List<PendantEntity> widgets) {
        this.widgets = widgets;
    }

    @Override
    public int describeContents() {
        // Returns 0, so no special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order: gameList, quickEntry, rooms,
        // banners, secondbanners, categories, widgets. The Parcel constructor must read in exactly
        // this sequence. Swapping two lists of the same element type, such as banners and
        // categories, would not fail; it would silently exchange their contents.
        dest.writeTypedList(this.gameList);
        // A null quickEntry is written as a null marker and comes back as null.
        dest.writeParcelable(this.quickEntry, flags);
        dest.writeTypedList(this.rooms);
        dest.writeTypedList(this.banners);
        dest.writeTypedList(this.secondbanners);
        dest.writeTypedList(this.categories);
        dest.writeTypedList(widgets);
    }

    public HomePageEntity(Parcel in) {
        this.gameList = in.createTypedArrayList(HomePageGameEntity.CREATOR);
        // The class loader lets the Parcel locate QuickEntryEntity when it recreates the nested
        // object.
        this.quickEntry = in.readParcelable(QuickEntryEntity.class.getClassLoader());
        this.rooms = in.createTypedArrayList(ChatRoomEntity.CREATOR);
        // Banners, secondbanners and categories all use BannerEntity.CREATOR, so only their
        // position in the stream tells them apart.
        this.banners = in.createTypedArrayList(BannerEntity.CREATOR);
        this.secondbanners = in.createTypedArrayList(BannerEntity.CREATOR);
        this.categories = in.createTypedArrayList(BannerEntity.CREATOR);
        this.widgets = in.createTypedArrayList(PendantEntity.CREATOR);
    }

    /**
     * This is the framework hook that rebuilds instances through the Parcel constructor and
     * allocates arrays for typed-array reads.
     */
    public static final Creator<HomePageEntity> CREATOR = new Creator<HomePageEntity>() {
        @Override
        public HomePageEntity createFromParcel(Parcel source) {
            return new HomePageEntity(source);
        }

        @Override
        public HomePageEntity[] newArray(int size) {
            return new HomePageEntity[size];
        }
    };
}
