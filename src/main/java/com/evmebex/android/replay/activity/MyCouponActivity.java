/*
 * Hosts the coupon screen: a sliding tab layout bound to a pager whose fragments come from a
 * UserState adapter. It tells the call controller to update its state, when one is available, and
 * records one page-view event with the launch source. There is no presenter.
 */
package com.evmebex.android.replay.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.play.R;
import com.evmebex.widgets.TitleBarWhite;
import com.evmebex.widgets.sliding.SlidingTabLayout;
import com.evmebex.widgets.viewpages.SuperViewPager;

import app.core.play.replay.adapter.UserState;
import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.track.EventTracker;

/**
 * 我的优惠券
 */

public class MyCouponActivity extends BaseMvpActivity implements SlidingTabLayout.OnTabSelectListener {
    public TitleBarWhite titleBar;
    public SlidingTabLayout tabLayout;
    public SuperViewPager viewPager;
    public UserState couponPagerAdapter;
    @Override
    public int getResourceId() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.lyg_colorPrimary), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.colorNavigation), true);
    }
    @Override
    public boolean isOpenImmersive() {
        return true;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar = (TitleBarWhite)findViewById(R.id.fragment_container_TB);
        tabLayout = (SlidingTabLayout)findViewById(R.id.coupon_tab_layout);
        viewPager = (SuperViewPager)findViewById(R.id.coupon_vp);
        titleBar.setTitleBarWithLeftImage(this.getString(R.string.a_2136));
        // Called only when AppManager2 supplies a controller; otherwise the step is skipped.
        CallController callController = AppManager2.getInstance().getCallController();
        if(callController != null){
            callController.updateState(true, 0);
        }
        couponPagerAdapter = new UserState(getSupportFragmentManager());
        viewPager.setAdapter(couponPagerAdapter);
        viewPager.setCurrentItem(0);
        String[] tabArray = new String[]{getString(R.string.a_2137),getString(R.string.a_2138)};
        // The two titles are given in order for the first and second pager positions, and the
        // pager opens on the first.
        tabLayout.setViewPager(viewPager,tabArray);
        tabLayout.setOnTabSelectListener(this);
        // The page-view event is sent only when the intent carries extras; source is null if that
        // key is absent.
        if(getIntent() != null && getIntent().getExtras() != null){
            String source = getIntent().getExtras().getString("source");
            EventTracker tracker = new EventTracker();
            tracker.setEventName("Couponpage");
            tracker.addProperty("CouponSource",source);
            tracker.track();
        }
    }
    @Override
    public void onTabSelect(int position) {
        viewPager.setCurrentItem(position);
    }
    @Override
    public void onTabReselect(int position) {
    }
    @Override
    public MvpPresenter createPresenter() {
        return null;
    }
}
