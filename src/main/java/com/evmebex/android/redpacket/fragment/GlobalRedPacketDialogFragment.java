/*
 * Shows the global red-packet dialog, opened from places identified by a position code. When the
 * view is created, it reads position, relationId and show from the arguments, clears a per-user
 * preload cache entry, notifies the position listener, reports a trigger event and starts the
 * coloured animation after 300 ms. Tapping open sends the open request and plays the open
 * animation at the same time. Both completions call tryFinish, which opens the detail screen and
 * dismisses only after the request has finished, the animation has ended and a detail has been
 * received.
 */
package com.evmebex.android.redpacket.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.lib.mmkv.SPHelper;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.redpacket.R;
import com.evmebex.android.redpacket.bean.GlobalRedPackageDetail;
import com.evmebex.android.redpacket.bean.GlobalRedPackageShow;
import com.evmebex.apng.apngimageview.ApngImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.service.AppManager2;
import common.shared.app.PositionListener;
import common.shared.business.redpacket.api.RedPacketApi;
import app.common.chat.redpacket.router.RedPacketNavigator;
import common.shared.image.AvatarPlaceholder;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.core.track.EventTracker;
import app.core.user.UserSession;
import app.core.net.observer.LoadingObserver;

/**
 * @desc 全局红包弹框（首页、聊天室、社区、充值、下单、搜索等位置触发）
 */
public class GlobalRedPacketDialogFragment extends BaseRedPacketDialogFragment {

    /**
     * Read from the arguments "position" and "relationId". position also chooses the tracking
     * label and whether the sender's avatar is shown.
     */
    public String position, relationId;//公告位置标识、业务标识
    public ImageView closeView;
    public ImageView openAnimView;
    public ImageView avatarView;
    public ApngImageView colouredView;
    public TextView usernameView;
    /**
     * Observer for the current open request; each open replaces it.
     */
    public LoadingObserver detailRequest;
    public GlobalRedPackageShow show;
    public GlobalRedPackageDetail detail;

    /**
     * Stores the detail, marks the request done and tries to finish. If the animation is still
     * running, tryFinish returns, and onOpenAnimEnd tries again later.
     */
    private void onDetailLoaded(GlobalRedPackageDetail detail) {
        this.detail = detail;
        requestDone = true;
        tryFinish();
    }

    /**
     * Marks the request done but leaves detail as it was, which is null before any success.
     * tryFinish then cannot proceed, so the dialog stays open, and the user can tap again once the
     * animation ends.
     */
    private void onDetailError(ApiException e) {
        requestDone = true;
        if (e != null) {
            ToastUtil.s(e.getErrorMsg());
        }
    }

    @SensorsDataInstrumented
    private void onOpenClick(View v) {
        // The request goes out before the animation starts, so both run in parallel. Taps are
        // disabled until onOpenAnimEnd enables them again.
        requestOpen();
        playOpenAnim(openAnimView);
        openAnimView.setClickable(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void showColouredAnim() {
        // Shows the static icon and plays the standard (type 1) coloured APNG over the dialog.
        openAnimView.setImageResource(R.drawable.icon_red_packet_open);
        playColouredAnim(colouredView, 1);
    }

    @Override
    public void onOpenAnimEnd(ImageView animView) {
        // Restores the icon, enables taps again, marks the animation done, then tries to finish.
        // For example, if the detail arrived first, this call opens the detail screen.
        if (animView != null) {
            resetOpenImage(animView);
        }
        openAnimView.setClickable(true);
        animDone = true;
        tryFinish();
    }

    /**
     * Maps a position code to a tracking label. Unknown codes, including "2", return "", which
     * suppresses the event. position must not be null, because a switch on a null string throws
     * NullPointerException.
     */
    public final String getPositionName(String position){
        switch (position){
            case "0":
                return "首页";
            case "1":
                return "聊天室";
            case "3":
                return "社区";
            case "4":
                return "充值";
            case "5":
                return "下单";
            case "6":
                return "搜索";
            case "7":
                return "ICON推荐首页";
            case "8":
                return "ICON推荐聊天室";
            case "9":
                return "ICON推荐社区";
            case "10":
                return "ICON推荐消息";
            case "11":
                return "ICON推荐我屏";
            default:
                return "";
                }
    }

    /**
     * Only builds an observer that routes results to onDetailLoaded and onDetailError; requestOpen
     * is what sends the request.
     */
    public final void requestDetail() {
        detailRequest = new LoadingObserver<GlobalRedPackageDetail>(null, detail -> onDetailLoaded(detail),
                error -> onDetailError(error));
    }

    public void tryFinish() {
        // All three conditions must hold. For example, if the detail arrives at 0.5 s and the
        // animation ends at 1 s, the first call returns and the second navigates.
        if (!requestDone || !animDone || detail == null) {
            return;
        }

        if (getActivity() != null) {
            RedPacketNavigator.showDetail(getActivity(), detail);
        }
        // State-loss dismiss, so finishing after the host has saved its state does not throw.
        dismissAllowingStateLoss();
    }
    @Override
    public int getResourceId() {
        return R.layout.dialog_fragment_global_red_packet;
    }
    @Override
    public String getFragmentTag() {
        return "GlobalRedPacketDialog";
    }
    public final void requestOpen() {
        // Disposes any earlier observer before creating a new one, so only the latest open request
        // is observed.
        if (detailRequest != null) {
            detailRequest.dispose();
        }
        requestDetail();
        RedPacketApi.getInstance().openGlobalRedPacket(this, position, relationId,detailRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown drops the close view, restores the open icon and stops the coloured APNG.
        if (closeView != null) {
            closeView = null;
        }

        if (openAnimView != null) {
            resetOpenImage(openAnimView);
        }

        if (colouredView != null) {
            stopApng(colouredView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            position = bundle.getString("position");
            relationId = bundle.getString("relationId");
            show = bundle.getParcelable("show");
        }
        // Writes an empty string to the current user's preload cache key each time the dialog's
        // view is created.
        SPHelper.write("RED_PACKET_PRELOAD_CACHE_" + UserSession.getUserId(), "");
        PositionListener tracker = AppManager2.getInstance().getPositionListener();
        if (tracker != null) {
            tracker.onPosition(position);
        }
        //埋点数据上报
        String positionName = getPositionName(position);
        // The trigger event is sent only for positions that have a label.
        if (!StringUtils.isEmptyOrNullStr(positionName)) {
            EventTracker eventTracker = new EventTracker();
            eventTracker.setEventName("TriggerHongbao");
            eventTracker.put("TriggerHongbaoType", positionName);
            eventTracker.track();
        }
        openAnimView = view.findViewById(R.id.iv_open_anim);
        avatarView = view.findViewById(R.id.iv_user_avatar);
        usernameView = view.findViewById(R.id.tv_username);
        closeView = view.findViewById(R.id.iv_close);
        colouredView = view.findViewById(R.id.iv_coloured);
        // Only the search position ("6") shows the sender's nickname and avatar, and only when
        // both are non-empty. The default avatar is used as the placeholder while the image loads.
        if ("6".equals(position)) {
            if (show != null && !StringUtils.isEmpty(show.getHeaderURL()) && !StringUtils.isEmpty(show.getNickName())) {
                usernameView.setText(show.getNickName());
                int id = AvatarPlaceholder.getInstance().getDefaultAvatar("0");
                ImageRequestBuilder builder = ImageLoader2.load(show.getHeaderURL()).request();

                builder.placeholder(id);
                builder.build().into(avatarView);
            }
        }

        // Creates an observer before any tap; requestOpen disposes it and replaces it.
        requestDetail();
        openAnimView.setImageResource(R.drawable.icon_red_packet_open);
        openAnimView.setOnClickListener(v -> onOpenClick(v));
        closeView.setOnClickListener(v -> onCloseClick(v));
        // The coloured animation is posted to start 300 ms after the view is created.
        colouredView.postDelayed(() -> showColouredAnim(), 300);
    }
}
