/*
 * Carries one splash advertisement setting (image, link, title, id, start and end times and a
 * display time) as a plain bean that can be passed through an Android Parcel. It can be built
 * empty and filled through setters, built from all seven values at once, or rebuilt from a Parcel
 * that writeToParcel produced.
 */
package com.evmebex.android.core.parse.entity.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告设置实体类
 */
public class V2SplashConfigEntity implements Parcelable {

    private String pic;
    private String url;
    private String title;
    private String id;
    /**
     * All three times default to 0 when they are neither set nor supplied; this class does not fix
     * their unit.
     */
    private long start_time = 0;
    private int show_time = 0;
    private long end_time = 0;

    public V2SplashConfigEntity() {
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor exactly: four strings, then a long, an int
        // and a long. The int sits between the two longs, so swapping a time type breaks every
        // field read after it.
        dest.writeString(pic);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(id);
        dest.writeLong(start_time);
        dest.writeInt(show_time);
        dest.writeLong(end_time);
    }

    public V2SplashConfigEntity(Parcel in) {
        pic = in.readString();
        url = in.readString();
        title = in.readString();
        id = in.readString();
        start_time = in.readLong();
        show_time = in.readInt();
        end_time = in.readLong();
    }


    public static final Creator<V2SplashConfigEntity> CREATOR = new Creator<V2SplashConfigEntity>() {
        @Override
        public V2SplashConfigEntity createFromParcel(Parcel source) {
            return new V2SplashConfigEntity(source);
        }

        @Override
        public V2SplashConfigEntity[] newArray(int size) {
            return new V2SplashConfigEntity[size];
        }
    };

    /**
     * The id comes first here, unlike the field order, so positional callers must pass id before
     * pic.
     */
    public V2SplashConfigEntity(String id, String pic, String url, String title, long start_time, int show_time, long end_time) {
        this.id = id;
        this.pic = pic;
        this.url = url;
        this.title = title;
        this.start_time = start_time;
        this.show_time = show_time;
        this.end_time = end_time;
    }
}
