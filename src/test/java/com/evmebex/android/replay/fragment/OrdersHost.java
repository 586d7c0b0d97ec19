package com.evmebex.android.replay.fragment;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.common.MyApplication;

import org.robolectric.RuntimeEnvironment;

/**
 * Logs a user in and shows an order page in a plain activity, as the screen that hosts it would
 * (the order pages have no host screen in the repository); AppDriver carries on from there.
 */
final class OrdersHost {
    private OrdersHost() {
    }

    static Accounts.User login(BackendServer server, String phone, String name) {
        Accounts.User user = server.accounts().create(phone);
        user.nickname = name;
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), name, token, token, null, "", "", user.phone,
                user.phone, "", "", 0, "", "", "");
        return user;
    }

    static Accounts.User user(BackendServer server, String phone, String name) {
        Accounts.User user = server.accounts().create(phone);
        user.nickname = name;
        return user;
    }

    /** Starts a host activity and shows fragment in it, visible to the user (as a pager page). */
    static AppDriver show(Fragment fragment) {
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, FragmentActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        AppDriver d = new AppDriver().follow();
        FragmentActivity host = (FragmentActivity) d.activity();
        host.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        fragment.setUserVisibleHint(true);
        return d.follow();
    }

    /**
     * Taps the shown view whose text is text (the one drawn last, on top, when several show it);
     * the tap goes to the innermost view that takes clicks: the text, else its row. False when
     * none shows it.
     */
    static boolean tapText(AppDriver d, String text) {
        View root = d.dialog() != null ? d.dialog().getWindow().getDecorView() : d.activity().getWindow().getDecorView();
        View[] found = new View[1];
        find(root, text, found);
        if (found[0] == null) {
            return false;
        }
        View target = found[0];
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        d.follow();
        return true;
    }

    private static void find(View v, String text, View[] found) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            found[0] = v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }
}
