package com.evmebex.android.gift;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of the typed gift action configs (ConfigFans, ConfigLimit, ConfigShoot …) that
 * GiftActionConfig parses from its raw config string by action id. The base holds no fields, so
 * its parcel part is empty; subclasses write theirs after calling super.
 */
public abstract class GiftConfigBase implements Parcelable {

    public GiftConfigBase() {
    }

    protected GiftConfigBase(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
