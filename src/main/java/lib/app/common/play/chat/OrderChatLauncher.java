package lib.app.common.play.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.evmebex.android.im.activity.IMChatActivity;
import com.evmebex.android.lib.utils.RxUtils;
import com.evmebex.chat.constant.ChatConsts;

import shared.modules.storage.AccountStore;

/**
 * Opens the private chat of an order with the other side of it (a god or the buyer), on that order:
 * as a friend chat when they are friends, otherwise as a stranger chat.
 */
public class OrderChatLauncher {

    public static void start(final Activity activity, final String userId, String userName,
                             final String orderId, boolean fromPush) {
        if (activity == null || TextUtils.isEmpty(userId)) {
            return;
        }
        RxUtils.io(null, new RxUtils.RxSimpleTask<Boolean>() {
            @Override
            public Boolean doSth(Object... objects) {
                return AccountStore.friends().isFriend(userId);
            }

            @Override
            public void onNext(Boolean friend) {
                IMChatActivity.startChatWithOrderId(activity, userId,
                        Boolean.TRUE.equals(friend) ? ChatConsts.ChatType.Friend : ChatConsts.ChatType.Stranger, orderId);
            }
        });
    }
}
