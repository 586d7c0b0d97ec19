package app.common.chat.redpacket.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evmebex.android.redpacket.activity.GlobalRedPacketDetailsActivity;
import com.evmebex.android.redpacket.activity.RedPacketDetailsActivity;
import com.evmebex.android.redpacket.activity.v2.RedPacketDetailActivity;
import com.evmebex.android.redpacket.bean.GlobalRedPackageDetail;

/**
 * Opens the red-packet screens: a room packet's receivers (type 1 lucky, 2 rocket), a packet's
 * details by id, and what the user got from a global packet.
 */
public final class RedPacketNavigator {
    private RedPacketNavigator() {
    }

    /** The receivers of room chatRoomId's packet redPackageId. */
    public static void openDetail(Context context, String redPackageId, String chatRoomId, String mold, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RedPacketDetailsActivity.class)
                .putExtra("chatRoomId", chatRoomId)
                .putExtra("redPackageId", redPackageId)
                .putExtra("mold", mold)
                .putExtra("type", type);
        start(context, intent);
    }

    public static void openDetails(Context context, String redPackageId, String chatRoomId, String mold, int type) {
        openDetail(context, redPackageId, chatRoomId, mold, type);
    }

    /** A packet tapped on the room's pendant: its receivers. */
    public static void openRedPacket(Context context, String redPackageId, String chatRoomId, String mold, int type) {
        openDetail(context, redPackageId, chatRoomId, mold, type);
    }

    /** A packet's details by id. */
    public static void openDetail(Context context, long redPacketId) {
        if (context == null) {
            return;
        }
        start(context, new Intent(context, RedPacketDetailActivity.class).putExtra("redPackageId", redPacketId));
    }

    /** What the user got from a global packet. */
    public static void showDetail(Activity activity, GlobalRedPackageDetail detail) {
        if (activity == null || detail == null) {
            return;
        }
        activity.startActivity(new Intent(activity, GlobalRedPacketDetailsActivity.class).putExtra("redPackage", detail));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
