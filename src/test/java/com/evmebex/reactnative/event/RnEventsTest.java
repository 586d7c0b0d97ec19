/*
 * Each test starts the IM server, logs a new user in, and builds the React package's native
 * modules against a JsSide context. It keeps the module the package stored, so what that module
 * emits is recorded in js.events. One test registers command type 31001, sends an unregistered and
 * a registered system command, and checks that only the registered one reaches JS with its payload
 * and receiver id. The other pushes a route and checks that JS hears the route's JSON under the
 * route's name.
 */
package com.evmebex.reactnative.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.reactnative.JsSide;
import com.evmebex.reactnative.RNApplication;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Events the app sends to its React Native pages (LYRNOpenNativeModule, made by the app's package when React starts):
 * the IM commands of the types a page registered, and a page pushed by route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RnEventsTest {
    private AppDriver app;
    private Accounts.User me;
    private JsSide js;
    private LYGRNCallNativeImp module;

    @Before
    public void startLoggedIn() throws Exception {
        BackendServer server = LoggedInStart.server();
        IMServer.start();
        me = server.accounts().create("+8613800007311");
        LoggedInStart.saveLogin(me);
        app = LoggedInStart.start();
        js = new JsSide(app.activity());
        // Modules are created on the app's running package but with the test's context, and the
        // module stored in mLYRNOpenNativeModule is read next.
        ComReactPackage rn = RNApplication.getRnInstance().getmComReactPackage();
        rn.createNativeModules(js.context);
        module = rn.mLYRNOpenNativeModule;
    }

    @After
    public void tearDown() {
        IMServer.stop();
        LoggedInStart.end();
    }

    @Test
    public void anImCommandOfATypeThePageRegisteredReachesIt() {
        // Types are registered only once this user's IM connection is up, so both commands below
        // go to a connected client.
        app.waitFor(() -> IMServer.connectedUser() == me.id, 10_000);
        module.registerCMDTypes(JavaOnlyMap.of("31001", 1));

        // Type 31002 is sent first and was never registered; if it reached JS, the count below
        // would be 2.
        IMServer.get().sendSystem(me.id, 10, 403, "31002", "{\"order_id\":\"77002\"}");
        IMServer.get().sendSystem(me.id, 10, 403, "31001", "{\"order_id\":\"77001\"}");
        // The extra half second after the first event gives a late event for 31002 time to show up
        // before counting.
        app.waitFor(() -> js.last("IMSystemNotificationCMD") != null, 5_000).waitMillis(500);

        assertEquals(1, js.events.stream().filter(e -> "IMSystemNotificationCMD".equals(e[0])).count());
        ReadableMap cmd = (ReadableMap) js.last("IMSystemNotificationCMD");
        // The P field is the payload, and only the registered command's order id 77001 may be in
        // it.
        assertTrue(cmd.getString("P"), cmd.getString("P").contains("77001"));
        assertEquals(me.id, cmd.getInt("R"));
    }

    @Test
    public void aPagePushedByRouteIsAnnouncedToJs() {
        module.pushReactNative("{\"id\":5}", "OrderDetail");
        app.waitFor(() -> js.last("OrderDetail") != null, 3_000);
        assertEquals("{\"id\":5}", js.last("OrderDetail"));
    }
}
