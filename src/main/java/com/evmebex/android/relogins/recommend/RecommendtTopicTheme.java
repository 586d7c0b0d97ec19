/*
 * Parcelable HTTP result holding a list of topic themes, each carrying an id, a name and a url.
 * The outer object writes its list with writeTypedList and rebuilds it with createTypedArrayList
 * through the nested CREATOR, so each TopicTheme is flattened and restored by its own
 * writeToParcel and constructor.
 */
package com.evmebex.android.relogins.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class RecommendtTopicTheme extends RichHttpResult implements Parcelable {

    private List<TopicTheme> theme;

    /**
     * Rebuilds the list through TopicTheme.CREATOR; a list that was written as null comes back as
     * null, not as an empty list.
     */
    public RecommendtTopicTheme(Parcel in) {
        theme = in.createTypedArrayList(TopicTheme.CREATOR);
    }

    public static final Creator<RecommendtTopicTheme> CREATOR = new Creator<RecommendtTopicTheme>() {
        @Override
        public RecommendtTopicTheme createFromParcel(Parcel in) {
            return new RecommendtTopicTheme(in);
        }

        @Override
        public RecommendtTopicTheme[] newArray(int size) {
            return new RecommendtTopicTheme[size];
        }
    };

    public List<TopicTheme> getTheme() {
        return theme;
    }

    public void setTheme(List<TopicTheme> theme) {
        this.theme = theme;
    }

    public static class TopicTheme implements Parcelable {

        private String name;
        private int tid;
        private String url;

        /**
         * Reads tid, then name, then url; this order must match writeToParcel, or each field would
         * be read from the wrong slot.
         */
        public TopicTheme(Parcel in) {
            tid = in.readInt();
            name=in.readString();
            url=in.readString();
        }

        public static final Creator<TopicTheme> CREATOR = new Creator<TopicTheme>() {
            @Override
            public TopicTheme createFromParcel(Parcel in) {
                return new TopicTheme(in);
            }

            @Override
            public TopicTheme[] newArray(int size) {
                return new TopicTheme[size];
            }
        };

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(tid);
            dest.writeString(name);
            dest.writeString(url);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the theme list is written, so a parceled copy carries no other state of this
        // object.
        dest.writeTypedList(theme);
    }
}
