/*
 * Confirmation dialog that starts the team PK setup flow for one room. newInstance stores the room
 * id in the arguments, and onViewCreated reads it and wires the two buttons. Cancel simply
 * dismisses; OK opens the duration dialog for the same room id and then dismisses this one. The
 * window is full width, centered, transparent behind the layout, animated with a dialog style and
 * not closed by outside touches.
 */
package com.valrodex.android.game.teampk;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.AppManager;
import com.valrodex.android.game.R;

/**
 * TPK开启弹窗
 */

public class TPkStartDialogFragment extends BasicDialogFragment {

    public ImageView cancelButton;

    public ImageView okButton;

    /**
     * Room passed on to the duration dialog; it stays 0 if the fragment was created without
     * arguments.
     */
    public long roomId = 0L;

    /**
     * 创建实例
     */
    public static TPkStartDialogFragment newInstance(long roomId) {
        TPkStartDialogFragment fragment = new TPkStartDialogFragment();

        Bundle bundle = new Bundle();
        // Stored under "roomId", the key onViewCreated reads back.
        bundle.putLong("roomId", roomId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return TPkStartDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.tpk_view_pop_start;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.tpk_view_pop_start, container);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);

            // The enter and exit animation style is applied to the window here, together with the
            // size and gravity settings.
            window.setWindowAnimations(R.style.dialog_animation_style);

            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            roomId = bundle.getLong("roomId");
        }

        cancelButton = view.findViewById(R.id.tpk_pop_cancel);
        // Listeners are attached only when the layout contains the button.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(v -> onCancelClick(v));
        }

        okButton = view.findViewById(R.id.tpk_pop_ok);
        if (okButton != null) {
            okButton.setOnClickListener(v -> onOkClick(v));
        }
    }


    private void onCancelClick(View view) {
        dismissAllowingStateLoss();

    }

    private void onOkClick(View view) {
        //弹出时间选择弹窗
        TPkTimeDialogFragment timeFragment = TPkTimeDialogFragment.newInstance(roomId);
        // The duration dialog is shown on the top activity's fragment manager rather than through
        // this fragment, so it stays up after this dialog is dismissed on the next line. The top
        // activity must be an AppCompatActivity, otherwise the cast throws.
        timeFragment.show(((AppCompatActivity) AppManager.getAppManager().topActivity()).getSupportFragmentManager(), "TPkTimeDialogFragment");
        dismissAllowingStateLoss();

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // Queues a removal of this fragment with a plain commit, which, unlike the animation
        // dialog, does not allow state loss, before the base show adds it.
        ft.remove(this).commit();
        super.show(manager, tag);
    }
}
