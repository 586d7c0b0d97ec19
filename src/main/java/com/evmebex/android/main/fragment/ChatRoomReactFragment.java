/*
 * A React Native tab for the chat room that passes a one-shot tid, stored through SPHelper, to the
 * JS component as a launch option.
 */
package com.evmebex.android.main.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmebex.android.R;
import com.evmebex.android.lib.mmkv.SPHelper;

public class ChatRoomReactFragment extends BaseTabReactFragment {

    @Override
    public Bundle getLaunchOptions() {
        // Runs from the base constructor, so the stored tid is read and then cleared each time a
        // fragment is constructed. Later instances get an empty bundle unless a new tid has been
        // written.
        Bundle bundle = new Bundle();
        String tid = SPHelper.readString("guide_tab_tid", "");
        if(!TextUtils.isEmpty(tid)) {
            bundle.putString("tid", tid);
            SPHelper.write("guide_tab_tid", "");
        }
        return bundle;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_container;
    }

    @Override
    public String getComponentName() {
        return "RN_KEY_CHAT_ROOM";
    }

    @Override
    public String getModuleName() {
        return "main_chat_room";
    }

    @Override
    public String getRouteName() {
        return "RN_KEY_CHAT_ROOM";
    }
}
