/*
 * Shows two ThemeDialogFragment subclasses under the same tag and checks that only the first is
 * added. It then checks that the first one's window is centred, has a background, and is as wide
 * as the screen less the dip-to-pixel value of its margin. Finally it dismisses that dialog.
 */
package com.evmebex.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * ThemeDialogFragment: a white, centred dialog as wide as the screen less its margins, shown
 * through BasicDialogFragment (one at a time per tag).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDialogFragmentTest {

    /**
     * Minimal subclass for the test: tag "notice", a single TextView as its body and a 40 dp
     * horizontal margin.
     */
    public static class Notice extends ThemeDialogFragment {
        @Override
        public String getFragmentTag() {
            return "notice";
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView t = new TextView(inflater.getContext());
            t.setText("Rules");
            return t;
        }

        /**
         * The expected width subtracts dip2px(40f) once, not once per side. If that comes to 80 px
         * on a 720 px screen, the dialog must be 640 px wide.
         */
        @Override
        public float getHorizontalMarginDp() {
            return 40f;
        }
    }

    @Test
    public void showsCentredAtScreenWidthLessMarginsOncePerTag() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Notice first = new Notice();
        // The first dialog uses the fragment's own show(activity). The second uses
        // FragmentManager's show with the same "notice" tag, and the test expects it to be
        // refused.
        first.show(activity);
        Notice second = new Notice();
        // Idling here commits the first dialog's transaction, so the fragment manager already
        // holds "notice" when the second show runs.
        ShadowLooper.idleMainLooper();
        second.show(activity.getSupportFragmentManager(), "notice");
        ShadowLooper.idleMainLooper();

        assertTrue(first.isShowing());
        assertFalse("a second dialog under the same tag is not added", second.isAdded());
        WindowManager.LayoutParams lp = first.getDialog().getWindow().getAttributes();
        assertEquals(Gravity.CENTER, lp.gravity);
        assertEquals(DeviceUtils.getScreenWidth() - DensityUtil.dip2px(40f), lp.width);
        assertNotNull(first.getDialog().getWindow().getDecorView().getBackground());

        first.dismiss();
        // Dismissal is committed through the fragment manager, so the looper is run before
        // isShowing is read.
        ShadowLooper.idleMainLooper();
        assertFalse(first.isShowing());
    }
}
