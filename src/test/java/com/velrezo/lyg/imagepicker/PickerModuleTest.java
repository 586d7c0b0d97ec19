/*
 * Tests the image picker module that JS reaches as ImagePicker. openPicker starts the picture
 * selector from the activity registered with AppManager. The test then finishes the pick by
 * calling onActivityResult itself and checks whether the promise was resolved or rejected. The
 * picked helper builds the result intent that the selector would return, holding one LocalMedia
 * entry.
 */
package com.velrezo.lyg.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.reactnative.RNApplication;
import com.evmebex.reactnative.TestPromise;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** JS NativeModules.ImagePicker.openPicker: opens the picker, and the picked file comes back to JS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RNApplication.class, instrumentedPackages = "com.facebook.react.bridge", shadows = {com.evmebex.reactnative.shadows.ShadowReadableNativeMap.class, com.evmebex.reactnative.shadows.ShadowWritableNativeMap.class, com.evmebex.reactnative.shadows.ShadowReadableNativeArray.class, com.evmebex.reactnative.shadows.ShadowWritableNativeArray.class})
public class PickerModuleTest {

    // One entry under the selector's result key, holding the given path and MIME type.
    private static Intent picked(String path, String type) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setPictureType(type);
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, list);
    }

    @Test
    public void openPickerStartsThePickerAndResolvesThePickedImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registered with AppManager before openPicker, because the started intent is later read
        // back from this activity.
        AppManager.getAppManager().addActivityWithAll(activity);
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        PickerModule module = new PickerModule(context);
        // The name JS uses to reach the module.
        assertEquals("ImagePicker", module.getName());

        TestPromise promise = new TestPromise();
        ReadableMap options = JavaOnlyMap.of("mediaType", "image");
        module.openPicker(options, promise);

        // Robolectric records activities started for a result instead of launching them, so the
        // intent and request code can be checked.
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        // Request code for an image pick; the result below must carry the same code to be matched
        // to this pick.
        assertEquals(188, started.requestCode);

        // Simulates the selector returning one PNG; the promise resolves with a map whose path is
        // the picked file.
        module.onActivityResult(activity, 188, Activity.RESULT_OK, picked("/sdcard/a.png", "image/png"));
        assertTrue(promise.resolved);
        assertEquals("/sdcard/a.png", ((ReadableMap) promise.value).getString("path"));
    }

    @Test
    public void cancelledPickerRejectsWithMinusOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.getAppManager().addActivityWithAll(activity);
        PickerModule module = new PickerModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        TestPromise promise = new TestPromise();
        module.openPicker(JavaOnlyMap.of("mediaType", "image"), promise);
        // A cancel returns no data, so null is passed and the promise is rejected with code "-1".
        module.onActivityResult(activity, 188, Activity.RESULT_CANCELED, null);
        assertTrue(promise.rejected);
        assertEquals("-1", promise.code);
    }

    @Test
    public void cancelledVideoPickerInSingleModeRejectsWithMinusOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppManager.getAppManager().addActivityWithAll(activity);
        PickerModule module = new PickerModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        TestPromise promise = new TestPromise();
        module.openPicker(JavaOnlyMap.of("mediaType", "video"), promise);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // A video pick uses 189, not 188, so its result must be sent back with 189.
        assertEquals(189, started.requestCode);

        module.onActivityResult(activity, 189, Activity.RESULT_CANCELED, null);
        // Checks that a cancelled single video pick settles the promise rather than leaving it
        // pending.
        assertTrue("the cancelled video pick settles the promise", promise.rejected);
        assertEquals("-1", promise.code);
    }
}
