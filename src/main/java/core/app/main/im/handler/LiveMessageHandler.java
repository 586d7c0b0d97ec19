/*
 * Handles only the headline son type: its JSON content becomes a HeadlineEntity posted on the
 * default EventBus. A null message, another son type, empty content or a null parse answers false.
 */
package core.app.main.im.handler;

import android.content.Context;

import com.evmebex.android.events.EventHeadlineCmd;
import com.evmebex.android.lib.utils.GSON;
import com.evmebex.android.main.entity.HeadlineEntity;
import com.evmebex.im.sdk.bean.ContentMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Live-room commands over IM (403): 9001, a headline of the live rooms, goes to the screens
 * (EventHeadlineCmd with the HeadlineEntity).
 */
public class LiveMessageHandler {
    public static final String HEADLINE = "9001";

    public static boolean handle(Context context, ContentMessage message, String sonType) {
        // Calling equals on the constant keeps a null son type false without a separate null
        // check.
        if (message == null || !HEADLINE.equals(sonType)) return false;
        String content = message.getContent();
        if (content == null || content.isEmpty()) return false;
        HeadlineEntity entity = GSON.create().data(content).getSync(HeadlineEntity.class);
        if (entity == null) return false;
        EventBus.getDefault().post(new EventHeadlineCmd(entity));
        return true;
    }
}
