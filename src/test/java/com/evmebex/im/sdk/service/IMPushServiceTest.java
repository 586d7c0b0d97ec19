/*
 * Starts IMPushService under Robolectric after a reconnect. It checks the foreground notification
 * with its id, channel and text, the helper service started on onStart, and what destroying the
 * service does to the IM state.
 */
package com.evmebex.im.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evmebex.im.sdk.constant.ConnectionState;
import com.evmebex.im.sdk.core.manager.IMControlManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import core.app.im.status.ImStatus;
import imlib.client.sdk.internal.remote.IMServiceConnector;

/** The IM push service: kept in the foreground with its notice while it runs; ending it ends the IM connection. */
@RunWith(RobolectricTestRunner.class)
public class IMPushServiceTest {

    @Test
    public void runsInTheForegroundWithItsNoticeAndStoppingItEndsTheConnection() {
        // Reconnecting first registers a callback with IMServiceConnector, so the final null check
        // shows that destroying the service removed it.
        IMControlManager.getInstance().reconnect();
        assertNotNull(IMServiceConnector.getInstance().getCallback());

        // create() alone is enough for the foreground notice, which the shadow records as the last
        // foreground notification.
        ServiceController<IMPushService> controller = Robolectric.buildService(IMPushService.class).create();
        IMPushService service = controller.get();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        // The service must use id 2457 and channel "im". That channel must also exist in
        // NotificationManager, because notifications need a channel on Android O and later.
        assertEquals(2457, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("im", notice.getChannelId());
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(nm.getNotificationChannel("im"));
        // The notice's text is compared literally, so any wording change in the service must be
        // matched here.
        assertEquals("消息服务运行中", shadowOf(notice).getContentText().toString());

        // onStart with start id 1 makes the service start its nested WakeService, which is read
        // back as the next started service.
        service.onStart(new Intent(), 1);
        Intent wake = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(IMPushService.WakeService.class.getName(), wake.getComponent().getClassName());

        // Destroying the service leaves ImStatus at Invalid and clears the connector's callback.
        controller.destroy();
        assertEquals(ConnectionState.Invalid, ImStatus.getState());
        assertNull(IMServiceConnector.getInstance().getCallback());
    }
}
