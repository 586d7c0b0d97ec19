package app.modules.preload.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.evmebex.android.lib.app.AppMaster;

import java.io.File;

import app.module.chatroom.helper.ApiRequestHelper;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the gift materials ready while a gift panel may open: preload asks the server for new
 * materials (downloaded to the cache folder "gift") and decodes the ones on disk into memory;
 * release drops the decoded pictures, clear drops them and stops a preload under way.
 */
public final class PreloadManager {
    private static final PreloadManager INSTANCE = new PreloadManager();
    private final LruCache<String, Bitmap> pictures = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private volatile int generation;

    private PreloadManager() {
    }

    public static PreloadManager getInstance() {
        return INSTANCE;
    }

    public void preload() {
        Context context = AppMaster.getInstance().getAppContext();
        if (context == null) {
            return;
        }
        ApiRequestHelper.getInstance().requestUpdate(context, false, false);
        File dir = ApiRequestHelper.materialsDir(context);
        int started = generation;
        Schedulers.io().scheduleDirect(() -> {
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            for (File f : files) {
                if (generation != started) {
                    return;
                }
                if (f.isFile() && pictures.get(f.getName()) == null) {
                    Bitmap b = BitmapFactory.decodeFile(f.getAbsolutePath());
                    if (b != null) {
                        synchronized (pictures) {
                            if (generation != started) {
                                return;
                            }
                            pictures.put(f.getName(), b);
                        }
                    }
                }
            }
        });
    }

    /** A preloaded material by its file name, or null. */
    public Bitmap get(String name) {
        return pictures.get(name);
    }

    public int size() {
        return pictures.size();
    }

    public void release() {
        pictures.evictAll();
    }

    public void clear() {
        synchronized (pictures) {
            generation++;
            pictures.evictAll();
        }
    }
}
