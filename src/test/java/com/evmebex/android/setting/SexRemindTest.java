/*
 * Checks the sex reminder link. It lands on MainActivity, which shows UserSexSettingRemindDialog
 * as a fragment under that tag. The test waits for the fragment and clicks its tv_selected_sex
 * view. It then expects ReProfileModifyActivity on top with the dialog removed or being removed.
 */
package com.evmebex.android.setting;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.android.me.activity.ReProfileModifyActivity;
import com.evmebex.android.me.view.UserSexSettingRemindDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reminder to set one's sex, from its link: shown over the screen on top, it leads to the profile editor. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class SexRemindTest {

    @After
    public void stop() {
        LoggedIn.stop();
    }

    @Test
    public void theSexReminderLeadsToTheProfileEditor() {
        LoggedIn me = new LoggedIn("13900005555");
        AppDriver app = me.open("evmebex://showSexRemind", MainActivity.class);
        FragmentActivity main = (FragmentActivity) app.activity();
        // The dialog is added after MainActivity is on top, so the fragment manager is polled by
        // tag for up to 5 seconds.
        app.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("UserSexSettingRemindDialog") != null, 5_000);
        UserSexSettingRemindDialog remind = (UserSexSettingRemindDialog) main.getSupportFragmentManager()
                .findFragmentByTag("UserSexSettingRemindDialog");
        // A null fragment fails here rather than at the click below.
        assertTrue(remind != null && remind.isCancelable());

        remind.requireView().findViewById(com.evmebex.oss.R.id.tv_selected_sex).performClick();
        app.follow().waitFor(() -> app.activity() instanceof ReProfileModifyActivity, 5_000);
        assertTrue(app.describe(), app.activity() instanceof ReProfileModifyActivity);
        // Either state counts, because the dismissal may still be under way when the editor is
        // already on top.
        assertTrue(remind.isRemoving() || !remind.isAdded());
    }
}
