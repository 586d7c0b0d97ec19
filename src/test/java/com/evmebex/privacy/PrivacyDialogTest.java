/*
 * Opens the privacy dialog on a bare activity in each test and records its callbacks in a
 * `Recorder`. `onAgree` and `cancel` also capture `isAgreed()` at the moment they run, which shows
 * whether the choice was stored before the callback. The link test clicks every clickable span of
 * the notice text in the order `getSpans` returns them.
 */
package com.evmebex.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import app.privacy.consent.PrivacyCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The privacy notice at first start: agree or refuse is stored and reported, the links call back. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    /**
     * Logs each callback by name; the link callbacks record only which page was asked for.
     */
    private static class Recorder implements PrivacyCallback {
        final List<String> calls = new ArrayList<>();
        @Override public void showUserAgreement() { calls.add("agreement"); }
        @Override public void showPrivacyPolicy() { calls.add("policy"); }
        @Override public void showThirdPartyList() { calls.add("third"); }
        /**
         * Captures the stored flag at call time, so `agree:true` proves the agreement was saved
         * before `onAgree` ran.
         */
        @Override public void onAgree() { calls.add("agree:" + PrivacyDialog.isAgreed()); }
        @Override public void cancel() { calls.add("cancel:" + PrivacyDialog.isAgreed()); }
    }

    @Test
    public void agreeIsStoredBeforeTheCallbackAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDialog dialog = new PrivacyDialog(activity);
        Recorder recorder = new Recorder();
        dialog.showPrivacy(recorder);
        assertTrue(dialog.isShowing());

        dialog.agreeButton.performClick();
        // Exactly one callback, `onAgree`, with the agreement already stored.
        assertEquals("[agree:true]", recorder.calls.toString());
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyDialog.isAgreed());
    }

    @Test
    public void refuseIsStoredAndReportedAsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDialog dialog = new PrivacyDialog(activity);
        Recorder recorder = new Recorder();
        dialog.showPrivacy(recorder);
        dialog.refuseButton.performClick();
        // Refusing reports `cancel` with the flag still false, and nothing else is called.
        assertEquals("[cancel:false]", recorder.calls.toString());
        assertFalse(PrivacyDialog.isAgreed());
    }

    @Test
    public void linksOfTheNoticeOpenAgreementAndPolicyInTextOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyDialog dialog = new PrivacyDialog(activity);
        Recorder recorder = new Recorder();
        dialog.showPrivacy(recorder);
        Spanned text = (Spanned) dialog.titleContent.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        for (ClickableSpan link : links) {
            link.onClick(dialog.titleContent);
        }
        // Seven links, in the order agreement, policy, policy, agreement, policy, agreement,
        // policy; none of them calls `showThirdPartyList`.
        assertEquals("[agreement, policy, policy, agreement, policy, agreement, policy]", recorder.calls.toString());
    }
}
