/*
 * Describes a room's game setup and match state, passed between components as a Parcelable. Gson
 * fills it from a server response, using the SerializedName keys where given and the raw field
 * names elsewhere. The getters and setters do no checks, so any int or long from the server is
 * kept as sent. The parcel constructor and writeToParcel move all fourteen fields in one fixed
 * order, which both sides must keep. toString prints the same fields.
 */
package com.evmebex.android.chatroom.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.evmebex.android.game.match.MatchUserList;
import com.evmebex.android.lib.retrofit.RichHttpResult;

import java.util.List;

public class RoomModelBean extends RichHttpResult implements Parcelable {

    public static final Creator<RoomModelBean> CREATOR = new Creator<RoomModelBean>() {
        @Override
        public RoomModelBean createFromParcel(Parcel in) {
            return new RoomModelBean(in);
        }

        @Override
        public RoomModelBean[] newArray(int size) {
            return new RoomModelBean[size];
        }
    };
    @SerializedName("game_id")
    private long gameId;
    @SerializedName("game_host_id")
    private int gameHostId;
    @SerializedName("model_type")
    private int modelType;//房间玩法模式
    @SerializedName("match_status")
    private int matchStatus;
    @SerializedName("model_status")
    private int modelStatus;
    @SerializedName("support_match")
    private int supportMatch;//是否支持匹配
    /**
     * Gson accepts this value under any of the keys gameMode, game_mode or game_model, so
     * different responses can use different spellings.
     */
    @SerializedName(value = "gameMode",alternate = {"game_mode", "game_model"})
    private int gameMode;//游戏模式
    @SerializedName("game_mode_id")
    private long gameModeId;
    /**
     * The fields from here to match_user_list have no SerializedName, so Gson matches the JSON
     * keys game_name, status, ticket_price, max_rewards_price and match_user_list by field name.
     * Renaming any of these fields would stop it being filled.
     */
    private String game_name;
    private int status;
    /**
     * Prices are kept as text as received, and nothing in this class turns them into numbers.
     */
    private String ticket_price;
    private String max_rewards_price;
    private List<MatchUserList> match_user_list;

    /**
     * Mapped from inviting_room_id. It is written last in the parcel, but toString prints it
     * before game_name.
     */
    @SerializedName("inviting_room_id")
    private long invitingRoomId;

    /**
     * Reads the fields in exactly the order and types that writeToParcel writes them, longs with
     * readLong and ints with readInt. A mismatch would not fail here; it would misalign every
     * later field.
     */
    public RoomModelBean(Parcel in) {
        this.gameId = in.readLong();
        this.gameHostId = in.readInt();
        this.modelType = in.readInt();
        this.matchStatus = in.readInt();
        this.modelStatus = in.readInt();
        this.supportMatch = in.readInt();
        this.gameMode = in.readInt();
        this.gameModeId = in.readLong();
        this.game_name = in.readString();
        this.status = in.readInt();
        this.ticket_price = in.readString();
        this.max_rewards_price = in.readString();
        // createTypedArrayList rebuilds each element through MatchUserList.CREATOR and returns
        // null when a null list was written, so the list can be null after a round trip.
        this.match_user_list = in.createTypedArrayList(MatchUserList.CREATOR);
        this.invitingRoomId = in.readLong();
    }

    public int getGameHostId() {
        return gameHostId;
    }

    public long getGameId() {
        return gameId;
    }

    public int getGameMode() {
        return gameMode;
    }

    public long getGameModeId() {
        return gameModeId;
    }

    public String getGame_name() {
        return game_name;
    }

    public long getInvitingRoomId() {
        return invitingRoomId;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this bean. It is null
     * when Gson found no match_user_list key.
     */
    public List<MatchUserList> getMatch_user_list() {
        return match_user_list;
    }

    public String getMax_rewards_price() {
        return max_rewards_price;
    }

    public int getModelStatus() {
        return modelStatus;
    }

    public int getModelType() {
        return modelType;
    }

    public int getStatus() {
        return status;
    }

    public int getSupportMatch() {
        return supportMatch;
    }

    public String getTicket_price() {
        return ticket_price;
    }

    public void setGameHostId(int gameHostId) {
        this.gameHostId = gameHostId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void setGameModeId(long gameModeId) {
        this.gameModeId = gameModeId;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setInvitingRoomId(long invitingRoomId) {
        this.invitingRoomId = invitingRoomId;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setMatch_user_list(List<MatchUserList> match_user_list) {
        this.match_user_list = match_user_list;
    }

    public void setMax_rewards_price(String max_rewards_price) {
        this.max_rewards_price = max_rewards_price;
    }

    public void setModelStatus(int modelStatus) {
        this.modelStatus = modelStatus;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportMatch(int supportMatch) {
        this.supportMatch = supportMatch;
    }

    public void setTicket_price(String ticket_price) {
        this.ticket_price = ticket_price;
    }

    @Override
    public String toString() {
        // String fields are printed inside quotes, and the list is printed through List's own
        // toString.
        return "RoomModelBean{" +
                "gameId=" + gameId +
                ", gameHostId=" + gameHostId +
                ", modelType=" + modelType +
                ", matchStatus=" + matchStatus +
                ", modelStatus=" + modelStatus +
                ", supportMatch=" + supportMatch +
                ", gameMode=" + gameMode +
                ", gameModeId=" + gameModeId +
                ", invitingRoomId=" + invitingRoomId +
                ", game_name='" + game_name + '\'' +
                ", status=" + status +
                ", ticket_price='" + ticket_price + '\'' +
                ", max_rewards_price='" + max_rewards_price + '\'' +
                ", match_user_list=" + match_user_list +
                '}';
    }


    /**
     * Ignores flags and writes the fields in the fixed order the parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.gameId);
        dest.writeInt(this.gameHostId);
        dest.writeInt(this.modelType);
        dest.writeInt(this.matchStatus);
        dest.writeInt(this.modelStatus);
        dest.writeInt(this.supportMatch);
        dest.writeInt(this.gameMode);
        dest.writeLong(this.gameModeId);
        dest.writeString(this.game_name);
        dest.writeInt(this.status);
        dest.writeString(this.ticket_price);
        dest.writeString(this.max_rewards_price);
        // writeTypedList writes the size and then each element, or a null marker, which is the
        // layout createTypedArrayList expects.
        dest.writeTypedList(this.match_user_list);
        dest.writeLong(this.invitingRoomId);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
