/*
 * Shows a small two-button prompt dialog that reports the choice to a PromptListener and then
 * closes itself. Views are bound in onViewCreated, and the window is sized in onStart once the
 * dialog exists. newInstance stores an int under "type" in the arguments.
 */
package com.evmebex.chatroom.view.auction;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AuctionPromptDialogFragment extends BasicDialogFragment implements View.OnClickListener {

    public TextView exitButton;
    public TextView cancelButton;
    public TextView messageView;

    public static AuctionPromptDialogFragment newInstance(int type) {
        AuctionPromptDialogFragment promptDialogFragment = new AuctionPromptDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        promptDialogFragment.setArguments(bundle);
        return promptDialogFragment;
    }

    @Override
    public String getFragmentTag() {
        return AuctionPromptDialogFragment.class.getSimpleName();
    }

    public final void initViews(View view) {
        exitButton = view.findViewById(R.id.ibtn_exit);
        cancelButton = view.findViewById(R.id.ibtn_cancel);
        messageView = view.findViewById(R.id.tv_msg);

        // The layout must contain both button ids; a missing one makes findViewById return null
        // and this call throw.
        exitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public final void initDialogStyle() {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            Window win = getDialog().getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The window is fixed to the two dimension resources, independent of screen size.
            win.setLayout(ResUtil.getDimens(R.dimen.lyg_dp_315),
                    ResUtil.getDimens(R.dimen.lyg_dp_120));
        }
    }

    @Override
    public boolean isShowing() {
        // True only while the fragment is attached and its view is visible.
        return isAdded() && isVisible();
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_auction_end_tips_dialog;
    }

    /**
     * Null until setPromptListener is called; onClick checks it, so clicks still dismiss without
     * one.
     */
    public PromptListener promptListener = null;

    public void setPromptListener(PromptListener promptListener) {
        this.promptListener = promptListener;
    }

    public interface PromptListener {
        void onExit();

        void onCancel();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Each button notifies the listener first, if one is set, then dismisses with state loss
        // allowed, so a click after state is saved doesn't throw.
        if (id == R.id.ibtn_exit) {
            if (promptListener != null) {
                promptListener.onExit();
            }
            dismissAllowingStateLoss();
        } else if (id == R.id.ibtn_cancel) {
            if (promptListener != null) {
                promptListener.onCancel();
            }
            dismissAllowingStateLoss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog);
        // The back key can cancel the dialog while outside touches can't (set in initDialogStyle);
        // that path calls neither listener method.
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getResourceId(), container);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizing waits for onStart because the dialog window is available by then.
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

}
