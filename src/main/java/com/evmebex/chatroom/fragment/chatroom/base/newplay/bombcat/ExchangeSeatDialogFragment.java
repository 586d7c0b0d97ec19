package com.evmebex.chatroom.fragment.chatroom.base.newplay.bombcat;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.retrofit.RichHttpResult;
import com.evmebex.android.lib.utils.TimeManager;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.cmd.bean.SeatExchangeEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.api.ChatRoomApi;
import app.core.chatroom.manager.ChatRoomManager;
import app.common.image.loader.ImageLoader;
import app.common.image.loader.ImageRequest;
import app.core.net.http.rx.observer.HttpObserver;

/**
 * Confirms or declines a seat exchange, or waits on one. Back and outside taps cannot close it, so
 * it closes only from a button's request finishing or from the countdown running out.
 */
public class ExchangeSeatDialogFragment extends BasicDialogFragment {
    public Button btnNoExchange;
    public Button btnExchange;
    public TextView tvTitle;
    public ImageView rvAvatarSelf;
    public TextView tvNameSelf;
    public ImageView rvAvatarOther;
    public TextView tvNameOther;
    public ImageView ivMaskSelf;
    public ImageView ivMaskOther;
    public boolean cancelMode;
    public SeatExchangeEntity seatExchangeEntity;
    public SeatExchangeEntity.SelfDTO selfDTO;
    public SeatExchangeEntity.OtherDTO otherDTO;
    public CountDownTimer countDownTimer;
    public long roomId;

    public static ExchangeSeatDialogFragment newInstance(SeatExchangeEntity entity, boolean cancel) {
        ExchangeSeatDialogFragment exchangeSeatDialogFragment = new ExchangeSeatDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("seatExchangeEntity", entity);
        args.putBoolean("cancel", cancel);
        exchangeSeatDialogFragment.setArguments(args);
        return exchangeSeatDialogFragment;
    }

    @Override
    public String getFragmentTag() {
        return ExchangeSeatDialogFragment.class.getSimpleName();
    }

    @Override
    public int getResourceId() {
        return R.layout.dialog_exchange_seat;
    }

    /**
     * Called from onStart because the dialog's window only exists after show. Gravity 17 is
     * Gravity.CENTER.
     */
    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = 17;
            window.setAttributes(params);
            window.setWindowAnimations(com.valrodex.android.game.R.style.dialog_animation_style);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void initWidgets() {
        super.initWidgets();
        this.tvTitle = (TextView) findViewById(R.id.tv_title);
        this.rvAvatarSelf = (ImageView) findViewById(R.id.rv_Avatar_self);
        this.tvNameSelf = (TextView) findViewById(R.id.tvName_self);
        this.rvAvatarOther = (ImageView) findViewById(R.id.rv_Avatar_other);
        this.tvNameOther = (TextView) findViewById(R.id.tvName_other);
        this.btnNoExchange = (Button) findViewById(R.id.btn_no_Exchange);
        this.btnExchange = (Button) findViewById(R.id.btn_Exchange);
        this.ivMaskSelf = (ImageView) findViewById(R.id.iv_mask_self);
        this.ivMaskOther = (ImageView) findViewById(R.id.iv_mask_other);
        this.btnNoExchange.setOnClickListener(this);
        this.btnExchange.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        // A roomId of 0 or a missing side means the entity never arrived. In that case no request
        // is sent, but the click is still tracked below.
        if (!(this.roomId == 0 || this.selfDTO == null || this.otherDTO == null)) {
            if (v.getId() == R.id.btn_no_Exchange) {
                ChatRoomApi.getInstance().replySeatExchange(this, this.roomId, this.selfDTO.getUserID(), this.selfDTO.getSeatID(), this.otherDTO.getUserID(), this.otherDTO.getSeatID(), 2, new HttpObserver<RichHttpResult>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        ExchangeSeatDialogFragment.this.dismissAllowingStateLoss();
                    }
                });
            } else if (v.getId() == R.id.btn_Exchange) {
                // In cancel mode the same button withdraws the user's own request through
                // requestSeatExchange. It does not reply to someone else's.
                if (this.cancelMode) {
                    ChatRoomApi.getInstance().requestSeatExchange(this, this.roomId, this.selfDTO.getUserID(), this.selfDTO.getSeatID(), this.otherDTO.getUserID(), this.otherDTO.getSeatID(), 2, new HttpObserver<SeatExchangeEntity>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            ExchangeSeatDialogFragment.this.dismissAllowingStateLoss();
                        }
                    });
                } else {
                    ChatRoomApi.getInstance().replySeatExchange(this, this.roomId, this.selfDTO.getUserID(), this.selfDTO.getSeatID(), this.otherDTO.getUserID(), this.otherDTO.getSeatID(), 1, new HttpObserver<RichHttpResult>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            ExchangeSeatDialogFragment.this.dismissAllowingStateLoss();
                        }
                    });
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, com.evmebex.chatroom.R.style.Dialog);
        setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        initDialogStyle();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, cancelMode stays false and seatExchangeEntity stays null. The dialog
        // then shows the reply layout, and every button does nothing.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.seatExchangeEntity = (SeatExchangeEntity) arguments.getParcelable("seatExchangeEntity");
            this.cancelMode = getArguments().getBoolean("cancel");
        }
        // Cancel mode hides the decline button and relabels the exchange button. Reply mode shows
        // both.
        if (this.cancelMode) {
            this.btnNoExchange.setVisibility(View.GONE);
            this.btnExchange.setVisibility(View.VISIBLE);
            this.btnExchange.setText("取消");
            this.tvTitle.setText("等待交换位置");
        } else {
            this.btnNoExchange.setVisibility(View.VISIBLE);
            this.btnExchange.setVisibility(View.VISIBLE);
            this.btnExchange.setText("交换");
            this.tvTitle.setText("是否同意交换位置");
        }
        if (this.seatExchangeEntity != null) {
            this.roomId = this.seatExchangeEntity.getRoomID();
            this.selfDTO = this.seatExchangeEntity.getSelf();
            this.otherDTO = this.seatExchangeEntity.getOther();
            ChatRoomUserEntity chatRoomUserEntity = null;
            if (this.selfDTO != null) {
                this.tvNameSelf.setText(this.selfDTO.getNickname());
                // Only group IDs 1 to 3 set a mask. Any other value leaves whatever the layout
                // gives the mask view.
                switch (this.selfDTO.getGroupID()) {
                    case 1:
                        this.ivMaskSelf.setImageResource(R.drawable.ic_irregular_avatar_mask_circle_green);
                        break;
                    case 2:
                        this.ivMaskSelf.setImageResource(R.drawable.ic_irregular_avatar_mask_circle_yellow);
                        break;
                    case 3:
                        this.ivMaskSelf.setImageResource(R.drawable.ic_irregular_avatar_mask_circle_blue);
                        break;
                }
                // The avatar comes from the live seat list, not from the DTO. If this user holds
                // no seat, the avatar view is left untouched.
                Seat seat = ChatRoomManager.getInstance().getSeatByUserId(String.valueOf(this.selfDTO.getUserID()));
                ChatRoomUserEntity user = seat != null ? seat.getUser() : null;
                if (user != null) {
                    ImageRequest builder = ImageLoader.load(user.getAvatar());
                    builder.key(user.getId());
                    builder.circle();
                    builder.placeholder();
                    builder.into(this.rvAvatarSelf);
                }
                // seconds left until the exchange request can no longer be answered
                long countDownSeconds = (this.selfDTO.getCancelDeadline() / 1000) - (TimeManager.getInstance().getServiceTime() / 1000);
                // Any earlier timer is cancelled first, so two timers never run at once and both
                // try to dismiss the dialog.
                if (this.countDownTimer != null) {
                    this.countDownTimer.cancel();
                }
                // Both times are cut to whole seconds before subtracting. For example, a deadline
                // of 10500 ms and a server time of 3900 ms give 10 − 3 = 7 s, while the exact gap
                // is 6.6 s. A result of 0 or less starts no timer, and the dialog stays open until
                // a button is pressed.
                if (countDownSeconds > 0) {
                    this.countDownTimer = new CountDownTimer(countDownSeconds * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Integer division drops the fraction, so 6900 ms left shows as 6s.
                            ExchangeSeatDialogFragment.this.btnNoExchange.setText("拒绝(" + ((int) (millisUntilFinished / 1000)) + "s)");
                        }

                        @Override
                        public void onFinish() {
                            // Running out of time closes the dialog without sending any reply.
                            ExchangeSeatDialogFragment.this.btnNoExchange.setText("拒绝(0s)");
                            ExchangeSeatDialogFragment.this.countDownTimer.cancel();
                            ExchangeSeatDialogFragment.this.dismissAllowingStateLoss();
                        }
                    }.start();
                }
            }
            if (this.otherDTO != null) {
                this.tvNameOther.setText(this.otherDTO.getNickname());
                switch (this.otherDTO.getGroupID()) {
                    case 1:
                        this.ivMaskOther.setImageResource(R.drawable.ic_irregular_avatar_mask_circle_green);
                        break;
                    case 2:
                        this.ivMaskOther.setImageResource(R.drawable.ic_irregular_avatar_mask_circle_yellow);
                        break;
                    case 3:
                        this.ivMaskOther.setImageResource(R.drawable.ic_irregular_avatar_mask_circle_blue);
                        break;
                }
                // The other side also takes its avatar from its current seat. Without a seat,
                // nothing is loaded.
                Seat seat2 = ChatRoomManager.getInstance().getSeatByUserId(String.valueOf(this.otherDTO.getUserID()));
                if (seat2 != null) {
                    chatRoomUserEntity = seat2.getUser();
                }
                if (chatRoomUserEntity != null) {
                    ImageRequest builder2 = ImageLoader.load(chatRoomUserEntity.getAvatar());
                    builder2.key(chatRoomUserEntity.getId());
                    builder2.circle();
                    builder2.placeholder();
                    builder2.into(this.rvAvatarOther);
                }
            }
        }
    }
}
