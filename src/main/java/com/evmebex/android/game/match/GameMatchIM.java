/*
 * Carries a team match invitation, as a type code, team and invite identifiers, game name, icon,
 * the inviting user, and a team status code, between Android components through a Parcel. The
 * Parcel constructor and writeToParcel handle the same eight fields in one fixed order, and
 * CREATOR rebuilds instances through that constructor. The other members are plain accessors.
 */
package com.evmebex.android.game.match;

import android.os.Parcel;
import android.os.Parcelable;

public class GameMatchIM implements  Parcelable{

    private int type;
    private String team_uuid;

    private String game_name;

    private String icon;


    private long invite_user_id;

    private String invite_username;

    private int team_im_status;


    private String invite_uuid;

    /**
     * The only constructor rebuilds from a parcel, reading fields in the exact sequence
     * writeToParcel writes them. Any reordering on one side without the other mixes up same-typed
     * values, for example team_uuid and game_name.
     */
    public GameMatchIM(Parcel in) {
        type = in.readInt();
        team_uuid = in.readString();
        game_name = in.readString();
        icon = in.readString();
        invite_user_id = in.readLong();
        invite_username = in.readString();
        team_im_status = in.readInt();
        invite_uuid = in.readString();
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIcon() {
        return icon;
    }

    public long getInvite_user_id() {
        return invite_user_id;
    }

    public String getInvite_username() {
        return invite_username;
    }

    public String getInvite_uuid() {
        return invite_uuid;
    }

    public int getTeam_im_status() {
        return team_im_status;
    }

    public String getTeam_uuid() {
        return team_uuid;
    }

    public int getType() {
        return type;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setInvite_user_id(long invite_user_id) {
        this.invite_user_id = invite_user_id;
    }

    public void setInvite_username(String invite_username) {
        this.invite_username = invite_username;
    }

    public void setInvite_uuid(String invite_uuid) {
        this.invite_uuid = invite_uuid;
    }

    public void setTeam_im_status(int team_im_status) {
        this.team_im_status = team_im_status;
    }

    public void setTeam_uuid(String team_uuid) {
        this.team_uuid = team_uuid;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(team_uuid);
        dest.writeString(game_name);
        dest.writeString(icon);
        dest.writeLong(invite_user_id);
        dest.writeString(invite_username);
        dest.writeInt(team_im_status);
        dest.writeString(invite_uuid);
    }

    /**
     * Android calls createFromParcel when unpacking a GameMatchIM from an Intent or Bundle.
     */
    public static final Creator<GameMatchIM> CREATOR = new Creator<GameMatchIM>() {
        @Override
        public GameMatchIM createFromParcel(Parcel in) {
            return new GameMatchIM(in);
        }

        @Override
        public GameMatchIM[] newArray(int size) {
            return new GameMatchIM[size];
        }
    };
}
