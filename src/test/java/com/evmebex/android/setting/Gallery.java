package com.evmebex.android.setting;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.ListView;

import com.beldazo.android.AppDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * The device's photo gallery for the picker screens: one PNG screenshot in MediaStore's images (a
 * "media" provider as the system has), and a user ticking it in the picker, whose result goes back to
 * the screen that asked for it as Android hands it back.
 */
public class Gallery extends ContentProvider {
    static File picture;

    /** Puts a screenshot into the gallery; returns its file. */
    static File withOnePicture() throws IOException {
        picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Screenshot_1.png");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(32, 32, android.graphics.Bitmap.Config.ARGB_8888);
        bmp.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Gallery.class, "media");
        return picture;
    }

    /** On the picker on top: ticks the first picture and taps Done (or just the picture, picking one); the caller gets the result. */
    static void pickFirst(AppDriver app, Activity caller) {
        app.waitFor(() -> app.activity() != null && LoggedIn.first(app.activity().getWindow().getDecorView(), ListView.class) != null
                && LoggedIn.first(app.activity().getWindow().getDecorView(), ListView.class).getAdapter() != null, 5_000);
        Activity picker = app.activity();
        ListView list = LoggedIn.first(picker.getWindow().getDecorView(), ListView.class);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        if (!picker.isFinishing()) app.tap("Done");
        app.follow();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor c = new MatrixCursor(projection);
        if (picture != null && uri.getPath() != null && uri.getPath().contains("images")) {
            long now = picture.lastModified() / 1000;
            c.addRow(new Object[]{1L, picture.getAbsolutePath(), "image/png", 32, 32, picture.length(), now, now});
        }
        return c;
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
