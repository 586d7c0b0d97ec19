/*
 * Holds one state snapshot of a room game: ids, status, timing values, the answer and keyword,
 * audio fields, the round number, a nested user entry and seat data. Gson fills it from JSON, and
 * it travels as a Parcelable. JSON keys come from @SerializedName where present and otherwise from
 * the field names themselves, which is why several fields keep snake_case names. writeToParcel and
 * the Parcel constructor share one field order, and GameRecorder and the seat bean ride inside
 * that layout as their own Parcelables.
 */
package com.evmebex.chatroom.cmd.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatRoomInvertedChallengeSyncBean implements Parcelable {

    /**
     * Under Gson's default naming this is read from the key "v", and it is the first value in the
     * Parcel layout.
     */
    private int v;
    @SerializedName("game_id")
    private int gameId;
    /**
     * Stored as an int, unlike the long room ids of other beans in this package, and parceled with
     * writeInt/readInt.
     */
    @SerializedName("room_id")
    private int roomId;
    @SerializedName("game_name")
    private String gameName;
    @SerializedName("game_status")
    private int gameStatus;
    @SerializedName("game_host_id")
    private long gameHostId;
    /**
     * time, totaltime and desc_time are longs with no unit stated in this class. They travel
     * through the Parcel in that order, right after gameHostId.
     */
    private long time;
    private long totaltime;
    private long desc_time;
    private String answer;
    @SerializedName("word_id")
    private int wordId;
    private String keyword;
    /**
     * audio_url, current_round, skip_text, game_recorder and audio_play have no annotation, so
     * their snake_case names are the JSON keys under default naming, and renaming them would stop
     * Gson filling them.
     */
    private String audio_url;
    private int current_round;
    private String skip_text;
    private GameRecorder game_recorder;
    /**
     * The annotation repeats the field name, which keeps the key "seat_ext" even if the field is
     * renamed.
     */
    @SerializedName("seat_ext")
    private InvertedChallengeSeatBean seat_ext;

    public InvertedChallengeSeatBean getSeat_ext() {
        return seat_ext;
    }

    public void setSeat_ext(InvertedChallengeSeatBean seat_ext) {
        this.seat_ext = seat_ext;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGameStatus() {
        return gameStatus;
    }

    public void setGameStatus(int gameStatus) {
        this.gameStatus = gameStatus;
    }

    public long getGameHostId() {
        return gameHostId;
    }

    public void setGameHostId(long gameHostId) {
        this.gameHostId = gameHostId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTotaltime() {
        return totaltime;
    }

    public void setTotaltime(long totaltime) {
        this.totaltime = totaltime;
    }

    public long getDesc_time() {
        return desc_time;
    }

    public void setDesc_time(long desc_time) {
        this.desc_time = desc_time;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getCurrent_round() {
        return current_round;
    }

    public void setCurrent_round(int current_round) {
        this.current_round = current_round;
    }

    public String getSkip_text() {
        return skip_text;
    }

    public void setSkip_text(String skip_text) {
        this.skip_text = skip_text;
    }

    public GameRecorder getGame_recorder() {
        return game_recorder;
    }

    public void setGame_recorder(GameRecorder game_recorder) {
        this.game_recorder = game_recorder;
    }

    /**
     * Although it is declared after the accessors, Gson still parses it like any other field, and
     * it is the last value in the Parcel layout.
     */
    private int audio_play;

    public int getAudio_play() {
        return audio_play;
    }

    public void setAudio_play(int audio_play) {
        this.audio_play = audio_play;
    }

    /**
     * A nested Parcelable for one user entry: id, avatar, name and gender. Its fields carry no
     * annotations, so the JSON keys are user_id, avatar, name and gender.
     */
    public static class GameRecorder implements Parcelable {
        private long user_id;
        private String avatar;
        private String name;
        private int gender;

        public long getUser_id() {
            return user_id;
        }

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public GameRecorder() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes long, string, string, int, the exact order the Parcel constructor below reads
         * them in.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.user_id);
            dest.writeString(this.avatar);
            dest.writeString(this.name);
            dest.writeInt(this.gender);
        }

        public GameRecorder(Parcel in) {
            this.user_id = in.readLong();
            this.avatar = in.readString();
            this.name = in.readString();
            this.gender = in.readInt();
        }

        public static final Creator<GameRecorder> CREATOR = new Creator<GameRecorder>() {
            @Override
            public GameRecorder createFromParcel(Parcel source) {
                return new GameRecorder(source);
            }

            @Override
            public GameRecorder[] newArray(int size) {
                return new GameRecorder[size];
            }
        };
    }

    public ChatRoomInvertedChallengeSyncBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the layout shared with the Parcel constructor. Any change must be made in both
     * places, or every later read lands on the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.v);
        dest.writeInt(this.gameId);
        dest.writeInt(this.roomId);
        dest.writeString(this.gameName);
        dest.writeInt(this.gameStatus);
        dest.writeLong(this.gameHostId);
        dest.writeLong(this.time);
        dest.writeLong(this.totaltime);
        dest.writeLong(this.desc_time);
        dest.writeString(this.answer);
        dest.writeInt(this.wordId);
        dest.writeString(this.keyword);
        dest.writeString(this.audio_url);
        dest.writeInt(this.current_round);
        dest.writeString(this.skip_text);
        // Nested beans go through writeParcelable, which stores the class name first, so a null
        // game_recorder or seat_ext reads back as null.
        dest.writeParcelable(this.game_recorder, flags);
        dest.writeParcelable(this.seat_ext, flags);
        dest.writeInt(this.audio_play);
    }

    public ChatRoomInvertedChallengeSyncBean(Parcel in) {
        this.v = in.readInt();
        this.gameId = in.readInt();
        this.roomId = in.readInt();
        this.gameName = in.readString();
        this.gameStatus = in.readInt();
        this.gameHostId = in.readLong();
        this.time = in.readLong();
        this.totaltime = in.readLong();
        this.desc_time = in.readLong();
        this.answer = in.readString();
        this.wordId = in.readInt();
        this.keyword = in.readString();
        this.audio_url = in.readString();
        this.current_round = in.readInt();
        this.skip_text = in.readString();
        // The class loaders let readParcelable resolve GameRecorder and InvertedChallengeSeatBean.
        // These two reads must stay between skip_text and audio_play to match the writer.
        this.game_recorder = in.readParcelable(GameRecorder.class.getClassLoader());
        this.seat_ext = in.readParcelable(InvertedChallengeSeatBean.class.getClassLoader());
        this.audio_play = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild the bean, including when the bean is itself nested in
     * another Parcel through writeParcelable.
     */
    public static final Creator<ChatRoomInvertedChallengeSyncBean> CREATOR = new Creator<ChatRoomInvertedChallengeSyncBean>() {
        @Override
        public ChatRoomInvertedChallengeSyncBean createFromParcel(Parcel source) {
            return new ChatRoomInvertedChallengeSyncBean(source);
        }

        @Override
        public ChatRoomInvertedChallengeSyncBean[] newArray(int size) {
            return new ChatRoomInvertedChallengeSyncBean[size];
        }
    };
}
