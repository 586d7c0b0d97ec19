package com.evmebex.android.me.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.mvpbase.BaseFragmentActivity;
import com.evmebex.android.relogins.fragment.BindPhoneFragment;
import com.evmebex.oss.R;

/**
 * Binds a phone number to an account that has none: the main screen sends a user without one here
 * (extra "form" 3: the number used to log in), and the binding screen (BindPhoneFragment) takes
 * the number and its SMS code.
 */
public class ReBindPhoneActivity extends BaseFragmentActivity {

    @Override
    public int getResourceId() {
        return R.layout.activity_content_layout_login_register;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container_login_register;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, false, true, 0, Color.parseColor("#151526"), false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(BindPhoneFragment.newInstance(getIntent().getIntExtra("form", 3)));
    }
}
