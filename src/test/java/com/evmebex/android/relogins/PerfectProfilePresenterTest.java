/*
 * Drives the profile presenter against an in-process backend that each test starts anew. setUp
 * creates an account, logs it into the session and attaches a recording view before any submit.
 * Each test submits a form built by form, then polls with waitFor, which pumps the main looper,
 * until the view records either the submitted bean or an error message. The assertions then read
 * the server's account object and the session directly, so they see what the presenter's requests
 * changed.
 */
package com.evmebex.android.relogins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldazo.backend.Accounts;
import com.beldazo.backend.BackendServer;
import com.evmebex.android.core.parse.entity.base.LoginUserInfoBean;
import com.evmebex.greendao.model.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.core.feature.login.contract.PerfectProfileView;
import app.core.feature.login.presenter.PerfectProfilePresenterImpl;
import app.core.user.UserSession;

/**
 * A new account completes its profile through the profile screen's presenter: the picked picture
 * is uploaded, nickname and sex are stored on the server and in the session; a nickname another
 * account has is refused with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class PerfectProfilePresenterTest {
    private BackendServer server;
    private Accounts.User me;
    private final View view = new View();
    private final PerfectProfilePresenterImpl presenter = new PerfectProfilePresenterImpl();

    /**
     * Records only the two callbacks the tests wait on and ignores the loading callbacks. isAlived
     * always answers true, so the presenter keeps delivering results to this view.
     */
    static class View implements PerfectProfileView {
        UserInfoBean submitted;
        String error;

        @Override public void onProfileSubmitted(UserInfoBean bean) { submitted = bean; }
        @Override public void onThirdPartyInfo(LoginUserInfoBean bean, String loginType) { }
        @Override public void hideLoading() { }
        @Override public void showLoading() { }
        @Override public void dismissLoading() { }
        @Override public void showError(String msg) { error = msg; }
        @Override public boolean isAlived() { return true; }
    }

    @Before
    public void setUp() {
        server = BackendServer.start();
        me = server.accounts().create("+8613800002222");
        // The session holds this account's id and issued token before the view is attached, so the
        // presenter's requests speak as the same account that the assertions later read through
        // me.
        UserSession.login(String.valueOf(me.id), server.accounts().issueToken(me), null);
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Polls up to 300 rounds, each idling the main looper and then sleeping 10 ms, so it waits
     * roughly 3 s plus looper work. Callbacks posted to the main thread run only during the idle.
     * The helper fails with a message if the condition is still false after the last round.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue("no answer in time", done.getAsBoolean());
    }

    private LoginUserInfoBean form(String nickname, int sex, String picture) {
        LoginUserInfoBean info = new LoginUserInfoBean();
        info.setNickname(nickname);
        info.setSex(sex);
        info.setHeadimgurl(picture);
        return info;
    }

    @Test
    public void theProfileWithAPickedPictureIsStored() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // Writes a few bytes that open with the PNG signature, so a real file exists at the path
        // handed to the presenter for upload.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 9});

        presenter.submitProfile(form("晚风", 2, picture.getAbsolutePath()));
        waitFor(() -> view.submitted != null);

        assertTrue(me.profileDone);
        assertEquals("晚风", me.nickname);
        assertEquals(2, me.sex);
        // The avatar must start with the server's upload URL, so the local file path was replaced
        // by the address of the uploaded copy and not stored as given.
        assertTrue(me.avatar, me.avatar.startsWith(server.url() + "static/upload/"));
        assertEquals("晚风", UserSession.getUserName());
        assertEquals(me.avatar, UserSession.getAvatar());
    }

    @Test
    public void aNicknameInUseIsRefused() throws Exception {
        Accounts.User other = server.accounts().create("+8613800003333");
        // Giving a second account the same nickname before submitting makes this submit collide;
        // the form also carries an empty picture path.
        other.nickname = "晚风";

        presenter.submitProfile(form("晚风", 1, ""));
        waitFor(() -> view.error != null);
        assertEquals("该昵称已被使用，请换一个", view.error);
        // The refused submit must leave the account's profile unfinished.
        assertTrue(!me.profileDone);
    }
}
