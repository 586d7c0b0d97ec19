/*
 * Holds one list entry as fields filled by Gson, tells a multi-item adapter which layout to use
 * through getItemType, and carries itself and its nested PlayGame across Parcels. getItemType
 * takes the view type from the type and subtype strings alone, so those two fields decide how the
 * entry is shown. writeToParcel and the Parcel constructor walk the fields in one fixed order,
 * with the nested PlayGame written as a Parcelable partway through. getVoice is the one getter
 * with logic: it prefers the deprecated aac value over voice.
 */
package com.evmebex.android.replay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.evmebex.android.lib.utils.StringUtils;

import java.util.List;

public class FallsListEntity implements Parcelable, MultiItemEntity {

    /**
     * View type ids that getItemType hands to the multi-item adapter, which keys its layouts on
     * these ints, so their values must stay distinct.
     */
    public static final int TYPE_GOD = 1;
    public static final int TYPE_ROOM = 2;
    public static final int TYPE_PLAY = 3;
    public static final int TYPE_ROOM_PLAY = 4;

    /**
     * getItemType compares type and subtype against string literals, so a null in either simply
     * fails those comparisons.
     */
    private String type;
    private String subtype;
    /**
     * Gson maps the JSON keys custom_avatars, orders_count and is_on_seat onto these three
     * differently named fields.
     */
    @SerializedName("custom_avatars")
    private List<String> mCustomAvatars;
    @SerializedName("orders_count")
    private int ordersCount;
    @SerializedName("is_on_seat")
    private boolean onSeat; //是否在麦上
    private String fever;
    private String rid;
    private String img;
    private String title;
    /**
     * Nested object with its own Parcelable code, written through writeParcelable, so a null game
     * is preserved as null across the round trip.
     */
    private PlayGame game;
    private String subTitle;
    private String gender;
    private String age;
    private String badge;
    private String badge2;
    private String badge3;
    private String strip;
    private String category;
    private String heart;
    private String heartText;
    private String target;
    private String avatar;
    private String button;
    private String gid;
    private String following;
    private String count;
    private String distance;
    private String nearby;
    private String androidUnitPrice;
    /**
     * playStatus and isVideo are ints whose values the shown code never inspects; they stay 0 when
     * the JSON lacks them and are parcelled as ints.
     */
    private int playStatus;
    private String voice;
    private int isVideo;
    private long voiceDuration;
    private String newImg;
    //勋章
    private String medal;

    private String orderNum;

    /**
     * Still read by getVoice, which returns it in place of voice whenever it holds text.
     */
    @Deprecated
    private String aac;


    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getNewImg() {
        return newImg;
    }

    public void setNewImg(String newImg) {
        this.newImg = newImg;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this entity.
     */
    public List<String> getmCustomAvatars() {
        return mCustomAvatars;
    }

    public void setmCustomAvatars(List<String> mCustomAvatars) {
        this.mCustomAvatars = mCustomAvatars;
    }

    public long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public int getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(int isVideo) {
        this.isVideo = isVideo;
    }

    /**
     * Returns voice when StringUtils.isEmptyOrNullStr reports aac as empty, and aac otherwise. For
     * example, aac null with voice "a.mp3" gives "a.mp3", while aac "b.aac" gives "b.aac" whatever
     * voice holds. setVoice changes only voice, so it has no visible effect here while aac is set.
     */
    public String getVoice() {
        if (StringUtils.isEmptyOrNullStr(aac)) {
            return voice;
        } else {
            return aac;
        }

    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public int getOrdersCount() {
        return ordersCount;
    }

    public void setOrdersCount(int ordersCount) {
        this.ordersCount = ordersCount;
    }

    public boolean isOnSeat() {
        return onSeat;
    }

    public void setOnSeat(boolean onSeat) {
        this.onSeat = onSeat;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public String getAndroidUnitPrice() {
        return androidUnitPrice;
    }

    public void setAndroidUnitPrice(String androidUnitPrice) {
        this.androidUnitPrice = androidUnitPrice;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getNearby() {
        return nearby;
    }

    public void setNearby(String nearby) {
        this.nearby = nearby;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getFever() {
        return fever;
    }

    public void setFever(String fever) {
        this.fever = fever;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public String getHeartText() {
        return heartText;
    }

    public void setHeartText(String heartText) {
        this.heartText = heartText;
    }

    public String getStrip() {
        return strip;
    }

    public void setStrip(String strip) {
        this.strip = strip;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public PlayGame getGame() {
        return game;
    }

    public void setGame(PlayGame game) {
        this.game = game;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getBadge2() {
        return badge2;
    }

    public void setBadge2(String badge2) {
        this.badge2 = badge2;
    }

    public String getBadge3() {
        return badge3;
    }

    public void setBadge3(String badge3) {
        this.badge3 = badge3;
    }

    public String getMedal() {
        return medal;
    }

    public void setMedal(String medal) {
        this.medal = medal;
    }

    @Deprecated
    public String getAac() {
        return aac;
    }

    @Deprecated
    public void setAac(String aac) {
        this.aac = aac;
    }

    /**
     * Game details attached to an entry, given their own Parcelable code so the outer entity can
     * write them with writeParcelable; id, name, price, unit and priceFormat travel in that order.
     */
    public static class PlayGame implements Parcelable {
        private int id;
        private String name;
        /**
         * price is a long, and priceFormat comes separately from the JSON key price_format; the
         * shown code derives neither one from the other.
         */
        private long price;
        private String unit;
        @SerializedName("price_format")
        private String priceFormat;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getPrice() {
            return price;
        }

        public void setPrice(long price) {
            this.price = price;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getPriceFormat() {
            return priceFormat;
        }

        public void setPriceFormat(String priceFormat) {
            this.priceFormat = priceFormat;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeLong(this.price);
            dest.writeString(this.unit);
            dest.writeString(this.priceFormat);
        }

        public PlayGame() {
        }

        /**
         * Reads id, name, price, unit and priceFormat in the order writeToParcel wrote them; any
         * mismatch shifts every later read.
         */
        public PlayGame(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.price = in.readLong();
            this.unit = in.readString();
            this.priceFormat = in.readString();
        }

        /**
         * The outer entity's readParcelable finds this CREATOR by class name, using PlayGame's
         * class loader.
         */
        public static final Creator<PlayGame> CREATOR = new Creator<PlayGame>() {
            @Override
            public PlayGame createFromParcel(Parcel source) {
                return new PlayGame(source);
            }

            @Override
            public PlayGame[] newArray(int size) {
                return new PlayGame[size];
            }
        };
    }

    /**
     * Maps the strings to a view type. "god" gives TYPE_GOD (1); "room" with subtype "plroom"
     * gives TYPE_ROOM_PLAY (4); "room" with any other subtype, any other type, or a null type
     * gives TYPE_ROOM (2). Calling equals on the literal keeps null fields from throwing.
     */
    @Override
    public int getItemType() {
        if ("god".equals(getType())) {
            return TYPE_GOD;
        } else if ("room".equals(getType())) {
            if ("plroom".equals(getSubtype())) {
                return TYPE_ROOM_PLAY;
            } else {
                return TYPE_ROOM;
            }
        } else {
            return TYPE_ROOM;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: the Parcel constructor must read the same values in the
     * same sequence, so a new field has to go at the matching point in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.subtype);
        // Pairs with createStringArrayList in the constructor, which returns null for a list
        // written as null.
        dest.writeStringList(this.mCustomAvatars);
        dest.writeInt(this.ordersCount);
        // The boolean travels as one byte, 1 for true and 0 for false, and the constructor treats
        // only 1 as true.
        dest.writeByte(this.onSeat ? (byte) 1 : (byte) 0);
        dest.writeString(this.fever);
        dest.writeString(this.rid);
        dest.writeString(this.img);
        dest.writeString(this.title);
        // The flags are passed on so the nested PlayGame is written with the same flags as this
        // entity.
        dest.writeParcelable(this.game, flags);
        dest.writeString(this.subTitle);
        dest.writeString(this.gender);
        dest.writeString(this.age);
        dest.writeString(this.badge);
        dest.writeString(this.badge2);
        dest.writeString(this.badge3);
        dest.writeString(this.strip);
        dest.writeString(this.category);
        dest.writeString(this.heart);
        dest.writeString(this.heartText);
        dest.writeString(this.target);
        dest.writeString(this.avatar);
        dest.writeString(this.button);
        dest.writeString(this.gid);
        dest.writeString(this.following);
        dest.writeString(this.count);
        dest.writeString(this.distance);
        dest.writeString(this.nearby);
        dest.writeString(this.androidUnitPrice);
        dest.writeInt(this.playStatus);
        dest.writeString(this.voice);
        dest.writeInt(this.isVideo);
        dest.writeLong(this.voiceDuration);
        dest.writeString(this.newImg);
        dest.writeString(this.medal);
        dest.writeString(this.orderNum);
    }

    public FallsListEntity() {
    }

    public FallsListEntity(Parcel in) {
        this.type = in.readString();
        this.subtype = in.readString();
        this.mCustomAvatars = in.createStringArrayList();
        this.ordersCount = in.readInt();
        this.onSeat = in.readByte() == 1;
        this.fever = in.readString();
        this.rid = in.readString();
        this.img = in.readString();
        this.title = in.readString();
        // readParcelable needs a class loader that can see PlayGame to create it, so the loader of
        // PlayGame itself is passed.
        this.game = in.readParcelable(FallsListEntity.PlayGame.class.getClassLoader());
        this.subTitle = in.readString();
        this.gender = in.readString();
        this.age = in.readString();
        this.badge = in.readString();
        this.badge2 = in.readString();
        this.badge3 = in.readString();
        this.strip = in.readString();
        this.category = in.readString();
        this.heart = in.readString();
        this.heartText = in.readString();
        this.target = in.readString();
        this.avatar = in.readString();
        this.button = in.readString();
        this.gid = in.readString();
        this.following = in.readString();
        this.count = in.readString();
        this.distance = in.readString();
        this.nearby = in.readString();
        this.androidUnitPrice = in.readString();
        this.playStatus = in.readInt();
        this.voice = in.readString();
        this.isVideo = in.readInt();
        this.voiceDuration = in.readLong();
        this.newImg = in.readString();
        this.medal = in.readString();
        this.orderNum = in.readString();
    }

    /**
     * Lets a Parcel rebuild entries, including each element of the typed list in FallItemsEntity.
     */
    public static final Parcelable.Creator<FallsListEntity> CREATOR = new Parcelable.Creator<FallsListEntity>() {
        @Override
        public FallsListEntity createFromParcel(Parcel source) {
            return new FallsListEntity(source);
        }

        @Override
        public FallsListEntity[] newArray(int size) {
            return new FallsListEntity[size];
        }
    };
}
