/*
 * Bottom-sheet dialog that hosts three share pages in a ViewPager: two NewPersonShareChildFragment
 * instances tagged "关注" and "推荐", and a NewPersonShareChildOutFragment tagged "站外". initWidgets
 * binds and themes the views and builds the pages, then onStart sizes the window and returns to
 * the first tab on every start. Tab taps restyle the tabs and switch pages, and the refresh icon,
 * shown only on the second tab, spins and reloads that page. Each child reports through a
 * ShareCallback: a click on any page dismisses the dialog, and the first page's onShareCallback
 * moves to the second tab.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.person.share;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.share.NewPersonShareChildOutFragment;
import com.evmebex.chatroom.R;
import com.evmebex.share.entity.ShareEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.common.share.ShareCallback;
import app.base.chat.gift.adapter.GiftPagerAdapter;
import app.core.chatroom.message.ChatRoomMessenger;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.List;

public class NewPersonShareFragment extends BasicDialogFragment implements View.OnClickListener {

    /**
     * Filled in initWidgets; indexes 0, 1 and 2 give the tags for tab1, tab2 and tab3, and index 1
     * is what the refresh animation compares against.
     */
    public List<String> tabTitles = new ArrayList<>();
    public List<Fragment> fragments;
    /**
     * The list the pager adapter holds and the one removeChildFragments removes from the child
     * FragmentManager.
     */
    public List<Fragment> childFragments = new ArrayList<>();
    public ViewPager viewPager;
    public ImageView refreshImage;
    public TextView shareTitle, tab1, tab2, tab3;
    public GiftPagerAdapter gpa;
    public NewPersonShareChildFragment friendFragment;
    public NewPersonShareChildFragment recommendFragment;
    public NewPersonShareChildOutFragment outsideFragment;
    public ShareEntity shareEntity;
    public View divider;
    /**
     * Written by updateTabStyle and read by the refresh animation listener to decide whether the
     * icon stays visible.
     */
    public String currentTag;
    public FrameLayout bgLayout;
    public RelativeLayout container;
    public RotateAnimation refreshAnimation;

    @Override
    public String getFragmentTag() {
        return NewPersonShareFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_new_person_share_fragment;
    }

    /**
     * Only the dark branch sets the container background, so the light theme keeps the layout's
     * own background and shows bgLayout instead.
     */
    public final void applyTheme() {
        if (ChatRoomManager.getInstance().isDarkTheme()) {
            refreshImage.setImageResource(R.drawable.share_refresh);
            container.setBackgroundResource(R.drawable.shape_share_bg);
            divider.setBackgroundResource(R.color.dark_padding);
            shareTitle.setTextColor(ResUtil.getColor(R.color.dark_main_text));
            bgLayout.setVisibility(View.GONE);
        } else {
            refreshImage.setImageResource(R.drawable.share_refresh_guild);
            divider.setBackgroundResource(R.color.color_e6);
            shareTitle.setTextColor(ResUtil.getColor(R.color.white));
            bgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets all three tabs, then highlights the chosen one, and always hides the refresh icon.
     * Example: tapping tab_2 hides the icon here, then onClick shows it again.
     */
    public final void updateTabStyle(TextView tab, String tag) {
        currentTag = tag;
        refreshImage.setVisibility(View.GONE);
        if (ChatRoomManager.getInstance().isDarkTheme()) {
            tab1.setTextColor(ResUtil.getColor(R.color.dark_text));
            tab2.setTextColor(ResUtil.getColor(R.color.dark_text));
            tab3.setTextColor(ResUtil.getColor(R.color.dark_text));
            tab1.setBackgroundColor(ResUtil.getColor(R.color.transparent));
            tab2.setBackgroundColor(ResUtil.getColor(R.color.transparent));
            tab3.setBackgroundColor(ResUtil.getColor(R.color.transparent));
            tab.setTextColor(ResUtil.getColor(R.color.dark_btn_text));
            tab.setBackgroundResource(R.drawable.tab_newperson_bg);
        } else {
            tab1.setTextColor(ResUtil.getColor(R.color.color_CBD0D5));
            tab2.setTextColor(ResUtil.getColor(R.color.color_CBD0D5));
            tab3.setTextColor(ResUtil.getColor(R.color.color_CBD0D5));
            tab1.setBackgroundColor(ResUtil.getColor(R.color.transparent));
            tab2.setBackgroundColor(ResUtil.getColor(R.color.transparent));
            tab3.setBackgroundColor(ResUtil.getColor(R.color.transparent));
            tab.setTextColor(ResUtil.getColor(R.color.white));
            tab.setBackgroundResource(R.drawable.tab_newperson_guild_bg);
        }
    }

    /**
     * Runs from onStart, after the dialog exists. The window spans the screen width, uses a fixed
     * dimen height and sits at the bottom; a tap outside cancels it.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window window = dialog.getWindow();
            dialog.setCanceledOnTouchOutside(true);
            if (null != window) {
                window.setLayout(DeviceUtils.getScreenWidth(), ResUtil.getDimens(R.dimen.lyg_dp_304));
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialogFragmentAnim);
            }
        }
    }

    @Override
    public void initWidgets() {
        // Views are looked up first because applyTheme and setupFragments use them.
        super.initWidgets();
        viewPager = (ViewPager) findViewById(R.id.vp);
        refreshImage = (ImageView) findViewById(R.id.tv_share_refresh);
        shareTitle = (TextView) findViewById(R.id.tv_share_title);
        divider = findViewById(R.id.v_line);
        container = (RelativeLayout) findViewById(R.id.rl);
        bgLayout = (FrameLayout) findViewById(R.id.fl_bg);
        tab1 = (TextView) findViewById(R.id.tab_1);
        tab2 = (TextView) findViewById(R.id.tab_2);
        tab3 = (TextView) findViewById(R.id.tab_3);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        // Hidden until the second tab is selected.
        refreshImage.setVisibility(View.GONE);
        tabTitles.add("关注");
        tabTitles.add("推荐");
        tabTitles.add("站外");
        applyTheme();
        setupFragments();
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tab_1) {
            updateTabStyle(tab1, tabTitles.get(0));
            viewPager.setCurrentItem(0);

        } else if (i == R.id.tab_2) {
            updateTabStyle(tab2, tabTitles.get(1));
            refreshImage.setVisibility(View.VISIBLE);
            viewPager.setCurrentItem(1);
        } else if (i == R.id.tab_3) {
            updateTabStyle(tab3, tabTitles.get(2));
            viewPager.setCurrentItem(2);
        } else if (i == R.id.tv_share_refresh) {
            // Spins the icon and reloads only the recommend page, whatever tab is current.
            startRefreshAnimation();
            recommendFragment.loadData();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called before the dialog is created, so it runs in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
        Bundle bundle = getArguments();
        if (bundle != null) {
            shareEntity = bundle.getParcelable("shareEntity");
        } else {
            // With no arguments there is no entity to share, so the dialog closes at once.
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
        // Resets to the first tab on every start, so coming back from the background always shows
        // the "关注" page.
        updateTabStyle(tab1, tabTitles.get(0));
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void dismissIfShowing() {
        if (getActivity() != null && isShowing()) {
            // Checks the activity and the showing state first; dismissAllowingStateLoss does not
            // throw when called after the state has been saved.
            dismissAllowingStateLoss();
        }
    }

    public final void setupFragments() {
        // Old children are removed first so the new pager adapter does not find earlier fragments
        // still attached; on the first call the list is empty and nothing happens.
        removeChildFragments();
        fragments = new ArrayList<>();
        friendFragment = NewPersonShareChildFragment.newInstance("关注", shareEntity);
        recommendFragment = NewPersonShareChildFragment.newInstance("推荐", shareEntity);
        outsideFragment = NewPersonShareChildOutFragment.newInstance("站外", shareEntity);
        fragments.add(friendFragment);
        fragments.add(recommendFragment);
        fragments.add(outsideFragment);
        childFragments.clear();
        childFragments.addAll(fragments);
        gpa = new GiftPagerAdapter(getChildFragmentManager(), getContext(), childFragments);
        if (viewPager != null) {
            viewPager.removeAllViews();
            viewPager.clearOnPageChangeListeners();
        }
        // A limit equal to the page count keeps all three pages alive while off screen.
        viewPager.setOffscreenPageLimit(childFragments.size());
        viewPager.setAdapter(gpa);

        friendFragment.setShareListener(new ShareCallback() {
            @Override
            public void onShareCallback(String result, ShareEntity entity) {
                // The friend page fires this when its list has four or fewer entries or none, so
                // the dialog moves on to the recommend tab.
                updateTabStyle(tab2, tabTitles.get(1));
                refreshImage.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(1);
            }

            @Override
            public void shareClick() {
                dismissIfShowing();
            }
        });

        recommendFragment.setShareListener(new ShareCallback() {
            @Override
            public void onShareCallback(String result, ShareEntity entity) {

            }

            @Override
            public void shareClick() {
                dismissIfShowing();
            }
        });

        outsideFragment.setShareCallback(new ShareCallback() {
            @Override
            public void onShareCallback(String result, ShareEntity entity) {
                // A non-null result is reported with the "站外" tag; the dialog is dismissed either
                // way.
                if (result != null) {
                    ChatRoomMessenger.getInstance().reportShare(result, "站外");
                }
                dismissIfShowing();
            }

            @Override
            public void shareClick() {
                dismissIfShowing();
            }
        });
    }

    /**
     * 刷新按钮动画
     */
    public void startRefreshAnimation() {
        // One full turn from 0 to 360 degrees about the icon's centre, in 300 ms at constant
        // speed, with no repeats.
        refreshAnimation = new RotateAnimation(0, 360, Animation.RESTART, (float) 0.5, Animation.RESTART, (float) 0.5);
        refreshAnimation.setDuration(300);
        refreshAnimation.setRepeatCount(0);
        refreshAnimation.setInterpolator(new LinearInterpolator());
        refreshAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                refreshImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Keeps the icon only if the user is still on the second tab; switching to tab_3
                // during the spin leaves it hidden when the spin ends.
                if (currentTag.equals(tabTitles.get(1))) {
                    refreshImage.setVisibility(View.VISIBLE);
                } else {
                    refreshImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // With a repeat count of 0 this handler does not run, but it mirrors the end
                // handler.
                if (currentTag.equals(tabTitles.get(1))) {
                    refreshImage.setVisibility(View.VISIBLE);
                } else {
                    refreshImage.setVisibility(View.GONE);
                }
            }
        });
        refreshImage.startAnimation(refreshAnimation);
    }

    /**
     * 移除子fragment
     */
    public final void removeChildFragments() {
        List<Fragment> fragments = this.childFragments;
        FragmentManager fm = getChildFragmentManager();
        if (fm != null && fragments != null && fragments.size() > 0) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment fragment : fragments) {
                transaction.remove(fragment);
            }
            // executePendingTransactions applies the removal at once instead of later, and it is
            // skipped once the manager is destroyed.
            transaction.commit();
            if (!fm.isDestroyed()) {
                fm.executePendingTransactions();
            }
        }
    }

    /**
     * The entity goes into the arguments Bundle, which onCreate reads back; a dialog created
     * without arguments dismisses itself.
     */
    public static NewPersonShareFragment newInstance(ShareEntity shareEntity) {

        NewPersonShareFragment fragment = new NewPersonShareFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareEntity", shareEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

}
