/*
 * Gives greenrobot EventBus a prebuilt table of subscriber methods, so the listed classes can be
 * registered without scanning their methods by reflection. A static block fills one HashMap keyed
 * by subscriber class, and each entry names the method, event type and, where given, the thread
 * mode of a handler. getSubscriberInfo then answers EventBus lookups from that map, which is
 * filled at class load and only read afterwards. Each entry must match a real method in its class,
 * so renaming a handler or changing its parameter type means editing the matching line here.
 */
package com.evmebex.android.event;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Takes effect only when an instance is added to the EventBus builder.
 */
public class LYGEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by exact class, so a second putIndex for the same class replaces the first entry.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must be created before any putIndex call in this block, since putIndex writes into it.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true flag lets EventBus go on to the superclass when collecting handlers. Entries
        // without a ThreadMode use POSTING and run on whatever thread posts the event.
        putIndex(new SimpleSubscriberInfo(com.evmebex.android.mvpbase.BaseRnActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.evmebex.pay.events.EventPlayPushPopup.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventOrderCenterChangeFragment.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.replay.EventPlayPushCmd.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventValentineCmd.class),
        }));

        // MAIN handlers run on the main thread: a post from that thread is delivered at once, and
        // a post from another thread is queued there. EventRefreshTagList, EventClearUnreadNum and
        // EventNewCmdSysMessage are also listed for BottomNavigateFragment, so one post reaches
        // both fragments when both are registered.
        putIndex(new SimpleSubscriberInfo(com.evmebex.android.main.fragment.MainChatFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.tag.EventRefreshTagList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.friends.EventRefreshFriendList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.friends.EventClearUnreadNum.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", com.evmebex.android.events.EventSearchWord.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventNewCmdSysMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventChatCmdSysMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventChatTopImage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventStopPlayVoice.class, ThreadMode.MAIN),
        }));

        // EventYardRedNum and EventReceiveOfflineMsg run on the posting thread; every other
        // handler in this entry runs on the main thread.
        putIndex(new SimpleSubscriberInfo(com.evmebex.android.main.fragment.BottomNavigateFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventRefreshUnreadCount.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventYardRedNum.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventNewContactNumber.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventNewCmdSysMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.friends.FanMsg.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventSyncBindRoleList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.tag.EventRefreshTagList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.tag.EventReceiveOfflineMsg.class),
            new SubscriberMethodInfo("onEvent", lib.app.core.bus.events.EventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.friends.EventClearUnreadNum.class, ThreadMode.MAIN),
        }));

        // Only EventRefreshFriendList and EventGameAreaSwitchPage are delivered on the main
        // thread; the other nine handlers run on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.evmebex.android.main.activity.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventProfileMyMsg.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.friends.EventRefreshFriendList.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.replay.EventPlaySwitchPage.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.replay.EventMessageSwitchPage.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.replay.EventProfileSwitchPage.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.gamearea.EventGameAreaSwitchPage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventTcpReconnect.class),
            new SubscriberMethodInfo("onEvent", lib.app.room.event.RechargeGiftCountEvent.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventWarningTipCmd.class),
            new SubscriberMethodInfo("onEvent", lib.app.room.event.UserRefreshEvent.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventPrivateChatRecharge.class),
        }));

        // Under EventBus's default event inheritance, an Object parameter matches every posted
        // event. A registered fragment of this type or a subclass therefore receives all posts, on
        // the posting thread.
        putIndex(new SimpleSubscriberInfo(com.evmebex.android.mvpbase.BaseFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", Object.class),
        }));

        // Both login fragments listen for LoginUserInfoBean on the posting thread, so a single
        // post reaches each one that is registered.
        putIndex(new SimpleSubscriberInfo(com.evmebex.android.relogins.fragment.FindThridAccountFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.evmebex.android.core.parse.entity.base.LoginUserInfoBean.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.evmebex.android.relogins.fragment.PerfectThirdFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.evmebex.android.core.parse.entity.base.LoginUserInfoBean.class),
        }));

        // The same four handlers as BaseRnActivity plus EventHeadlineCmd, all on the posting
        // thread.
        putIndex(new SimpleSubscriberInfo(com.evmebex.android.mvpbase.BaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", com.evmebex.pay.events.EventPlayPushPopup.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventHeadlineCmd.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventOrderCenterChangeFragment.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.replay.EventPlayPushCmd.class),
            new SubscriberMethodInfo("onEvent", com.evmebex.android.events.EventValentineCmd.class),
        }));

    }

    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Looks up the exact class and returns null for any class not listed, which EventBus then
     * scans by reflection. EventBus asks separately for each class up a subscriber's hierarchy, so
     * an unlisted subclass is scanned while its listed base class still uses its entry.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
