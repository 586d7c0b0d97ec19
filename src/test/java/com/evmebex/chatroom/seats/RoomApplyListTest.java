package com.evmebex.chatroom.seats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.ChatRoomApplyListFragment;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The owner of a room entered by link reviews the seat applications: Anna's is approved and she sits down. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class RoomApplyListTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void theOwnerApprovesAnApplicationFromTheApplyList() {
        BackendServer server = LoggedInStart.server();
        Accounts.User owner = server.accounts().byId(InRoom.room(10001).ownerId);
        new SecondClient(server, owner).call("chatroom/apply/open", "room_id", "10001", "user_id", String.valueOf(owner.id));
        SecondClient anna = new SecondClient(server, "+8613800005601", "Anna").enter(10001);
        anna.call("chatroom/seat/apply", "room_id", "10001");
        assertEquals(-1, anna.seatOf(10001, anna.user.id)); // she waits in the queue
        AppDriver app = InRoom.enter(owner, 10001);
        RoomSeatClickTest.grantMic(app);
        app.tap("new_btnApplyList");
        app.waitFor(() -> row(app) != null, 5_000);
        View row = row(app);
        assertNotNull("Anna's application listed", row);
        row.findViewById(R.id.tv_admin).performClick();
        app.waitFor(() -> anna.seatOf(10001, anna.user.id) > 0, 5_000);
        assertEquals(1, anna.seatOf(10001, anna.user.id));
        assertEquals("{\"normal_num\":0,\"normal_pending\":[]}",
                anna.call("chatroom/apply/seats", "room_id", "10001").get("data").toString());
    }

    /** The first row of the apply list on screen, laid out as the screen shows it; null when none. */
    private static View row(AppDriver app) {
        Fragment dialog = InRoom.fragment(app).getChildFragmentManager().findFragmentByTag("mikeDialog");
        if (dialog == null) return null;
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (!(f instanceof ChatRoomApplyListFragment)) continue;
            RecyclerView list = ((ChatRoomApplyListFragment) f).recyclerView;
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) continue;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            if (holder != null) return holder.itemView;
        }
        return null;
    }
}
