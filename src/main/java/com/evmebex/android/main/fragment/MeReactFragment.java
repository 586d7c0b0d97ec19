/*
 * Configures the profile tab by returning the layout resource, the shared component and route key
 * "RN_KEY_MY" and the module "main_profile" for BaseTabReactFragment.
 */
package com.evmebex.android.main.fragment;

public class MeReactFragment extends BaseTabReactFragment {

    @Override
    public int getResourceId() {
        return 2131493583;
    }

    @Override
    public String getComponentName() {
        return "RN_KEY_MY";
    }

    @Override
    public String getModuleName() {
        return "main_profile";
    }

    @Override
    public String getRouteName() {
        return "RN_KEY_MY";
    }
}
