/*
 * Shows a rule image from the Spike passed under "spike" in a centred, full-width dialog with a
 * transparent background. newInstance packs the Spike, and onViewCreated reads it back and loads
 * its rule image. An outside touch or the close button dismisses the dialog. show removes this
 * fragment from the manager before showing it again.
 */
package com.valrodex.android.game.dld;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.dld.BigFightBean;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.valrodex.android.game.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;

public class DldRuleDialogFragment extends BasicDialogFragment {

    public ImageView ruleImage;
    public ImageView closeButton;
    public BigFightBean.Spike spike;

    @Override
    public String getFragmentTag() {
        return DldRuleDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dld_view_rule;
    }

    /**
     * The key "spike" must match the one onViewCreated reads.
     */
    public static DldRuleDialogFragment newInstance(BigFightBean.Spike spike){
        DldRuleDialogFragment fragment = new DldRuleDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("spike", spike);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the dialog is built with the no-title full-screen style.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.dld_view_rule, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            Window dialogWindow = dialog.getWindow();
            getResources().getDisplayMetrics();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.dialog_animation_style);
            // Touching outside the dialog cancels it.
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (getArguments() != null) {
            spike = (BigFightBean.Spike) bundle.getParcelable("spike");
        }
        ruleImage = view.findViewById(R.id.dld_rule_image);
        // The image loads only when both the view and the Spike exist. Otherwise the view keeps
        // whatever the layout gave it.
        if (ruleImage != null && spike != null){
            ImageLoader2.load(spike.getRuler_img()).into(ruleImage);
        }
        // The layout must contain dld_rule_close, because this lookup, unlike the rule image, is
        // not null-checked before use.
        closeButton = view.findViewById(R.id.dld_rule_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        ft.remove(this).commit();
        super.show(manager, tag);
    }
}
