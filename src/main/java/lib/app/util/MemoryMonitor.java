/*
 * One listener is kept in a static field and holds only the application context, so it keeps no
 * activity alive. Both memory callbacks drop Glide's in-memory cache and leave its disk cache
 * alone.
 */
package lib.app.util;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import com.bumptech.glide.Glide;

/**
 * Frees the image memory cache when the system runs short of memory. Registered once per
 * process, however often register is called.
 */
public class MemoryMonitor implements ComponentCallbacks2 {
    private static MemoryMonitor registered;
    private final Context context;

    private MemoryMonitor(Context context) {
        this.context = context;
    }

    public static synchronized void register(Context context) {
        if (registered != null || context == null) {
            return;
        }
        registered = new MemoryMonitor(context.getApplicationContext());
        context.getApplicationContext().registerComponentCallbacks(registered);
    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_RUNNING_LOW (10) and every higher level, such as UI_HIDDEN (20) and
        // BACKGROUND (40), clear the cache, while RUNNING_MODERATE (5) does not.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            Glide.get(context).clearMemory();
        }
    }

    @Override
    public void onLowMemory() {
        Glide.get(context).clearMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
