/*
 * Logs in, then calls the React Native module's openImageGallery directly twice with two picture
 * addresses starting at index 0: once with saving off, once with it on. Each time it long-presses
 * photoView in the MPreviewActivity and looks up the fragment tagged SaveImageBottomDialog. back()
 * closes the first preview between the two runs, and the app field lets the helper reach the
 * driver.
 */
package com.luck.preview;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.event.LYGRNCallNativeImp;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Pictures a React Native page opens full screen: a long press offers to save one only when the page allows it. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class PreviewSaveTest {
    // Set by the test before longPressed is called, which reads it.
    private AppDriver app;

    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void aLongPressOffersSavingOnlyWhenThePageAllowsIt() {
        BackendServer server = LoggedInStart.server();
        Accounts.User me = server.accounts().create("+8613800012501");
        LoggedInStart.saveLogin(me);
        app = LoggedInStart.start();

        assertNull("the page did not allow saving", longPressed(false));
        // Leaves the first preview before the pictures are opened again with saving allowed.
        app.back();
        assertNotNull("the save sheet", longPressed(true));
    }

    /** The pictures opened as the page asks (saving on long press allowed or not), the first one long-pressed: the save sheet, if any. */
    private Object longPressed(boolean saving) {
        // A new ReactApplicationContext is wrapped around whatever activity is current; the 0
        // makes the first picture the one shown, which is the one long-pressed.
        new LYGRNCallNativeImp(new ReactApplicationContext(app.activity())).openImageGallery(
                JavaOnlyArray.of("https://example.com/a.png", "https://example.com/b.png"), 0, saving);
        // follow() lets the started preview activity come up before its type is checked.
        app.follow();
        assertTrue(app.describe(), app.activity() instanceof MPreviewActivity);
        app.find("photoView").performLongClick();
        app.follow();
        // The lookup returns null when no sheet was shown, which is what the call with saving off
        // expects.
        return ((FragmentActivity) app.activity()).getSupportFragmentManager().findFragmentByTag("SaveImageBottomDialog");
    }
}
