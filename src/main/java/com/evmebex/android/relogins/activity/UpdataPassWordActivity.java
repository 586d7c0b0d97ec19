/*
 * Chooses the fragment to show from the "mFrom_where" int extra: 7 shows PhoneFragment with the
 * channel extra, 8 or 9 shows RePassWordFragment with three empty strings, and any other value
 * shows BindPhoneFragment. A missing extra defaults to 0 and so also lands on BindPhoneFragment.
 * The activity uses the same layout and container ids as RegisterAndLoginActivity.
 */
package com.evmebex.android.relogins.activity;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.mvpbase.BaseFragmentActivity;
import com.evmebex.android.relogins.fragment.BindPhoneFragment;
import com.evmebex.android.relogins.fragment.PhoneFragment;
import com.evmebex.android.relogins.fragment.RePassWordFragment;
import com.evmebex.oss.R;

/**
 * 重置和修改密码用的Activity
 */
public class UpdataPassWordActivity extends BaseFragmentActivity {

    public int fromWhere;
    public String fromChannel;

    @Override
    public int getResourceId() {
        return R.layout.activity_content_layout_login_register;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container_login_register;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, false, true, 0, Color.parseColor("#151526"), false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromWhere = getIntent().getIntExtra("mFrom_where", 0);
        // The channel is null when the extra is absent, and only PhoneFragment receives it.
        fromChannel = getIntent().getStringExtra("mFrom_channel");
        if(fromWhere == 7){
            replaceFragment(PhoneFragment.newInstance(fromWhere, fromChannel));
        }else if(fromWhere == 8 || fromWhere == 9){
            replaceFragment(RePassWordFragment.newInstance(fromWhere,"","",""));
        }else{
            replaceFragment(BindPhoneFragment.newInstance(fromWhere));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
