/*
 * Parcelable snapshot of a pending game. It holds a deadline, a nested Game with five integer
 * settings, a list of User entries (each with an id, name and avatar), and a top-level game mode
 * and player count. Each class writes its fields in writeToParcel and reads them in its Parcel
 * constructor in the same order. The outer class hands off to Game and User, so one Parcel carries
 * the whole tree.
 */
package com.valrodex.android.game.cards.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChatRoomFMGameWaitConfirmBean implements Parcelable {

    private long deadline;
    private Game game;
    private List<User> users;
    private int game_mode;
    private int playerCount;

    /**
     * Reads deadline, game, users, playerCount, game_mode, the exact order writeToParcel uses. A
     * mismatch would shift every later value.
     */
    public ChatRoomFMGameWaitConfirmBean(Parcel in) {
        deadline = in.readLong();
        // readParcelable uses Game's class loader to resolve the class name written by
        // writeParcelable and reach Game.CREATOR. A null game round-trips as null.
        game = in.readParcelable(Game.class.getClassLoader());
        // User.CREATOR rebuilds each element, and a list written as null comes back null rather
        // than empty.
        users = in.createTypedArrayList(User.CREATOR);
        playerCount = in.readInt();
        game_mode = in.readInt();
    }

    public static final Creator<ChatRoomFMGameWaitConfirmBean> CREATOR = new Creator<ChatRoomFMGameWaitConfirmBean>() {
        @Override
        public ChatRoomFMGameWaitConfirmBean createFromParcel(Parcel in) {
            return new ChatRoomFMGameWaitConfirmBean(in);
        }

        @Override
        public ChatRoomFMGameWaitConfirmBean[] newArray(int size) {
            return new ChatRoomFMGameWaitConfirmBean[size];
        }
    };

    public long getDeadline() {
        return deadline;
    }

    public Game getGame() {
        return game;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public int getGame_mode() {
        return game_mode;
    }

    public int getPlayerCount() {
        return playerCount;
    }

    public void setGame_mode(int game_mode) {
        this.game_mode = game_mode;
    }

    public void setPlayerCount(int playerCount) {
        this.playerCount = playerCount;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public String toString() {
        // The mode and player count are not included in this text.
        return "ChatRoomFMPokerWaitConfirmBean{" +
                "deadline=" + deadline +
                ", game=" + game +
                ", users=" + users +
                '}';
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(deadline);
        // Passes the caller's flags through to Game.
        dest.writeParcelable(game, flags);
        // Writes the element count, then each User's own fields in order.
        dest.writeTypedList(users);
        dest.writeInt(playerCount);
        dest.writeInt(game_mode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Static so that Parcel can find the CREATOR when unparcelling.
    public static class Game implements Parcelable {
        private int mode;
        private int player_count;
        private int multiple;
        private int score;
        private int scene;

        /**
         * Reads the five ints in the order writeToParcel writes them: mode, player_count,
         * multiple, score, scene.
         */
        public Game(Parcel in) {
            mode = in.readInt();
            player_count = in.readInt();
            multiple = in.readInt();
            score = in.readInt();
            scene = in.readInt();
        }

        public static final Creator<Game> CREATOR = new Creator<Game>() {
            @Override
            public Game createFromParcel(Parcel in) {
                return new Game(in);
            }

            @Override
            public Game[] newArray(int size) {
                return new Game[size];
            }
        };

        public int getMode() {
            return mode;
        }

        public int getPlayer_count() {
            return player_count;
        }

        public int getScene() {
            return scene;
        }

        public int getMultiple() {
            return multiple;
        }

        public int getScore() {
            return score;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setMultiple(int multiple) {
            this.multiple = multiple;
        }

        public void setPlayer_count(int player_count) {
            this.player_count = player_count;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public void setScore(int score) {
            this.score = score;
        }

        @Override
        public String toString() {
            return "Game{" +
                    "mode=" + mode +
                    ", player_count=" + player_count +
                    ", multiple=" + multiple +
                    ", score=" + score +
                    ", scene=" + scene +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mode);
            dest.writeInt(player_count);
            dest.writeInt(multiple);
            dest.writeInt(score);
            dest.writeInt(scene);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Each User is written inline by the outer list, so its read order (id, name, avatar) must
     * stay matched to its own writeToParcel.
     */
    public static class User implements Parcelable {
        private int id;
        private String name;
        private String avatar;

        /**
         * Name and avatar may be null, because readString returns null for a null written by
         * writeString.
         */
        public User(Parcel in) {
            id = in.readInt();
            name = in.readString();
            avatar = in.readString();
        }

        public static final Creator<User> CREATOR = new Creator<User>() {
            @Override
            public User createFromParcel(Parcel in) {
                return new User(in);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        public String getAvatar() {
            return avatar;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "User{" +
                    "id=" + id +
                    ", name='" + name + '\'' +
                    ", avatar='" + avatar + '\'' +
                    '}';
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(avatar);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
