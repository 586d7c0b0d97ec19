/*
 * Shows a centered, full-width popup announcing a fan-team level upgrade. newInstance stores the
 * ChatRoomFansUpgrade parcelable in the arguments under "bean", and onViewCreated reads it back to
 * fill the icon, level and host name. An upgrade animation from ResourceManager is played once,
 * with a bundled drawable used when no path is returned. The close button dismisses the dialog.
 */
package com.evmebex.chatroom.fragment.fans;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.ChatRoomFansUpgrade;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.core.resource.ResourceManager;

public class FansTeamUpgradeDialogFragment extends BasicDialogFragment {

    public TextView nicknameView;
    public TextView levelView;
    public ImageView iconImage;
    public ImageView animImage;

    public static FansTeamUpgradeDialogFragment newInstance(ChatRoomFansUpgrade fansUpgrade) {
        FansTeamUpgradeDialogFragment fragment = new FansTeamUpgradeDialogFragment();
        Bundle args = new Bundle();
        // The key "bean" must match the one read in onViewCreated; keeping it in the arguments
        // lets it survive fragment re-creation.
        args.putParcelable("bean", fansUpgrade);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return FansTeamUpgradeDialogFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_fans_team_upgrade;
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
            // The window animation style comes from the redpacket module's R class.
            window.setWindowAnimations(com.evmebex.android.redpacket.R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        // The close button is optional in the layout; without it the dialog has no close button.
        if (findViewById(R.id.img_close) != null) {
            findViewById(R.id.img_close).setOnClickListener(v -> onCloseClick(v));
        }
        animImage = findViewById(R.id.img_anim);
        nicknameView = findViewById(R.id.tv_nickname);
        levelView = findViewById(R.id.tv_level);
        iconImage = findViewById(R.id.img_icon);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        // Unlike the task dialog, the window is styled after super.onStart, so after the dialog is
        // shown.
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            ChatRoomFansUpgrade fansUpgrade = getArguments().getParcelable("bean");
            // With missing arguments or a null bean, the views keep their layout defaults, but the
            // animation below still plays.
            if (fansUpgrade != null) {
                ImageLoader2.load(fansUpgrade.getIcon()).into(iconImage);
                levelView.setText(fansUpgrade.getLevel());
                nicknameView.setText(fansUpgrade.getHost());
            }
        }

        String imageUrl = ResourceManager.getResourcePath("fans_team_upgrade.webp");
        if (!StringUtils.isEmptyOrNullStr(imageUrl) && animImage != null) {
            ImageRequestBuilder builder = ImageLoader2.load(imageUrl).asAnimation();
            // A loop count of 1 plays the upgrade animation a single time instead of repeating it.
            builder.setLoopCount(1);
            builder.build().into(animImage);
        } else if (animImage != null) {
            // Falls back to the bundled drawable when ResourceManager returns an empty or null
            // path.
            animImage.setImageResource(R.drawable.fans_team_upgrade);
        }
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
