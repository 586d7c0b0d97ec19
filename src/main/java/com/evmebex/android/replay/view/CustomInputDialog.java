/*
 * Centered dialog with a title, a text box and cancel and commit buttons that reports the result
 * to an InputListener. initViews runs in the constructor: it inflates the layout, sizes the window
 * to three quarters of the screen width, binds the views and focuses the input box. onStart asks
 * for the soft keyboard to stay visible, and dismiss hides it again. A click on either button
 * calls the listener, if one is set, and then dismisses the dialog.
 */
package com.evmebex.android.replay.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CustomInputDialog extends Dialog implements View.OnClickListener{

    public Button cancelButton;
    public Button commitButton;
    public TextView titleText;
    public EditText inputEditText;

    public InputListener listener;

    public CustomInputDialog(Context context){
        super(context, R.style.Theme_dialog);
        initViews();
    }

    public String getInputText(){
        // Returns the trimmed text, or "" when the box is missing or holds only whitespace.
        String inputText = "";
        if(inputEditText != null){
            inputText = inputEditText.getText().toString().trim();
            if(TextUtils.isEmpty(inputText)){
                inputText = "";
            }
        }
        return inputText;
    }

    public void setInputText(String text){
        // Null or empty text is ignored and the box keeps its contents. Otherwise the cursor is
        // moved to the end of the new text.
        if(!TextUtils.isEmpty(text) && inputEditText != null){
            inputEditText.setText(text);
            inputEditText.setSelection(text.length());
        }
    }

    public final void initViews(){
        setContentView(R.layout.dialog_play_account);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Multiplying before dividing keeps the fraction from truncating to 0: a 1080-pixel-wide
        // screen gives 3240 / 4 = 810.
        lp.width = DeviceUtils.getScreenWidth(AppMaster.getInstance().getAppContext()) * 3/ 4;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        titleText = findViewById(R.id.tv_title);

        cancelButton = findViewById(R.id.btn_cancel);
        commitButton = findViewById(R.id.btn_commit);
        inputEditText = findViewById(R.id.et_name);

        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // Focuses the box so the keyboard that onStart asks for types into it.
        inputEditText.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE shows the keyboard whenever the window gains focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public final void hideKeyboard(){
        if(null != inputEditText){
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the input box's window token, so it only takes effect while the box is attached
            // to a window.
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(),0);
        }
    }

    public void setListener(InputListener listener) {
        this.listener = listener;
    }

    /** Same as setListener. */
    public void setInputListener(InputListener listener) {
        setListener(listener);
    }

    /** The hint of the input box. */
    public void setHint(int resId) {
        if (inputEditText != null) {
            inputEditText.setHint(resId);
        }
    }

    /** Prefills the input box: same as setInputText. */
    public void setContent(String text) {
        setInputText(text);
    }

    public void setTitleText(int titleResId){
        if(titleText != null){
            // The title string is resolved through the application context.
            String title = ResUtil.getString(AppMaster.getInstance().getAppContext(), titleResId);
            titleText.setText(title);
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before super.dismiss, while the window token is still valid.
        hideKeyboard();
        super.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_cancel){
            // The listener is notified before dismiss. The commit callback receives the trimmed
            // text from getInputText.
            if(listener != null) listener.onCancel();
        } else if(id == R.id.btn_commit){
            if(listener != null){
                String inputText = getInputText();
                listener.onConfirm(inputText);
            }
        }
        // Runs for every click, so either button closes the dialog whether or not a listener is
        // set.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Both callbacks are invoked on the click, just before the dialog dismisses itself.
     */
    public interface InputListener{
        /**
         * 点击取消
         */
        public void onCancel();

        /**
         * 点击确认
         * @param inputText 输入框内容
         */
        public void onConfirm(String inputText);
    }

}
