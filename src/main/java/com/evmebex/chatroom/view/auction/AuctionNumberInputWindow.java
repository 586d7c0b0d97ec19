/*
 * Shows a bottom-anchored, full-width dialog for typing a whole number, with the keyboard brought
 * up. setPriceRange must be called before the view is built for the range hint to appear, and the
 * same range is enforced when confirm is tapped. A valid number goes to the NumberConfirmListener.
 * A text watcher keeps the confirm button activated only while the input is non-empty and doesn't
 * start with 0.
 */
package com.evmebex.chatroom.view.auction;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.gift.R;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.factory.adapter.TextWatcherAdapter;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.KeyboardUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AuctionNumberInputWindow extends BasicDialogFragment {

    @Override
    public String getFragmentTag() {
        return AuctionNumberInputWindow.class.getSimpleName();
    }

    public View rootLayout;
    public EditText numberInput;
    public ImageButton confirmButton;

    @Override
    public int getResourceId() {
        return R.layout.popup_gift_number_input;
    }


    /**
     * Turns off outside-touch cancel, clears the background and dim, and sizes the window to
     * screen width by full height at the bottom; a tap on the root layout, handled in
     * onRootClicked, dismisses it instead.
     */
    public final void initDialogStyle() {
        if (getDialog() != null) {
            final Dialog dialog = getDialog();
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setDimAmount(0.0f);
                dialog.getWindow().setLayout(DeviceUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setNavigationBarColor(Color.BLACK);
            }
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        initDialogStyle();
        rootLayout = findViewById(R.id.root_layout);
        if (rootLayout != null) {
            rootLayout.setOnClickListener(this::onRootClicked);
        }
        numberInput = (EditText) findViewById(R.id.et_number_input);
        KeyboardUtils.showKeyboard(numberInput);
        confirmButton = (ImageButton) findViewById(R.id.ib_confirm);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(this::onConfirmClicked);
        }

        if (numberInput != null) {
            // The range counts as set only when both bounds are non-zero; a 0 in either one
            // disables both the hint and the check.
            if (minPrice != 0 && maxPrice != 0) {
                numberInput.setHint(ResUtil.getString(R.string.a_08187, minPrice, maxPrice));
            }
            numberInput.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(@NonNull Editable s) {
                    try {
                        // Clearing the text fires this watcher again with empty input, which lands
                        // in this first branch, so there is no loop.
                        if (s == null || s.length() == 0) {
                            numberInput.getText().clear();
                            numberInput.setSelection(numberInput.getText().toString().length());
                            confirmButton.setActivated(false);
                        } else if (s.toString().startsWith("0")) {
                            numberInput.getText().clear();
                            numberInput.setSelection(numberInput.getText().toString().length());
                            confirmButton.setActivated(false);
                        } else {
                            confirmButton.setActivated(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @SensorsDataInstrumented
    private void onRootClicked(View view) {
        KeyboardUtils.hideKeyboard(view);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public int minPrice, maxPrice;

    @SensorsDataInstrumented
    private void onConfirmClicked(View view) {
        String number = numberInput.getText().toString();
        try {
            // Empty, non-numeric or out-of-int input makes parseInt throw; the catch swallows it,
            // so the click does nothing.
            int giftNum = Integer.parseInt(number);
            if (minPrice != 0 && maxPrice != 0) {
                // With bounds 10 and 100, 5 shows the range toast and returns, while 50 goes on to
                // the listener; the bounds themselves are accepted.
                if (giftNum < minPrice || giftNum > maxPrice) {
                    ToastUtil.showToast(ResUtil.getString(R.string.a_08187, minPrice, maxPrice));
                    // Tracked before the early return so rejected clicks are recorded too.
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            }
            // This method doesn't dismiss the dialog; with no listener set, a valid number is
            // dropped and the keyboard stays up.
            if (confirmListener != null) {
                KeyboardUtils.hideKeyboard(view);
                confirmListener.onNumberConfirmed(giftNum);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public NumberConfirmListener confirmListener;

    public void setNumberConfirmListener(@Nullable NumberConfirmListener s) {
        this.confirmListener = s;
    }

    @SuppressLint("SetTextI18n")
    public void setPriceRange(int minPrice, int maxPrice, int step) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context context = getContext();
        if (context == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // Uses the full-screen dialog theme whenever a context is available.
        return new Dialog(context, R.style.Theme_Full_Screen_Dialog);
    }

    public interface NumberConfirmListener {
        void onNumberConfirmed(int number);
    }
}
