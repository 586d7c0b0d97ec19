package com.evmebex.reactnative.event;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.evmebex.reactnative.utils.LYAlbumPicker;
import com.evmebex.reactnative.utils.LYAssetsLoadModule;
import com.evmebex.reactnative.view.SkeletonView.ChatRoom.ChatRoomFixedSkeletonManager;
import com.evmebex.reactnative.view.SkeletonView.FixedContainerViewManager;
import com.evmebex.reactnative.view.SkeletonView.FixedSkeletonManager;
import com.velrezo.lyg.imagepicker.PickerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own React Native package: every native module and view manager that the JS bundle
 * reaches through NativeModules / requireNativeComponent.
 */
public class ComReactPackage implements ReactPackage {

    /** The module through which native code sends events to JS (set when React creates the modules). */
    public LYGRNCallNativeImp mLYRNOpenNativeModule;

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new LYAssetsLoadModule(reactContext));
        modules.add(new PickerModule(reactContext));
        modules.add(new LYAlbumPicker(reactContext));
        mLYRNOpenNativeModule = new LYGRNCallNativeImp(reactContext);
        modules.add(mLYRNOpenNativeModule);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        managers.add(new FixedContainerViewManager(false));
        managers.add(new FixedContainerViewManager(true));
        managers.add(new FixedSkeletonManager());
        managers.add(new ChatRoomFixedSkeletonManager());
        return managers;
    }
}
