/*
 * Bundles a game list, bottom-menu function entries, a play-status flag with its error text, and a
 * gaming id, and carries them all through a Parcel. Parceling nests: writeToParcel hands each list
 * element to GameListDTO or BottomMenuList.MenuFunc, and the Parcel constructor rebuilds them with
 * the matching CREATOR. Every class's write order and read order must therefore stay in step.
 * GameListDTO and MenuFunc are nested parcelable records with their own fixed field order.
 */
package com.evmebex.chatroom.factory.data.bean.chatroom.newperson;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.evmebex.chatroom.bottommenu.BottomMenuList;

import java.util.List;

public class GameListEntity implements Parcelable {


    private List<GameListDTO> gameList;
    /**
     * The element type here is BottomMenuList.MenuFunc, not the MenuFunc nested below; the two are
     * separate classes with separate CREATORs.
     */
    @SerializedName("menuFuncs")
    private List<BottomMenuList.MenuFunc> menuFuncs;
    private boolean playStatus;
    private String gamingId;
    private String playStatusErrMsg;

    /**
     * Reads menuFuncs before gameList, the reverse of the field declaration order, because
     * writeToParcel writes them that way. The boolean comes back true for any nonzero byte.
     */
    public GameListEntity(Parcel in) {
        menuFuncs = in.createTypedArrayList(BottomMenuList.MenuFunc.CREATOR);
        gameList = in.createTypedArrayList(GameListDTO.CREATOR);
        playStatus = in.readByte() != 0;
        gamingId = in.readString();
        playStatusErrMsg = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR by reflection when it unparcels the
     * type.
     */
    public static final Creator<GameListEntity> CREATOR = new Creator<GameListEntity>() {
        @Override
        public GameListEntity createFromParcel(Parcel in) {
            return new GameListEntity(in);
        }

        @Override
        public GameListEntity[] newArray(int size) {
            return new GameListEntity[size];
        }
    };

    public List<GameListDTO> getGameList() {
        return gameList;
    }

    public String getGamingId() {
        return gamingId;
    }

    public List<BottomMenuList.MenuFunc> getMenuFuncs() {
        return menuFuncs;
    }

    public String getPlayStatusErrMsg() {
        return playStatusErrMsg;
    }

    /**
     * Parsed as given; this class does not check it against playStatusErrMsg.
     */
    public boolean isPlayStatus() {
        return playStatus;
    }

    public void setGameList(List<GameListDTO> gameList) {
        this.gameList = gameList;
    }

    public void setGamingId(String gamingId) {
        this.gamingId = gamingId;
    }

    public void setMenuFuncs(List<BottomMenuList.MenuFunc> menuFuncs) {
        this.menuFuncs = menuFuncs;
    }

    public void setPlayStatus(boolean playStatus) {
        this.playStatus = playStatus;
    }

    public void setPlayStatusErrMsg(String playStatusErrMsg) {
        this.playStatusErrMsg = playStatusErrMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout: menuFuncs, gameList, playStatus as byte 1 or 0, gamingId, playStatusErrMsg.
        // Reordering only here shifts every later read. For example, swapping the two lists would
        // decode GameListDTO bytes as menu entries.
        dest.writeTypedList(menuFuncs);
        dest.writeTypedList(gameList);
        dest.writeByte((byte) (playStatus ? 1 : 0));
        dest.writeString(gamingId);
        dest.writeString(playStatusErrMsg);
    }


    /**
     * One game entry; its seven fields travel through a Parcel as the int gameID followed by six
     * strings in declaration order.
     */
    public static class GameListDTO implements Parcelable {
        private int gameID;
        private String gameName;
        private String gameN;
        private String gameH;
        private String gameSN;
        private String gameSH;
        private String options;

        /**
         * Reads the int and then the six strings in the order writeToParcel emits them; a string
         * written as null reads back as null.
         */
        public GameListDTO(Parcel in) {
            gameID = in.readInt();
            gameName = in.readString();
            gameN = in.readString();
            gameH = in.readString();
            gameSN = in.readString();
            gameSH = in.readString();
            options = in.readString();
        }

        public static final Creator<GameListDTO> CREATOR = new Creator<GameListDTO>() {
            @Override
            public GameListDTO createFromParcel(Parcel in) {
                return new GameListDTO(in);
            }

            @Override
            public GameListDTO[] newArray(int size) {
                return new GameListDTO[size];
            }
        };

        public String getGameH() {
            return gameH;
        }

        public int getGameID() {
            return gameID;
        }

        public String getGameN() {
            return gameN;
        }

        public String getGameName() {
            return gameName;
        }

        public String getGameSH() {
            return gameSH;
        }

        public String getGameSN() {
            return gameSN;
        }

        public String getOptions() {
            return options;
        }

        public void setGameH(String gameH) {
            this.gameH = gameH;
        }

        public void setGameID(int gameID) {
            this.gameID = gameID;
        }

        public void setGameN(String gameN) {
            this.gameN = gameN;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGameSH(String gameSH) {
            this.gameSH = gameSH;
        }

        public void setGameSN(String gameSN) {
            this.gameSN = gameSN;
        }

        public void setOptions(String options) {
            this.options = options;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @NonNull
        @Override
        public String toString() {
            // Lists every field for debugging; a null string prints as null inside the quotes.
            return "GameListDTO{" +
                    "gameID=" + gameID +
                    ", gameName='" + gameName + '\'' +
                    ", gameN='" + gameN + '\'' +
                    ", gameH='" + gameH + '\'' +
                    ", gameSN='" + gameSN + '\'' +
                    ", gameSH='" + gameSH + '\'' +
                    ", options='" + options + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must stay aligned with the Parcel constructor above: gameID, gameName, gameN, gameH,
            // gameSN, gameSH, options.
            dest.writeInt(gameID);
            dest.writeString(gameName);
            dest.writeString(gameN);
            dest.writeString(gameH);
            dest.writeString(gameSN);
            dest.writeString(gameSH);
            dest.writeString(options);
        }
    }

    /**
     * A menu entry with id, name and status, parceled as int, string, int. It is a distinct type
     * from the BottomMenuList.MenuFunc used by the menuFuncs field.
     */
    public static class MenuFunc implements Parcelable {

        private int id;
        private String name;
        private int status;

        public MenuFunc(Parcel in) {
            id = in.readInt();
            name = in.readString();
            status = in.readInt();
        }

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

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getStatus() {
            return status;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStatus(int status) {
            this.status = status;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Uses the same order the Parcel constructor reads: id, name, status.
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(status);
        }
    }
}
