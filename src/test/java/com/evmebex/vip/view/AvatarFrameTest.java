/*
 * Checks in a full app run against the backend test server that a seat applicant's avatar frame
 * shows in the room owner's apply list. A second client acting as the owner opens applications,
 * and a new account with an avatar URL and a frame_id applies for a seat. The owner's app then
 * enters the room and taps the apply list. The helpers walk the fragment tree from the room
 * fragment down to the first row's avatar view. They return null at each level not yet present, so
 * the wait can keep polling them.
 */
package com.evmebex.vip.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beldazo.android.AppDriver;
import app.core.vip.resource.BitmapUtils;
import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.main.LoggedInStart;
import com.evmebex.chatroom.InRoom;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.fragment.ChatRoomApplyListFragment;
import com.evmebex.chatroom.seats.SecondClient;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A seat applicant who wears a bought avatar frame shows it around her avatar in the owner's apply list. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AvatarFrameTest {
    @After
    public void end() {
        LoggedInStart.end();
    }

    @Test
    public void anApplicantsFrameShowsInTheApplyList() {
        BackendServer server = LoggedInStart.server();
        Accounts.User owner = server.accounts().byId(InRoom.room(10001).ownerId);
        // Applications are opened before any applicant calls chatroom/seat/apply, both through the
        // backend rather than the app.
        new SecondClient(server, owner).call("chatroom/apply/open", "room_id", "10001", "user_id", String.valueOf(owner.id));
        SecondClient anna = new SecondClient(server, "+8613800007571", "Anna");
        anna.user.avatar = server.url() + "static/avatar/anna.png";
        anna.user.extra.put("frame_id", 8001); // a bought frame, worn
        anna.enter(10001).call("chatroom/seat/apply", "room_id", "10001");
        AppDriver app = InRoom.enter(owner, 10001);
        // A fixed 4500 ms wait, not a polled condition, comes before the apply-list button is
        // tapped.
        app.waitMillis(4500);
        app.tap("new_btnApplyList");
        // Each poll walks the fragment tree again, so a row bound after the first poll is still
        // found; the wait ends only once the frame's image has a drawable, with 8000 ms allowed.
        app.waitFor(() -> frame(app) != null && frame(app).getDrawable() != null, 8_000);
        Header40ImageView avatar = avatar(app);
        assertNotNull(app.describe(), avatar);
        // circle is the ImageView that frame() returns; it must be visible, not only hold a
        // drawable.
        assertEquals(View.VISIBLE, avatar.circle.getVisibility());
        assertNotNull("the frame's picture loaded", avatar.circle.getDrawable());
    }

    private static android.widget.ImageView frame(AppDriver app) {
        Header40ImageView avatar = avatar(app);
        return avatar == null ? null : avatar.circle;
    }

    /** The avatar of the apply list's first row as the screen shows it; null when none. */
    private static Header40ImageView avatar(AppDriver app) {
        // The apply list is a ChatRoomApplyListFragment nested in the child fragment tagged
        // mikeDialog under the room fragment.
        Fragment dialog = InRoom.fragment(app).getChildFragmentManager().findFragmentByTag("mikeDialog");
        if (dialog == null) return null;
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            if (!(f instanceof ChatRoomApplyListFragment)) continue;
            RecyclerView list = ((ChatRoomApplyListFragment) f).recyclerView;
            // A list not yet created, without an adapter or with no rows is skipped rather than
            // failing, so the caller's wait keeps polling.
            if (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0) continue;
            // findViewHolderForAdapterPosition gives null while row 0 is not laid out; the loop
            // then moves on and may end in null.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            if (holder != null) return holder.itemView.findViewById(R.id.iv_user_avatar);
        }
        return null;
    }
}
