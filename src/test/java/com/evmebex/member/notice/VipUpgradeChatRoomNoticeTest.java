/*
 * Shows VipUpgradeChatRoomNotice in a Robolectric FragmentActivity with a VipLevelTipBean that
 * holds only a text. The tests check the text view and that the notice closes either on a tap of
 * its root view or once SHOW_MILLIS has passed on the main looper's clock.
 */
package com.evmebex.member.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evmebex.android.vip.VipLevelTipBean;
import com.evmebex.vip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


/** The VIP-upgrade notice in a room shows the level text and closes on a tap or by itself. */
@RunWith(RobolectricTestRunner.class)
public class VipUpgradeChatRoomNoticeTest {

    private static VipLevelTipBean bean(String text) {
        // Gson parses an empty object, so the bean is built with every field at its default, and
        // only the text is set afterwards.
        VipLevelTipBean bean = new com.google.gson.Gson().fromJson("{}", VipLevelTipBean.class);
        bean.setText(text);
        return bean;
    }

    @Test
    public void showsTheTextAndClosesOnTap() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipUpgradeChatRoomNotice notice = VipUpgradeChatRoomNotice.newInstance(bean("恭喜升级到 VIP5"));
        notice.show(activity, "VipUpgradeChatRoomNotice");
        // Lets the queued show run, so the view is read only after that.
        ShadowLooper.idleMainLooper();
        assertTrue(notice.isShowing());
        assertEquals("恭喜升级到 VIP5", ((TextView) notice.getView().findViewById(R.id.vip_upgrade_text)).getText().toString());
        // A click on the notice's root view is what closes it.
        notice.getView().performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(notice.isShowing());
    }

    @Test
    public void closesByItselfAfterAWhile() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipUpgradeChatRoomNotice notice = VipUpgradeChatRoomNotice.newInstance(bean("x"));
        notice.show(activity, "VipUpgradeChatRoomNotice");
        ShadowLooper.idleMainLooper();
        assertTrue(notice.isShowing());
        // Advances the main looper's clock 10 ms past SHOW_MILLIS, so the notice's delayed close
        // is due and runs.
        ShadowLooper.idleMainLooper(VipUpgradeChatRoomNotice.SHOW_MILLIS + 10, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(notice.isShowing());
    }
}
