/*
 * A static entry point that forwards its arguments unchanged to RedPacketNavigator.openRedPacket;
 * the private constructor keeps it from being instantiated.
 */
package app.core.common.redpacket.router;

import android.content.Context;

import app.common.chat.redpacket.router.RedPacketNavigator;

/** Opens an opened room packet's receivers page. */
public final class AppMethods {
    private AppMethods() {
    }

    public static void openRedPacketView(Context context, String redPackageId, String chatRoomId, String mold, int type) {
        RedPacketNavigator.openRedPacket(context, redPackageId, chatRoomId, mold, type);
    }
}
