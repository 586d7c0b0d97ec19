/*
 * Hosts a React Native screen inside a tab fragment: subclasses supply the layout, module name,
 * component name and route name, and this class embeds a ReactFragment for that component in the
 * layout's cl_content container. Launch options are built in the constructor, and onCreate sets
 * their routeKey from a counter shared through RNApplication before onCreateView hands them to the
 * ReactFragment. A broadcast receiver registered in onCreateView and removed in onDestroy hides
 * the loading view once JS reports that this route has mounted. Hide, pause and resume become
 * appear and disappear events sent to JS with the same route name and key, and teenager mode
 * changes are forwarded to JS as a common notification.
 */
package com.evmebex.android.main.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.react.ReactFragment;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.evmebex.android.R;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.reactnative.RNApplication;
import com.evmebex.reactnative.event.ComReactPackage;
import com.evmebex.reactnative.utils.NativeCallRn;
import com.evmebex.widgets.ChatRoomLoadingStatusView;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.core.teenager.TeenagerChangeListener;
import com.evmebex.android.lib.utils.AppManager;
import app.common.feature.youth.TeenagerRestriction;
import app.core.params.ParamsBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseTabReactFragment extends Fragment implements TeenagerChangeListener {
    /**
     * Set when the mount broadcast for this route arrives while a loading view exists, and cleared
     * in onDestroy. It keeps onCreateView from showing the loading view again after the screen has
     * mounted.
     */
    public boolean mounted = false;
    /**
     * True from onCreate onward, then the inverse of the last hidden state. onPause and onResume
     * send events only while it is true.
     */
    public boolean visible = false;

    /**
     * Not assigned in this class. It must be set before the check in onCreateView for the loading
     * state to show there.
     */
    public ChatRoomLoadingStatusView loadingView;
    /**
     * Stays 0 until onCreate assigns the next counter value, so the routeKey in launchOptions is
     * "0" only between construction and onCreate.
     */
    public int reactActivityId;//用记录当前RNFragment在reactActivityId
    public final BroadcastReceiver mountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String routeName = intent.getStringExtra("key");
            // Reacts only to the mount action whose key extra equals this fragment's route name,
            // so another React tab mounting does not dismiss this one's loading view. A missing
            // key compares unequal.
            if ("ACTION_RN_DID_MOUNT".equals(action) && getRouteName().equals(routeName)) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.dismissLoading();
                    mounted = true;
                }
            }
        }
    };

    /**
     * Field initializers run before the constructor body and before subclass fields are set, so
     * getComponentName is called on a partly built object and must not depend on subclass state.
     */
    public final String componentName = getComponentName();
    public final Bundle launchOptions;

    public BaseTabReactFragment() {
        // getLaunchOptions is an overridable hook called from the constructor. Its result is
        // copied into a new Bundle, so the keys added below do not go into the bundle the subclass
        // returned.
        Bundle initProps = getLaunchOptions();
        if (initProps == null) {
            launchOptions = new Bundle();
        } else {
            launchOptions = new Bundle(initProps);
        }
        launchOptions.putString("name", getModuleName());
        launchOptions.putString("routeName", getRouteName());
        // Placeholder value that onCreate overwrites with the real id before the ReactFragment is
        // built.
        launchOptions.putString("routeKey", String.valueOf(reactActivityId));
    }

    public Bundle getLaunchOptions() {
        return null;
    }

    public abstract int getResourceId();

    public abstract String getModuleName();

    public abstract String getComponentName();

    public abstract String getRouteName();

    public void onContentViewCreated(View view) {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Takes the next value of the shared counter, so fragments created one after another get
        // increasing route keys.
        RNApplication.reactActivityId += 1;
        reactActivityId = RNApplication.reactActivityId;
        launchOptions.putString("routeKey", String.valueOf(reactActivityId));
        visible = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getResourceId(), container, false);

        ReactFragment reactFragment = new ReactFragment.Builder()
                .setComponentName(componentName)
                .setLaunchOptions(launchOptions)
                .build();
        // The inflated layout must contain R.id.cl_content. commitAllowingStateLoss lets the
        // transaction run even after the host has saved its state, though that transaction may
        // then be lost on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.cl_content, reactFragment).commitAllowingStateLoss();

        // Paired with the unregister call in onDestroy, which uses the same action.
        BroadcastCenter.getInstance().registerReceiver(mountReceiver, "ACTION_RN_DID_MOUNT");
        // Skipped once mounted is true, so returning to a screen that has already mounted does not
        // show the spinner again. onContentViewCreated runs only after this check.
        if (loadingView != null && !mounted) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
        onContentViewCreated(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.dismissLoading();
            mounted = false;
        }
        BroadcastCenter.getInstance().unregisterReceiver(mountReceiver, "ACTION_RN_DID_MOUNT");
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Passing hidden sends the disappear event when true and the appear event when false.
        notifyViewAppearance(hidden);
        visible = !hidden;
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        // A hidden tab skips this, so pausing the activity does not report a disappearance for a
        // screen that was not on view.
        if (visible) {
            notifyViewAppearance(true);
        }
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        if (visible) {
            notifyViewAppearance(false);
        }
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Sends kLYRNEventViewDidDisappear when didDisappear is true and kLYRNEventViewDidAppear
     * otherwise, with this route's name and key, so JS can tell which tab instance changed.
     * Nothing is sent when there is no current activity or when the package or its native module
     * is not available yet.
     */
    public void notifyViewAppearance(boolean didDisappear) {
        if (AppManager.getInstance().getCurrentActivity() != null) {
            String kLYRNEventViewDidDisappear = didDisappear ? "kLYRNEventViewDidDisappear" : "kLYRNEventViewDidAppear";
            WritableMap params = Arguments.createMap();
            params.putString("routeName", getRouteName());
            params.putString("routeKey", reactActivityId + "");
            ComReactPackage mComReactPackage = RNApplication.getRnInstance().getmComReactPackage();
            if (mComReactPackage != null && mComReactPackage.mLYRNOpenNativeModule != null) {
                mComReactPackage.mLYRNOpenNativeModule.nativeCallRn(kLYRNEventViewDidDisappear, params);
            }
        }
    }

    /**
     * Forwards the new teenager mode to JS as a teenagerChange action whose params value is the
     * JSON string of a map holding status. Only the value 1 also applies TeenagerRestriction on
     * the native side.
     */
    @Override
    public void onTeenagerChanged(int newTeenaType) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", newTeenaType);
        String json = GSON.create().json(params);

        ParamsBuilder builder = ParamsBuilder.create();
        builder.put("action", "teenagerChange");
        builder.put("params", json);
        NativeCallRn.event("kLYRNCommonNotification", builder.build());
        if (newTeenaType == 1){
            TeenagerRestriction.getInstance().apply();
        }
    }
}
