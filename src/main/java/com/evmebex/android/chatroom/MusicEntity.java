/*
 * Holds one song's record, tied to a user and a room, with flags for selection and playback, and
 * moves it between Android components as a Parcel. Values come in through the long constructor or
 * the setters and go out through the getters. writeToParcel flattens all sixteen fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. The platform calls CREATOR
 * to rebuild instances, so the write order, the read order and each field's type must be changed
 * together.
 */
package com.evmebex.android.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

public class MusicEntity implements Parcelable {

    /**
     * Boxed Long, so it can stay null until a value is assigned; it is parcelled with writeValue,
     * which accepts a null, rather than writeLong.
     */
    private Long id; //Entity主键
    private String userId; //用户id
    private long roomId;   //房间id
    private String musicName; //歌曲名称
    private String musicRealName; //歌曲原名
    private String musicAuthor; //歌手
    private long musicDuration;  //歌曲时长
    private String musicPath;  //音乐路径
    private long musicCount;  //音乐数量
    private String musicFileMd5;  //音乐文件MD5
    private boolean isChecked; //是否选中
    private boolean isLastPlay;
    private boolean isPlay; //是否播放
    private long updateTime; //更新时间
    private int playMusicMode; // 播放音乐模式

    /**
     * An int rather than a boolean. The long constructor does not set it, so it stays 0 unless
     * setIsMusic is called.
     */
    private int isMusic;

    /**
     * Fills every field except isChecked and isMusic, which keep their defaults of false and 0.
     * The argument order differs from the field order: isPlay comes before isLastPlay, and
     * musicFileMd5 and musicCount come last.
     */
    public MusicEntity(Long id, String userId, long roomId, String musicName,
            String musicRealName, String musicAuthor, long musicDuration,
            String musicPath, boolean isPlay,boolean isLastPlay, long updateTime, int playMusicMode,
            String musicFileMd5, long musicCount) {
        this.id = id;
        this.userId = userId;
        this.roomId = roomId;
        this.musicName = musicName;
        this.musicRealName = musicRealName;
        this.musicAuthor = musicAuthor;
        this.musicDuration = musicDuration;
        this.musicPath = musicPath;
        this.isPlay = isPlay;
        this.isLastPlay = isLastPlay;
        this.updateTime = updateTime;
        this.playMusicMode = playMusicMode;
        this.musicFileMd5 = musicFileMd5;
        this.musicCount = musicCount;
    }


    public Long getId() {
        return this.id;
    }

    /**
     * getIsLastPlay and isLastPlay read the same field, and so do getIsPlay and isPlay. The
     * setters setIsLastPlay and setLastPlay also write one field, as do setIsPlay and setPlay, so
     * either name may be used.
     */
    public boolean getIsLastPlay() {
        return this.isLastPlay;
    }

    public int getIsMusic() {
        return this.isMusic;
    }

    public boolean getIsPlay() {
        return this.isPlay;
    }

    public String getMusicAuthor() {
        return this.musicAuthor;
    }

    public long getMusicCount() {
        return this.musicCount;
    }

    public long getMusicDuration() {
        return this.musicDuration;
    }

    public String getMusicFileMd5() {
        return this.musicFileMd5;
    }

    public String getMusicName() {
        return this.musicName;
    }

    public String getMusicPath() {
        return this.musicPath;
    }

    public String getMusicRealName() {
        return this.musicRealName;
    }

    public int getPlayMusicMode() {
        return this.playMusicMode;
    }

    public long getRoomId() {
        return this.roomId;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isLastPlay() {
        return isLastPlay;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsLastPlay(boolean isLastPlay) {
        this.isLastPlay = isLastPlay;
    }

    public void setIsMusic(int isMusic) {
        this.isMusic = isMusic;
    }

    public void setIsPlay(boolean isPlay) {
        this.isPlay = isPlay;
    }

    public void setLastPlay(boolean lastPlay) {
        isLastPlay = lastPlay;
    }

    public void setMusicAuthor(String musicAuthor) {
        this.musicAuthor = musicAuthor;
    }

    public void setMusicCount(long musicCount) {
        this.musicCount = musicCount;
    }

    public void setMusicDuration(long musicDuration) {
        this.musicDuration = musicDuration;
    }

    public void setMusicFileMd5(String musicFileMd5) {
        this.musicFileMd5 = musicFileMd5;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public void setMusicRealName(String musicRealName) {
        this.musicRealName = musicRealName;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setPlayMusicMode(int playMusicMode) {
        this.playMusicMode = playMusicMode;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel carries no field names. The Parcel constructor must read the same types in this
        // same sequence, or every later value shifts.
        dest.writeValue(this.id);
        dest.writeString(this.userId);
        dest.writeLong(this.roomId);
        dest.writeString(this.musicName);
        dest.writeString(this.musicRealName);
        dest.writeString(this.musicAuthor);
        dest.writeLong(this.musicDuration);
        dest.writeString(this.musicPath);
        // Booleans are written as one byte, 1 or 0. For example, isChecked true writes 1, and the
        // reader turns any nonzero byte back into true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLastPlay ? (byte) 1 : (byte) 0);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.playMusicMode);
        dest.writeInt(this.isMusic);
        dest.writeString(this.musicFileMd5);
        dest.writeLong(this.musicCount);
    }

    /**
     * No-argument constructor for code that fills the object through setters; strings start null,
     * numbers 0 and flags false.
     */
    public MusicEntity() {
    }

    /**
     * Mirrors writeToParcel step for step; a changed order on either side breaks this.
     */
    public MusicEntity(Parcel in) {
        // readValue returns an Object, hence the cast. The Long class loader resolves the boxed
        // type, and a null id written earlier comes back as null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = in.readString();
        this.roomId = in.readLong();
        this.musicName = in.readString();
        this.musicRealName = in.readString();
        this.musicAuthor = in.readString();
        this.musicDuration = in.readLong();
        this.musicPath = in.readString();
        this.isChecked = in.readByte() != 0;
        this.isPlay = in.readByte() != 0;
        this.isLastPlay = in.readByte() != 0;
        this.updateTime = in.readLong();
        this.playMusicMode = in.readInt();
        this.isMusic = in.readInt();
        this.musicFileMd5 = in.readString();
        this.musicCount = in.readLong();
    }


    /**
     * Entry point the platform uses to unparcel. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of the given size with every slot null.
     */
    public static final Parcelable.Creator<MusicEntity> CREATOR = new Parcelable.Creator<MusicEntity>() {
        @Override
        public MusicEntity createFromParcel(Parcel source) {
            return new MusicEntity(source);
        }

        @Override
        public MusicEntity[] newArray(int size) {
            return new MusicEntity[size];
        }
    };
}
