package com.evmebex.reactnative.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/** JS module LYAssetsLoad: the pictures a downloaded bundle ships in its drawable folders, and whether a file is there. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class LYAssetsLoadModuleTest {
    // JUnit makes a fresh folder for each test and deletes it afterwards, so the files made here
    // never leak between tests.
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void theBundlesDrawablesAreListedAsFileUrls() throws Exception {
        // The module is given this bundle path and looks for drawable folders beside it, in the
        // same directory.
        File bundle = dir.newFile("index.android.bundle");
        File drawable = dir.newFolder("drawable-xhdpi");
        assertTrue(new File(drawable, "gift_bg.png").createNewFile());
        // A file in raw is made so that the count of 1 below shows that folders other than
        // drawable ones are left out.
        assertTrue(new File(dir.newFolder("raw"), "song.mp3").createNewFile());
        LYAssetsLoadModule module = new LYAssetsLoadModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        AtomicReference<Object> answer = new AtomicReference<>();

        // The callback receives the module's arguments; the first is the array of URLs, read right
        // after the call returns.
        module.searchDrawableFile(bundle.getPath(), args -> answer.set(args[0]));

        ReadableArray files = (ReadableArray) answer.get();
        assertEquals(1, files.size());
        assertEquals("file://" + drawable.getAbsolutePath() + File.separator + "gift_bg.png", files.getString(0));
        assertTrue(module.isFileExist("file://" + bundle.getPath()));
    }
}
