/*
 * Carries a room topic change: the room ID, the new topic, the editor's ID, name and avatar, plus
 * a text string. writeToParcel and the Parcel constructor both use the order roomId, topic,
 * topic_editor, topic_editor_name, topic_editor_avator, text. Because longs and strings alternate,
 * a mismatch between the two sides shifts every later read. The only constructor takes a Parcel.
 */
package com.evmebex.android.chatroom.newplay;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatRoomPersonTopicChange implements Parcelable{

    private long roomId;
    private String topic;
    private long topic_editor;
    private String topic_editor_name;
    private String topic_editor_avator;

    public ChatRoomPersonTopicChange(Parcel in) {
        roomId = in.readLong();
        topic = in.readString();
        topic_editor = in.readLong();
        topic_editor_name = in.readString();
        topic_editor_avator = in.readString();
        // text is assigned here even though its field is declared further down. Java allows this
        // because declaration position does not limit use inside a constructor, and the field has
        // no initializer that could overwrite this value.
        text = in.readString();
    }

    private String text;

    public long getRoomId() {
        return roomId;
    }

    public String getText() {
        return text;
    }

    public String getTopic() {
        return topic;
    }

    public long getTopic_editor() {
        return topic_editor;
    }

    public String getTopic_editor_avator() {
        return topic_editor_avator;
    }

    public String getTopic_editor_name() {
        return topic_editor_name;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopic_editor(long topic_editor) {
        this.topic_editor = topic_editor;
    }

    public void setTopic_editor_avator(String topic_editor_avator) {
        this.topic_editor_avator = topic_editor_avator;
    }

    public void setTopic_editor_name(String topic_editor_name) {
        this.topic_editor_name = topic_editor_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.roomId);
        dest.writeString(this.topic);
        dest.writeLong(this.topic_editor);
        dest.writeString(this.topic_editor_name);
        dest.writeString(this.topic_editor_avator);
        // Written last, matching the constructor's final read.
        dest.writeString(this.text);
    }

    public static final Creator<ChatRoomPersonTopicChange> CREATOR = new Creator<ChatRoomPersonTopicChange>() {
        @Override
        public ChatRoomPersonTopicChange createFromParcel(Parcel source) {
            ChatRoomPersonTopicChange chatRoomPersonTopicChange = new ChatRoomPersonTopicChange(source);
            return chatRoomPersonTopicChange;
        }

        @Override
        public ChatRoomPersonTopicChange[] newArray(int size) {
            return new ChatRoomPersonTopicChange[size];
        }
    };
}
