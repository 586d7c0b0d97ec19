/*
 * Configures the home tab by returning the layout resource, the component and route key
 * "RN_KEY_HOME" and the module name that BaseTabReactFragment uses.
 */
package com.evmebex.android.main.fragment;

public class HomeReactFragment extends BaseTabReactFragment {


    @Override
    public int getResourceId() {
        return 2131493582;
    }

    @Override
    public String getComponentName() {
        return "RN_KEY_HOME";
    }

    @Override
    public String getModuleName() {
        return "main_play_home";
    }

    @Override
    public String getRouteName() {
        return "RN_KEY_HOME";
    }
}
