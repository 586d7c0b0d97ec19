/*
 * Host seat for auction rooms that adds talent, auction and finish controls to the base seat
 * display. Clicking auction sends a start request for the current room. Clicking finish opens a
 * prompt dialog whose cancel callback sends a finish request and, on success, hides the finish
 * control. The enabled, visible and activated states of the controls follow the auction sale state
 * through refreshAuctionInfo and updateSeatView, and both need the Auction permission plus room
 * admin status. Both bindData overloads style the host seat and the name of an empty seat.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.AppManager;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionSaleState;
import com.evmebex.chatroom.view.auction.AuctionPromptDialogFragment;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import app.core.net.observer.LoadingObserver;
import app.core.chatroom.api.ChatRoomApi;
import lib.common.chatroom.plugin.auction.state.AuctionManager;
import app.core.chatroom.manager.ChatRoomManager;

public class SeatView4AuctionCompere
        extends SeatView
        implements View.OnClickListener {
    private TextView mTalentAction;
    private TextView mAuctionAction;
    private ViewGroup mAnchorLayout;
    private TextView mFinishActionAction;

    /**
     * Only the most recent prompt is kept; an older one is dismissed before a new one is shown.
     */
    private AuctionPromptDialogFragment auctionDialog;

    public SeatView4AuctionCompere(Context context) {
        super(context);
        initView();
    }

    public SeatView4AuctionCompere(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SeatView4AuctionCompere(Context context, @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SeatView4AuctionCompere(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void initView() {
        // Runs after the superclass constructor has finished, so the base seat is built before its
        // position is set.
        setPosition(16);
    }


    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.chatroom_widget_seat_view_4_auction_compere,
                        SeatView4AuctionCompere.this,
                        true);
        mAnchorLayout = findViewById(R.id.anchor_layout);
        mTalentAction = findViewById(R.id.tv_action_showing);
        mAuctionAction = findViewById(R.id.tv_action_auction);
        mFinishActionAction = findViewById(R.id.tv_action_finish);

        // All three controls start disabled, and the activatable ones deactivated, until auction
        // state arrives. Only auction and finish get click listeners; the talent label only
        // changes its activated state.
        mTalentAction.setEnabled(false);
        mTalentAction.setActivated(false);
        mAuctionAction.setEnabled(false);
        mAuctionAction.setActivated(false);
        mFinishActionAction.setEnabled(false);

        mAuctionAction.setOnClickListener(this);
        mFinishActionAction.setOnClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_action_auction) {
            // A request is only sent when room info is loaded and the room id is non-zero; success
            // does nothing here and failure shows a toast.
            if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomId() != 0) {
                long roomId = ChatRoomManager.getInstance().getRoomId();
                LoadingObserver observer = new LoadingObserver<>(null,
                                                                 response -> {

                                                                 },
                                                                 (e) -> ToastUtil.s("请求失败"));
                // The context is passed to the API only when it is an AppCompatActivity; otherwise
                // null is passed.
                if (getContext() instanceof AppCompatActivity) {
                    ChatRoomApi.getInstance()
                            .startAuction((RxAppCompatActivity) getContext(), roomId, observer);
                } else {
                    ChatRoomApi.getInstance()
                            .startAuction(null, roomId, observer);
                }
            }
        } else if (id == R.id.tv_action_finish) {
            if (auctionDialog != null) {
                auctionDialog.dismissAllowingStateLoss();
                auctionDialog = null;
            }
            auctionDialog = AuctionPromptDialogFragment.newInstance(1);

            auctionDialog.show(AppManager.getAppManager().topActivity(), "auctionDialog");
            // Cancel is the callback that calls setFinish; exit does nothing here.
            auctionDialog.setPromptListener(new AuctionPromptDialogFragment.PromptListener() {
                @Override
                public void onCancel() {
                    setFinish();

                }

                @Override
                public void onExit() {

                }
            });

        }
        // Runs after both branches, so every click on this listener is tracked, including clicks
        // that send no request.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * The response is not read; a successful finish request simply hides the finish control.
     */
    private void hideFinishAction(Object response) {
        if (mFinishActionAction != null) {
            mFinishActionAction.setVisibility(View.GONE);
        }
    }


    @Override
    public void bindData(int position, Seat seat, boolean isSpecial) {
        super.bindData(position, seat, isSpecial);
        if (seat == null) {
            return;
        }

        // Type 1 seats show the role icon with the host drawable, or its special variant when
        // isSpecial is set, and drop any compound drawables from the name.
        if (seat.getType() == 1) {
            if (ivRole.getVisibility() != View.VISIBLE) {
                ivRole.setVisibility(View.VISIBLE);
            }

            ivRole.setImageResource(isSpecial ? R.drawable.icon_chat_room_seat_host_10 :
                                            R.drawable.icon_chat_room_seat_host);
            tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);

        }
        // An empty seat whose name is visible shows the vacancy label in white at alpha 0x80,
        // which is 128 of 255 or about half opacity; every other case uses opaque white.
        if (seat.isNoUser()) {
            if (tvName != null && tvName.getVisibility() == View.VISIBLE) {
                tvName.setText(ResUtil.getString(R.string.chat_room_seat_vacancy));
                tvName.setTextColor(0x80FFFFFF);
            } else {
                if (tvName != null) {
                    tvName.setTextColor(Color.WHITE);
                }
            }
        } else {
            if (tvName != null) {
                tvName.setTextColor(Color.WHITE);
            }
        }
        showVipCardLevel(seat);
    }

    /**
     * Same styling as the three-argument overload, except that the host seat always uses the plain
     * host icon.
     */
    @Override
    public void bindData(int position, Seat seat) {
        super.bindData(position, seat);
        if (seat == null) {
            return;
        }

        if (seat.getType() == 1) {
            if (ivRole.getVisibility() != View.VISIBLE) {
                ivRole.setVisibility(View.VISIBLE);
            }
            ivRole.setImageResource(R.drawable.icon_chat_room_seat_host);
            tvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (seat.isNoUser()) {
            if (tvName != null && tvName.getVisibility() == View.VISIBLE) {
                tvName.setText(ResUtil.getString(R.string.chat_room_seat_vacancy));
                tvName.setTextColor(0x80FFFFFF);
            } else {
                if (tvName != null) {
                    tvName.setTextColor(Color.WHITE);
                }
            }
        } else {
            if (tvName != null) {
                tvName.setTextColor(Color.WHITE);
            }
        }
        showVipCardLevel(seat);
    }

    private void setFinish() {
        // Uses the same guard as the start request; on success the finish control is hidden
        // through hideFinishAction.
        if (ChatRoomManager.getInstance().getRoomInfo() != null && ChatRoomManager.getInstance().getRoomId() != 0) {
            long roomId = ChatRoomManager.getInstance().getRoomId();
            LoadingObserver observer = new LoadingObserver<>(null,
                                                             response -> hideFinishAction(response),
                                                             (e) -> ToastUtil.s("请求失败"));
            if (getContext() instanceof AppCompatActivity) {
                ChatRoomApi.getInstance().finishAuction((RxAppCompatActivity) getContext(),
                                   roomId,
                                   observer);
            } else {
                ChatRoomApi.getInstance().finishAuction(null,
                                   roomId,
                                   observer);
            }
        }
    }

    @Override
    public void updateSeatView() {
        super.updateSeatView();
        // Without the permission the finish control is hidden and nothing else is touched. With
        // it, the finish and auction controls are shown and enabled only inside the auction
        // window; outside that window their current state is left as it is.
        if (mFinishActionAction != null) {
            boolean hasOwnerPermission = hasRoomPermisson();
            if (!hasOwnerPermission) {
                mFinishActionAction.setVisibility(View.GONE);
                return;
            }
            AuctionSaleState saleState = AuctionManager.getInstance().getSaleState();

            // The window is defined by enum ordinals: a state counts as in progress when it is
            // declared after None and before AuctionFinished, so reordering the enum constants
            // changes which states qualify.
            boolean isAuction =
                    saleState.ordinal() > AuctionSaleState.None.ordinal() && saleState.ordinal() < AuctionSaleState.AuctionFinished.ordinal();
            if (isAuction && hasOwnerPermission) {
                mFinishActionAction.setVisibility(View.VISIBLE);
                mFinishActionAction.setEnabled(isAuction);
                mAuctionAction.setEnabled(isAuction);
            }
        }
    }

    public void refreshAuctionInfo(@NonNull AuctionSaleState saleState, @NonNull AuctionInfoBean infoBean) {

        boolean isAuction =
                saleState.ordinal() > AuctionSaleState.None.ordinal() && saleState.ordinal() < AuctionSaleState.AuctionFinished.ordinal();
        boolean hasOwnerPermission = hasRoomPermisson();
        // This method can show the finish control but never hides it; hiding happens through
        // updateSeatView or a successful finish request.
        if (isAuction && hasOwnerPermission) {
            mFinishActionAction.setVisibility(View.VISIBLE);
        }

        if (mAuctionAction == null || mFinishActionAction == null) {
            return;
        }

        // Auction is disabled in None and AuctionOngoing even with permission; in AuctionOngoing
        // the auction control ends up disabled but activated.
        if (saleState == AuctionSaleState.None || saleState == AuctionSaleState.AuctionOngoing) {
            mAuctionAction.setEnabled(false);
        } else {
            mAuctionAction.setEnabled(isAuction && hasOwnerPermission);
        }
        mFinishActionAction.setEnabled(isAuction && hasOwnerPermission);

        if (mTalentAction != null) {
            // Talent is activated in TalentOngoing or AuctionStart and auction only in
            // AuctionOngoing; any other state deactivates both.
            mTalentAction.setActivated(saleState == AuctionSaleState.TalentOngoing || saleState == AuctionSaleState.AuctionStart);
        }
        mAuctionAction.setActivated(saleState == AuctionSaleState.AuctionOngoing);
    }

    @Override
    public void updateVoiceFlag() {
        // The flag stays visible only for a seat whose user has sound off, showing the
        // closed-voice icon and stopping the ripple; an unmuted user or an empty seat hides it.
        if (ivVoiceFlag == null) {
            return;
        }
        if (seat != null && seat.getUser() != null) {
            ivVoiceFlag.setVisibility(View.VISIBLE);
            if (seat.getUser().isSoundOff()) {
                ivVoiceFlag.setImageResource(R.drawable.chatroom_play_icon_close_voice);
                stopRipple();
            } else {
                ivVoiceFlag.setVisibility(GONE);
            }
        } else {
            ivVoiceFlag.setVisibility(GONE);
        }
    }

    @Override
    public boolean ivVipCircleTag() {
        return true;
    }


    /**
     * Both the Auction permission and room admin status are needed; either one alone is not
     * enough.
     */
    private boolean hasRoomPermisson() {
        return ChatRoomManager.hasPermission(PermissionTypeEnum.Auction) && ChatRoomManager.getInstance()
                .isRoomAdmin();
    }
}
