package zz;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.PrintWriter;

/** Temporary: dumps the room screen's views (not to be committed). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class ZzDumpTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void dump() throws Exception {
        BackendServer server = LoggedInStart.server();
        String rooms = System.getProperty("zz.rooms", "10011");
        boolean owner = Boolean.getBoolean("zz.owner");
        String[] ids = rooms.split(",");
        long first = Long.parseLong(ids[0].trim());
        Accounts.User me = owner ? server.accounts().byId(InRoom.room(first).ownerId) : server.accounts().create("+8613800007701");
        AppDriver app = InRoom.enter(me, first);
        for (int i = 0; i < ids.length; i++) {
            long id = Long.parseLong(ids[i].trim());
            if (i > 0) {
                app.link(InRoom.link(id));
                app.waitFor(() -> InRoom.isIn(app, id), 15_000);
            }
            app.waitMillis(Long.getLong("zz.wait", 3000));
            Activity a = app.activity();
            float d = a.getResources().getDisplayMetrics().density;
            try (PrintWriter w = new PrintWriter(new File("/tmp/zzdump-" + id + ".txt"))) {
                dump(w, a.getWindow().getDecorView(), 0, d);
            }
            app.screenshot(new File("/tmp/zzdump-" + id + ".png"));
        }
    }


    @Test
    public void states() throws Exception {
        BackendServer server = LoggedInStart.server();
        String which = System.getProperty("zz.state", "");
        if (which.equals("call")) {
            Accounts.User me = server.accounts().create("+8613800009391");
            Accounts.User callee = server.accounts().create("+8613800009392");
            com.beldazo.backend.modules.ChatRoomEndpoints rooms = server.module(com.beldazo.backend.modules.ChatRoomEndpoints.class);
            com.beldazo.backend.modules.ChatRoomEndpoints.Room room = rooms.createRoom(me.id, "一对一连麦", 21);
            rooms.sitDown(room, callee.id);
            AppDriver app = InRoom.enter(me, room.id);
            app.waitFor(() -> app.find("v11_ibRecharge") != null && app.find("v11_ibRecharge").getVisibility() == View.VISIBLE, 10_000);
            app.waitMillis(1500);
            out(app, "call");
        } else if (which.equals("fight")) {
            Accounts.User me = server.accounts().create("+8613800098091");
            com.beldazo.backend.modules.ChatRoomEndpoints.Room room = server.module(com.beldazo.backend.modules.ChatRoomEndpoints.class).createRoom(me.id, "团战房", 98);
            com.evmebex.chatroom.seats.SecondClient owner = new com.evmebex.chatroom.seats.SecondClient(server, me);
            owner.call("room/teamfight/start", "room_id", String.valueOf(room.id), "time", "300");
            AppDriver app = InRoom.enter(me, room.id);
            app.waitFor(() -> app.find("tpk_start_btn") != null && app.find("tpk_start_btn").getVisibility() == View.VISIBLE, 10_000);
            app.waitMillis(700);
            out(app, "fight");
        } else if (which.equals("compere")) {
            InRoom.room(10011).openedAt -= 3600 + 65;
            AppDriver app = InRoom.enter(server.accounts().byId(InRoom.room(10011).ownerId), 10011);
            app.waitMillis(3000);
            out(app, "compere");
        }
    }

    private static void out(AppDriver app, String name) throws Exception {
        Activity a = app.activity();
        float d = a.getResources().getDisplayMetrics().density;
        try (PrintWriter w = new PrintWriter(new File("/tmp/zzdump-" + name + ".txt"))) {
            dump(w, a.getWindow().getDecorView(), 0, d);
        }
    }

    private static void dump(PrintWriter w, View v, int depth, float d) {
        int[] loc = new int[2];
        v.getLocationOnScreen(loc);
        String id = "";
        try { if (v.getId() != View.NO_ID) id = v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { id = "#" + Integer.toHexString(v.getId()); }
        String vis = v.getVisibility() == View.VISIBLE ? "" : v.getVisibility() == View.GONE ? " GONE" : " INVIS";
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        if (v instanceof android.widget.ImageView) { android.graphics.drawable.Drawable dr = ((android.widget.ImageView) v).getDrawable(); t = " img=" + (dr == null ? "null" : dr.getClass().getSimpleName() + dr.getIntrinsicWidth() + "x" + dr.getIntrinsicHeight()); }
        w.println("  ".repeat(depth) + v.getClass().getSimpleName() + " " + id + vis + " [" + (int) (loc[0] / d) + "," + (int) (loc[1] / d) + " " + (int) (v.getWidth() / d) + "x" + (int) (v.getHeight() / d) + "]" + t);
        if (v.getVisibility() == View.GONE) return;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(w, g.getChildAt(i), depth + 1, d);
        }
    }
}
