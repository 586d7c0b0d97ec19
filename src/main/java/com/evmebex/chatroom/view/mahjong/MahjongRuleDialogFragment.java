/*
 * Shows a block of rule text in a centered, dimmed dialog that only its close button can dismiss.
 * newInstance stores the text in the arguments under "rule"; onViewCreated reads it into rule and
 * shows it in the text view. closeDialog, bound to the close button, dismisses the dialog and
 * reports the click to SensorsData.
 */
package com.evmebex.chatroom.view.mahjong;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class MahjongRuleDialogFragment extends BasicDialogFragment implements View.OnClickListener {

	/**
	 * Stays empty when the fragment has no arguments.
	 */
	public String rule = "";

	public ImageView closeButton;
	public TextView ruleText;

	@SensorsDataInstrumented
	private void closeDialog(View view) {
		dismissAllowingStateLoss();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	public static MahjongRuleDialogFragment newInstance(String mahjongRule) {
		MahjongRuleDialogFragment instance = new MahjongRuleDialogFragment();
		Bundle args = new Bundle();
		args.putString("rule", mahjongRule);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public String getFragmentTag() {
		return MahjongRuleDialogFragment.class.getSimpleName();
	}

	@Override
	public int getResourceId() {
		return 0;
	}

	/**
	 * Back and outside taps are both disabled here, unlike in the upgrade dialog, so the close
	 * button is the only way to dismiss it.
	 */
	public final void initDialogStyle() {
		Dialog dialog = getDialog();
		if (null != dialog) {
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.gravity = Gravity.CENTER;
			params.dimAmount = 0.7f;
			window.setAttributes(params);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(BasicDialogFragment.STYLE_NO_TITLE, R.style.Dialog);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_mahjong_rule, container);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
		initDialogStyle();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// Each view is checked for null, so a layout without the close button or the text view
		// still opens without failing here.
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		if (null != args) {
			rule = args.getString("rule");
		}

		closeButton = view.findViewById(R.id.mahjong_rule_close);
		if (null != closeButton) {
			closeButton.setOnClickListener(this::closeDialog);
		}

		ruleText = view.findViewById(R.id.mahjong_rule_text);
		if (null != ruleText) {
			ruleText.setText(rule);
		}
	}
}
