/*
 * Installs a PayCallback in WXPayEntryActivity's static slot that records "paid" or "not paid",
 * builds a WXPayActivity and hands its onResp three WeChat SDK answers: errCode 0, errCode -2, and
 * a SendAuth.Resp. After each test the callback is set back to null, so the static slot doesn't
 * keep this instance's list.
 */
package com.qualario.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldazo.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import core.feature.payment.callback.PayCallback;

/** The pay module's WeChat result screen: WeChat hands it the pay answer, it reports it and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayActivityTest {
    /**
     * JUnit creates a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();

    private WXPayActivity openWithCallback() {
        WXPayEntryActivity.setPayCallback(new PayCallback() {
            @Override
            public void onSuccess() {
                results.add("paid");
            }

            @Override
            public void onCancel() {
                results.add("not paid");
            }
        });
        // The callback is installed before the screen is built and stays in place until
        // clearCallback runs after the test.
        return Robolectric.buildActivity(WXPayActivity.class).setup().get();
    }

    @After
    public void clearCallback() {
        WXPayEntryActivity.setPayCallback(null);
    }

    @Test
    public void aPaidAnswerIsReportedAsPaidAndTheScreenCloses() {
        WXPayActivity screen = openWithCallback();
        PayResp resp = new PayResp();
        // 0 is the WeChat SDK's success code, ERR_OK.
        resp.errCode = 0;
        screen.onResp(resp);
        assertEquals(List.of("paid"), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aCancelledPayIsReportedAsNotPaid() {
        WXPayActivity screen = openWithCallback();
        PayResp resp = new PayResp();
        // -2 is the WeChat SDK's user-cancel code, ERR_USER_CANCEL.
        resp.errCode = -2;
        resp.errStr = "cancelled";
        screen.onResp(resp);
        assertEquals(List.of("not paid"), results);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAnswerThatIsNotAPayAnswerLeavesTheScreenOpen() {
        WXPayActivity screen = openWithCallback();
        // A login answer is not a PayResp, so nothing must be reported and the screen must stay
        // open.
        screen.onResp(new SendAuth.Resp());
        assertTrue(results.isEmpty());
        assertFalse(screen.isFinishing());
    }
}
