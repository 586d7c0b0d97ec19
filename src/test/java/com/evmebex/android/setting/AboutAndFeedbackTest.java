/*
 * Uses the LoggedIn helper to log a user in and open a screen by link, then drives the About and
 * Feedback screens. The About test checks the version label and that the privacy row opens a web
 * page whose URL ends with the policy path. The two feedback tests type text, tap the send button
 * found by its string resource, and read what the backend's settings module received. The
 * screenshot test first stocks the gallery with one picture and picks it, so the sent record must
 * hold one uploaded image URL. Teardown stops the shared LoggedIn state.
 */
package com.evmebex.android.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.beldazo.android.AppDriver;
import com.beldazo.backend.modules.SettingsEndpoints;
import com.evmebex.android.main.activity.AboutActivity;
import com.evmebex.android.main.activity.GameFeedBackActivity;
import com.evmebex.android.main.activity.SettingActivity;
import com.evmebex.reactnative.shadows.ShadowReadableNativeArray;
import com.evmebex.reactnative.shadows.ShadowReadableNativeMap;
import com.evmebex.reactnative.shadows.ShadowWritableNativeArray;
import com.evmebex.reactnative.shadows.ShadowWritableNativeMap;
import com.evmebex.webview.activity.NoTitleWebViewActivity;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** About (the version, the policy pages) and Feedback (text, contact, a screenshot uploaded to the object store). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.react.bridge", shadows = {ShadowReadableNativeMap.class,
        ShadowWritableNativeMap.class, ShadowReadableNativeArray.class, ShadowWritableNativeArray.class})
public class AboutAndFeedbackTest {

    @After
    public void stop() {
        LoggedIn.stop();
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPolicy() {
        LoggedIn me = new LoggedIn("13900005555");
        AppDriver app = me.open("evmebex://setting", SettingActivity.class);
        app.swipe("up").tap("rl_about"); // the row lies below the screen's fold
        assertTrue(app.describe(), app.activity() instanceof AboutActivity);
        // A literal comparison, so this assertion must change whenever the app's version name or
        // code does.
        assertEquals("当前版本：5.5.4(85)", ((TextView) app.find("version_name")).getText().toString());

        app.tap("rl_privacy_policy_wrap");
        assertTrue(app.describe(), app.activity() instanceof NoTitleWebViewActivity);
        // Only the end of the URL is checked; the host in front of the path is left out.
        assertTrue(app.activity().getIntent().getStringExtra("webview_url").endsWith("/faraway/dist/appagreement.html#/privacy-policy?lygdiynav"));
    }

    @Test
    public void feedbackOpenedByItsLinkIsSent() {
        LoggedIn me = new LoggedIn("13900005557");
        // Opened by its link, so that link must be sent as the feedback's source.
        AppDriver app = me.open("evmebex://enterFeedback", GameFeedBackActivity.class);
        app.type("feed_back_content_input_view", "礼物面板点开以后一直是空白的");
        // The send button is found by its text, which is read from the string resource rather than
        // written out.
        LoggedIn.tapText(app, app.activity().getString(com.evmebex.oss.R.string.a_1049));
        SettingsEndpoints settings = me.server.module(SettingsEndpoints.class);
        // Waits until the backend has recorded at least one feedback; after that, exactly one must
        // exist.
        app.waitFor(() -> !settings.feedbacks().isEmpty(), 10_000);
        assertEquals(app.describe(), 1, settings.feedbacks().size());
        assertEquals("礼物面板点开以后一直是空白的", settings.feedbacks().get(0).get("content"));
        // feed_from holds the link the screen was opened with.
        assertEquals("evmebex://enterFeedback", settings.feedbacks().get(0).get("feed_from"));
    }

    @Test
    public void feedbackSendsTextContactAndAScreenshotUploadedToTheObjectStore() throws Exception {
        // Runs before the screen opens, so the picker finds one picture.
        Gallery.withOnePicture();
        LoggedIn me = new LoggedIn("13900005556");
        AppDriver app = me.open("evmebex://setting", SettingActivity.class);
        app.swipe("up").tap("rl_feedback"); // the row lies below the screen's fold
        Activity feedback = app.activity();
        assertTrue(app.describe(), feedback instanceof GameFeedBackActivity);

        app.type("feed_back_content_input_view", "进房间时偶尔会卡住十几秒");
        app.type("feed_back_contact_input_view", "qq 123456");
        app.tap("image");
        Gallery.pickFirst(app, feedback);
        // The counter reads picked over limit, here one of four.
        assertEquals("1/4", ((TextView) app.find("feedback_image_count")).getText().toString());

        LoggedIn.tapText(app, feedback.getString(com.evmebex.oss.R.string.a_1049));
        SettingsEndpoints settings = me.server.module(SettingsEndpoints.class);
        app.waitFor(() -> !settings.feedbacks().isEmpty(), 10_000);
        assertEquals(app.describe(), 1, settings.feedbacks().size());
        Map<String, Object> sent = settings.feedbacks().get(0);
        assertEquals("进房间时偶尔会卡住十几秒", sent.get("content"));
        assertEquals("qq 123456", sent.get("contact"));
        List<?> images = (List<?>) sent.get("images");
        assertEquals(1, images.size());
        // The stored entry starts with http, so the picture was uploaded and its URL sent, not a
        // local path.
        assertTrue(String.valueOf(images.get(0)), String.valueOf(images.get(0)).startsWith("http"));
        // After sending, the feedback screen finishes itself.
        app.waitFor(() -> feedback.isFinishing() || feedback.isDestroyed(), 3_000);
        assertTrue(feedback.isFinishing() || feedback.isDestroyed());
    }
}
