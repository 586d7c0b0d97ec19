package com.evmebex.chatroom.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.beldazo.im.IMServer;
import com.evmebex.android.common.MyApplication;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.im.activity.SingleChatActivity;
import com.evmebex.android.main.activity.MainActivity;
import com.evmebex.privacy.PrivacyDialog;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import shared.modules.storage.AccountStore;

/** The full-screen gift panel of a private chat: its gift button opens it, and a gift sent from it is paid for. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class GiftPannelFullTest {
    @After
    public void end() {
        IMServer.stop();
        BackendServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aGiftSentFromAPrivateChatsPanelIsPaidFor() {
        ReflectionHelpers.callStaticMethod(com.evmebex.android.lib.utils.DoubleClickCheck.class, "reset");
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> System.err.println("RN start thread " + t.getName() + ": " + e));
        BackendServer server = BackendServer.start();
        IMServer im = IMServer.start();
        Accounts.User user = server.accounts().create("+8613800007701");
        Accounts.User other = server.accounts().create("+8613800007702");
        other.nickname = "阿青";
        user.extra.put("balance", 500L);
        String token = server.accounts().issueToken(user);
        MyApplication.getInstance().saveLoginInfo(String.valueOf(user.id), "main", token, token, null, "",
                "", user.phone, user.phone, "", "", 0, "", "", "");
        AppDriver app = AppDriver.start().waitMillis(500);
        if (app.dialog() instanceof PrivacyDialog) app.tap("protol_ok");
        app.waitFor(() -> app.activity() instanceof MainActivity && IMServer.connectedUser() == user.id, 10_000);
        // 阿青 writes first: the Messages tab lists the chat, which opens it
        im.client(other.id).sendText(user.id, "你好");
        AccountStore.tags().put(String.valueOf(other.id), "阿青", "", "", System.currentTimeMillis(), TagType.FRIENDS);
        app.tap("main_tab_message");
        RecyclerView list = (RecyclerView) app.find("main_chat_list");
        app.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5_000);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.waitFor(() -> app.activity() instanceof SingleChatActivity, 5_000);
        app.waitMillis(700);

        app.tap("btn_keyboard_gift");
        app.waitFor(() -> app.texts().contains("玫瑰"), 5_000);
        View rose = withText(app.activity().getWindow().getDecorView(), "玫瑰");
        while (!rose.isClickable()) rose = (View) rose.getParent();
        rose.performClick();
        app.waitMillis(700);
        app.tap("send_gift_btn");
        // 玫瑰 costs 2
        app.waitFor(() -> ((Number) user.extra.get("balance")).longValue() != 500L, 5_000);
        assertEquals(app.describe(), 498L, ((Number) user.extra.get("balance")).longValue());
        assertTrue(((Number) other.extra.getOrDefault("charm", 0L)).longValue() >= 2);
    }

    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
