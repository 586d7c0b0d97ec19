/*
 * Bottom sheet announcing a free fans-team gift. The caller passes a Parcelable FansGift under the
 * "bean" argument key. initWidgets binds the name and image views and wires the close button, and
 * onViewCreated fills those views from the gift. Each time the dialog starts, its window gets full
 * screen width, wrapped height, bottom gravity and the shared dialog animation, and unlike the
 * privilege sheet its dim amount is left unchanged.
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

import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.entity.radio.bean.FansGift;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.image.loader.ImageLoader2;

public class FansTeamFreeGiftDialogFragment extends BasicDialogFragment {

    /**
     * Bound in initWidgets and null when the layout lacks the view; onViewCreated skips any null
     * view.
     */
    public ImageView giftImage;
    public TextView  giftName;

    @Override
    public String getFragmentTag() {
        return FansTeamFreeGiftDialogFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_fans_team_free_gift;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        if (findViewById(R.id.tv_close) != null) {
            findViewById(R.id.tv_close).setOnClickListener(v -> onCloseClick(v));
        }
        giftImage = (ImageView) findViewById(R.id.img_gift);
        giftName = (TextView) findViewById(R.id.tv_gift_name);

    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        // Closing only dismisses, with state loss allowed, and then records the click for
        // SensorsData.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The background is cleared before inflation so the layout's own shape is what shows.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();

    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full display width with height wrapped to content.
            window.setLayout(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(com.evmebex.android.redpacket.R.style.dialogFragmentAnim);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //更新礼物显示Ui
        if(getArguments() != null) {
            FansGift gift = getArguments().getParcelable("bean");
            if(gift != null) {
                if(giftName != null) {
                    giftName.setText(gift.getName());
                }
                if(giftImage != null) {
                    ImageLoader2.load(gift.getIcon()).into(giftImage);
                }
            }
        }
    }
}
