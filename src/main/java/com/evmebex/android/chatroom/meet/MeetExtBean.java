/*
 * Holds one payload with a list of TeamInfo entries, a send time, a rule URL string and an expiry
 * time. Gson can fill it through the SerializedName keys, or it can be rebuilt from a Parcel.
 * writeToParcel and the Parcel constructor share one fixed order: team list, send time, URL,
 * expiry. The nested TeamInfo class follows the same write-then-read pattern for each list
 * element, and the outer list calls reach it through its CREATOR.
 */
package com.evmebex.android.chatroom.meet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MeetExtBean implements Parcelable {


    public static final Creator<MeetExtBean> CREATOR = new Creator<MeetExtBean>() {
        @Override
        public MeetExtBean createFromParcel(Parcel in) {
            return new MeetExtBean(in);
        }

        @Override
        public MeetExtBean[] newArray(int size) {
            return new MeetExtBean[size];
        }
    };
    /**
     * Gson maps the JSON key team_infos to this field, so the capitalised field name plays no part
     * in JSON parsing.
     */
    @SerializedName("team_infos")
    private List<TeamInfo> TeamInfos;
    @SerializedName("send_time")
    private long SendTime;
    @SerializedName("nmf_rule_url")
    private String nmfRuleUrl;
    @SerializedName("expired_at")
    private long expiredAt;

    public MeetExtBean(Parcel in) {
        // Reads must follow writeToParcel exactly: typed list, long, string, long. Both timestamps
        // are longs, so reading expiredAt before SendTime would swap them without any error.
        TeamInfos = in.createTypedArrayList(TeamInfo.CREATOR);
        SendTime = in.readLong();
        nmfRuleUrl = in.readString();
        expiredAt = in.readLong();
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public String getNmfRuleUrl() {
        return nmfRuleUrl;
    }

    public long getSendTime() {
        return SendTime;
    }

    public List<TeamInfo> getTeamInfos() {
        return TeamInfos;
    }

    public void setExpiredAt(long expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setNmfRuleUrl(String nmfRuleUrl) {
        this.nmfRuleUrl = nmfRuleUrl;
    }

    public void setSendTime(long sendTime) {
        SendTime = sendTime;
    }

    public void setTeamInfos(List<TeamInfo> teamInfos) {
        TeamInfos = teamInfos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each element through
        // TeamInfo.writeToParcel. A null list is written as -1 and comes back as null.
        dest.writeTypedList(TeamInfos);
        dest.writeLong(SendTime);
        dest.writeString(nmfRuleUrl);
        dest.writeLong(expiredAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class TeamInfo implements Parcelable {


        public static final Creator<TeamInfo> CREATOR = new Creator<TeamInfo>() {
            @Override
            public TeamInfo createFromParcel(Parcel in) {
                return new TeamInfo(in);
            }

            @Override
            public TeamInfo[] newArray(int size) {
                return new TeamInfo[size];
            }
        };

        /**
         * These fields have no SerializedName, so Gson uses the field names themselves as JSON
         * keys.
         */
        private int nmf_team;
        private String team_caz_str;
        private long team_caz;

        /**
         * The order int, string, long matches writeToParcel below. The outer createTypedArrayList
         * calls this once for each element.
         */
        public TeamInfo(Parcel in) {
            nmf_team = in.readInt();
            team_caz_str = in.readString();
            team_caz = in.readLong();
        }

        public int getNmf_team() {
            return nmf_team;
        }

        public long getTeam_caz() {
            return team_caz;
        }

        public String getTeam_caz_str() {
            return team_caz_str;
        }

        public void setNmf_team(int nmf_team) {
            this.nmf_team = nmf_team;
        }

        public void setTeam_caz(long team_caz) {
            this.team_caz = team_caz;
        }

        public void setTeam_caz_str(String team_caz_str) {
            this.team_caz_str = team_caz_str;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(nmf_team);
            dest.writeString(team_caz_str);
            dest.writeLong(team_caz);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
