/*
 * Reads two InputMethodManager fields by reflection and sets each to null when it holds a view
 * whose context is a destroyed activity. Each field is handled on its own, so a failed lookup of
 * one still lets the other be checked.
 */
package com.evmebex.android.lib.utils;

import android.app.Application;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Clears InputMethodManager's references to views of a destroyed activity (mNextServedView /
 * mServedView), which would otherwise keep the activity in memory.
 */
public class IMMLeaks {

    public static void fixFocusedViewLeak(Application application) {
        if (application == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The fields are looked up by name on the platform class; setAccessible is needed because
        // they are not public.
        for (String name : new String[]{"mNextServedView", "mServedView"}) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object view = f.get(imm);
                if (view instanceof android.view.View) {
                    Context c = ((android.view.View) view).getContext();
                    // Views of live activities and views with non-activity contexts are left in
                    // place.
                    if (c instanceof android.app.Activity && ((android.app.Activity) c).isDestroyed()) {
                        f.set(imm, null);
                    }
                }
            } catch (Throwable ignored) {
                // field absent on this platform version
            }
        }
    }
}
