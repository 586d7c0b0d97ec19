package com.evmebex.android.lib.broadcast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.evmebex.android.lib.intent.BundleData;

import java.io.Serializable;

/**
 * Builds the intent of one broadcast: action(), intent(), extras(), put() in any order, then
 * broadcast() hands it to its center.
 */
public abstract class BroadcastIntent<B extends BroadcastIntent<B>> {

    protected Intent intent = new Intent();

    @SuppressWarnings("unchecked")
    private B self() {
        return (B) this;
    }

    public B action(String action) {
        intent.setAction(action);
        return self();
    }

    /** Takes the extras (and the action, when it has one) of a prepared intent. */
    public B intent(Intent source) {
        if (source != null) {
            if (source.getAction() != null) {
                intent.setAction(source.getAction());
            }
            if (source.getExtras() != null) {
                intent.putExtras(source.getExtras());
            }
        }
        return self();
    }

    public B extras(Bundle bundle) {
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return self();
    }

    private BundleData data;

    /** The data travels whole as the Parcelable extra named after the action (and its entries as extras). */
    public B extras(BundleData data) {
        this.data = data;
        if (data != null) {
            intent.putExtras(data.toBundle());
        }
        return self();
    }

    /** Puts an extra with its own type (int, long, boolean, String, Parcelable, Serializable …). */
    public B put(String key, Object value) {
        if (value == null) {
            intent.putExtra(key, (String) null);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (int) (Integer) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (long) (Long) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (boolean) (Boolean) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (float) (Float) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (double) (Double) value);
        } else if (value instanceof Short) {
            intent.putExtra(key, (short) (Short) value);
        } else if (value instanceof Byte) {
            intent.putExtra(key, (byte) (Byte) value);
        } else if (value instanceof Character) {
            intent.putExtra(key, (char) (Character) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof CharSequence) {
            intent.putExtra(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            intent.putExtra(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            intent.putExtra(key, String.valueOf(value));
        }
        return self();
    }

    /** The intent to send: the BundleData goes in under the action's name. */
    public Intent getIntent() {
        if (data != null) {
            String key = intent.getAction();
            intent.putExtra(key != null ? key : BundleData.class.getName(), data);
        }
        return intent;
    }
}
