/*
 * Carries the bottom-menu payload: function buttons, two lists of game entries bound to the JSON
 * keys menuPlays and menuGames through Gson's SerializedName, and the play state (whether a game
 * can be opened, which game id is running, and the message shown when opening is refused). It
 * moves between Android components as a Parcelable, with the Parcel constructor reading fields in
 * exactly the order writeToParcel writes them; reordering one side alone would shift every later
 * field. MenuFunc is the nested Parcelable row for a function button and keeps the same matched
 * read and write order.
 */
package com.evmebex.chatroom.bottommenu;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.chatroom.GameInfoEntity;

import java.util.List;

/** 
 * @desc   : 數據
 */
public class BottomMenuList implements Parcelable {
    /**
     * The field names differ from the JSON keys, so these annotations are what bind menuPlays and
     * menuGames; fields without an annotation map by their own names.
     */
    @SerializedName(value = "menuFuncs")
    private List<MenuFunc> menuFuncs;
    @SerializedName(value = "menuPlays")
    private List<GameInfoEntity> menu_plays;

    @SerializedName(value = "menuGames")
    private List<GameInfoEntity> menu_games;

    /**
     * 是否可以打开玩法
     */
    private boolean playStatus;
    /**
     * 正在玩的玩法ID
     */
    private String gamingId;
    /**
     * 玩法打开不能的提示错误信息
     */
    private String playStatusErrMsg;


    /**
     * Reads three typed lists, then the flag as a byte, then two strings; createTypedArrayList
     * returns null for a list that was written as null.
     */
    public BottomMenuList(Parcel in) {
        menuFuncs = in.createTypedArrayList(MenuFunc.CREATOR);
        menu_plays = in.createTypedArrayList(GameInfoEntity.CREATOR);
        menu_games = in.createTypedArrayList(GameInfoEntity.CREATOR);
        // Any non-zero byte counts as true, matching the 1 or 0 written in writeToParcel.
        playStatus = in.readByte() != 0;
        gamingId = in.readString();
        playStatusErrMsg = in.readString();
    }

    public static final Creator<BottomMenuList> CREATOR = new Creator<BottomMenuList>() {
        @Override
        public BottomMenuList createFromParcel(Parcel in) {
            return new BottomMenuList(in);
        }

        @Override
        public BottomMenuList[] newArray(int size) {
            return new BottomMenuList[size];
        }
    };


    public String getGamingId() {
        return gamingId;
    }

    public List<MenuFunc> getMenuFuncs() {
        return menuFuncs;
    }

    public List<GameInfoEntity> getMenu_games() {
        return menu_games;
    }

    public List<GameInfoEntity> getMenu_plays() {
        return menu_plays;
    }

    public String getPlayStatusErrMsg() {
        return playStatusErrMsg;
    }

    public boolean isPlayStatus() {
        return playStatus;
    }

    public void setGamingId(String gamingId) {
        this.gamingId = gamingId;
    }

    public void setMenuFuncs(List<MenuFunc> menuFuncs) {
        this.menuFuncs = menuFuncs;
    }

    public void setMenu_games(List<GameInfoEntity> menu_games) {
        this.menu_games = menu_games;
    }

    public void setMenu_plays(List<GameInfoEntity> menu_plays) {
        this.menu_plays = menu_plays;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public void setPlayStatusErrMsg(String playStatusErrMsg) {
        this.playStatusErrMsg = playStatusErrMsg;
    }

    /**
     * Zero because none of the fields carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested lists print through their elements' toString, so MenuFunc's text appears inside this
     * one; GameInfoEntity prints however its own toString does.
     */
    @NonNull
    @Override
    public String toString() {
        return "BottomMenuList{" +
                "menuFuncs=" + menuFuncs +
                ", menu_plays=" + menu_plays +
                ", menu_games=" + menu_games +
                ", playStatus=" + playStatus +
                ", gamingId='" + gamingId + '\'' +
                ", playStatusErrMsg='" + playStatusErrMsg + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(menuFuncs);
        dest.writeTypedList(menu_plays);
        dest.writeTypedList(menu_games);
        // The boolean travels as one byte, 1 for true and 0 for false, and is read back by the
        // non-zero test in the constructor.
        dest.writeByte((byte) (playStatus ? 1 : 0));
        dest.writeString(gamingId);
        dest.writeString(playStatusErrMsg);
    }

    /**
     * One function button: an int id and int status, a name, the two strings btn_url and icon_url,
     * and the isNew flag.
     */
    public static class MenuFunc implements Parcelable{

        /**
         * Read order mirrors writeToParcel: int id, string name, int status, btn_url, icon_url,
         * then the flag as a byte.
         */
        public MenuFunc(Parcel in) {
            id = in.readInt();
            name = in.readString();
            status = in.readInt();
            btn_url = in.readString();
            icon_url = in.readString();
            isNew = in.readByte() != 0;
        }

        /**
         * Used by the outer class's createTypedArrayList call to rebuild each row of menuFuncs.
         */
        public static final Creator<MenuFunc> CREATOR = new Creator<MenuFunc>() {
            @Override
            public MenuFunc createFromParcel(Parcel in) {
                return new MenuFunc(in);
            }

            @Override
            public MenuFunc[] newArray(int size) {
                return new MenuFunc[size];
            }
        };

        private int id;

        private String name;

        private int status;

        private String btn_url;

        private String icon_url;

        private boolean isNew;

        public String getBtn_url() {
            return btn_url;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setBtn_url(String btn_url) {
            this.btn_url = btn_url;
        }

        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        @Override
        public String toString() {
            return "MenuFunc{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", status=" + status +
                    ", btn_url='" + btn_url + '\'' +
                    ", icon_url='" + icon_url + '\'' +
                    ", isNew=" + isNew +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags are ignored; every field is written on each call.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(status);
            dest.writeString(btn_url);
            dest.writeString(icon_url);
            dest.writeByte((byte) (isNew ? 1 : 0));
        }
    }


}
