/*
 * Shows an incoming PK invite (CMD9515) as a centered, non-cancelable dialog with a countdown on
 * its refuse button. newInstance stores the invite in the fragment arguments, and onViewCreated
 * reads it back and starts the countdown. Confirming, cancelling, or the countdown finishing each
 * call sendInvite, which stops the timer and answers the invite through answerPkInvite. Refusal is
 * flagged when the choice is 2. A response, an error, or an exception from that call all dismiss
 * the dialog.
 */
package com.evmebex.chatroom.game.bumper;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.TipsBean;
import com.evmebex.android.compare.CMD9515;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.retrofit.ApiException;
import com.evmebex.android.lib.retrofit.InfoCaller;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.RxTimer;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.base.net.ApiRequest;
import app.common.chatroom.api.PkInviteApi;

public class BumperInviteDialog extends BasicDialogFragment {

    public TextView roomNameView;
    public TextView cancelView;
    public TextView confirmView;

    public CMD9515 invite;

    public RxTimer countDownTimer = null;

    /**
     * The invite travels in the arguments bundle under the key "CMD9515", which onViewCreated
     * reads with the same key; arguments survive fragment re-creation, unlike a plain field.
     */
    public static BumperInviteDialog newInstance(CMD9515 invite) {
        BumperInviteDialog dialog = new BumperInviteDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CMD9515",invite);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public String getFragmentTag() {
        return BumperInviteDialog.class.getSimpleName();
    }

    /**
     * This is called from onStart, when the dialog window exists. It sizes the window to the full
     * screen width and 190dp tall, and turns off back-press and outside-touch cancelling, so the
     * dialog closes only through an answer or the countdown.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialogWindow.setLayout(dm.widthPixels, DensityUtil.dip2px(190));
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * The layout comes from onCreateView below rather than from this id.
     */
    @Override
    public int getResourceId() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bumper_pk_invite_layout,container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // With invite cleared, a later sendInvite call only dismisses and never calls the API.
        // Stopping the countdown keeps complete() from firing after the fragment is gone.
        invite = null;

        stopCountdown();
    }

    @Override
    public void onStart() {
        super.onStart();

        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle!=null){
            // If the arguments lack the invite, it stays null: the room name is left unset and any
            // answer just dismisses.
            invite = bundle.getParcelable("CMD9515");
        }

        roomNameView = view.findViewById(R.id.pk_invite_roomname);
        if(roomNameView!=null && invite!=null){
            roomNameView.setText(invite.getContent());
        }

        cancelView = view.findViewById(R.id.pk_invite_roomcancel);
        if(cancelView!=null){
            cancelView.setOnClickListener(this::onCancelClick);
        }

        confirmView = view.findViewById(R.id.pk_invite_roomok);
        if(confirmView!=null){
            confirmView.setOnClickListener(this::onConfirmClick);
        }

        // The countdown starts after cancelView is bound, so next() can write the remaining count
        // into it.
        startCountdown();
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        // Only a choice of 2 is treated as a refusal in sendInvite, so 1 answers as an accept.
        sendInvite(1);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        sendInvite(2);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final void sendInvite(int pChoose){
        if(invite==null){
            dismissAllowingStateLoss();
            return;
        }

        // Stopping the timer before the request keeps complete() from sending a second, automatic
        // refusal while this answer is in flight.
        stopCountdown();

        // 2 means the invite is refused
        PkInviteApi.getInstance().answerPkInvite(null
                , invite.getGameIdStr()
                , invite.getInvitingRoomId()
                , invite.getInvitedRoomId()
                , pChoose == 2
                , new ApiRequest<>(null
                        , (TipsBean data) -> onInviteResponse(data)
                        , (InfoCaller error) -> onInviteError(error)
                        , (ApiException exp) -> onInviteException(exp)));
    }

    /**
     * The server text is toasted only when a response body arrives; the dialog is dismissed in
     * every case. State loss is allowed because the callback can arrive after the host has saved
     * its state.
     */
    private void onInviteResponse(TipsBean data){
        if(data!=null){
            ToastUtil.s(data.getText());
        }
        dismissAllowingStateLoss();
    }

    private void onInviteError(InfoCaller error){
        dismissAllowingStateLoss();
    }

    private void onInviteException(ApiException exp){
        dismissAllowingStateLoss();
    }

    public void startCountdown(){
        // Cancelling any earlier timer first means repeated calls never leave two timers running.
        stopCountdown();

        countDownTimer = new RxTimer();
        countDownTimer.downtimer(10, new RxTimer.RxAction() {
            @Override
            public void complete() {
                // The timer field is nulled before sendInvite runs, so sendInvite's own
                // stopCountdown does nothing. The expired invite is then answered as a refusal
                // (2).
                stopCountdown();
                sendInvite(2);
            }

            @Override
            public void next(long number) {
                // Shows the value from the timer on the cancel button; a tick of 7 becomes
                // "拒绝(7)".
                String content = String.format("拒绝(%s)",number);
                if(cancelView!=null){
                    cancelView.setVisibility(View.VISIBLE);
                    cancelView.setText(content);
                }
            }
        });
    }

    public final void stopCountdown(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
