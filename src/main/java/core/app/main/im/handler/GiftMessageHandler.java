/*
 * Turns a gift command's JSON content into its bean and passes it on. handle answers true only
 * when the son type is one of the two and a bean came out. It answers false for a null message or
 * son type, empty content, an unknown son type, or content that maps to no bean.
 */
package core.app.main.im.handler;

import android.content.Context;
import android.content.Intent;

import com.evmebex.android.allroomshow.AssembleGiftBean;
import com.evmebex.android.events.EventValentineCmd;
import com.evmebex.android.lib.broadcast.BroadcastCenter;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.chatroom.cmd.bean.ChatRoomReceiveGiftBean;
import com.evmebex.im.sdk.bean.ContentMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Gift commands over IM (403): 3001, a gift received in a private chat, goes to the open chat screen's
 * gift panel ("ACTION_IM_CHAT_RECEIVE_GIFT" with the ChatRoomReceiveGiftBean); 17109, a couple gift of
 * the valentine event, goes to the screens (EventValentineCmd).
 */
public class GiftMessageHandler {
    public static final String PRIVATE_GIFT = "3001";
    public static final String VALENTINE = "17109";

    public static boolean handle(Context context, ContentMessage message, String sonType) {
        if (message == null || sonType == null) return false;
        String content = message.getContent();
        // Checked before the switch, so empty content answers false even for a known son type.
        if (content == null || content.isEmpty()) return false;
        switch (sonType) {
            case PRIVATE_GIFT: {
                // The bean is cast to Parcelable for the extra, so ChatRoomReceiveGiftBean must
                // implement it or the cast throws here.
                ChatRoomReceiveGiftBean bean = GSON.create().data(content).getSync(ChatRoomReceiveGiftBean.class);
                // A null bean means the content could not be mapped; it answers false and nothing
                // is broadcast.
                if (bean == null) return false;
                BroadcastCenter.getInstance()
                        .intent(new Intent().putExtra("receiveGiftBean", (android.os.Parcelable) bean))
                        .action("ACTION_IM_CHAT_RECEIVE_GIFT")
                        .broadcast();
                return true;
            }
            case VALENTINE: {
                AssembleGiftBean bean = GSON.create().data(content).getSync(AssembleGiftBean.class);
                // As above: no bean, no event, and false.
                if (bean == null) return false;
                EventBus.getDefault().post(new EventValentineCmd(bean));
                return true;
            }
            default:
                return false;
        }
    }
}
