/*
 * Calls the push-service callbacks on IIMPushServiceStub directly and reads the resulting
 * connection state from ImStatus after idling the main looper.
 */
package com.evmebex.im.sdk.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.evmebex.im.sdk.constant.ConnectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import core.app.im.status.ImStatus;
import lib.im.core.sdk.IIMPushService;

/** The IM client's binder: what the push service reports becomes the pages' connection state. */
@RunWith(RobolectricTestRunner.class)
public class IIMPushServiceStubTest {

    @Test
    public void theServiceReportsReachThePagesAsTheConnectionState() throws Exception {
        IIMPushServiceStub stub = new IIMPushServiceStub();
        // asInterface on the stub's own binder returns the stub itself, as in a same-process AIDL
        // call, so no proxy sits in between.
        assertSame(stub, IIMPushService.Stub.asInterface(stub.asBinder()));

        stub.onConnected();
        ShadowLooper.idleMainLooper();
        assertEquals(ConnectionState.Connected, ImStatus.getState());

        // Each callback replaces the previous state. The sequence is Connected, then Network once
        // the network is disabled, then UNLogin on logout.
        stub.onNetworkDisabled();
        ShadowLooper.idleMainLooper();
        assertEquals(ConnectionState.Network, ImStatus.getState());

        stub.onLogout();
        ShadowLooper.idleMainLooper();
        assertEquals(ConnectionState.UNLogin, ImStatus.getState());
    }
}
