/*
 * Bottom-anchored dialog fragment that shows an invitation with a coupon amount and a gift, and
 * lets the user accept or close it. newInstance puts the amount and a PlayExt in the arguments.
 * onViewCreated binds the views, shows the amount, restores playExt, and asks
 * PlayUtil.loadGifts4Pay for the cached gifts; the callback fills in the gift icon and name.
 * Accept passes playExt to CallController.acceptInvite and dismisses, while close only dismisses.
 * The lifecycle overrides also report to Sensors Data fragment tracking.
 */
package com.evmebex.android.replay.view;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evmebex.android.replay.bean.PlayExt;
import com.evmebex.android.replay.entity.PlayGift4Pay;
import com.evmebex.android.replay.utils.PlayUtil;
import com.evmebex.play.R;
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import app.core.service.CallController;
import app.core.image.loader.ImageRequestBuilder;
import app.common.image.loader.ImageLoader2;

import java.util.List;

public class AcceptInviteDialogFragment extends DialogFragment implements
        View.OnClickListener {

    public TextView acceptButton;
    public ImageView closeButton;
    public PlayExt playExt;
    public ImageView giftIcon;
    public TextView giftNameText;
    public TextView gouliangText;

    private void showGiftInfo(List<PlayGift4Pay> giftlist) {

        // A null list leaves the layout's defaults. Every gift of type 1 overwrites the icon and
        // name, so the last such gift in the list wins.
        if (giftlist != null) {
            int size = giftlist.size();
            for (int i = 0; i < size; i++) {
                PlayGift4Pay gift4Pay = giftlist.get(i);
                if (gift4Pay.getType() == 1) {
                    // The default gift drawable is shown while the image loads and again if the
                    // load fails.
                    ImageRequestBuilder requestBuilder = ImageLoader2.load(gift4Pay.getImg()).newRequest();
                    requestBuilder.placeholder(R.drawable.icon_gift_default);
                    requestBuilder.error(R.drawable.icon_gift_default);
                    requestBuilder.build().
                            into(giftIcon);


                    giftNameText.setText(gift4Pay.getName());

                }
            }
        }
    }


    public static AcceptInviteDialogFragment newInstance(int couponNum, PlayExt playExt) {

        Bundle args = new Bundle();

        // The amount is stored under "amount" and read back in onViewCreated.
        args.putInt("amount", couponNum);
        args.putParcelable("playExt", playExt);

        AcceptInviteDialogFragment fragment = new AcceptInviteDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onStart, once the dialog's window exists. It sets the window to full screen
     * width and wrapped height, anchors it to the bottom, and applies the dialogFragmentAnim
     * window animation.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            dialogWindow.setLayout(metrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.dialogFragmentAnim);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so it takes effect.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_FullScreen);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own background and shape show.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return inflater.inflate(R.layout.dialog_fragment_accept_invite, container);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }


    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        acceptButton = (TextView) view.findViewById(R.id.tv_accept);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        giftIcon = (ImageView) view.findViewById(R.id.gift_icon);
        giftNameText = (TextView) view.findViewById(R.id.tv_gift_name);
        gouliangText = (TextView) view.findViewById(R.id.tv_gouliang);

        closeButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);

        Bundle args = getArguments();
        // Without arguments, the amount text keeps its layout default and playExt stays null, so
        // accept then does nothing.
        if (args != null) {
            int couponNum = args.getInt("amount");
            gouliangText.setText(String.valueOf(couponNum));
            playExt = args.getParcelable("playExt");

        }

        // The callback runs on the UI thread, because loadGifts4Pay asks for callbackInUI, so
        // showGiftInfo can touch the views.
        PlayUtil.loadGifts4Pay(result -> showGiftInfo(result));
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(this, tag);
        // commitAllowingStateLoss lets show be called after the activity has saved its state
        // without an IllegalStateException; the dialog can then be lost if the activity is
        // recreated.
        fragmentTransaction.commitAllowingStateLoss();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_accept) {
            // With no playExt, tapping accept neither calls the controller nor dismisses. With a
            // playExt, the dialog dismisses even when no CallController is available.
            if (playExt != null) {
                CallController callController = AppManager2.getInstance().getCallController();
                if (callController != null) {
                    callController.acceptInvite(playExt);
                }
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
