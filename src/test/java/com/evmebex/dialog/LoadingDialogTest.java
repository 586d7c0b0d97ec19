/*
 * Checks under Robolectric that a shown LoadingDialog gets a decoded frame into its
 * ApngLoadingImageView, and that dismissing it leaves the view with no play thread. The test
 * cannot see these directly, so it reads the view's private fields currBitmap and mPlayThread by
 * reflection. It pumps the main looper until a frame turns up or ten seconds pass, then dismisses
 * the dialog.
 */
package com.evmebex.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.evmebex.apng.apngimageview.ApngLoadingImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** LoadingDialog plays the app's loading animation (assets/loading_p.png) once laid out, and stops it when dismissed. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    /**
     * Looks the field up on ApngLoadingImageView itself with getDeclaredField, so a field declared
     * only in a superclass is not found and NoSuchFieldException ends the test.
     */
    private static Object field(ApngLoadingImageView view, String name) throws Exception {
        Field f = ApngLoadingImageView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(view);
    }

    @Test
    public void playsTheLoadingAnimationUntilDismissed() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        long end = System.currentTimeMillis() + 10_000;
        // Each pass runs the queued main-looper work, then sleeps 20 ms so work on other threads
        // also gets time. The loop ends at the first frame or at the deadline, and the assertion
        // below reports the timeout case.
        while (field(dialog.loadingView, "currBitmap") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("a frame of the animation is shown", field(dialog.loadingView, "currBitmap"));

        dialog.dismiss();
        assertFalse(dialog.isShowing());
        // Checked right after dismiss() with no looper idle in between, so the play thread has to
        // be cleared during the dismiss call itself.
        assertNull("the play thread is stopped", field(dialog.loadingView, "mPlayThread"));
    }
}
