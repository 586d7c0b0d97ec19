/*
 * Hands screens data without serializing it. The Builder keeps a BundleData in a process-wide map
 * under a fresh numeric id and puts only that id into the intent under KEY. The receiving side
 * looks the bag up with getData, and destory removes it; until then the entry stays in the map.
 * Named targets resolve to class names from a fixed table.
 */
package com.evmebex.android.lib.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.evmebex.android.lib.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Starts screens with in-memory data: IntentManager.get().setClass(ctx, X.class).put("k", v)
 * .startActivity(activity); the started screen reads it with getData(getIntent()), and
 * BasicActivity releases it with destory(intent) when the screen goes away.
 * Named targets ("TARGET_…") stand for screens addressed by name.
 */
public class IntentManager {

    static final String KEY = "intent_manager_data_id";
    private static final IntentManager INSTANCE = new IntentManager();
    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, String> TARGETS = new HashMap<>();

    static {
        TARGETS.put("TARGET_GAME_ACCOUNT", "com.evmebex.android.replay.activity.GameAccountActivity");
        TARGETS.put("TARGET_ORDER_DISPATCH", "com.evmebex.android.replay.activity.OrderDispatchActivity");
    }

    /**
     * A concurrent map, so entries can be put, read and removed from different threads.
     */
    private final Map<Long, BundleData> store = new ConcurrentHashMap<>();
    /**
     * Starts at 0 and is incremented before use, so the first id is 1 and the default -1 used in
     * the lookups never matches a stored id.
     */
    private final AtomicLong ids = new AtomicLong();

    public static IntentManager get() {
        return INSTANCE;
    }

    public Builder setClass(Context context, Class<?> cls) {
        return new Builder(new Intent(context, cls));
    }

    /** A named target; an unknown name gives an intent with no component (starting it fails). */
    public Builder target(Context context, String target) {
        Intent intent = new Intent();
        String cls = TARGETS.get(target);
        if (cls != null && context != null) {
            intent.setClassName(context, cls);
        } else {
            LogUtils.e("IntentManager", "unknown target " + target);
        }
        return new Builder(intent);
    }

    public BundleData getData(Intent intent) {
        if (intent == null || !intent.hasExtra(KEY)) {
            return null;
        }
        // An id whose entry was already released, or that this process never stored, gives null.
        return store.get(intent.getLongExtra(KEY, -1));
    }

    /** Releases the data of this intent. */
    public void destory(Intent intent) {
        if (intent != null && intent.hasExtra(KEY)) {
            store.remove(intent.getLongExtra(KEY, -1));
        }
    }

    public void destory(Activity activity) {
        if (activity != null) {
            destory(activity.getIntent());
        }
    }

    /** Releases the data handed to a fragment through its arguments. */
    public void destory(Fragment fragment) {
        // The id is found only if the caller put it into the fragment's arguments, because
        // getIntent places it in the intent extras.
        if (fragment != null && fragment.getArguments() != null && fragment.getArguments().containsKey(KEY)) {
            store.remove(fragment.getArguments().getLong(KEY, -1));
        }
    }

    int size() {
        return store.size();
    }

    public class Builder {
        private final Intent intent;
        private BundleData data;

        Builder(Intent intent) {
            this.intent = intent;
        }

        public Builder put(String key, Object value) {
            // Data is made lazily, so a builder with no put stores nothing and adds no extra.
            if (data == null) {
                data = new BundleData();
            }
            data.put(key, value);
            return this;
        }

        public Builder flags(int flags) {
            intent.addFlags(flags);
            return this;
        }

        public Intent getIntent() {
            // The hasExtra check makes repeated calls store the data only once. A second call
            // returns the same intent with the same id.
            if (data != null && !intent.hasExtra(KEY)) {
                long id = ids.incrementAndGet();
                store.put(id, data);
                intent.putExtra(KEY, id);
            }
            return intent;
        }

        public void startActivity(Context context) {
            Intent i = getIntent();
            if (!(context instanceof Activity)) {
                // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
                // not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        }

        public void startActivityForResult(Activity activity, int requestCode) {
            activity.startActivityForResult(getIntent(), requestCode);
        }

        public void startActivityForResult(Fragment fragment, int requestCode) {
            fragment.startActivityForResult(getIntent(), requestCode);
        }
    }
}
