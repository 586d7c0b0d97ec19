package com.evmebex.android.me.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmebex.android.lib.app.AppMaster;
import com.evmebex.android.lib.utils.ImmersiveModeUtils;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.mvpbase.BaseActivity;
import com.evmebex.dialog.CommonDialog;
import com.evmebex.oss.R;

/**
 * Edits one text of the profile (type 1: the nickname, 2: the signature): the current text
 * ("curr_text"), at most "max_len" characters, under the title "set_title". Saving hands the text
 * back as "return_text" (RESULT_OK); with "back_tip", leaving with a change asks first.
 */
public class ProfileModifySingleTextActivity extends BaseActivity {
    public EditText textInput;
    public TextView countText;
    public int maxLength;
    public String originalText;
    public boolean backTip;
    public int type;
    public CommonDialog dialog;

    @Override
    public int getResourceId() {
        return R.layout.activity_profile_single_text;
    }

    @Override
    public boolean isOpenImmersive() {
        return true;
    }

    @Override
    public void immersive() {
        ImmersiveModeUtils.immersiveAboveAPI23(this, ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.lyg_colorPrimary),
                ResUtil.getColor(AppMaster.getInstance().getAppContext(), R.color.colorNavigation), true);
    }

    @Override
    public void initHeader() {
        Intent intent = getIntent();
        maxLength = intent.getIntExtra("max_len", 20);
        originalText = intent.getStringExtra("curr_text") == null ? "" : intent.getStringExtra("curr_text");
        backTip = intent.getBooleanExtra("back_tip", false);
        type = intent.getIntExtra("type", 0);
        titleBar = findViewById(R.id.fragment_container_TB);
        super.setTitleBar(titleBar);
        setUpTitleWithRight(intent.getStringExtra("set_title"), getString(R.string.a_0089), () -> {
            onBackPressed();
            return true;
        }, v -> save());
    }

    @Override
    public void initWidgets() {
        textInput = findViewById(R.id.single_text_input);
        countText = findViewById(R.id.single_text_count);
        textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        textInput.setSingleLine(type == 1);
        textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                countText.setText(s.length() + "/" + maxLength);
            }
        });
        textInput.setText(originalText);
        textInput.setSelection(textInput.getText().length());
    }

    /** Hands the text back; a nickname may not be empty. */
    public final void save() {
        String text = textInput.getText().toString().trim();
        if (type == 1 && TextUtils.isEmpty(text)) {
            ToastUtil.showToast(this, "昵称不能为空");
            return;
        }
        Intent data = new Intent();
        data.putExtra("return_text", text);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        boolean changed = !originalText.equals(textInput.getText().toString().trim());
        if (!backTip || !changed) {
            super.onBackPressed();
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setTitle(getString(R.string.a_0059));
        builder.setContent(getString(R.string.a_0060));
        builder.setPositiveButton(getString(R.string.a_0089), v -> {
            dialog.dismiss();
            save();
        });
        builder.setNegativeButton(getString(R.string.a_0090), v -> {
            dialog.dismiss();
            finish();
        });
        dialog = builder.show();
    }
}
