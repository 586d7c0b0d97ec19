package core.common.pay.host;

import android.view.View;

import com.evmebex.pay.events.EventPayLoading;

/** The pay screen as its result page sees it. */
public interface PayHost {
    /** The screen's header bar (hidden while a payment is in progress). */
    View getTitleBar();

    /** The kind of order being paid (key_pay_type). */
    int getSourceType();

    /** The amount paid, as shown on the result page. */
    String getGoldAmount();

    /** The state of the payment in progress. */
    EventPayLoading getPayLoadingEvent();
}
