/*
 * A React Native tab for the community screen using the RN_KEY_DYNAMIC component, whose route name
 * also keys its mount broadcast; its layout must contain cl_content.
 */
package com.evmebex.android.main.fragment;

import com.evmebex.android.R;

public class CommunityReactFragment extends BaseTabReactFragment {

    @Override
    public int getResourceId() {
        return R.layout.fragment_main_community;
    }

    @Override
    public String getModuleName() {
        return "main_community";
    }

    @Override
    public String getComponentName() {
        return "RN_KEY_DYNAMIC";
    }

    @Override
    public String getRouteName() {
        return "RN_KEY_DYNAMIC";
    }
}
