package com.evmebex.android.regroup.bean.dbbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The system config's game-name map ("game_name": {"<game id>": "<name>", ...}). Gson fills it as
 * a map; it is kept in the parcel of SysConfigEntity.
 */
public class DBGameNamesBean extends HashMap<String, String> implements Parcelable {

    public DBGameNamesBean() {
    }

    protected DBGameNamesBean(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            put(in.readString(), in.readString());
        }
    }

    /** The name of a game id, or null when unknown. */
    public String getName(Object gameId) {
        return gameId == null ? null : get(String.valueOf(gameId));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(size());
        for (Map.Entry<String, String> e : entrySet()) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DBGameNamesBean> CREATOR = new Creator<DBGameNamesBean>() {
        @Override
        public DBGameNamesBean createFromParcel(Parcel in) {
            return new DBGameNamesBean(in);
        }

        @Override
        public DBGameNamesBean[] newArray(int size) {
            return new DBGameNamesBean[size];
        }
    };
}
