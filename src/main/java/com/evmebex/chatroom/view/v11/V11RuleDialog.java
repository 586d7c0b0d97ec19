/*
 * A dialog fragment that shows a room's rules text, taken from a DtdDetailModel passed through
 * newInstance, in an edit field. The model is parcelled into the arguments and read back in
 * onViewCreated, and onStart sizes the window through initDialogStyle.
 */
package com.evmebex.chatroom.view.v11;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.dtd.DtdDetailModel;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.chatroom.R;

public class V11RuleDialog extends BasicDialogFragment {

    public DtdDetailModel detailModel;
    public EditText contentEdit;

    @Override
    public String getFragmentTag() {
        return V11RuleDialog.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, so the no-title style and theme take
        // effect.
        setStyle(BasicDialogFragment.STYLE_NO_TITLE, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_1v1_rule_layout, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments or no stored model the field stays null and the edit field is left
            // unfilled.
            detailModel = bundle.getParcelable("detailModel");
        }
        contentEdit = view.findViewById(R.id.v11_report_content);
        if (contentEdit != null && detailModel != null) {
            contentEdit.setText(detailModel.getRules());
        }
    }

    /**
     * Putting the model in the arguments as a Parcelable lets it survive fragment recreation,
     * unlike a value kept only in a field.
     */
    public static V11RuleDialog newInstance(DtdDetailModel detailModel) {
        V11RuleDialog dialog = new V11RuleDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("detailModel", detailModel);
        dialog.setArguments(bundle);
        return dialog;
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Full screen width and a fixed 336dp height; unlike the report and tip dialogs, this
            // one can be closed with back or by touching outside.
            window.setLayout(metrics.widthPixels, DensityUtil.dip2px(336));
            window.setGravity(Gravity.CENTER);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
    }
}
