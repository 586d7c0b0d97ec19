/*
 * Holds the data for a chat-room home tab: banners, the gxb and cab user lists, a
 * ChatRoomHomeTopCp entry, the mine rooms, tags, a room list with a next offset, a random room,
 * room banners, recommended rooms and sort tabs. Gson fills it from JSON, with SerializedName keys
 * wherever a key differs from the field name. Android passes it as a Parcelable, and the Parcel
 * constructor reads each value in writeToParcel's order. isSameSorts and isSameTags compare the
 * current sort tabs or tags with a list supplied by the caller, ignoring order.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainTabChatRoomData implements Parcelable {

    /**
     * This field is public, unannotated and not parceled. Gson fills it only from a key named
     * "isCache", and it is false after a parcel round trip.
     */
    public boolean isCache;

    private List<PlayChatBanner> banners;
    private List<ChatRoomUserEntity> gxb;
    private List<ChatRoomUserEntity> cab;
    @SerializedName("top_cp")
    private ChatRoomHomeTopCp topCp;

    private List<ChatRoomEntity> mine;
    private List<String> tags;
    private String tag;

    private List<ChatRoomEntity> rooms;
    /**
     * next_offset, sort and status have no annotation, so Gson matches them by these exact key
     * names.
     */
    private int next_offset;
    @SerializedName("rand_room_id")
    private long randRoomId;
    @SerializedName("rand_room_type")
    private String randRoomType;
    @SerializedName("rand_room_name")
    private String randRoomName;
    @SerializedName("room_banners")
    private List<PlayChatBanner> roomBanners;
    @SerializedName("recommend_rooms")
    private List<ChatRoomEntity> recommendRooms;
    private List<SortTab> sorts;
    private int sort;

    private int status;

    public static class SortTab implements Parcelable {
        @SerializedName("sort_name")
        private String sortName;
        @SerializedName("sort_id")
        private int sortId;

        public SortTab() {
        }

        public int getSortId() {
            return sortId;
        }

        public String getSortName() {
            return sortName;
        }

        public void setSortId(int sortId) {
            this.sortId = sortId;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        /**
         * Returns false for a null argument. Otherwise the name, compared with equals, and the id
         * must both match.
         */
        public boolean isSameSort(SortTab sortTab) {
            if (sortTab == null) {
                return false;
            }
            // equals is called on the argument's sortName, so the argument's name must be
            // non-null.
            return sortTab.getSortName().equals(this.sortName) && sortTab.getSortId() == this.sortId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes sortId before sortName, the reverse of the declaration order; the
            // SortTab(Parcel) constructor reads in this same order.
            dest.writeInt(this.sortId);
            dest.writeString(this.sortName);
        }

        public SortTab(Parcel in) {
            this.sortId = in.readInt();
            this.sortName = in.readString();
        }

        /**
         * Passed to createTypedArrayList when the outer object reads its sorts list.
         */
        public static final Parcelable.Creator<SortTab> CREATOR = new Parcelable.Creator<SortTab>() {
            @Override
            public SortTab createFromParcel(Parcel source) {
                return new SortTab(source);
            }

            @Override
            public SortTab[] newArray(int size) {
                return new SortTab[size];
            }
        };
    }

    public List<PlayChatBanner> getBanners() {
        return banners;
    }

    public List<ChatRoomUserEntity> getCab() {
        return cab;
    }

    public List<ChatRoomUserEntity> getGxb() {
        return gxb;
    }

    public List<ChatRoomEntity> getMine() {
        return mine;
    }

    public int getNext_offset() {
        return next_offset;
    }

    public long getRandRoomId() {
        return randRoomId;
    }

    public String getRandRoomName() {
        return randRoomName;
    }

    public String getRandRoomType() {
        return randRoomType;
    }

    public List<ChatRoomEntity> getRecommendRooms() {
        return recommendRooms;
    }

    public List<PlayChatBanner> getRoomBanners() {
        return roomBanners;
    }

    public List<ChatRoomEntity> getRooms() {
        return rooms;
    }

    public int getSort() {
        return sort;
    }

    public List<SortTab> getSorts() {
        return sorts;
    }

    public int getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public List<String> getTags() {
        return tags;
    }

    public ChatRoomHomeTopCp getTopCp() {
        return topCp;
    }

    public void setBanners(List<PlayChatBanner> banners) {
        this.banners = banners;
    }

    public void setCab(List<ChatRoomUserEntity> cab) {
        this.cab = cab;
    }

    public void setGxb(List<ChatRoomUserEntity> gxb) {
        this.gxb = gxb;
    }

    public void setMine(List<ChatRoomEntity> mine) {
        this.mine = mine;
    }

    public void setNext_offset(int next_offset) {
        this.next_offset = next_offset;
    }

    public void setRandRoomId(long randRoomId) {
        this.randRoomId = randRoomId;
    }

    public void setRandRoomName(String randRoomName) {
        this.randRoomName = randRoomName;
    }

    public void setRandRoomType(String randRoomType) {
        this.randRoomType = randRoomType;
    }

    public void setRecommendRooms(List<ChatRoomEntity> recommendRooms) {
        this.recommendRooms = recommendRooms;
    }

    public void setRoomBanners(List<PlayChatBanner> roomBanners) {
        this.roomBanners = roomBanners;
    }

    public void setRooms(List<ChatRoomEntity> rooms) {
        this.rooms = rooms;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSorts(List<SortTab> sorts) {
        this.sorts = sorts;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTopCp(ChatRoomHomeTopCp topCp) {
        this.topCp = topCp;
    }


    /**
     * Returns true only when both lists are non-empty, have equal size and every current tab
     * matches some tab in oldSorts by name and id; order is ignored. Two empty or null lists give
     * false. Matching only checks presence, so current [A, A] against old [A, B] also gives true.
     */
    public boolean isSameSorts(List<SortTab> oldSorts){
        if(oldSorts == null|| oldSorts.isEmpty() || this.getSorts()==null || this.getSorts().isEmpty()
               ){
            return false;
        }
        if(oldSorts.size() != this.getSorts().size()){
            return false;
        }
        // isSame is reset for each current tab, and the loop stops at the first tab with no match,
        // so that tab's false is returned. If every tab matches, the value stays true from the
        // last one.
        boolean isSame = false;
        for(SortTab sameSizeSort : this.getSorts()){
            isSame = false;
            for(SortTab sort : oldSorts){
                if(sort.isSameSort(sameSizeSort)){
                    isSame = true;
                }
            }
            if(!isSame){
                break;
            }
        }
        return isSame;
    }

    /**
     * Follows the same rules as isSameSorts, using List.contains and therefore String equals. Old
     * [a, b] against current [b, a] gives true, while any null or empty list gives false.
     */
    public boolean isSameTags(List<String> oldTags){
        if(oldTags == null || oldTags.isEmpty() || this.getTags() == null || this.getTags().isEmpty() ){
            return false;
        }
        if(oldTags.size() != this.getTags().size()){
            return false;
        }
        // Set to true after each tag is found. The first missing tag sets it to false and breaks,
        // and that value is returned.
        boolean isSame = false;
        for(String tag : this.getTags()){
            if(!oldTags.contains(tag)){
                isSame = false;
                break;
            }
            isSame = true;
        }
        return isSame;

    }
    public MainTabChatRoomData() {
    }

    /**
     * Reads seventeen values in writeToParcel's order, with typed lists rebuilt through their
     * element CREATORs. A list written as null comes back null, and isCache keeps its default of
     * false.
     */
    public MainTabChatRoomData(Parcel in) {
        this.banners = in.createTypedArrayList(PlayChatBanner.CREATOR);
        this.gxb = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);
        this.cab = in.createTypedArrayList(ChatRoomUserEntity.CREATOR);
        // readParcelable needs a class loader that can find ChatRoomHomeTopCp. A null topCp
        // written by writeParcelable reads back as null.
        this.topCp = in.readParcelable(ChatRoomHomeTopCp.class.getClassLoader());
        this.mine = in.createTypedArrayList(ChatRoomEntity.CREATOR);
        // tags are plain strings, so they use the string-list pair createStringArrayList and
        // writeStringList instead of a CREATOR.
        this.tags = in.createStringArrayList();
        this.tag = in.readString();
        this.rooms = in.createTypedArrayList(ChatRoomEntity.CREATOR);
        this.next_offset = in.readInt();
        this.randRoomId = in.readLong();
        this.randRoomType = in.readString();
        this.randRoomName = in.readString();
        this.roomBanners = in.createTypedArrayList(PlayChatBanner.CREATOR);
        this.recommendRooms = in.createTypedArrayList(ChatRoomEntity.CREATOR);
        this.sorts = in.createTypedArrayList(SortTab.CREATOR);
        this.sort = in.readInt();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.banners);
        dest.writeTypedList(this.gxb);
        dest.writeTypedList(this.cab);
        // flags are passed through to topCp's own writeToParcel.
        dest.writeParcelable(this.topCp, flags);
        dest.writeTypedList(this.mine);
        dest.writeStringList(this.tags);
        dest.writeString(this.tag);
        dest.writeTypedList(this.rooms);
        dest.writeInt(this.next_offset);
        dest.writeLong(this.randRoomId);
        dest.writeString(this.randRoomType);
        dest.writeString(this.randRoomName);
        dest.writeTypedList(this.roomBanners);
        dest.writeTypedList(this.recommendRooms);
        dest.writeTypedList(this.sorts);
        dest.writeInt(this.sort);
        dest.writeInt(this.status);
    }

    /**
     * Android uses this to rebuild MainTabChatRoomData from a Parcel and to allocate arrays of it.
     */
    public static final Parcelable.Creator<MainTabChatRoomData> CREATOR = new Parcelable.Creator<MainTabChatRoomData>() {
        @Override
        public MainTabChatRoomData createFromParcel(Parcel source) {
            return new MainTabChatRoomData(source);
        }

        @Override
        public MainTabChatRoomData[] newArray(int size) {
            return new MainTabChatRoomData[size];
        }
    };

}
