/*
 * Shows the password entry pane for a locked chat room. Once the code view reports complete input
 * longer than three characters, the input is encrypted with the device code and passed to the
 * callback given to newInstance. Cancel closes the pane in one of two ways, chosen by the
 * isActivity argument. Inside ChatRoomActivity it switches the password fragment off and finishes
 * the activity; otherwise it shows the parent's popup again and broadcasts that the bottom
 * navigation should reappear. The host drives the rest through requestFocusLater,
 * showWrongPasswordShake, clearPassword and hideInput.
 */
package com.evmebex.chatroom.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.framework.Callback;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.EncryptUtils;
import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.activity.ChatRoomActivity;
import com.evmebex.chatroom.widgets.PassWordCodeView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.image.loader.GlideManager;

public class ChatRoomPasswordFragment extends BaseMvpFragment {
    public static final String TAG=ChatRoomPasswordFragment.class.getSimpleName();

    public PassWordCodeView passwordView;
    public boolean isActivity;
    public TextView tipText;
    public ImageView cancelIcon;
    public RelativeLayout rootLayout;

    /**
     * Set only by newInstance and not stored in the arguments. While it is null, completed input
     * is ignored.
     */
    public Callback<String> callback;

    public static ChatRoomPasswordFragment newInstance(boolean isActivity, Callback<String> callback) {
        ChatRoomPasswordFragment fragment = new ChatRoomPasswordFragment();
        Bundle args = new Bundle();
        // isActivity goes into the arguments and is read back in onCreate; a missing key reads as
        // false.
        args.putBoolean("isActivity", isActivity);
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chatroom_updata_psd;
    }

    @Override
    public void initWidgets() {
        this.passwordView = (PassWordCodeView) findViewById(R.id.vc_updataPsd);
        this.tipText = (TextView) findViewById(R.id.tv_show);
        this.cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        this.rootLayout = (RelativeLayout) findViewById(R.id.rel_All);
        if (this.rootLayout != null) {
            // The default background is loaded through Glide into a custom target. Only a
            // successful load sets it, so a failed load leaves the layout's existing background in
            // place.
            GlideManager.with(this.rootLayout).load(Integer.valueOf(R.drawable.bg_chatroom_background_default)).into(new CustomViewTarget<View, Drawable>(this.rootLayout) {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (rootLayout != null) {
                        rootLayout.setBackground(resource);
                    }
                }

                @Override
                public void onResourceCleared(@Nullable Drawable placeholder) {
                }
            });
        }
        this.passwordView.setInputCompleteListener(new PassWordCodeView.InputCompleteListener() {
            @Override
            public void inputIncomplete() {
            }

            @Override
            public void inputComplete() {
                String result = passwordView.getInputContent();
                // Input of three or fewer characters is ignored. Four digits, for example, pass
                // the check, are encrypted with UserSession's device code as the key, and the
                // result is handed to the callback.
                if (result != null && result.length() > 3 && callback != null) {
                    String plainText = ValueOf.toString(result);
                    String myDeviceCode = UserSession.getDeviceCode();
                    String encryptResult = EncryptUtils.encrypt(plainText, myDeviceCode);
                    callback.call(encryptResult);
                }
            }
        });

        this.cancelIcon.setOnClickListener(v -> onCancelClick(v));
        // The click listener makes the root clickable, so taps on empty areas stay in this pane
        // and are only tracked.
        this.rootLayout.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // The keyboard is hidden before any close path, so it does not stay open over the next
        // screen.
        KeyboardUtils.hideKeyboard(passwordView);
        if (isActivity) {
            Activity act = getActivity();
            if (act instanceof ChatRoomActivity) {
                ((ChatRoomActivity)act).togglePasswordFragment(false);
                act.finish();
            }
        } else {
            Fragment parent = getParentFragment();
            if (parent instanceof ChatRoomHomeFragment) {
                // 非activity状态下的popup
                ((ChatRoomHomeFragment)parent).setPopupVisible(true);

                // 底部栏回归
                BroadcastCenter.getInstance().action("ACTION_MAIN_ACTIVITY_BOTTOM_NAVIGATION_SHOW")
                        .intent(new Intent().putExtra("isShow", true))
                        .broadcast();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void requestFocusLater() {
        if (passwordView != null) {
            // Shows the keyboard for the inner EditText after 260 ms on the code view's handler;
            // before initWidgets has run it does nothing.
            passwordView.postDelayed(() -> showInputKeyboard(), 260);
        }
    }

    private void showInputKeyboard() {
        KeyboardUtils.showKeyboard(passwordView.getEditText());
    }

    public void hideInput() {
        KeyboardUtils.hideKeyboard(passwordView);
    }

    public void showWrongPasswordShake() {
        // Shows the tip text and plays the jitter animation on the code view. The entered digits
        // stay, so the host calls clearPassword to empty the field.
        tipText.setVisibility(View.VISIBLE);
        Animation shake = AnimationUtils.loadAnimation(getContext(), R.anim.fragment_chat_room_psd_jitter);
        passwordView.startAnimation(shake);
    }

    public void clearPassword() {
        if (passwordView != null) {
            passwordView.clearInputContent();
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        // No presenter is created for this fragment.
        return null;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.isActivity = args.getBoolean("isActivity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the password stored in the room manager, so any earlier entry is
        // dropped when the pane comes back.
        ChatRoomManager.getInstance().setRoomPassword("");
    }
}
