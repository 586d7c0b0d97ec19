/*
 * Wraps a list of word entries for a chat-room game, and makes both the list and its entries
 * Parcelable. Each WordBean pairs a word with its description. The outer writeToParcel hands the
 * list to Parcel's typed-list support, which writes the element count and then calls each
 * WordBean's own writeToParcel. The Parcel constructor rebuilds the list element by element
 * through WordBean.CREATOR.
 */
package com.evmebex.chatroom.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatRoomGameWords implements Parcelable {


    private List<WordBean> words;

    public ChatRoomGameWords() {
    }

    public List<WordBean> getWords() {
        return words;
    }

    public void setWords(List<WordBean> words) {
        this.words = words;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the size first, or -1 when words is null. It then writes each
        // element, marking null elements individually.
        dest.writeTypedList(this.words);
    }

    public ChatRoomGameWords(Parcel in) {
        // createTypedArrayList returns null when the stored size was -1, so a null words list
        // comes back as null rather than as an empty list.
        this.words = in.createTypedArrayList(WordBean.CREATOR);
    }

    public static final Creator<ChatRoomGameWords> CREATOR = new Creator<ChatRoomGameWords>() {
        @Override
        public ChatRoomGameWords createFromParcel(Parcel source) {
            return new ChatRoomGameWords(source);
        }

        @Override
        public ChatRoomGameWords[] newArray(int size) {
            return new ChatRoomGameWords[size];
        }
    };

    /**
     * Declared static so it can hold its own static CREATOR and be built without a
     * ChatRoomGameWords instance.
     */
    public static class WordBean implements Parcelable {

        private String word;
        private String desc;

        public WordBean() {
        }

        public String getDesc() {
            return desc;
        }

        public String getWord() {
            return word;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setWord(String word) {
            this.word = word;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes word, then desc. The Parcel constructor below reads them in the same order.
            dest.writeString(this.word);
            dest.writeString(this.desc);
        }

        public WordBean(Parcel in) {
            this.word = in.readString();
            this.desc = in.readString();
        }

        public static final Creator<WordBean> CREATOR = new Creator<WordBean>() {
            @Override
            public WordBean createFromParcel(Parcel source) {
                return new WordBean(source);
            }

            @Override
            public WordBean[] newArray(int size) {
                return new WordBean[size];
            }
        };
    }
}
