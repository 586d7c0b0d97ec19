/*
 * Drives OrderNotifier against MMKV storage under Robolectric and reads the results back through
 * AccountStore: conversation tags, unread counts per id, friends and strangers. Setup initialises
 * MMKV and installs a reflective IApp that answers the application context and user id "1001"
 * before that user logs in. Each test then records friends, strangers or a secretary message and
 * checks the store. The last case closes MMKV and initialises it again to check that a saved
 * friend is read back from storage.
 */
package modules.app.main.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evmebex.android.core.entitys.FriendsEntity;
import com.evmebex.android.core.parse.entity.base.TagType;
import com.evmebex.android.core.parse.entity.base.TagWithState;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.app.IApp;
import com.evmebex.android.lib.mmkv.MMKVUtils;
import com.evmebex.greendao.model.StrangerEntity;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.List;

import app.core.user.UserSession;
import shared.modules.storage.AccountStore;

/**
 * The conversation list follows the chats: a friend's message puts the friend on top with one
 * unread, the app's own conversations get their last text, and friends / strangers are kept
 * across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderNotifierTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // MMKV is initialised before anything reads or writes the store.
        MMKVUtils.Ins().init(app);
        // The app's IApp (MyApplication's) is another part's; this one answers the context and the user.
        IApp info = (IApp) Proxy.newProxyInstance(IApp.class.getClassLoader(), new Class<?>[]{IApp.class},
                (proxy, method, args) -> {
                    // Methods are matched by name alone; any other method returning boolean, int
                    // or long gets false, 0 or 0L, and every other return type gets null.
                    switch (method.getName()) {
                        case "getAppContext": return app;
                        case "getUserId_2": return "1001";
                        default:
                            Class<?> r = method.getReturnType();
                            if (r == boolean.class) return false;
                            if (r == int.class) return 0;
                            if (r == long.class) return 0L;
                            return null;
                    }
                });
        // Set on the shared AppMaster singleton, so each test's setup replaces the previous test's
        // proxy.
        AppMaster.getInstance().setApp(info);
        UserSession.login("1001", "tok-1", null);
    }

    @After
    public void tearDown() {
        core.util.db.TrackEvent.getInstance().close();
    }

    @Test
    public void aFriendsMessageGoesOnTopWithOneUnread() {
        FriendsEntity friend = new FriendsEntity();
        friend.setUser_id("2002");
        friend.setUsername("Ann");
        // The first notify for 2002 makes one tag carrying the friend's name and the FRIENDS sign,
        // one unread, and the friend mark.
        OrderNotifier.notifyFriend(friend);

        List<TagWithState> tags = AccountStore.tags().listAll();
        assertEquals(1, tags.size());
        assertEquals("Ann", tags.get(0).getTaginfo().getName());
        assertEquals(TagType.FRIENDS.getEnumNum(), tags.get(0).getSign());
        assertEquals(1, AccountStore.unread().getCount("2002"));
        assertTrue(AccountStore.friends().isFriend("2002"));

        // A second notify for the same id raises its unread from 1 to 2 but keeps a single tag.
        OrderNotifier.notifyFriend(friend);
        assertEquals(2, AccountStore.unread().getCount("2002"));
        assertEquals(1, AccountStore.tags().listAll().size());

        AccountStore.unread().clear("2002");
        // Once the two unread of 2002 are cleared, with no other id counted, the store's total is
        // 0.
        assertEquals(0, AccountStore.getInstance().getUnreadCount());
    }

    @Test
    public void secretaryMessagesCountAndSentMessagesDoNot() {
        // A secretary message is kept under the fixed tag id lyg_xiaomishu, with its text as the
        // tip and one unread.
        OrderNotifier.notifySecretary(TagType.SECRETARY, "welcome", 1700000000000L, null);
        TagWithState t = AccountStore.tags().find("lyg_xiaomishu");
        assertNotNull(t);
        assertEquals("welcome", t.getTaginfo().getTip());
        assertEquals(1, AccountStore.unread().getCount("lyg_xiaomishu"));

        StrangerEntity s = new StrangerEntity();
        s.setUserId("3003");
        s.setNickName("Bo");
        // Saving a stranger adds a tag for 3003 with no unread, so the total stays at the
        // secretary's 1.
        OrderNotifier.saveStranger(s);
        assertNotNull(AccountStore.tags().find("3003"));
        assertEquals(0, AccountStore.unread().getCount("3003"));
        assertEquals(1, AccountStore.getInstance().getUnreadCount());
    }

    @Test
    public void contactsSurviveARestartAndNullsAreIgnored() {
        FriendsEntity friend = new FriendsEntity();
        friend.setUser_id("2002");
        friend.setUsername("Ann");
        OrderNotifier.saveFriend(friend);
        // Empty input, a null friend and a stranger with no id, is passed to check it is ignored
        // instead of throwing.
        OrderNotifier.notifyFriend(null);
        OrderNotifier.notifyStranger(new StrangerEntity());

        // Closing MMKV and initialising it again imitates an app restart; the friend saved above
        // must come back from storage.
        MMKV.onExit();
        MMKVUtils.Ins().init(RuntimeEnvironment.getApplication());

        assertEquals("Ann", AccountStore.friends().get("2002").getUsername());
        assertFalse(AccountStore.strangers().isStranger("2002"));
        // Looking up a null id gives null.
        assertNull(AccountStore.friends().get(null));
        AccountStore.friends().delete("2002");
        // After delete the id no longer counts as a friend.
        assertFalse(AccountStore.friends().isFriend("2002"));
    }
}
