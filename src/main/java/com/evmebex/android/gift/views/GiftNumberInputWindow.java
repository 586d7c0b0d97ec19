/*
 * Shows a bottom-anchored, full-screen dialog where the user types a gift quantity and confirms
 * it. onCreateDialog supplies the full-screen theme. initWidgets then styles the window, wires the
 * confirm and root-layout clicks, opens the keyboard, and adds a watcher that enables the confirm
 * button only for text that is non-empty and does not start with 0. On confirm, the text is
 * parsed, checked against minNumber and maxNumber when both are non-zero, and passed to the
 * listener. A tap on the root layout hides the keyboard and dismisses the dialog.
 */
package com.evmebex.android.gift.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class GiftNumberInputWindow extends BasicDialogFragment {
    public EditText numberEditText;
    public ImageButton confirmButton;
    /**
     * The range is only enforced, and the hint only shown, when both minNumber and maxNumber are
     * non-zero; either one being 0 turns the range off. The hint is read in initWidgets, so both
     * must be set before then.
     */
    public int minNumber;
    public int maxNumber;
    public View rootView;

    public OnNumberInputListener listener;

    public interface OnNumberInputListener {
        void onNumberInput(int number);
    }

    public void setOnNumberInputListener(@Nullable OnNumberInputListener listener) {
        this.listener = listener;
    }

    @Override
    public String getFragmentTag() {
        return GiftNumberInputWindow.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.popup_gift_number_input;
    }


    /**
     * Needs the dialog to exist, which is why initWidgets calls it; with no dialog or window it
     * changes nothing.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Touches outside the content don't close the dialog; closing goes through
            // onCancelClick on the root layout instead.
            dialog.setCanceledOnTouchOutside(false);
            //透明背景，宽为屏幕宽度、高度铺满，靠底部显示
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A zero dim amount and a transparent background leave what lies behind the layout
                // visible.
                window.setDimAmount(0.0f);
                window.setLayout(DeviceUtils.getScreenWidth(), WindowManager.LayoutParams.MATCH_PARENT);
                window.setGravity(Gravity.BOTTOM);
                window.setNavigationBarColor(Color.BLACK);
            }
        }

    }


    @Override
    public void initWidgets() {
        super.initWidgets();
        initDialogStyle();
        rootView = findViewById(R.id.root_layout);
        rootView.setOnClickListener(this::onCancelClick);
        numberEditText = (EditText) findViewById(R.id.et_number_input);
        KeyboardUtils.showKeyboard(numberEditText);
        confirmButton = (ImageButton) findViewById(R.id.ib_confirm);
        confirmButton.setOnClickListener(this::onConfirmClick);
        if (numberEditText != null) {
            // The hint uses the same string resource as the out-of-range toast, so both show the
            // same bounds.
            if (minNumber != 0 && maxNumber != 0) {
                numberEditText.setHint(ResUtil.getString(R.string.a_08187, minNumber, maxNumber));
            }
            numberEditText.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void afterTextChanged(Editable s) {
                    try{
                        // Any text starting with 0 wipes the whole field, so a 0 typed as the
                        // first digit is removed at once. Confirm stays active only while the text
                        // is non-empty and has no leading 0.
                        if(s == null || s.length() == 0 || s.toString().startsWith("0")){
                            numberEditText.getText().clear();
                            // Puts the cursor at the end of the now-empty text.
                            numberEditText.setSelection(numberEditText.getText().toString().length());
                            confirmButton.setActivated(false);
                        }else{
                            confirmButton.setActivated(true);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View v) {
        String inputStr = numberEditText.getText().toString();
        try {
            // parseInt throws for text too long for an int, such as 10000000000. The catch below
            // then skips the callback, but the click is still tracked.
            int number = Integer.parseInt(inputStr);
            if (minNumber != 0 && maxNumber != 0) {
                // Example: with bounds 1 and 9999, input 10000 shows the toast and returns without
                // calling the listener.
                if (number < minNumber || number > maxNumber) {
                    ToastUtil.showToast(ResUtil.getString(R.string.a_08187, minNumber, maxNumber));
                    // The click is tracked before the early return, so every path through this
                    // method records it once.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
            }
            // With no listener the number is dropped and the keyboard stays up. This method does
            // not dismiss the dialog itself.
            if (listener != null) {
                KeyboardUtils.hideKeyboard(v);
                listener.onNumberInput(number);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        KeyboardUtils.hideKeyboard(v);
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = getContext();
        if (context == null) {
            // Without a context, the base dialog is used and the full-screen theme is not applied.
            return super.onCreateDialog(savedInstanceState);
        }
        return new Dialog(context, R.style.Theme_Full_Screen_Dialog);
    }
}
