/*
 * Shows a dialog for grabbing a red packet from a push bean, showing the sender's name, avatar and
 * descriptions. Tapping open sends a receive request and plays an open animation at the same time.
 * The requestDone and animDone flags make the move to the detail page wait for both:
 * tryCompleteReceive runs after each finishes and proceeds only when both are set and a response
 * bean exists. initReceiveCallback must run before requestReceive, which is why onViewCreated
 * builds it before wiring the click listeners. Closing dismisses directly, while the details link
 * opens the detail page without receiving.
 */
package com.evmebex.android.redpacket.fragment.v2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.RedPacketInfoBean;
import com.evmebex.android.redpacket.RedPacketPushBean;
import com.evmebex.android.redpacket.bean.RedPacketReceiveNetBean;
import com.evmebex.android.redpacket.fragment.BaseRedPacketDialogFragment;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.evmebex.greendao.model.UserInfoBean;
import com.evmebex.widgets.imageview.CircleImageView;

import app.common.feature.redpacket.core.manager.RedPacketManager;
import app.common.chat.redpacket.router.RedPacketNavigator;
import app.common.chat.redpacket.request.TrackEvent;
import app.common.image.ImageManager;
import app.core.base.net.ApiRequest;

/**
 * 抢红包火箭效果
 */
public class RedPacketRocketFragment extends BaseRedPacketDialogFragment {

    public TextView detailsText;
    public ApngImageView colouredImage;

    /**
     * These ids and the push bean are filled from arguments in onViewCreated, so they stay null
     * before the view is created.
     */
    public String mold;
    public String chatRoomId;
    public String redPackageId;
    public String roomName;
    public RedPacketPushBean pushBean;
    public ImageView openImage;
    public ImageView closeImage;

    /**
     * Built once in onViewCreated and reused for every receive attempt; requestReceive cancels it
     * before each new send.
     */
    public ApiRequest receiveCallback;
    /**
     * Holds the last successful response; it stays null after a failure, which stops
     * tryCompleteReceive.
     */
    public RedPacketReceiveNetBean receiveBean;

    /**
     * Routes the response to handleReceiveSuccess and errors to handleReceiveError.
     */
    public final void initReceiveCallback() {
        receiveCallback = new ApiRequest<>(null,
            (RedPacketReceiveNetBean data) -> handleReceiveSuccess(data),
            (ApiException error) -> handleReceiveError(error)
        );
    }

    private void handleReceiveSuccess(RedPacketReceiveNetBean data) {
        this.receiveBean = data;
        // Marks the request finished and tries to complete; if the animation is still running,
        // onOpenAnimEnd makes the second attempt.
        requestDone = true;
        tryCompleteReceive();
    }

    /**
     * On failure the open icon is restored and the server message is shown, but no completion is
     * tried here; the later call from onOpenAnimEnd stops at the null receiveBean unless an
     * earlier attempt succeeded.
     */
    private void handleReceiveError(ApiException e) {
        if (openImage != null) {
            openImage.setImageResource(R.drawable.icon_red_packet_open);
        }
        requestDone = true;
        if (e != null) {
            ToastUtil.s(e.getErrorMsg());
        }
    }

    public void tryCompleteReceive() {
        // Example: the response arrives first, giving requestDone true and animDone false, so this
        // returns; when the animation ends both are true and it goes on.
        if (!requestDone || !animDone) {
            return;
        }
        if (receiveBean == null) {
            return;
        }
        // Stores receive status 0 when the response has no red_package; otherwise it stores that
        // package's receive status.
        RedPacketManager.getInstance().setReceiveStatus(receiveBean.getRed_package() == null ? 0 : receiveBean.getRed_package().getReceive_status());

        // Opens the detail page with the fixed mode 2, then closes this dialog even if no activity
        // was attached.
        if (getActivity() != null) RedPacketNavigator.openDetail(getActivity(), redPackageId, chatRoomId, mold, 2);
        dismiss();
    }

    /**
     * The room name is stored under the key "mRoomName", which onViewCreated reads back under the
     * same key.
     */
    public static RedPacketRocketFragment newInstance(RedPacketPushBean bean, String chatRoomId, String mold, String redPackageId, String roomName) {
        RedPacketRocketFragment fragment = new RedPacketRocketFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("redPacketBean", bean);
        bundle.putString("redPackageId", redPackageId);
        bundle.putString("chatRoomId", chatRoomId);
        bundle.putString("mold", mold);
        bundle.putString("mRoomName", roomName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getFragmentTag() {
        return RedPacketRocketFragment.class.getName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_rocket_packet;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the close view and resets the open image and coloured animation so they stop when
        // the dialog is destroyed.
        if (closeImage != null) {
            closeImage = null;
        }
        if (openImage != null) {
            resetOpenImage(openImage);
        }
        if (colouredImage != null) {
            stopApng(colouredImage);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog style is applied in onStart, once the dialog is being shown.
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mold = bundle.getString("mold");
            chatRoomId = bundle.getString("chatRoomId");
            redPackageId = bundle.getString("redPackageId");
            roomName = bundle.getString("mRoomName");
            // Arguments are read here rather than in onCreate, so the id fields are set only once
            // the view exists.
            pushBean = (RedPacketPushBean) bundle.getParcelable("redPacketBean");
        }

        CircleImageView headImage = view.findViewById(R.id.img_user_avatar);
        TextView nameText = view.findViewById(R.id.tv_username);
        TextView leaveText = view.findViewById(R.id.tv_tips);
        TextView timeText = view.findViewById(R.id.tv_desc);
        openImage = view.findViewById(R.id.img_open_anim);
        closeImage = view.findViewById(R.id.img_close);
        colouredImage = view.findViewById(R.id.iv_coloured);
        detailsText = view.findViewById(R.id.tv_details_red_packet);

        // Without a push bean or its red_package, the name, tip and description views keep the
        // layout's text and no avatar is loaded.
        RedPacketInfoBean redPacket = pushBean == null ? null : pushBean.getRed_package();
        if (redPacket != null) {
            UserInfoBean user = redPacket.getUser_info();
            nameText.setText(user == null ? "" : user.getUsername());
            leaveText.setText(redPacket.getDesc());
            timeText.setText(redPacket.getType_desc());
            //显示头像
            ImageManager.getInstance().loadAvatar(headImage, user == null ? "" : user.getAvatar(), user == null ? "" : user.getUserId(), user == null ? "" : user.getUpdate_time());
        }

        // The callback is created before the open listener is set, so a tap can never send a
        // request with a null callback.
        initReceiveCallback();

        openImage.setOnClickListener(v -> onOpenClick(v));
        closeImage.setOnClickListener(v -> onCloseClick(v));
        detailsText.setOnClickListener(v -> onDetailsClick(v));
        // The coloured animation starts 300 ms after view creation, with 2 passed to the base
        // player.
        colouredImage.postDelayed(this::startColouredAnim, 300);
    }

    private void onOpenClick(View v) {
        // The request goes out before the animation starts, and the button is disabled so a double
        // tap cannot start a second round mid-animation.
        requestReceive();
        playOpenAnim(openImage);
        openImage.setClickable(false);
    }

    @Override
    public void onOpenAnimEnd(ImageView v) {
        if(v != null) resetOpenImage(v);
        // Re-enables the button and records that the animation finished, then tries to complete in
        // case the response already arrived.
        openImage.setClickable(true);
        animDone = true;
        tryCompleteReceive();
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    /*
     * 查看详情
     */
    private void onDetailsClick(View v) {
        // Opens the detail page with mode 2 but leaves this dialog open.
        if (getActivity() != null) RedPacketNavigator.openDetail(getActivity(), redPackageId, chatRoomId, mold, 2);
    }

    private void startColouredAnim() {
        playColouredAnim(colouredImage, 2);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }

    // 领取红包
    public final void requestReceive() {
        // Any request still in flight is cancelled before the same callback is reused. chatRoomId
        // is converted to long, and mold and redPackageId to int, by ValueOf.
        if (receiveCallback != null) receiveCallback.cancel();
        TrackEvent.getInstance().receiveRedPacket(this, ValueOf.toLong(chatRoomId), ValueOf.toInt(mold), ValueOf.toInt(redPackageId), roomName, receiveCallback);
    }

}
