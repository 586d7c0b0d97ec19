package com.evmebex.reactnative.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.luck.picture.lib.PictureSelectorActivity;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.reactnative.TestPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** JS LYAlbumPicker.open: asks for the storage/camera permissions, opens the album, and a cancel rejects "-1". */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {
        com.evmebex.reactnative.shadows.ShadowReadableNativeMap.class, com.evmebex.reactnative.shadows.ShadowWritableNativeMap.class,
        com.evmebex.reactnative.shadows.ShadowReadableNativeArray.class, com.evmebex.reactnative.shadows.ShadowWritableNativeArray.class})
public class LYAlbumPickerTest {

    @Test
    public void openShowsTheAlbumAndACancelRejectsThePromise() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AppManager.getAppManager().addActivityWithAll(activity);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        LYAlbumPicker picker = new LYAlbumPicker(context);

        TestPromise promise = new TestPromise();
        picker.open(JavaOnlyMap.of("mediaType", 1, "maxSelectNum", 3), promise);
        ShadowLooper.idleMainLooper();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<PictureSelectorActivity> album = Robolectric.buildActivity(PictureSelectorActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        album.get().onBackPressed();
        assertTrue(promise.rejected);
        assertEquals("-1", promise.code);
    }

    @Test
    public void openWithoutAnActivityRejectsAtOnce() {
        LYAlbumPicker picker = new LYAlbumPicker(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        TestPromise promise = new TestPromise();
        picker.open(JavaOnlyMap.of("mediaType", 0), promise);
        assertTrue(promise.rejected);
        assertEquals("1", promise.code);
    }
}
