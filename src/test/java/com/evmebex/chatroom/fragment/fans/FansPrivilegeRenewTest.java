/*
 * Grants the user a fan privilege that is about to run out, enters the room, and renews the
 * privilege from the sheet that opens. The sheet is found by its tag in the room fragment's child
 * fragment manager. The test waits for the sheet's second page to show the renew label, taps its
 * bottom button, and then reads the new expiry and balance straight from the backend module.
 */
package com.evmebex.chatroom.fragment.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.backend.modules.RadioFansEndpoints;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.BottomDialogRadioPay;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The fan-team room (10007): a fan privilege that ends within three days opens the purchase sheet on its
 * tier's page when the user enters; buying there renews it for 30 days from the balance.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class FansPrivilegeRenewTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void anEndingPrivilegeIsOfferedAndRenewed() {
        BackendServer server = LoggedInStart.server();
        RadioFansEndpoints fans = server.module(RadioFansEndpoints.class);
        Accounts.User me = server.accounts().create("+8613800015402");
        long hostId = InRoom.room(10007).ownerId;
        fans.grant(me, hostId, 2, 2); // the middle fan seat's tier, two days left
        AppDriver app = InRoom.enter(me, 10007);

        // Tier 2 shows as page index 1. The wait passes only once the sheet has both opened and
        // moved to that page.
        app.waitFor(() -> sheet(app) != null && sheet(app).viewPager.getCurrentItem() == 1, 8_000);
        assertNotNull(app.describe(), sheet(app));
        Fragment page = sheet(app).adapter.getItem(1);
        // page.getView() is read inside the lambda, so a view or label that is set late is still
        // picked up.
        app.waitFor(() -> "续费".contentEquals(((TextView) page.getView().findViewById(R.id.tvDone)).getText()), 5_000);
        // Expiry is sampled before the purchase so the renewal can be measured as a difference,
        // independent of the two days granted.
        long before = fans.expiry(me, hostId, 2);
        page.getView().findViewById(R.id.btnBottom).performClick();
        // the server renews before it answers: the app's toast comes with the answer
        app.waitFor(() -> fans.expiry(me, hostId, 2) > before && ShadowToast.showedToast("升级铁粉成功"), 5_000);

        // 30 × 24 × 3600 × 1000 = 2,592,000,000 ms, which is measured from the old expiry, not
        // from the moment of purchase.
        assertEquals(30L * 24 * 3600 * 1000, fans.expiry(me, hostId, 2) - before);
        // The expected balance is 1000 minus the renewal price of 199, which is 801.
        assertEquals(1000L - 199, me.extra.get("balance"));
        assertTrue(ShadowToast.showedToast("升级铁粉成功"));
    }

    private static BottomDialogRadioPay sheet(AppDriver app) {
        // Returns null until the room fragment exists. Whatever sits under that tag is cast to the
        // pay sheet.
        return InRoom.fragment(app) == null ? null
                : (BottomDialogRadioPay) InRoom.fragment(app).getChildFragmentManager().findFragmentByTag("bottomDialogRadioPay");
    }
}
