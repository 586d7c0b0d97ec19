/*
 * Wraps a list of GameAccount under the key items and sends it through a Parcel as one Gson JSON
 * string.
 */
package com.evmebex.android.replay.bean.gameaccount;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.Gson;
import java.util.List;

public class GameAccountsBean implements Parcelable {
    /**
     * Each account is nested in the same JSON text, so GameAccount's own writeToParcel is not used
     * on this path.
     */
    private List<GameAccount> items;

    public List<GameAccount> getItems() {
        return items;
    }

    public void setItems(List<GameAccount> items) {
        this.items = items;
    }

    public GameAccountsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The fields travel as one JSON text. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    public static final Parcelable.Creator<GameAccountsBean> CREATOR = new Parcelable.Creator<GameAccountsBean>() {
        @Override
        public GameAccountsBean createFromParcel(Parcel source) {
            // Gson rebuilds each element as a GameAccount from the field's generic type. An absent
            // items key gives a null list.
            return new Gson().fromJson(source.readString(), GameAccountsBean.class);
        }

        @Override
        public GameAccountsBean[] newArray(int size) {
            return new GameAccountsBean[size];
        }
    };
}
