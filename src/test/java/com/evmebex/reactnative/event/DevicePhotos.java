package com.evmebex.reactnative.event;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's media store (authority "media") with two photos taken one after the other (IMG_1.png, then the
 * newer IMG_2.png), and with {@link #putVideos} two videos (12 s, then the newer 75 s); Robolectric has no media
 * store of its own.
 */
public class DevicePhotos extends ContentProvider {
    private static File[] photos;
    private static File[] videos;

    /** Films the videos too; the videos, oldest first. */
    public static File[] putVideos() throws IOException {
        put();
        videos = new File[]{photo("VID_1.mp4", 0), photo("VID_2.mp4", 0)};
        return videos;
    }

    /** Takes the photos and registers the store; the photos, oldest first. */
    public static File[] put() throws IOException {
        photos = new File[]{photo("IMG_1.png", 0xFF33AA66), photo("IMG_2.png", 0xFFAA3366)};
        Robolectric.setupContentProvider(DevicePhotos.class, "media");
        return photos;
    }

    private static File photo(String name, int color) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bmp = Bitmap.createBitmap(24, 16, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor c = new MatrixCursor(projection);
        for (int i = uri.getPath().contains("video") && videos != null ? videos.length - 1 : -1; i >= 0; i--) {
            c.addRow(new Object[]{11L + i, videos[i].getAbsolutePath(), "video/mp4", 1280, 720, videos[i].length(), 200L + i,
                    200L + i, i == 0 ? 12_000L : 75_000L});
        }
        if (!uri.getPath().contains("images")) return c;
        for (int i = photos.length - 1; i >= 0; i--) {
            c.addRow(new Object[]{i + 1L, photos[i].getAbsolutePath(), "image/png", 24, 16, photos[i].length(), 100L + i,
                    100L + i});
        }
        return c;
    }

    /** An item's bytes by its content URI (ids 1, 2 the photos; 11, 12 the videos). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int id = (int) ContentUris.parseId(uri);
        return ParcelFileDescriptor.open(id > 10 ? videos[id - 11] : photos[id - 1], ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
