/*
 * Full-screen activity that plays a noble entry animation and then closes itself. init reads the
 * extras. Without a valid openEfficacyId it finishes at once. Otherwise it applies the user's
 * noble decoration from the JSON extra and asks BitmapUtils for the VIP resource. onResourceLoaded
 * parses that resource into a JCTX and starts the animation view, and every failure path hides the
 * view and finishes. The animation's end or cancel callbacks close the activity. A tap on the
 * backdrop also closes it, but only after a 5000 ms delay.
 */
package com.evmebex.reactnative.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONException;
import com.evmebex.android.lib.base.BasicActivity;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.vip.DecorateInfo;
import com.evmebex.android.vip.JCTX;
import com.evmebex.android.vip.VipResource;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.reactnative.R;
import com.evmebex.reactnative.bean.OpenAnimAtionBean;
import com.evmebex.reactnative.view.NobleJCDHView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import common.app.noble.NobleDecorateHelper;
import app.core.vip.resource.BitmapUtils;
import common.app.anim.JCDHAnimationListener;

public class AnimationRnOpenActivity extends BasicActivity {

    private RelativeLayout gz_layout;
    private NobleJCDHView mNobleJCDHView;
    private int openEfficacyId;


    /**
     * A null resource, a null JCTX parse result or a JSONException each hide the view and finish;
     * only a valid JCTX reaches the animation.
     */
    private void onResourceLoaded(String desc, VipResource resource) {
        if (resource == null) {
            if (mNobleJCDHView != null) {
                mNobleJCDHView.setVisibility(View.GONE);
            }
            finish();
            return;
        }
        try {
            // Parses synchronously, so the JCTX is ready on the next line.
            JCTX jctx = GSON.create().callbackInUI().data(resource.getContent()).getSync(JCTX.class);
            if (jctx == null) {
                if (mNobleJCDHView != null) {
                    mNobleJCDHView.setVisibility(View.GONE);
                }
                finish();
                return;
            }
            setJCDHAnimListener(jctx, desc);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mNobleJCDHView != null) {
                mNobleJCDHView.setVisibility(View.GONE);
            }
            finish();
        }
    }

    private void getJctx(String desc) {
        // openEfficacyId must already be set by init, because it selects the resource to load.
        BitmapUtils.getVipResource(openEfficacyId, resource -> onResourceLoaded(desc, resource));
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reads intents extras. desc is passed on to the animation as is, even if null.
     */
    private void init() {
        String desc = getIntent().getStringExtra("desc");
        // A missing extra defaults to -1, which is treated as invalid and ends the activity before
        // any view lookup.
        openEfficacyId = getIntent().getIntExtra("openEfficacyId", -1);
        if (openEfficacyId==-1){
            finish();
            return;
        }

        String mStrJson = getIntent().getStringExtra("mStrJson");
        try {
            // The user info is nested inside an OpenAnimAtionBean. A null result skips the
            // decoration, and any parse exception is caught below.
            UserInfoBean bean = GSON.create().data(mStrJson).callbackInUI().getSync(OpenAnimAtionBean.class).getUserinfo();
            if (bean != null) {
                DecorateInfo decorateInfo = bean.getDecorateInfo();
                NobleDecorateHelper.applyDecorate(bean.getNobilityInfo(), decorateInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // finish() does not stop this method, so the view lookup and resource load below still
            // run after a parse error.
            finish();
        }
        mNobleJCDHView = findViewById(R.id.gzjcdhView);
        getJctx(desc);
    }

    private void enableLayoutClick() {
        gz_layout.setClickable(true);
    }

    /**
     * Runs only once a JCTX exists. With no animation view nothing is shown and the activity stays
     * open until the backdrop is tapped.
     */
    private void setJCDHAnimListener(JCTX jctx, String desc) {
        if (mNobleJCDHView != null) {
            mNobleJCDHView.setVisibility(View.VISIBLE);
            mNobleJCDHView.enterAnim(jctx, desc);
            // End and cancel both hide the view and finish, so the activity closes however the
            // animation stops.
            mNobleJCDHView.addJCDHAnimListener(new JCDHAnimationListener() {
                public void onAnimationCancel() {
                    if (mNobleJCDHView != null) {
                        mNobleJCDHView.setVisibility(View.GONE);
                    }
                    finish();
                }

                @Override
                public void onAnimationEnd() {
                    if (mNobleJCDHView != null) {
                        mNobleJCDHView.setVisibility(View.GONE);
                    }
                    finish();
                }

                @Override
                public void onAnimationStart() {
                    if (mNobleJCDHView != null) {
                        mNobleJCDHView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Portrait is requested on every API level except 26 exactly, where orientation is left as
        // is.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) getWindow().setStatusBarColor(this.getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_rn_open);
        gz_layout = findViewById(R.id.gz_layout);
        if (gz_layout != null) {
            gz_layout.setOnClickListener(this::onCloseClicked);
            // After setOnClickListener, which makes the view clickable again.
            gz_layout.setClickable(false);
            // For the first 5000 ms taps are ignored; after that a tap on the layout closes the
            // activity through onCloseClicked.
            gz_layout.postDelayed(() -> enableLayoutClick(), 5000);
        }
        init();
    }

    @Override
    public void onDestroy() {
        // The listener is cleared before the view is torn down, so its callbacks cannot call
        // finish on an activity that is being destroyed.
        if (mNobleJCDHView != null) {
            mNobleJCDHView.setVisibility(View.GONE);
            mNobleJCDHView.addJCDHAnimListener(null);
            mNobleJCDHView.destory();
        }
        super.onDestroy();
    }
}
