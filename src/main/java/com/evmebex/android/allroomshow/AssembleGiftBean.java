/*
 * Holds one all-room show as read from JSON and passes it between components as a Parcelable, with
 * nested User and Gift parcelables for the two people and the gift. The getters of text and
 * highlight replace null with an empty value; every other getter returns its field as stored. Each
 * class writes and reads its fields in one fixed order, and that shared order is what keeps a
 * parcel readable.
 */
package com.evmebex.android.allroomshow;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.common.entity.HeadlineHighLight;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An all-room show: an assembled (combined) gift, a headline bought for a room, or a "three lives"
 * (san sheng shi) banner. It carries who sent what to whom (sender, receiver, gift), the room a tap
 * opens (target), the headline's title and content with its styled words (contentStyles), and the
 * banner's text with highlighted words, background and level.
 */
public class AssembleGiftBean implements Parcelable {
    private User sender;
    private User receiver;
    private Gift gift;
    private String target;
    private String title;
    private String content;
    /**
     * The annotated fields take snake_case JSON keys; the other fields are matched by their field
     * names.
     */
    @SerializedName("content_styles")
    private List<HeadlineHighLight> contentStyles;
    private String text;
    /**
     * Starts empty, but JSON or a parcel can replace it with null; getHighlight covers that case.
     */
    private List<HeadlineHighLight> highlight = new ArrayList<>();
    @SerializedName("background_img")
    private String backgroundImg;
    private int level;
    /** How the banner is drawn: 0 the assemble banner, others another banner style. */
    private int style;

    public AssembleGiftBean() {
    }

    public int getStyle() {
        return style;
    }

    public User getSender() {
        return sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public Gift getGift() {
        return gift;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public List<HeadlineHighLight> getContentStyles() {
        return contentStyles;
    }

    /**
     * Never null: a missing text reads as "".
     */
    public String getText() {
        return text == null ? "" : text;
    }

    public List<HeadlineHighLight> getHighlight() {
        // A null list gives a fresh empty list that is not stored, so items added to it are lost.
        return highlight == null ? new ArrayList<>() : highlight;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor field for field; a field added to only one
        // of them, or moved, shifts every later read.
        dest.writeParcelable(this.sender, flags);
        dest.writeParcelable(this.receiver, flags);
        dest.writeParcelable(this.gift, flags);
        dest.writeString(this.target);
        dest.writeString(this.title);
        dest.writeString(this.content);
        // Typed lists are written with their length, and a null list is marked so that
        // createTypedArrayList reads it back as null.
        dest.writeTypedList(this.contentStyles);
        dest.writeString(this.text);
        dest.writeTypedList(this.highlight);
        dest.writeString(this.backgroundImg);
        dest.writeInt(this.level);
        dest.writeInt(this.style);
    }

    protected AssembleGiftBean(Parcel in) {
        // The class loaders of the nested types let readParcelable find User and Gift when it
        // rebuilds them.
        this.sender = in.readParcelable(User.class.getClassLoader());
        this.receiver = in.readParcelable(User.class.getClassLoader());
        this.gift = in.readParcelable(Gift.class.getClassLoader());
        this.target = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        // Elements are rebuilt with HeadlineHighLight's CREATOR, so this read depends on how
        // HeadlineHighLight writes itself.
        this.contentStyles = in.createTypedArrayList(HeadlineHighLight.CREATOR);
        this.text = in.readString();
        this.highlight = in.createTypedArrayList(HeadlineHighLight.CREATOR);
        this.backgroundImg = in.readString();
        this.level = in.readInt();
        this.style = in.readInt();
    }

    public static final Creator<AssembleGiftBean> CREATOR = new Creator<AssembleGiftBean>() {
        @Override
        public AssembleGiftBean createFromParcel(Parcel source) {
            return new AssembleGiftBean(source);
        }

        @Override
        public AssembleGiftBean[] newArray(int size) {
            return new AssembleGiftBean[size];
        }
    };

    /** The sender or the receiver of the show. */
    public static class User implements Parcelable {
        private String username;
        private String avatar;

        public User() {
        }

        public String getUsername() {
            return username;
        }

        public String getAvatar() {
            return avatar;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Username first, then avatar, the order in which User(Parcel) reads them.
            dest.writeString(this.username);
            dest.writeString(this.avatar);
        }

        protected User(Parcel in) {
            this.username = in.readString();
            this.avatar = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };
    }

    /** The gift shown: picture, name, count and unit price. */
    public static class Gift implements Parcelable {
        private String name;
        private String image;
        private int num;
        /**
         * Unit price, kept as a long; no total for num gifts is stored.
         */
        private long price;

        public Gift() {
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getNum() {
            return num;
        }

        public long getPrice() {
            return price;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.image);
            // num is written as an int and price as a long, so the constructor must call readInt
            // and then readLong in this order, or the bytes misalign.
            dest.writeInt(this.num);
            dest.writeLong(this.price);
        }

        protected Gift(Parcel in) {
            this.name = in.readString();
            this.image = in.readString();
            this.num = in.readInt();
            this.price = in.readLong();
        }

        public static final Creator<Gift> CREATOR = new Creator<Gift>() {
            @Override
            public Gift createFromParcel(Parcel source) {
                return new Gift(source);
            }

            @Override
            public Gift[] newArray(int size) {
                return new Gift[size];
            }
        };
    }
}
