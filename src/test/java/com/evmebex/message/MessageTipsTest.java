/*
 * Checks MessageTipView and TcpTipView in a Robolectric activity. The first is tested with
 * notifications switched off in the shadow NotificationManager and a stored isShowNotification
 * flag. The second is tested by catching the EventTcpReconnect it posts on the default EventBus
 * through a registered Receiver.
 */
package com.evmebex.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import com.evmebex.android.events.EventTcpReconnect;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.message.view.MessageTipView;
import com.evmebex.message.view.TcpTipView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** The Messages header tips: the notifications tip (shown when they are off, closed for a day) and the IM-offline tip. */
@RunWith(RobolectricTestRunner.class)
public class MessageTipsTest {

    public static class Receiver {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onEvent(EventTcpReconnect event) {
            got.add(event);
        }
    }

    @Test
    public void notificationsTipShowsWhileNotificationsAreOffAndStaysClosedForADay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Turns notifications off in the shadow NotificationManager, which is the condition under
        // which the tip should show.
        Shadows.shadowOf(nm).setNotificationsEnabled(false);
        // Sets the stored isShowNotification flag to true before the tip reads it.
        SPHelper.write("isShowNotification", true);
        MessageTipView tip = new MessageTipView(activity);
        tip.showOpenNoticeLayout();
        assertEquals(View.VISIBLE, tip.getVisibility());

        // Tapping msg_tip_close hides the tip at once.
        tip.findViewById(R.id.msg_tip_close).performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // A second request right after the close still leaves the tip hidden.
        tip.showOpenNoticeLayout();
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void offlineTipAsksForAReconnect() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Receiver receiver = new Receiver();
        EventBus.getDefault().register(receiver);
        try {
            TcpTipView tip = new TcpTipView(activity);
            tip.showTcpConnectLayout(true);
            assertEquals(View.VISIBLE, tip.getVisibility());
            // A tap on the reconnect button posts exactly one EventTcpReconnect.
            tip.findViewById(R.id.tip_reconnect).performClick();
            assertEquals(1, receiver.got.size());
            tip.showTcpConnectLayout(false);
            assertEquals(View.GONE, tip.getVisibility());
        } finally {
            // Unregisters in finally so a failed assertion never leaves the receiver on the shared
            // default bus.
            EventBus.getDefault().unregister(receiver);
        }
    }
}
