/*
 * Hosts a React Native screen inside a fragment and passes Android lifecycle, back, permission and
 * activity-result events to it. onCreate numbers the instance from a global counter, registers two
 * broadcast receivers and builds a ReactFragment. The fragment's launch options carry that number
 * as vid and routeKey, plus a background colour chosen by route or by JSON. Back presses, activity
 * results and permission results reach the fragment first, and camera and microphone outcomes are
 * also pushed to JavaScript as permission events. Receivers finish the activity on close
 * broadcasts, and the fragment view is torn down once finishing is detected.
 */
package com.evmebex.reactnative.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactFragment;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.broadcast.ProcessBroadcastCenter;
import com.evmebex.android.lib.json.JSONObject;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.UIHandler;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.reactnative.R;
import com.evmebex.reactnative.RNApplication;
import com.evmebex.reactnative.bean.PermissBean;

import app.core.service.AppManager2;
import app.core.service.CallService;
import common.module.presenter.RNPresenter;
import app.core.permission.PermissionCallback;
import app.core.permission.PermissionHelper;
import core.util.permission.UserState;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LYGRNActivity extends BaseMvpActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Weak reference to the hosted fragment, while the fragment manager holds the strong one.
     * Every use therefore checks both the reference and get() for null, and rnDestroyView sets it
     * back to null.
     */
    private WeakReference<ReactFragment> rnFragment;
    /**
     * Set from R.id.rootLayout in onCreate after setContentView; it is null before then, which is
     * why handleBackgroundColor checks it.
     */
    private View rootLayout;

    /**
     * Static table from route name to hex colour, shared by all instances. onCreate refills it
     * with the same pairs each time, so repeated puts overwrite rather than duplicate.
     */
    private static final Map<String, String> routerColorMap = new HashMap<>();
    /**
     * Copy of the global counter taken in onCreate. It is sent to JavaScript as vid and routeKey
     * and compared with the vid extra of CloseFloatView broadcasts, so one instance can be closed
     * without closing the others.
     */
    private int currActivityId;

    public static final String TAG = LYGRNActivity.class.getSimpleName();

    @Override
    public MvpPresenter createPresenter() {
        return new RNPresenter();
    }

    public ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getApplication()).getReactNativeHost();
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_my_react;
    }

    @Override
    public View getRootView() {
        return rootLayout;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, false, true, 0, Color.BLACK, false);
    }

    @Override
    public boolean rnStatusScope() {
        return true;
    }

    /**
     * Picks the root background in three steps: the default #181828, then the colour mapped to
     * routeName, then a rootColor field from the json launch option, which wins when present. For
     * example, routeName SCENE_RANKING_LIST with json {"rootColor":"#000000"} gives #000000, and
     * with no json it gives #151124. Any exception inside the try keeps the colour reached so far.
     */
    public void handleBackgroundColor(Bundle launchOptions) {
        String color = "#181828";
        try {
            String routeName = launchOptions.getString("routeName");
            if (routerColorMap != null) {
                if (routerColorMap.containsKey(routeName)) {
                    color = routerColorMap.get(routeName);
                }
            }
            String json = launchOptions.getString("json");
            if (!StringUtils.isEmptyOrNullStr(json)) {
                JSONObject jsonObject = getResultObject(json);
                if (jsonObject != null && jsonObject.has("rootColor")) {
                    String colorValue = jsonObject.getString("rootColor");
                    if (!StringUtils.isEmptyOrNullStr(colorValue)) {
                        // Parsing throws for a malformed value before it is assigned, so a bad
                        // rootColor is dropped and the earlier colour is kept for the final parse
                        // below.
                        Color.parseColor(colorValue);
                        color = colorValue;
                    }
                }
            }
        } catch (Exception e) {

        }
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Posts to the main looper because it touches the window. When translucent is true, the decor
     * view keeps its default inset handling but replaces the top system-window inset with 0, so
     * content lays out under the status bar while the left, right and bottom insets stay. Passing
     * false removes the listener.
     */
    public void setTranslucent2(final boolean translucent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Activity activity = this;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Window window = activity.getWindow();
                    View decorView = window.getDecorView();
                    if (translucent) {
                        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                            @Override
                            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                                return defaultInsets.replaceSystemWindowInsets(
                                        defaultInsets.getSystemWindowInsetLeft(),
                                        0,
                                        defaultInsets.getSystemWindowInsetRight(),
                                        defaultInsets.getSystemWindowInsetBottom());
                            }
                        });
                    } else {
                        decorView.setOnApplyWindowInsetsListener(null);
                    }
                    // Forces insets to be dispatched again, so the new or removed listener takes
                    // effect right away.
                    ViewCompat.requestApplyInsets(decorView);
                }
            });
        }
    }

    /**
     * Every fragment built here mounts this one component, and routes are told apart only by the
     * launch options.
     */
    public String getMainComponentName() {
        return "godfrey";
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // React Native calls this when JavaScript does not handle back. It skips this class's
        // onBackPressed override and goes straight to the default handling, so the press is not
        // sent back into the fragment.
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the fragment and, if a React instance exists, also to the instance
        // manager, so native modules waiting on it get the callback.
        if (rnFragment != null && rnFragment.get() != null) {
            rnFragment.get().onActivityResult(requestCode, resultCode, data);
        }
        if (getReactNativeHost().hasInstance()) {
            getReactNativeHost().getReactInstanceManager().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the press first, and the default handling runs only if the fragment
        // reports that it did not consume it.
        if (rnFragment != null && rnFragment.get() != null) {
            if (!rnFragment.get().onBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebroadcasts the new configuration through the platform sendBroadcast under the action
        // onConfigurationChanged, for any receiver listening for it.
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        LYGRNActivity.this.sendBroadcast(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        routerColorMap.put("SCENE_NOBILITY_SEAT", "#202632");
        routerColorMap.put("SCENE_NOBLE_JOIN", "#202632");
        routerColorMap.put("SCENE_NOBILITY_PURCHASE", "#202632");
        routerColorMap.put("SCENE_ANCHOR_RECOMMEND", "#F75696");
        routerColorMap.put("SCENE_RANKING_LIST", "#151124");
        routerColorMap.put("SCENE_VIP_CENTER_DRESS", "#9F86FF");
        routerColorMap.put("SCENE_VIP_CENTER", "#FFFFFF");
        // Portrait is locked on every API level except 26, and the request is made before
        // super.onCreate.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTranslucent2(true);
        }
        setContentView(getResourceId());
        // Must follow setContentView; otherwise findViewById returns null and no background colour
        // is applied.
        rootLayout = findViewById(R.id.rootLayout);
        BroadcastCenter.getInstance().registerReceiver(broadcastReceiver, "ACTION_CLOSE_ACTIVITY", "CloseFloatView", "ACTION_SHARE_TO_FRIEND_RESULT");
        ProcessBroadcastCenter.getInstance().registerReceiver(AppMaster.getInstance().getAppContext(), procbroadcastReceiver, "ACTIVITY_FINISHED");
        // Each new instance takes the next counter value: if the counter was 4, this instance gets
        // 5 and its routeKey is "5".
        RNApplication.reactActivityId++;
        currActivityId = RNApplication.reactActivityId;
        LogUtils.e("RNApplication.reactActivityId======>" + RNApplication.reactActivityId);
        // The extras may be null when the activity starts without any; the fragment is then built
        // without launch options and no colour is set.
        loadReactNativeFragment(getIntent().getExtras());
    }

    /**
     * Registered through ProcessBroadcastCenter with the application context. On ACTIVITY_FINISHED
     * it finishes this activity only when isRnChatRoom is true, so other such broadcasts leave it
     * open.
     */
    private BroadcastReceiver procbroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || StringUtils.isEmpty(intent.getAction())) {
                return;
            }
            String action = intent.getAction();
            switch (action) {
                case "ACTIVITY_FINISHED":
                    boolean isRnChatRoom = (intent != null) && intent.getBooleanExtra("isRnChatRoom", false);
                    if (isRnChatRoom) {
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * ACTION_CLOSE_ACTIVITY finishes every registered instance. CloseFloatView finishes only the
     * instance whose id equals the vid extra, and a missing extra reads as -1. A successful share
     * result is forwarded to JavaScript.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case "ACTION_CLOSE_ACTIVITY":
                    LYGRNActivity.this.finish();
                    break;
                case "CloseFloatView":
                    boolean isVid = intent != null && intent.getIntExtra("vid", -1) == currActivityId;
                    if (isVid) {
                        LYGRNActivity.this.finish();
                    }
                    break;
                case "ACTION_SHARE_TO_FRIEND_RESULT":
                    boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
                    if (isSuccess) {
                        // Serialises {"type":6,"URLScheme":""} through the callback form of
                        // GSON.json and emits it as kLYRNEventShareSuccess only if a CallService
                        // is available. A failed share sends nothing.
                        HashMap map = new HashMap();
                        map.put("type", ValueOf.toInt(6));
                        map.put("URLScheme", "");
                        GSON.create().json(map, s -> {
                            CallService callService = AppManager2.getInstance().getCallService();
                            if (callService != null) {
                                callService.emitEvent("kLYRNEventShareSuccess", s);
                            }
                        });
                    }
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        // Posted, so it runs after this onResume returns. It starts building the React context in
        // the background only if creation has not begun, so repeated resumes do not start it
        // twice.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReactInstanceManager manager = getReactNativeHost().getReactInstanceManager();
                if (manager != null) {
                    if (!manager.hasStartedCreatingInitialContext()) {
                        manager.createReactContextInBackground();
                    }
                }
            }
        });
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        // Tears the view down early when finishing. rnDestroyView nulls the reference, so the
        // later calls from onPause or onDestroy find nothing left to destroy.
        if (this.isFinishing()) {
            rnDestroyView();
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        if (this.isFinishing()) {
            rnDestroyView();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The view is destroyed first, then the receivers are unregistered with the same action
        // list used in onCreate.
        rnDestroyView();
        super.onDestroy();
        BroadcastCenter.getInstance().unregisterReceiver(broadcastReceiver, "ACTION_CLOSE_ACTIVITY", "CloseFloatView", "ACTION_SHARE_TO_FRIEND_RESULT");
        ProcessBroadcastCenter.getInstance().unregisterReceiver(AppMaster.getInstance().getAppContext(), procbroadcastReceiver);
        LogUtils.e("LYGRNActivity=========================>onDestroy()");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to the fragment, then walks permissions and grantResults up to the
        // shorter length, sending a permission event with the raw grant code for each CAMERA or
        // RECORD_AUDIO entry. One PermissBean is reused, which works because it is serialised to a
        // string before the next iteration changes it.
        if (rnFragment != null && rnFragment.get() != null) {
            rnFragment.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (permissions != null) {
                PermissBean permissBean = new PermissBean();
                for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                    String per = permissions[i];
                    permissBean.setPermission(per);
                    permissBean.setResults(grantResults[i]);
                    if (per.equals(Manifest.permission.CAMERA)) {
                        RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule.nativeCallRn("permission", JSON.toJSONString(permissBean));
                    } else if (per.equals(Manifest.permission.RECORD_AUDIO)) {
                        RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule.nativeCallRn("permission", JSON.toJSONString(permissBean));
                    }
                }
            }
        }
    }

    @Override
    public void requestPermissions(final String[] permissions, final int requestCode, final PermissionListener listener) {
        try {
            // Hands the work to UIHandler; exceptions raised while posting are printed rather than
            // passed to the caller.
            UIHandler.run(() -> handlePermissionRequest(permissions, requestCode, listener));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * CAMERA takes precedence: if present, it is requested together with both storage permissions
     * through PermissionHelper. Otherwise RECORD_AUDIO is requested, and any other set goes to the
     * fragment with the original request code and listener. A null or empty array does nothing.
     * Both helper branches report 1 for granted and 0 otherwise, unlike the raw codes sent from
     * onRequestPermissionsResult, and they never call the React listener.
     */
    private void handlePermissionRequest(String[] permissions, int requestCode, PermissionListener listener) {
        if (permissions != null) {
            List<String> strings = Arrays.asList(permissions);
            if (strings != null && !strings.isEmpty()) {
                if (strings.contains(Manifest.permission.CAMERA)) {
                    PermissionHelper.requestPermissions(new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(boolean b) {
                            PermissBean permissBean = new PermissBean();
                            permissBean.setPermission(Manifest.permission.CAMERA);
                            permissBean.setResults(b ? 1 : 0);
                            RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule.nativeCallRn("permission", JSON.toJSONString(permissBean));
                        }

                        public void onPermission(@NonNull String[] permissions, boolean b) {
                            UserState.defaultOnPermission(this, permissions, b);
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                } else if (strings.contains(Manifest.permission.RECORD_AUDIO)) {
                    PermissionHelper.requestRecordAudio(this, new PermissionCallback() {
                        @Override
                        public void onPermissionGranted(boolean b) {
                            PermissBean permissBean = new PermissBean();
                            permissBean.setPermission(Manifest.permission.RECORD_AUDIO);
                            permissBean.setResults(b ? 1 : 0);
                            RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule.nativeCallRn("permission", JSON.toJSONString(permissBean));
                        }

                        public void onPermission(@NonNull String[] permissions, boolean b) {
                            UserState.defaultOnPermission(this, permissions, b);
                        }
                    });
                } else {
                    if (rnFragment != null && rnFragment.get() != null) {
                        rnFragment.get().requestPermissions(permissions, requestCode, listener);
                    }
                }
            }
        }
    }

    /**
     * Calls onDestroyView on the fragment if it is still reachable, then clears and drops the
     * reference, so repeated calls find it null and do nothing.
     */
    private void rnDestroyView() {
        if (rnFragment != null && rnFragment.get() != null) {
            rnFragment.get().onDestroyView();
        }
        if (rnFragment != null) {
            rnFragment.clear();
            rnFragment = null;
        }
    }

    /**
     * Adds vid and routeKey, both the instance id, and applies the background colour before
     * building the fragment. JavaScript thus sees the same id that CloseFloatView and
     * postRNMessage use.
     */
    private void loadReactNativeFragment(Bundle launchOptions) {
        if (launchOptions != null) {
            launchOptions.putInt("vid", currActivityId);
            launchOptions.putString("routeKey", currActivityId + "");
            handleBackgroundColor(launchOptions);
        }
        ReactFragment fragment = new ReactFragment.Builder()
                .setLaunchOptions(launchOptions)
                .setComponentName(getMainComponentName())
                .build();
        if (rnFragment != null) {
            rnFragment.clear();
            rnFragment = null;
        }
        // Any previous reference was cleared above. The new fragment is held weakly here and
        // strongly by the fragment manager once the replace is committed.
        rnFragment = new WeakReference<>(fragment);
        if (rnFragment != null) {
            try {
                if (rnFragment.get() != null) {
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    if (transaction != null) {
                        // commitAllowingStateLoss lets the commit go through even after state has
                        // been saved, though the transaction can then be lost on restore.
                        // Exceptions are printed and leave the container empty.
                        transaction.replace(R.id.container, rnFragment.get()).commitAllowingStateLoss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the parsed object, or null for empty or null text or for text that fails to parse.
     */
    private synchronized JSONObject getResultObject(String text) {
        JSONObject result = null;
        try {
            if (!StringUtils.isEmptyOrNullStr(text)) {
                JSONObject tempObject = new JSONObject(text);
                return tempObject;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Tells JavaScript that this route appeared (false) or disappeared (true), with a map of
     * routeName and routeKey. routeKey is the instance id as a string, matching the launch
     * options, so instances of the same route can be told apart. Returns early when the intent has
     * no extras, and sends nothing if the native module is null.
     */
    public void postRNMessage(boolean isExit) {
        if (getIntent().getExtras() == null) {
            return;
        }
        String routeName = getIntent().getExtras().getString("routeName");
        WritableMap map = Arguments.createMap();
        map.putString("routeName", routeName);
        map.putString("routeKey", currActivityId + "");
        if (RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule != null) {
            String eventString;
            if (isExit) {
                eventString = "kLYRNEventViewDidDisappear";
            } else {
                eventString = "kLYRNEventViewDidAppear";
            }
            RNApplication.getRnInstance().getmComReactPackage().mLYRNOpenNativeModule.nativeCallRn(eventString, map);
        }
    }
}
