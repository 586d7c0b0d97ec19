// Stand-in for PictureSelector 2.x (com.luck.picture.lib, served only by JitPack; the app's
// version adds the *RN loaders): reads the device's images or videos from MediaStore, newest
// first, off the main thread, and hands them back on the main thread as folders (the first folder
// holds every item; then one folder per directory).
package com.luck.picture.lib.model;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LocalMediaLoader {

    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }

    private final FragmentActivity activity;
    private final PictureSelectionConfig config;

    public LocalMediaLoader(FragmentActivity activity, PictureSelectionConfig config) {
        this.activity = activity;
        this.config = config;
    }

    public void loadAllImageMediaRN(LocalMediaLoadListener listener) {
        load(false, 0, 0, listener);
    }

    /** Videos; at most maxNumber (all when 0 or less), none longer than maxSecond (any when 0 or less). */
    public void loadAllVideoMediaRN(int type, int maxNumber, int maxSecond, LocalMediaLoadListener listener) {
        load(true, maxNumber, maxSecond, listener);
    }

    private void load(boolean video, int maxNumber, int maxSecond, LocalMediaLoadListener listener) {
        final ContentResolver resolver = activity.getApplicationContext().getContentResolver();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<LocalMediaFolder> folders = query(resolver, video, maxNumber, maxSecond);
            main.post(() -> {
                if (listener != null) listener.loadComplete(folders);
            });
        }, "LocalMediaLoader").start();
    }

    public static List<LocalMediaFolder> query(ContentResolver resolver, boolean video, int maxNumber, int maxSecond) {
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATE_MODIFIED};
        LocalMediaFolder all = new LocalMediaFolder();
        all.setName(video ? "All videos" : "All images");
        Map<String, LocalMediaFolder> byDir = new LinkedHashMap<>();
        // The query passes no selection, so every row MediaStore returns is taken and the config
        // held in this stub is never read; the library's own loader builds its selection from the
        // PictureSelectionConfig, such as file size and video length limits.
        try (Cursor c = resolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                long id = c.getLong(0);
                String path = c.getString(1);
                long duration = video ? c.getLong(8) : 0;
                if (video && maxSecond > 0 && duration > maxSecond * 1000L) continue;
                LocalMedia media = new LocalMedia();
                media.setPath(path);
                media.setPictureType(c.getString(2));
                media.setWidth(c.getInt(3));
                media.setHeight(c.getInt(4));
                media.setSize(c.getLong(5));
                media.setCreateTime(c.getLong(6));
                media.setUpdateTime(c.getLong(7));
                media.setDuration(duration);
                media.setLocalIdentifier(SdkVersionUtils.checkedAndroid_Q()
                        ? ContentUris.withAppendedId(uri, id).toString() : String.valueOf(id));
                all.getImages().add(media);
                String dir = path == null ? "" : new File(path).getParent();
                LocalMediaFolder folder = byDir.get(dir);
                if (folder == null) {
                    folder = new LocalMediaFolder();
                    folder.setPath(dir);
                    folder.setName(dir == null ? "" : new File(dir).getName());
                    byDir.put(dir, folder);
                }
                folder.getImages().add(media);
                if (maxNumber > 0 && all.getImages().size() >= maxNumber) break;
            }
        }
        List<LocalMediaFolder> folders = new ArrayList<>();
        folders.add(all);
        folders.addAll(byDir.values());
        return folders;
    }
}
