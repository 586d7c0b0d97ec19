/*
 * Embeds a React Native fragment in a child container of a host fragment. The React fragment is
 * built only once, with room id, route name, user id and room JSON as launch options, and is
 * stored in RnFragmentManager so later calls reuse it. refreshRnFragment swaps it into the
 * container through the host's child fragment manager. destroyMurderView removes whatever fragment
 * sits in the container, writes false to the "modetype" flag, and hides the layout. A host must
 * first be set through initMurderView or refreshRnFragment, or destroyMurderView has nothing to
 * remove.
 */
package com.evmebex.chatroom.fragment.chatroom.base.newplay.murder;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.ReactFragment;
import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.chatroom.R;

import j.u.i.UserSession;
import app.core.chatroom.ui.fragment.newplay.person.murder.RnFragmentManager;

public  class MurderFrameLayout extends FrameLayout  {
    public  View  mRootLayout;
    private FrameLayout  gameViewArea;
    /**
     * The host whose child fragment manager runs the container transactions. It is set by
     * initMurderView and refreshRnFragment and is always nulled by destroyMurderView.
     */
    private Fragment currentFragment = null;
    private String currentRouteName = "";

    public MurderFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public MurderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MurderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public MurderFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attach true places the layout inside this view, so fl_rn_game is looked
        // up within it.
        View view = inflater.inflate(R.layout.murder_frame_layout,this,true);
        gameViewArea = view.findViewById(R.id.fl_rn_game);
    }

    public void initMurderView(Fragment mFragment,long roomId, String json,  String currentRouteName) {
        setVisibility(VISIBLE);
        // Writes true to the stored "modetype" flag; destroyMurderView writes false.
        SPHelper.apply("modetype",true);
        this.currentFragment = mFragment;
        this.currentRouteName = currentRouteName;
        // Builds a fragment only when none is shared. An existing fragment keeps its first launch
        // options, so a new roomId or json passed here has no effect until RnFragmentManager is
        // cleared.
        if (RnFragmentManager.getInstance().getFragment() == null) {
            Bundle launchOptions = new Bundle();
            launchOptions.putLong("roomId", roomId);
            launchOptions.putString("routeName", this.currentRouteName);
            launchOptions.putLong("userId", UserSession.getUserId());
            launchOptions.putString("json", json);

            ReactFragment.Builder builder = new ReactFragment.Builder();
            builder.setComponentName("RN_KEY_ROOM_VIEW");
            builder.setLaunchOptions(launchOptions);

            ReactFragment mReactFragment = builder.build();
            RnFragmentManager.getInstance().setFragment(mReactFragment);
        }
        refreshRnFragment(mFragment);
    }

    public void refreshRnFragment( Fragment currentFragment) {
      this.currentFragment = currentFragment;
        ReactFragment mReactFragment = RnFragmentManager.getInstance().getFragment();
        if (mReactFragment != null) {
            if (this.currentFragment != null) {
                LogUtils.e("refreshRnFragment===================>");
                setVisibility(VISIBLE);
                if(gameViewArea!=null){
                    gameViewArea.setVisibility(VISIBLE);
                }
                // The replace puts the shared fragment into fl_rn_game. commitAllowingStateLoss
                // lets it go through even after the host has saved its state, though the change
                // can then be lost on restore.
                this.currentFragment.getChildFragmentManager().beginTransaction().replace(R.id.fl_rn_game, mReactFragment).commitAllowingStateLoss();
            }
        }
    }

    public boolean isInitOK(){
        // Depends only on the shared fragment, not on this view, so it stays true after
        // destroyMurderView unless the manager is cleared.
        return RnFragmentManager.getInstance().getFragment() != null;
    }

    public void destroyMurderView(){
        if(gameViewArea!=null){
            gameViewArea.setVisibility(GONE);
        }
        SPHelper.apply("modetype",false);
        try {
            // Removes only the fragment in the container; the shared React fragment itself stays
            // in RnFragmentManager.
            if (currentFragment != null && getContext() != null && currentFragment.getChildFragmentManager() != null) {
                FragmentTransaction transaction = currentFragment.getChildFragmentManager().beginTransaction();
                Fragment fragment = currentFragment.getChildFragmentManager().findFragmentById(R.id.fl_rn_game);
                if (transaction != null) {
                    if (fragment != null) {
                        transaction.remove(fragment);
                    }
                    transaction.commitAllowingStateLoss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            // Runs even if the transaction throws, so the layout never keeps a host reference
            // after teardown.
            if (currentFragment != null) {
                currentFragment = null;
            }
        }
        setVisibility(GONE);
    }


}
