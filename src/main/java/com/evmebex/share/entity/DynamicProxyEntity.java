/*
 * An immutable value: every field is final and is set either from a Builder or from a Parcel. The
 * Builder requires only the type; title, name, imageUrl, avatar, cover and ext stay null unless
 * set. A Parcel round trip writes and reads the fields in one fixed order, with the optional ext
 * last.
 */
package com.evmebex.share.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a share posts into the community ("dynamic"): its kind (1 H5 page, 2 room, 4 user page),
 * title or name, picture and the scheme that opens it. Made with Builder.
 */
public class DynamicProxyEntity implements Parcelable {
    private final int type;
    private final String title;
    private final String name;
    private final String imageUrl;
    private final String avatar;
    private final String cover;
    private final DynamicProxyExt ext;

    /**
     * Copies the builder's values; later builder calls do not change this entity, though the ext
     * object itself is shared, not copied.
     */
    private DynamicProxyEntity(Builder b) {
        type = b.type;
        title = b.title;
        name = b.name;
        imageUrl = b.imageUrl;
        avatar = b.avatar;
        cover = b.cover;
        ext = b.ext;
    }

    public int getType() { return type; }
    public String getTitle() { return title; }
    public String getName() { return name; }
    public String getImageUrl() { return imageUrl; }
    public String getAvatar() { return avatar; }
    public String getCover() { return cover; }
    public DynamicProxyExt getExt() { return ext; }

    public static class Builder {
        private final int type;
        private String title;
        private String name;
        private String imageUrl;
        private String avatar;
        private String cover;
        private DynamicProxyExt ext;

        /**
         * The type is fixed when the builder is made and cannot be changed later.
         */
        public Builder(int type) {
            this.type = type;
        }

        public Builder setTitle(String title) { this.title = title; return this; }
        /**
         * title, imageUrl and ext are aliases that delegate to the set methods, so both spellings
         * behave the same.
         */
        public Builder title(String title) { return setTitle(title); }
        public Builder setName(String name) { this.name = name; return this; }
        public Builder setImageUrl(String imageUrl) { this.imageUrl = imageUrl; return this; }
        public Builder imageUrl(String imageUrl) { return setImageUrl(imageUrl); }
        public Builder setAvatar(String avatar) { this.avatar = avatar; return this; }
        public Builder setCover(String cover) { this.cover = cover; return this; }
        public Builder setExt(DynamicProxyExt ext) { this.ext = ext; return this; }
        public Builder ext(DynamicProxyExt ext) { return setExt(ext); }

        /**
         * Each call returns a new entity, so one builder can produce several.
         */
        public DynamicProxyEntity build() {
            return new DynamicProxyEntity(this);
        }
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order; a new field has to be added at
        // the same place in both.
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(avatar);
        dest.writeString(cover);
        // writeParcelable accepts a null ext, which readParcelable then returns as null.
        dest.writeParcelable(ext, flags);
    }

    protected DynamicProxyEntity(Parcel in) {
        type = in.readInt();
        title = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        avatar = in.readString();
        cover = in.readString();
        // DynamicProxyExt's class loader is passed so the nested object's class can be found when
        // it is read back.
        ext = in.readParcelable(DynamicProxyExt.class.getClassLoader());
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild entities, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<DynamicProxyEntity> CREATOR = new Creator<DynamicProxyEntity>() {
        @Override
        public DynamicProxyEntity createFromParcel(Parcel in) { return new DynamicProxyEntity(in); }

        @Override
        public DynamicProxyEntity[] newArray(int size) { return new DynamicProxyEntity[size]; }
    };
}
