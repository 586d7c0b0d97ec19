/*
 * Lets Robolectric start `RNApplication` as the application and checks what its startup sets up.
 * It checks the static instance, the picture library's context and engine, and the React Native
 * host's package list in order. It also checks the JS bundle path CodePush gives and the native
 * modules and view managers the app's own React package creates. Only their presence is asserted,
 * by name.
 */
package com.evmebex.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.shell.MainReactPackage;
import com.luck.picture.lib2.app.PictureAppMaster;
import com.evmebex.reactnative.event.ComReactPackage;
import com.evmebex.reactnative.utils.PictureSelectorEngineImp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = RNApplication.class)
public class RNApplicationTest {

    /**
     * `getPackages` is not public on `ReactNativeHost`, so it is looked up on that class by
     * reflection and invoked on the app's host.
     */
    @SuppressWarnings("unchecked")
    private static List<ReactPackage> packages(RNApplication app) throws Exception {
        Method m = com.facebook.react.ReactNativeHost.class.getDeclaredMethod("getPackages");
        m.setAccessible(true);
        return (List<ReactPackage>) m.invoke(app.getReactNativeHost());
    }

    @Test
    public void startsTheHostWithTheAppPackages() throws Exception {
        RNApplication app = (RNApplication) RuntimeEnvironment.getApplication();
        assertSame(app, RNApplication.getRnInstance());
        assertSame(app, PictureAppMaster.getInstance().getAppContext());
        assertTrue(PictureAppMaster.getInstance().getPictureSelectorEngine() instanceof PictureSelectorEngineImp);

        List<ReactPackage> packages = packages(app);
        // Order matters: the React Native main package comes first, the app's package second, and
        // the list has exactly four packages.
        assertTrue(packages.get(0) instanceof MainReactPackage);
        assertSame(app.getmComReactPackage(), packages.get(1));
        assertEquals(4, packages.size());
        // CodePush must answer the bundle from the APK assets for the given name.
        assertEquals("assets://index.android.bundle", com.microsoft.codepush.react.CodePush.getJSBundleFile("index.android.bundle"));

        // A bare context with no running instance is enough to build the modules and view
        // managers, since only their names are read.
        ReactApplicationContext rc = new ReactApplicationContext(app);
        List<String> names = new ArrayList<>();
        // Uses `contains`, not equality, so additional modules or views do not fail the test.
        for (NativeModule module : app.getmComReactPackage().createNativeModules(rc)) {
            names.add(module.getName());
        }
        assertTrue(names.toString(), names.contains("LYAssetsLoad"));
        assertTrue(names.toString(), names.contains("ImagePicker"));
        assertTrue(names.toString(), names.contains("LYAlbumPicker"));
        List<String> views = new ArrayList<>();
        for (com.facebook.react.uimanager.ViewManager manager : app.getmComReactPackage().createViewManagers(rc)) {
            views.add(manager.getName());
        }
        assertTrue(views.toString(), views.contains("FixedContainerView"));
        assertTrue(views.toString(), views.contains("FixedLinearContainerView"));
        assertTrue(views.toString(), views.contains("FixedSkeletonView"));
        assertTrue(views.toString(), views.contains("ChatRoomFixedSkeletonView"));
    }
}
