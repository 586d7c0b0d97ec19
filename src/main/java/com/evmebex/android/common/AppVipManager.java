/*
 * Sends VipManager's page-open requests to AgreementNavigator, using the Context given at
 * construction, and passes both strings through unchanged.
 */
package com.evmebex.android.common;

import android.content.Context;

import app.core.common.util.AgreementNavigator;
import app.shared.vip.VipManager;

public class AppVipManager extends VipManager {

    public Context context;

    public AppVipManager(Context context) {
        this.context = context;
    }

    @Override
    public void openPage(String s, String s1) {
        AgreementNavigator.open(context,s,s1);
    }
}
