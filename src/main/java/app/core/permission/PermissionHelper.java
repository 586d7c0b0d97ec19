/*
 * Every request form ends in ask(). ask() answers at once when all permissions are already held or
 * when no usable FragmentActivity is at hand; otherwise it adds a RequestFragment that carries the
 * permissions and the callback. The fragment registers a permission launcher, launches it in
 * onCreate, reduces the system's answer to one boolean and removes itself. PermissionCallback
 * answers always go through answer(), so a null callback is skipped.
 */
package app.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.LogUtils;

import java.util.Map;

/**
 * Runtime permissions: when everything asked for is granted already the callback hears true at
 * once; otherwise the system asks the user (through a hidden fragment of the activity) and the
 * callback hears whether all were granted. Without a FragmentActivity to ask on, the answer is
 * the current state. The no-permission-named forms ask for the microphone.
 */
public class PermissionHelper {

    /**
     * These are the defaults when a request names no permission: the microphone for the general
     * forms, and fine plus coarse location for requestLocationPermissions.
     */
    static final String[] MIC = {Manifest.permission.RECORD_AUDIO};
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public static boolean isGranted(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        // An empty permissions array passes this loop and counts as granted.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Tells whether the microphone may be used, without asking. */
    public static void checkPermission(Context context, Callback<Boolean> result) {
        if (result != null) {
            result.call(isGranted(context, MIC));
        }
    }

    public static void request(Activity activity, PermissionCallback callback, String... permissions) {
        // An empty varargs call, such as request(activity, cb), asks for MIC.
        ask(activity, callback, permissions.length == 0 ? MIC : permissions);
    }

    public static void request(PermissionCallback callback, String... permissions) {
        request(AppManager.getAppManager().topActivity(), callback, permissions);
    }

    public static void requestPermission(Activity activity, PermissionCallback callback, String... permissions) {
        request(activity, callback, permissions);
    }

    public static void requestPermissions(PermissionCallback callback, String... permissions) {
        request(AppManager.getAppManager().topActivity(), callback, permissions);
    }

    public static void requestMicPermission(Activity activity, PermissionCallback callback) { ask(activity, callback, MIC); }
    public static void requestRecordAudio(Activity activity, PermissionCallback callback) { ask(activity, callback, MIC); }
    public static void requestRecordPermission(Activity activity, PermissionCallback callback) { ask(activity, callback, MIC); }
    public static void requestMicrophone(Activity activity, PermissionCallback callback) { ask(activity, callback, MIC); }

    public static void requestLocationPermissions(PermissionCallback callback, String... permissions) {
        ask(AppManager.getAppManager().topActivity(), callback, permissions.length == 0 ? LOCATION : permissions);
    }

    private static void answer(PermissionCallback callback, String[] permissions, boolean granted) {
        if (callback != null) {
            callback.onPermission(permissions, granted);
        }
    }

    static void ask(Activity activity, PermissionCallback callback, String[] permissions) {
        // When everything is already held, nothing is shown and the callback hears true
        // synchronously.
        if (isGranted(activity, permissions)) {
            answer(callback, permissions, true);
            return;
        }
        // A plain Activity, or one that is finishing or destroyed, cannot host the fragment, so
        // the answer is false. This matches the current state, since the check above already
        // failed.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || activity.isDestroyed()) {
            LogUtils.e("PermissionHelper", "no screen to ask on; answering with the current state");
            answer(callback, permissions, false);
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // Once the activity has saved its state, a fragment transaction could be lost, so the
        // request is answered false instead of being shown.
        if (fm.isStateSaved()) {
            answer(callback, permissions, false);
            return;
        }
        RequestFragment f = new RequestFragment();
        f.permissions = permissions;
        f.callback = callback;
        // The nanoTime tag gives each request its own fragment, so overlapping requests keep
        // separate callbacks. commitNowAllowingStateLoss adds the fragment synchronously instead
        // of queuing the transaction.
        fm.beginTransaction().add(f, "permission_request_" + System.nanoTime()).commitNowAllowingStateLoss();
    }

    /** Asks for the permissions when added, answers and removes itself. */
    public static class RequestFragment extends Fragment {
        /**
         * These are plain fields, not arguments, so they are not saved with the fragment; a
         * fragment recreated by the system has them null.
         */
        String[] permissions;
        PermissionCallback callback;
        private ActivityResultLauncher<String[]> launcher;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The launcher is registered in onCreate because a fragment must register before it is
            // started. It is registered even in the recreated case, before the fragment removes
            // itself.
            launcher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);
            if (permissions == null) {
                // recreated after a process death: nothing to answer
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            launcher.launch(permissions);
        }

        private void onResult(@NonNull Map<String, Boolean> result) {
            // An empty result, as when the request is interrupted, counts as denied. Otherwise
            // every asked permission must map to TRUE, and a missing key counts as denied. For
            // LOCATION with only coarse granted, fine maps to FALSE, so all is false.
            boolean all = !result.isEmpty();
            for (String p : permissions) {
                if (!Boolean.TRUE.equals(result.get(p))) {
                    all = false;
                }
            }
            answer(callback, permissions, all);
            if (isAdded()) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }
    }
}
