/*
 * Shows a two-tab ranking screen in which the title bar's two middle titles act as tabs and
 * rankType picks the active one. showTabFragment restyles the tabs, then takes the
 * ChatRoomRankFragment for that type from fragmentCache or creates and caches it. switchFragment
 * then hides the current fragment and adds or shows the next one in R.id.container. The starting
 * rankType comes from the intent's bundle, which initWidgets reads before it wires the tabs, and
 * the cache is cleared and dropped in onDestroy.
 */
package com.evmebex.chatroom.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.intent.BundleData;
import com.evmebex.android.lib.intent.IntentManager;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.ChatRoomRankFragment;
import com.evmebex.widgets.TitleBarWhite;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.contract.ChatRoomRankPresenter;

import java.util.HashMap;
import java.util.Map;

public class ChatRoomRankActivity extends BaseMvpActivity {

    public TitleBarWhite titleBar;

    public AppCompatTextView contributionTab;
    public AppCompatTextView petTab;

    /**
     * Tab selector: 0 is the contribution tab and 1 is the pet tab; any other value is styled and
     * served as the contribution tab.
     */
    public int rankType = 0;

    /**
     * Keyed by rank type; only keys 0 and 1 are ever put, so each tab reuses a single fragment
     * instance and keeps its state across switches.
     */
    public Map<Integer, Fragment> fragmentCache = new HashMap<>();

    /**
     * Stays null until the first switchFragment call; that null is what triggers the clean-up of
     * leftover fragments in the container.
     */
    public Fragment currentFragment;

    /**
     * Runs the ordinary back handling when the title bar's left image is tapped.
     */
    private boolean onBackClick() {
        onBackPressed();
        return false;
    }

    @SensorsDataInstrumented
    private void onContributionClick(View v) {
        // rankType must be set before showTabFragment, because both the tab styles and the
        // fragment choice read it.
        rankType = 0;
        showTabFragment();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onPetClick(View v) {
        rankType = 1;
        showTabFragment();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The selected tab gets dark bold text and the other gets grey normal text; any value except 1
     * highlights contribution, matching the fragment fallback in showTabFragment.
     */
    public final void updateTabStyles() {
        if (rankType == 1) {
            contributionTab.setTextColor(ResUtil.getColor(R.color.color_999999));
            petTab.setTextColor(ResUtil.getColor(R.color.color_33));

            contributionTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            petTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            contributionTab.setTextColor(ResUtil.getColor(R.color.color_33));
            petTab.setTextColor(ResUtil.getColor(R.color.color_999999));

            contributionTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            petTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Shows nextFragment and hides the current one. A fragment is added on its first showing and
     * only shown after that. Fragments made here are never removed, so each tab keeps its state. Passing the
     * fragment already current does nothing.
     */
    public final void switchFragment(Fragment nextFragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // With no current fragment, for example on the first call after the activity is recreated,
        // any fragments the manager already holds in the container are removed except
        // nextFragment, so only one tab's fragment ends up there.
        if (currentFragment == null) {
            for (Fragment f : fm.getFragments()) {
                if (f != nextFragment && f.getId() == R.id.container) {
                    ft.remove(f);
                }
            }
        }
        if (nextFragment != currentFragment) {
            // A cached fragment is added only on its first showing; later it is shown again with
            // its views intact.
            if (!nextFragment.isAdded()) {
                if (currentFragment == null) {
                    ft.add(R.id.container, nextFragment).commit();
                } else {
                    ft.hide(currentFragment).add(R.id.container, nextFragment).commit();
                }
            } else {
                if (currentFragment == null) {
                    ft.show(nextFragment).commit();
                } else {
                    ft.hide(currentFragment).show(nextFragment).commit();
                }
            }
            currentFragment = nextFragment;
        }
    }

    @Override
    public ChatRoomRankPresenter createPresenter() {
        return null;
    }

    @Override
    public int getResourceId() {
        return R.layout.activity_chat_room_rank;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(),
                R.color.dark_bg), ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.dark_bg), false);
    }

    public final void initData() {
        BundleData data = IntentManager.get().getData(getIntent());
        if (data == null) {
            finish();
            return;
        }

        // A missing key falls back to 0, which opens on the contribution tab.
        rankType = data.get("key_chatroom_rank_type", 0);
    }

    @Override
    public void initWidgets() {
        // Must run before showTabFragment below so that the rank type from the intent decides the
        // first tab shown.
        initData();

        titleBar = findViewById(R.id.title_container);
        titleBar.setLineVisibility(View.VISIBLE);
        titleBar.setDarkStyle(true);
        titleBar.setLeftImageVisiable(true);
        titleBar.setUpLeftImage(() -> onBackClick());

        titleBar.setMiddleTitle2(
                ResUtil.getString(R.string.chat_room_rank_contribution),
                ResUtil.getString(R.string.chat_room_rank_pet));

        contributionTab = titleBar.getmMiddleTitleTV1();
        petTab = titleBar.getmMiddleTitleTV2();
        contributionTab.setOnClickListener(v -> onContributionClick(v));
        petTab.setOnClickListener(v -> onPetClick(v));

        // Applies the initial tab styles and puts the first fragment in the container.
        showTabFragment();
    }

    @Override
    public boolean isAlived() {
        return !isFinishing();
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    public final void showTabFragment() {
        updateTabStyles();

        // For example, tapping pet for the first time finds no key 1, creates newInstance(1) and
        // caches it; a second tap on pet reuses that same instance.
        Fragment fragment = null;
        if (rankType == 0) {
            if (fragmentCache.containsKey(0)) {
                fragment = fragmentCache.get(0);
            } else {
                fragment = ChatRoomRankFragment.newInstance(0);
                fragmentCache.put(0, fragment);
            }
        } else if (rankType == 1) {
            if (fragmentCache.containsKey(1)) {
                fragment = fragmentCache.get(1);
            } else {
                fragment = ChatRoomRankFragment.newInstance(1);
                fragmentCache.put(1, fragment);
            }
        } else {
            // Any other type falls back to the contribution tab
            if (fragmentCache.containsKey(0)) {
                fragment = fragmentCache.get(0);
            } else {
                fragment = ChatRoomRankFragment.newInstance(0);
                fragmentCache.put(0, fragment);
            }
        }

        switchFragment(fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the map releases the fragment references held by the finished activity.
        if (fragmentCache != null) {
            fragmentCache.clear();
            fragmentCache = null;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
