/*
 * Hosts a React Native fragment inside an inflated container. The fragment is attached through the
 * child fragment manager of a host fragment. initRnPluginView keeps the host weakly, builds a
 * ReactFragment for the "RN_KEY_WIDGET" component with room and user launch options, and puts it
 * into plugin_container by replacement. destroyRnFragment removes whatever sits in that container,
 * drops both references and hides the view. If the host is garbage collected, getCurrentFragment
 * returns null and both the attach and the remove steps are skipped.
 */
package com.evmebex.chatroom.view.rnview;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.react.ReactFragment;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.chatroom.R;

import app.core.user.UserSession;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class RNPluginFrameLayout extends FrameLayout {


    /**
     * Weak handle to the last ReactFragment built. isHavedPK checks only that this handle exists,
     * not what it points to.
     */
    private WeakReference<ReactFragment> rnFragment = null;
    /**
     * Host fragment whose child fragment manager runs every transaction here.
     */
    private WeakReference<Fragment> fragmentWeakReference = null;
    public RNPluginFrameLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }


    public RNPluginFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RNPluginFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public RNPluginFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Exceptions from the transaction are printed and swallowed, so the references are still
     * cleared and the view is still hidden. The commit runs even when the container holds no
     * fragment.
     */
    public void destroyRnFragment() {
        try{
            if(null != getCurrentFragment() && null != getContext()
                    && null != getCurrentFragment().getChildFragmentManager()){
                FragmentTransaction transaction = getCurrentFragment().getChildFragmentManager().beginTransaction();
                Fragment fragment = getCurrentFragment().getChildFragmentManager().findFragmentById(R.id.plugin_container);
                if(null != transaction){
                    if(null != fragment){
                        transaction.remove(fragment);
                    }
                    transaction.commitAllowingStateLoss();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(fragmentWeakReference != null) {
            fragmentWeakReference.clear();
            fragmentWeakReference = null;
        }
        if(rnFragment != null) {
            rnFragment.clear();
            rnFragment = null;
        }
        this.setVisibility(GONE);
        LogUtils.e("destroyRnFragment=========222222==========>");
    }

    /**
     * Returns null when the view was never initialised, has been destroyed, or its host has been
     * collected.
     */
    public Fragment getCurrentFragment() {
        if(fragmentWeakReference != null) {
            return fragmentWeakReference.get();
        }
        return null;
    }

    /**
     * The previous host reference is dropped first. With a null fragment, the ReactFragment is
     * still built but never attached. The launch options carry roomId, routeName and userId, plus
     * a "json" string built from a map of the same room and user ids.
     */
    public void initRnPluginView(Fragment fragment, long mRoomId, String comPonentName){
        if (fragmentWeakReference != null){
            fragmentWeakReference.clear();
            fragmentWeakReference = null;
        }

        if (null != fragment){
            this.fragmentWeakReference = new WeakReference<Fragment>(fragment);
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putLong("roomId",mRoomId);
            bundle.putString("routeName", comPonentName);
            bundle.putLong("userId", UserSession.getUid());

            Map<String,Object> params = new HashMap<String,Object>();
            params.put("roomId",mRoomId);
            params.put("userId", UserSession.getUid());
            bundle.putString("json",GSON.create().json(params));

            ReactFragment.Builder builder = new ReactFragment.Builder();
            builder.setComponentName("RN_KEY_WIDGET");
            builder.setLaunchOptions(bundle);

            LogUtils.e("==================>" + bundle.toString());
            ReactFragment rnFragment = builder.build();

            if (this.rnFragment != null){
                this.rnFragment.clear();
                this.rnFragment = null;
            }
            this.rnFragment = new WeakReference<ReactFragment>(rnFragment);
            // replace swaps out any fragment already in plugin_container, so a repeated call
            // leaves only the newest one.
            if (null != this.rnFragment && null != this.rnFragment.get() && null != getCurrentFragment()){
                getCurrentFragment().getChildFragmentManager().beginTransaction().replace(R.id.plugin_container, this.rnFragment.get()).commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Every constructor calls this, attaching the inflated layout as a child of this view.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.rnplugin_frame_layout, this, true);
    }

    /**
     * Becomes false after destroyRnFragment, which hides the view and nulls both references.
     * initRnPluginView never changes visibility, so this is true only once the view is visible
     * some other way.
     */
    public boolean isHavedPK(){
        return getVisibility() == VISIBLE && null != rnFragment && null != fragmentWeakReference;
    }

}
