/*
 * Holds a ChatRoomMainClassicPopupFragment inside the replace4Fragment0 container and keeps a
 * reference to it in popupFragment. initWidgets reuses the child that is already in that
 * container, or creates and adds one, so there is never more than one. It creates no presenter.
 */
package com.evmebex.chatroom.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.base.fragment.BaseMvpFragment;
import com.evmebex.chatroom.R;

import app.core.base.DefaultPresenter;

public class ChatRoomClassicHomeFragment extends BaseMvpFragment {
    public static final String TAG = ChatRoomClassicHomeFragment.class.getSimpleName();

    public ChatRoomMainClassicPopupFragment popupFragment;
    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_chatroom_home_classic;
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // After recreation, the child FragmentManager restores its fragments by itself, so adding
        // a new one without this lookup would stack a second popup over the first.
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.replace4Fragment0);
        if (existing instanceof ChatRoomMainClassicPopupFragment) {
            popupFragment = (ChatRoomMainClassicPopupFragment) existing;
            return;
        }
        popupFragment =  ChatRoomMainClassicPopupFragment.newInstance3();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.replace4Fragment0, popupFragment);
        // commit is asynchronous: popupFragment is set right away, but the fragment is attached to
        // the container only later.
        transaction.commit();
    }

    @Override
     public boolean isAlived() {
        return isAdded();
    }

    /**
     * Returns null because this fragment only hosts a child and loads nothing itself.
     */
    @Override
    public DefaultPresenter createPresenter() {
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }


}
