/*
 * Shows a red-packet dialog filled from a pushed packet bean and lets the user open it, close it
 * or jump to its details page. Tapping open starts the receive request and the open animation at
 * the same time. The two finish in either order, and each one sets its own flag, requestDone or
 * animDone. checkAndFinish acts only when both flags are set and a receive result exists: it
 * records the receive status, opens the details page and dismisses the dialog. A packetType of 2
 * selects the rocket theme and any other value selects the standard one.
 */
package com.evmebex.android.redpacket.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.RedPacketInfoBean;
import com.evmebex.android.redpacket.RedPacketPushBean;
import com.evmebex.android.redpacket.bean.RedPacketReceiveNetBean;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.widgets.imageview.CircleImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.chat.redpacket.request.TrackEvent;
import app.common.chat.redpacket.router.RedPacketNavigator;
import app.common.chat.redpacket.state.RedPacketStateManager;
import app.core.base.net.ApiRequest;
import app.common.image.loader.ImageLoader2;

public class RedPacketDialogFragment extends BaseRedPacketDialogFragment {

    public String mold;
    public String chatRoomId;
    public String redPackageId;
    public RedPacketPushBean pushBean;
    public ImageView openImage;
    public ImageView closeImage;
    public RedPacketReceiveNetBean receiveBean;
    public TextView detailsText;
    public ApngImageView colouredImage;
    /**
     * Stays 2 when no push bean is supplied, so a dialog without a bean gets the rocket theme.
     */
    public int packetType = 2;
    /**
     * Built by initCallback and cancelled by requestReceive before each new receive call.
     */
    public ApiRequest callback;
    public String roomName;

    /**
     * If the open animation is still running, checkAndFinish does nothing here, and onOpenAnimEnd
     * makes the final call later.
     */
    private void onReceiveResult(RedPacketReceiveNetBean bean) {
        receiveBean = bean;
        requestDone = true;
        checkAndFinish();
    }

    /**
     * Restores the open icon and marks the request done, but leaves receiveBean untouched and does
     * not call checkAndFinish, so this path never dismisses the dialog. A null exception shows no
     * toast.
     */
    private void onReceiveError(@Nullable ApiException e) {
        if (openImage != null) {
            openImage.setImageResource(R.drawable.icon_red_packet_open);
        }
        requestDone = true;
        if (e != null) {
            ToastUtil.s(e.getErrorMsg());
        }
    }

    @SensorsDataInstrumented
    private void onOpenClick(View view) {
        // The request starts before the animation so both run in parallel. Disabling clicks blocks
        // repeat requests until onOpenAnimEnd turns them back on.
        requestReceive();
        playOpenAnim(openImage);
        openImage.setClickable(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onDetailsClick(View view) {
        if (getActivity() != null) {
            RedPacketNavigator.openDetails(getActivity(), redPackageId, chatRoomId, mold, packetType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Runs 300 ms after view creation to reapply the theme's open icon and start the coloured
     * animation for the packet type.
     */
    private void refreshOpenImage() {
        if (packetType == 2) {
            openImage.setImageResource(R.drawable.icon_red_packet_open_rocket);
        } else {
            openImage.setImageResource(R.drawable.icon_red_packet_open);
        }
        playColouredAnim(colouredImage, packetType);
    }

    /**
     * The argument keys here must match the ones read in onViewCreated; the room name is stored
     * under "mRoomName".
     */
    public static RedPacketDialogFragment newInstance(RedPacketPushBean bean, String chatRoomId, String mold, String redPackId, String roomName) {
        RedPacketDialogFragment fragment = new RedPacketDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("redPacketBean", bean);
        args.putString("redPackageId", redPackId);
        args.putString("chatRoomId", chatRoomId);
        args.putString("mold", mold);
        args.putString("mRoomName", roomName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_red_packet;
    }

    /**
     * Clears the close view, resets the open image and stops the APNG, so no animation keeps
     * running after the fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (closeImage != null) {
            closeImage = null;
        }
        if (openImage != null) {
            resetOpenImage(openImage);
        }
        if(colouredImage !=null){
            stopApng(colouredImage);
        }
    }

    @Override
    public void onOpenAnimEnd(ImageView openImage) {
        if (openImage != null) {
            resetOpenImage(openImage);
        }
        this.openImage.setClickable(true);
        animDone = true;
        checkAndFinish();
    }

    /**
     * Replaces any earlier callback, so a response is routed to onReceiveResult or onReceiveError
     * only for the current instance.
     */
    public final void initCallback() {
        callback = new ApiRequest<RedPacketReceiveNetBean>(null,
                bean -> onReceiveResult(bean),
                e -> onReceiveError(e));
    }

    // Opens the details page once both the receive request and the open animation have finished.
    public void checkAndFinish() {
        if (requestDone && animDone) {
            if (receiveBean != null) {
                // Stores 0 when the response carries no red_package; otherwise it stores the
                // server's receive status.
                RedPacketStateManager.getInstance().setReceiveStatus(receiveBean.getRed_package() == null ? 0 : receiveBean.getRed_package().getReceive_status());
                if (getActivity() != null) {
                    RedPacketNavigator.openDetails(getActivity(), redPackageId, chatRoomId, mold, packetType);
                }
                // Dismissal is inside the receiveBean check, so a failed request keeps the dialog
                // open even after the animation ends.
                dismiss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public String getFragmentTag() {
        return "RedPacketDialog";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, all ids stay null and packetType keeps its default of 2.
        if (getArguments() != null) {
            mold = getArguments().getString("mold");
            chatRoomId = getArguments().getString("chatRoomId");
            redPackageId = getArguments().getString("redPackageId");
            roomName = getArguments().getString("mRoomName");
            pushBean = getArguments().getParcelable("redPacketBean");
            if (pushBean != null) {
                packetType = pushBean.getType();
            }
        }
        CircleImageView iv_user_avatar = view.findViewById(R.id.iv_user_avatar);
        TextView mUserName = view.findViewById(R.id.tv_username);
        TextView mTips = view.findViewById(R.id.tv_tips);
        TextView mDesc = view.findViewById(R.id.tv_desc);
        RelativeLayout container = view.findViewById(R.id.rl_container);
        openImage = view.findViewById(R.id.iv_open_anim);
        closeImage = view.findViewById(R.id.iv_close);
        colouredImage = view.findViewById(R.id.iv_coloured);
        detailsText = view.findViewById(R.id.tv_details_red_packet);
        // With no push bean or packet info, the name, description and tip views keep their layout
        // text.
        RedPacketInfoBean infoBean = pushBean == null ? null : pushBean.getRed_package();
        if (infoBean != null) {
            UserInfoBean userInfoBean = infoBean == null ? null : infoBean.getUser_info();
            // Falls back to an empty name when the packet has no user info.
            String userName = (userInfoBean == null ? "" : userInfoBean.getUsername());
            mUserName.setText(userName);
            mDesc.setText(infoBean.getDesc());
            mTips.setText(infoBean.getType_desc());
            if (userInfoBean != null) {
                String avatarUrl = userInfoBean.getAvatar();
                ImageLoader2
                        .load(avatarUrl)
                        .circleCrop()
                        .dontAnimate()
                        .into(iv_user_avatar);
            }
        }
        // Must run before the open click is wired, because requestReceive passes this callback to
        // the request.
        initCallback();
        // Type 2 applies the rocket background and gold text, for example color_be7e17 on the
        // name. Any other type, such as 1, gets the standard background with color_ffee98 text.
        if (packetType == 2) {
            container.setBackground(com.evmebex.android.lib.utils.ResUtil.getDrawable(R.drawable.open_red_packet_rocket_bg));
            openImage.setImageResource(R.drawable.icon_red_packet_open_rocket);
            mUserName.setTextColor(ResUtil.getColor(R.color.color_be7e17));
            mDesc.setTextColor(ResUtil.getColor(R.color.color_be7e17));
            mTips.setTextColor(ResUtil.getColor(R.color.color_be7e17));
            detailsText.setTextColor(ResUtil.getColor(R.color.color_fff2af));
            closeImage.setImageResource(R.drawable.icon_close_red_rocket_packet);
        } else {
            container.setBackground(com.evmebex.android.lib.utils.ResUtil.getDrawable(R.drawable.open_red_packet_bg));
            openImage.setImageResource(R.drawable.icon_red_packet_open);
            mUserName.setTextColor(ResUtil.getColor(R.color.color_ffee98));
            mDesc.setTextColor(ResUtil.getColor(R.color.color_ffee98));
            mTips.setTextColor(ResUtil.getColor(R.color.color_ffee98));
            detailsText.setTextColor(ResUtil.getColor(R.color.color_ffee98));
            closeImage.setImageResource(R.drawable.icon_close_red_packet);
        }
        openImage.setOnClickListener(this::onOpenClick);
        closeImage.setOnClickListener(this::onCloseClick);
        detailsText.setOnClickListener(this::onDetailsClick);
        // Posted on the coloured view, so refreshOpenImage runs on the UI thread after the first
        // layout pass.
        colouredImage.postDelayed(this::refreshOpenImage,300);
    }

    /**
     * Cancels any request still in flight before sending a new one, so only one receive response
     * reaches the handlers. The string ids are converted with ValueOf before the call.
     */
    public final void requestReceive() {
        if (callback != null) {
            callback.cancel();
        }
        TrackEvent.getInstance().receiveRedPacket(this, ValueOf.toLong(chatRoomId), ValueOf.toInt(mold), ValueOf.toInt(redPackageId), roomName,
                callback);
    }
}
