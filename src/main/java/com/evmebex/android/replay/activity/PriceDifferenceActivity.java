/*
 * Shows a sheet for requesting a price difference on an order, with a whole-number price from 1 to
 * 20000 and a reason. initWidgets reads order_id from the intent, wires the views and builds the
 * ApiRequest; both must exist before any confirm click. Each edit of either field runs
 * updateConfirmState, which enables confirm only for a price that is a whole number of at least 1
 * alongside a non-empty reason. Confirm posts a JSON body through ReplayApi, and both the success
 * and error callbacks close the sheet with a slide-out animation.
 */
package com.evmebex.android.replay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.mvp.basemvps.MvpPresenter;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.DoubleClickCheck;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.base.activity.BaseMvpActivity;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.base.net.ApiRequest;
import app.modules.play.replay.api.ReplayApi;

import java.util.HashMap;
import java.util.Map;

public class PriceDifferenceActivity extends BaseMvpActivity {
    public String orderId;
    public EditText priceInput,reasonInput;
    public Button confirmButton;
    public ApiRequest request;
    /**
     * Holds the last price parsed on confirm, which is the same int sent in the request body.
     */
    public int price;

    public final void initView() {
        confirmButton = (Button) findViewById(R.id.btn_ok);
        priceInput = (EditText) findViewById(R.id.et_price);
        reasonInput = (EditText) findViewById(R.id.et_reason);
        // The price field gets the clamping watcher, while the reason field only refreshes the
        // confirm state.
        bindPriceWatcher(priceInput);
        reasonInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                notifyInputChanged(PriceDifferenceActivity.this);
            }
        });
        confirmButton.setOnClickListener(this::onConfirmClick);
        // The close button and the header both just dismiss the sheet.
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.header).setOnClickListener(this::onHeaderClick);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        // A fast repeat tap is still reported to analytics but sends no second request.
        if (DoubleClickCheck.isFastDoubleClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        String price = priceInput.getText().toString().trim();
        String reason = reasonInput.getText().toString().trim();
        // An empty price field gives ValueOf.toInt an empty string, though updateConfirmState
        // keeps the button disabled in that case.
        this.price = ValueOf.toInt(price);
        String body = buildRequestBody(orderId, reason, this.price);
        ReplayApi.getInstance().submitPriceDifference(body, request);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onHeaderClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void notifyInputChanged(PriceDifferenceActivity activity) {
        activity.updateConfirmState();
    }

    /**
     * No presenter is used here; ApiRequest calls these two methods directly.
     */
    private void onRequestSuccess(Object data) {
        finish();
    }

    private void onRequestError(ApiException exception) {
        // A toast is shown only for error code 1, but the sheet closes for any error.
        if (exception.getErrorCode() == 1) {
            ToastUtil.show(this, R.drawable.mark,exception.getErrorMsg());
        }
        finish();
    }

    /**
     * For example, order "A1", reason "late" and price 50 become a JSON object with order_id "A1",
     * reason "late" and the number 50 as price.
     */
    public final String buildRequestBody(String orderId, String reason, int price) {
        Map<String, Object> map = new HashMap<>();
        map.put("order_id", orderId);
        map.put("reason", reason);
        map.put("price", price);
        return JSON.toJSONString(map);
    }

    public void bindPriceWatcher(EditText priceInput) {
        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // An empty field returns at once, leaving the confirm button as it was.
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // Keep the price between 1 and 20000 and drop characters that are not a number
                double num = ValueOf.toDouble(text);
                // Values are clamped, so "0" becomes "1" and "25000" becomes "20000". setText
                // fires this watcher again on the corrected text, and the cursor is moved to the
                // end.
                if (num == 0) {
                    priceInput.setText("1");
                    priceInput.setSelection(priceInput.getText().length());
                }
                if (num > 20000) {
                    priceInput.setText("20000");
                    priceInput.setSelection(priceInput.getText().length());
                }
                int selectionStart = priceInput.getSelectionStart();
                int selectionEnd = priceInput.getSelectionEnd();
                // When StringUtils.isOnlyPointNumber rejects the text, the character just before
                // the cursor is deleted. For example, "12a" with the cursor at 3 deletes index 2
                // and leaves "12".
                if (!StringUtils.isOnlyPointNumber(text) && s.length() > 0) {
                    Editable editable = s;
                    editable.delete(selectionStart - 1, selectionEnd);
                    priceInput.setText(editable);
                    priceInput.setSelection(editable.length());
                }
                notifyInputChanged(PriceDifferenceActivity.this);
            }
        });
    }

    public void finish() {
        // Turning off the base animation before super.finish lets the bottom slide-out transition
        // set afterwards take effect.
        setNeedAnim(false);
        super.finish();
        overridePendingTransition(com.evmebex.common.R.anim.push_bottom_out, com.evmebex.common.R.anim.push_no_anim);
    }

    public void initWidgets() {
        super.initWidgets();
        Intent intent = this.getIntent();
        // Without an intent there is no order id, so the sheet closes at once. initView must run
        // before createRequest, and both must run before the user can press confirm.
        if (null != intent) {
            this.orderId = intent.getStringExtra("order_id");
            intent.getStringExtra("user_id");
            intent.getStringExtra("user_name");
            initView();
            createRequest();
        } else {
            this.finish();
        }
    }

    public boolean isAlived() {
        return !this.isFinishing();
    }

    public final void createRequest() {
        request = new ApiRequest<>(null, this::onRequestSuccess, this::onRequestError);
    }

    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    public final void updateConfirmState() {
        // An empty price is read as "0", so parseDouble has a number and the price check fails.
        // For example, "12.5" fails the whole-number test, while "3" passes.
        String priceText = TextUtils.isEmpty(priceInput.getText().toString().trim()) ?
                "0" : priceInput.getText().toString().trim();
        String reasonText = reasonInput.getText().toString().trim();
        boolean allowConfirm = !TextUtils.isEmpty(priceText) &&
                Double.parseDouble(priceText) >= 1 &&
                Double.parseDouble(priceText) % 1 == 0 &&
                !TextUtils.isEmpty(reasonText) &&
                reasonText.length() >= 1;
        if (allowConfirm) {
            // Only the enabled flag changes between the two branches; the same background is set
            // in both.
            confirmButton.setEnabled(true);
            confirmButton.setBackgroundResource(R.drawable.pay_btn);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackgroundResource(R.drawable.pay_btn);
        }
    }

    public int getResourceId() {
        return R.layout.activity_play_difference;
    }

    public MvpPresenter createPresenter() {
        return null;
    }

    public void immersive() {
        // A transparent status bar is set with the navigation color; the last flag is false here,
        // unlike the account screen.
        ImmersiveModeUtils.immersiveAboveAPI23(this
                , ResUtil.getColor(AppMaster.getInstance().getAppContext(), com.evmebex.pay.R.color.transparent)
                , ResUtil.getColor(AppMaster.getInstance().getAppContext(), com.evmebex.pay.R.color.colorNavigation), false);
    }

    public boolean isOpenImmersive() {
        return true;
    }
}
