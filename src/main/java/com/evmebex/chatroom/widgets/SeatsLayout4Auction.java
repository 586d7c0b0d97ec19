/*
 * Lays out an auction room with two seat views and a set of auction panels. The compere view and
 * seat0 are bound to the first two keys of the room's seat-position iterator. The panels show the
 * current price, the relation type, days and icon, the top three bidders, three waiting avatars
 * and a bid button. Seat data arrives through the overridden base-class hooks. Auction data
 * arrives through refreshAuctionInfo, which picks between filling and resetting the panels by
 * where the sale state's ordinal falls. init inflates the layout and fills the view fields that
 * every other method reads, and updateSeatViews also pushes the occupied seats, each tagged with a
 * position, to ChatRoomManager.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionInfoBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionRelationBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionSaleState;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionTopBean;
import com.evmebex.chatroom.factory.data.bean.chatroom.auction.AuctionUser;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.user.UserSession;
import app.core.media.image.AnimatedImageLoader;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.core.room.data.auction.state.AuctionOpenWrapper;
import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Seat layout with a fixed pair of seat views, so addPlusSeatView is overridden to add nothing and
 * every index past 1 in the position loops is ignored for views.
 */
public class SeatsLayout4Auction extends SeatsLayout {

    private LinearLayout mWaitingAuctionLayout;
    private ImageView mIvWaitingForTheAvatar3;
    private ImageView mIvWaitingForTheAvatar2;
    private ImageView mIvWaitingForTheAvatar1;
    /**
     * Ranking slots 1 to 3 show entries 0 to 2 of the top-bidder list; only slot 1 also gets
     * initView1 and the change animation.
     */
    private SeatView4AuctionRanking mRankingUser3;
    private SeatView4AuctionRanking mRankingUser2;
    private SeatView4AuctionRanking mRankingUser1;
    private ImageView mIvAuctionIcon;
    private TextView mTvAuctionRelationDays;
    private TextView mTvAuctionGouliang;
    private TextView mTvAuctionRelation;
    private ImageView mIvClickOnTheAuction;

    /**
     * Background that init fills with an animated asset, using a drawable placeholder until the
     * asset loads.
     */
    private ImageView ivAuctionFlowBackground;

    /**
     * Bound to index 0 of the position iterator and reported with position -1 to bindData and to
     * the click listeners, while seat0 uses 0.
     */
    public SeatView4AuctionCompere seatCompere;

    /**
     * Stays null until setOnAuctionCallback is called; a bid click then only tracks the click.
     */
    private AuctionCallback mCallback;

    /**
     * Reused list that updateSeatViews clears and refills with occupied seats only, then hands to
     * ChatRoomManager.updateSeatList.
     */
    private ArrayList<Seat> seatsWrapper;

    public SeatsLayout4Auction(Context context) {
        super(context);
    }

    public SeatsLayout4Auction(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Auction(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4Auction(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        // Passing true attaches the inflated children to this layout, so the findViewById calls
        // below resolve against them; seat0 is a field of the base class.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_auction, this, true);
        seatCompere = findViewById(R.id.seatCompere);
        seat0 = findViewById(R.id.seat0);
        mIvAuctionIcon = findViewById(R.id.iv_auction_avatar);
        mTvAuctionRelation = findViewById(R.id.tv_auction_relation);
        mTvAuctionRelationDays = findViewById(R.id.tv_auction_relation_days);
        mTvAuctionGouliang = findViewById(R.id.tv_auction_gouliang);
        ivAuctionFlowBackground = findViewById(R.id.iv_auction_flow_background);
        mIvClickOnTheAuction = findViewById(R.id.iv_click_on_the_auction);
        mIvClickOnTheAuction.setOnClickListener(this::onAuctionButtonClick);
        mWaitingAuctionLayout = findViewById(R.id.waiting_auction_info);
        mIvWaitingForTheAvatar1 = findViewById(R.id.iv_waiting_for_the_avatar_1);
        mIvWaitingForTheAvatar2 = findViewById(R.id.iv_waiting_for_the_avatar_2);
        mIvWaitingForTheAvatar3 = findViewById(R.id.iv_waiting_for_the_avatar_3);
        mRankingUser1 = findViewById(R.id.seat_auction_ranking_1);
        mRankingUser2 = findViewById(R.id.seat_auction_ranking_2);
        mRankingUser3 = findViewById(R.id.seat_auction_ranking_3);

        seatsWrapper = new ArrayList<>();
        // The tag records which image the bid button shows; setBtn swaps to the active image only
        // while the tag still holds this idle value, and refreshAuctionInfo writes it back when
        // the auction is not running.
        mIvClickOnTheAuction.setTag("auction_unbtn");

        AnimatedImageLoader build = AnimatedImageLoader.newBuilder();
        build.asset("auction_bidding_stage.webp");
        build.placeholder(R.drawable.bg_auction_flow_background);
        // The second argument is passed as null, so no listener is attached to this load.
        build.into(ivAuctionFlowBackground,null);
    }

    @Override
    public synchronized void destory() {
        super.destory();
        if (seatCompere != null) {
            seatCompere.destory();
            seatCompere = null;
        }
        try {
            this.clearAnimation();
            this.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SensorsDataInstrumented
    private void onAuctionButtonClick(View view) {
        AuctionSaleState aState = AuctionOpenWrapper.getInstance().getSaleState();
        if (aState.ordinal() > AuctionSaleState.None.ordinal() && aState.ordinal() < AuctionSaleState.AuctionFinished.ordinal()) {
            if (mCallback != null) {
                mCallback.onAuctionClick(view);
            }
        } else {
            ToastUtil.showToast("未开始拍卖");
        }
        // The click is tracked in both branches, whether the callback fired or the toast was
        // shown.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCompereClick(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seatCompere != null) {
            clickListener.onItemClick(seatCompere, -1, seatCompere.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat0Click(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seat0 != null) {
            clickListener.onItemClick(seat0, 0, seat0.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mjInfo) {
        MahjongViewHelper.updateStatus(this,mjInfo);
    }

    @Override
    public void updateMahjongLine(MahjongDetail mjInfo) {
        MahjongViewHelper.updateLine(this, mjInfo);
    }

    /**
     * The listener is still called after the compere is gone, with null data in that case; its
     * return value decides whether the long click is consumed.
     */
    private boolean onCompereLongClick(SeatClickListeners.OnItemLongClickListener clickListener, View view) {
        return clickListener.onItemLongClick(seatCompere, -1, seatCompere == null ? null : seatCompere.getData());
    }

    @Override
    public synchronized void setOnItemClickListener(final SeatClickListeners.OnItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
        if (clickListener == null) {
            if (seatCompere != null) {
                seatCompere.setOnClickListener(null);
            }
            if (seat0 != null) {
                seat0.setOnClickListener(null);
            }
        } else {
            seatCompere.setOnClickListener(v -> onCompereClick(clickListener, v));
            seat0.setOnClickListener(v -> onSeat0Click(clickListener, v));
        }
    }

    @Override
    public synchronized void setOnItemLongClickListener(final SeatClickListeners.OnItemLongClickListener longItemClickListener) {
        super.setOnItemLongClickListener(longItemClickListener);
        this.onItemLongClickListener = longItemClickListener;
        if (longItemClickListener == null) {
            if (seatCompere != null) {
                seatCompere.setOnLongClickListener(null);
            }
        } else if (seatCompere != null) {
            seatCompere.setOnLongClickListener(v -> onCompereLongClick(longItemClickListener, v));
        }
    }

    @Override
    public synchronized void addPlusSeatView() {
        //do nothing
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> changeSeats) {
        if (changeSeats == null || changeSeats.size() == 0 || this.seats == null || ChatRoomManager.getInstance().getSeatPositions() == null) {
            return;
        }
        int index = 0;
        for (final Iterator<String> it = getPositionIterator(); it.hasNext(); ) {
            String seatsPositon = it.next();
            // The increment before continue keeps unchanged positions counted; without it a
            // changed second position would bind to the compere.
            if (!changeSeats.contains(seatsPositon)) {
                index++;
                continue;
            }
            // The map may hold no entry for this key, in which case null is passed to bindData.
            Seat seat = this.seats.get(seatsPositon);
            switch (index) {
                case 0:
                    if (seatCompere != null) {
                        seatCompere.bindData(-1, seat);
                        seatCompere.setVisibility(VISIBLE);
                    }
                    break;
                case 1:
                    if (seat0 != null) {
                        seat0.bindData(0, seat);
                        seat0.setVisibility(VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            index++;
        }
    }

    @Override
    public synchronized void notifySpeaking(Seat user, boolean isSpeaking) {
        if (this.seats == null || this.seats.size() <= 0 || ChatRoomManager.getInstance().getSeatPositions() == null || ChatRoomManager.getInstance().getSeatPositions().size() <= 0) {
            return;
        }
        int index = 0;
        for (final Iterator<String> it = getPositionIterator(); it.hasNext(); ) {
            String seatsPositon = it.next();
            if (seatsPositon == null) {
                continue;
            }
            Seat seat = this.seats.get(seatsPositon);
            switch (index) {
                case 0:
                    doSpeaking(user, seat, seatCompere, isSpeaking);
                    break;
                case 1:
                    doSpeaking(user, seat, seat0, isSpeaking);
                    break;

                default:
                    break;
            }
            index++;
        }
        // Redraws once after both views have had their speaking state set.
        invalidate();
    }

    @Override
    public synchronized void notifySpeaking(List<String> speakingUsers) {
        if (this.seats == null || this.seats.size() <= 0 || ChatRoomManager.getInstance().getSeatPositions() == null || ChatRoomManager.getInstance().getSeatPositions().size() <= 0) {
            return;
        }
        int index = 0;
        for (final Iterator<String> it = getPositionIterator(); it.hasNext(); ) {
            String seatsPositon = it.next();
            if (seatsPositon == null) {
                continue;
            }
            switch (index) {
                case 0:
                    doSpeaking(seatsPositon, speakingUsers, seatCompere);
                    break;
                case 1:
                    doSpeaking(seatsPositon, speakingUsers, seat0);
                    break;
                default:
                    break;
            }
            index++;
        }
        invalidate();
    }

    @Override
    public synchronized void updateSeatViews() {
        if (seatCompere.getVisibility() != VISIBLE) {
            seatCompere.setVisibility(VISIBLE);
        }
        if (seat0.getVisibility() != INVISIBLE) {
            seat0.setVisibility(INVISIBLE);
        }
        if (this.seats == null || ChatRoomManager.getInstance().getSeatPositions() == null) {
            return;
        }

        // Cleared first so that the list sent to the manager holds only this pass's seats.
        seatsWrapper.clear();

        int index = 0;
        for (final Iterator<String> it = getPositionIterator(); it.hasNext(); ) {
            String seatsPositon = it.next();
            Seat seat = this.seats.get(seatsPositon);
            switch (index) {
                case 0:
                    seatCompere.bindData(-1, seat);
                    break;
                case 1:
                    seat0.bindData(0, seat);
                    if (seat0.getVisibility() != VISIBLE) {
                        seat0.setVisibility(VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            // Runs for every index, including those past 1, so seats without a view here still
            // reach the manager's list.
            wrapperSeatPosition(index, seat);
            index++;
        }

        ChatRoomManager.getInstance().updateSeatList(seatsWrapper);

        addPlusSeatView();
        invalidate();
    }

    /**
     * Null or empty seats are skipped. Index 0 is recorded as -1 with a fixed text label, and any
     * other index uses itself as both number and text. Example: index 2 gives SeatPositionBean(2,
     * "2"), and index 0 gives -1 with the label. The bean is set on the Seat object itself.
     */
    private void wrapperSeatPosition(int seatIndex, Seat userSeat) {
        if (userSeat == null || userSeat.isNoUser()) {
            return;
        }
        String positionText = "";
        if (seatIndex == 0) {
            positionText = "主持";
            seatIndex = -1;
        } else {
            positionText = seatIndex + "";
        }
        userSeat.setSeatPositionBean(new SeatPositionBean(seatIndex, positionText));

        seatsWrapper.add(userSeat);
    }

    /**
     * The compere always receives the raw state first. fillAuctionOrder then runs in both
     * branches, after the reset, so waiting avatars present in the bean replace the placeholders
     * that resetAuctionInfo just set.
     */
    public void refreshAuctionInfo(@NonNull AuctionSaleState auctionSaleState, @NonNull AuctionInfoBean auctionInfoBean) {
        if (seatCompere != null) {
            seatCompere.refreshAuctionInfo(auctionSaleState, auctionInfoBean);
        }
        if (auctionSaleState.ordinal() > AuctionSaleState.None.ordinal() && auctionSaleState.ordinal() < AuctionSaleState.AuctionFinished.ordinal()) { // 等待拍卖 竞拍中
            fillAuctionInfo(auctionSaleState, auctionInfoBean);
            setBtn();
        } else {      // 还没有开始竞拍过程或已结束 竞拍结束
            resetAuctionInfo(auctionSaleState, auctionInfoBean);
            // Restoring the idle tag together with the idle image lets setBtn switch images again
            // the next time the auction opens.
            mIvClickOnTheAuction.setTag("auction_unbtn");
            mIvClickOnTheAuction.setImageResource(R.drawable.auction_unbtn);
        }
        fillAuctionOrder(auctionInfoBean);
    }

    /**
     * Id of the last top bidder that triggered the animation; -1 means none yet. resetAuctionInfo
     * does not clear it, so after a reset the animation replays only for a different id.
     */
    private long top1UserId = -1;

    private void fillAuctionInfo(@NonNull AuctionSaleState auctionSaleState, @NonNull AuctionInfoBean auctionInfoBean) {
        // With a sale present, its price, relation and days are shown; without one, the default
        // texts are restored and the days and icon are hidden or cleared.
        if (auctionInfoBean.getSale() != null) {
            if (mTvAuctionGouliang != null) {
                StringUtils.fillSafeContent(mTvAuctionGouliang, ResUtil.getString(R.string.chat_room_auction_current_gouliang_placeholder, auctionInfoBean.getSale().getPrice()));
            }
            // When the relation type matches no bean, the relation text and icon are left as they
            // were before this call.
            AuctionRelationBean auctionRelationBean = AuctionRelationBean.getRelationByRelType(auctionInfoBean.getSale().getRelType());
            if (mTvAuctionRelation != null && auctionRelationBean != null) {
                StringUtils.fillSafeContent(mTvAuctionRelation, auctionRelationBean.getRelTypeText() != null ? auctionRelationBean.getRelTypeText() : "");
            }
            if (mTvAuctionRelationDays != null) {
                mTvAuctionRelationDays.setText(ResUtil.getString(R.string.chat_room_auction_current_relation_days, auctionInfoBean.getSale().getDays()));
                mTvAuctionRelationDays.setVisibility(View.VISIBLE);
            }
            if (mIvAuctionIcon != null && auctionRelationBean != null) {
                ImageLoader2.load(auctionRelationBean.getIcon1()).into(mIvAuctionIcon);
            }
        } else {

            if (mTvAuctionGouliang != null) {
                StringUtils.fillSafeContent(mTvAuctionGouliang, ResUtil.getString(R.string.chat_room_auction_current_gouliang));
            }
            if (mTvAuctionRelation != null) {
                StringUtils.fillSafeContent(mTvAuctionRelation, ResUtil.getString(R.string.chat_room_auction_current_relation));
            }

            if (mTvAuctionRelationDays != null) {
                mTvAuctionRelationDays.setText("");
                mTvAuctionRelationDays.setVisibility(View.GONE);
            }
            if (mIvAuctionIcon != null) {
                // Resource id 0 clears the image.
                mIvAuctionIcon.setImageResource(0);
            }
        }
        // A null top list is treated as empty, so each slot check below falls through to clearing
        // that slot.
        ArrayList<AuctionTopBean> auctionTopBeans = auctionInfoBean.getTopArrays() == null ? new ArrayList<>() : auctionInfoBean.getTopArrays();
        // Each slot is filled only if the list reaches its index. Example: two entries fill slots
        // 1 and 2 and clear slot 3.
        if (auctionTopBeans.size() > 0 && mRankingUser1 != null) {
            mRankingUser1.updateUser(auctionTopBeans.get(0));
            mRankingUser1.initView1(auctionTopBeans.get(0));

            // play the animation only when the top bidder changes
            if (top1UserId == -1 || top1UserId != auctionTopBeans.get(0).getId()) {
                top1UserId = auctionTopBeans.get(0).getId();
                mRankingUser1.showAnim();
            }
        } else {
            if (mRankingUser1 != null) {
                mRankingUser1.updateUser(null);
                mRankingUser1.initView1(null);
            }

        }
        if (auctionTopBeans.size() > 1 && mRankingUser2 != null) {
            mRankingUser2.updateUser(auctionTopBeans.get(1));
        } else {
            if (mRankingUser2 != null) {
                mRankingUser2.updateUser(null);
            }
        }
        if (auctionTopBeans.size() > 2 && mRankingUser3 != null) {
            mRankingUser3.updateUser(auctionTopBeans.get(2));
        } else {
            if (mRankingUser3 != null) {
                mRankingUser3.updateUser(null);
            }
        }
        // The bid button is INVISIBLE when the auction user is the session user, and visible
        // otherwise or when no user is set; it is re-enabled in every case.
        if (mIvClickOnTheAuction != null) {
            AuctionUser auctionUser = auctionInfoBean.getUser();
            if (auctionUser != null) {
                if (UserSession.isCurrentUser(auctionUser.getId())) {
                    mIvClickOnTheAuction.setVisibility(View.INVISIBLE);
                } else {
                    mIvClickOnTheAuction.setVisibility(View.VISIBLE);
                }
            } else {
                mIvClickOnTheAuction.setVisibility(View.VISIBLE);
            }
            mIvClickOnTheAuction.setEnabled(true);
        }
    }

    /**
     * Each of the three avatar views gets a circle-cropped image loaded from list entry 0, 1 or 2,
     * or the placeholder drawable when the list is shorter; entries past the third are ignored and
     * a null list acts as empty.
     */
    private void fillAuctionOrder(AuctionInfoBean auctionInfoBean) {
        //设置排麦人信息
        ArrayList<String> waitingList = auctionInfoBean.getWaitArrays() == null ? new ArrayList<>() : auctionInfoBean.getWaitArrays();
        if (waitingList.size() > 0 && mIvWaitingForTheAvatar1 != null) {
            ImageRequestBuilder request = ImageLoader2.load(waitingList.get(0)).toRequest();
            request.circle();
            request.build().into(mIvWaitingForTheAvatar1);

        } else {
            if (mIvWaitingForTheAvatar1 != null)
                mIvWaitingForTheAvatar1.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (waitingList.size() > 1 && mIvWaitingForTheAvatar2 != null) {
            ImageRequestBuilder request = ImageLoader2.load(waitingList.get(1)).toRequest();
            request.circle();
            request.build().into(mIvWaitingForTheAvatar2);

        } else {
            if (mIvWaitingForTheAvatar2 != null)
                mIvWaitingForTheAvatar2.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (waitingList.size() > 2 && mIvWaitingForTheAvatar3 != null) {
            ImageRequestBuilder request = ImageLoader2.load(waitingList.get(2)).toRequest();
            request.circle();
            request.build().into(mIvWaitingForTheAvatar3);

        } else {
            if (mIvWaitingForTheAvatar3 != null)
                mIvWaitingForTheAvatar3.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
    }

    /**
     * Returns every auction panel to its idle look: default texts, hidden days, cleared icon and
     * rankings, placeholder avatars, and a visible, enabled bid button. Neither parameter is read.
     */
    private void resetAuctionInfo(@NonNull AuctionSaleState auctionSaleState, @NonNull AuctionInfoBean auctionInfoBean) {
        if (mTvAuctionGouliang != null) {
            StringUtils.fillSafeContent(mTvAuctionGouliang, ResUtil.getString(R.string.chat_room_auction_current_gouliang));
        }
        if (mTvAuctionRelationDays != null) {
            mTvAuctionRelationDays.setText("");
            mTvAuctionRelationDays.setVisibility(View.GONE);
        }
        if (mIvAuctionIcon != null) {
            mIvAuctionIcon.setImageResource(0);
        }
        if (mTvAuctionRelation != null) {
            StringUtils.fillSafeContent(mTvAuctionRelation, ResUtil.getString(R.string.chat_room_auction_current_relation));
        }
        if (mIvClickOnTheAuction != null) {
            mIvClickOnTheAuction.setVisibility(View.VISIBLE);
        }
        if (mRankingUser1 != null) {
            mRankingUser1.updateUser(null);
            mRankingUser1.initView1(null);
        }
        if (mRankingUser2 != null) {
            mRankingUser2.updateUser(null);
        }
        if (mRankingUser3 != null) {
            mRankingUser3.updateUser(null);
        }
        if (mIvWaitingForTheAvatar1 != null) {
            mIvWaitingForTheAvatar1.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (mIvWaitingForTheAvatar2 != null) {
            mIvWaitingForTheAvatar2.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (mIvWaitingForTheAvatar3 != null) {
            mIvWaitingForTheAvatar3.setImageResource(R.drawable.chatroom_icon_location_chart);
        }
        if (mIvClickOnTheAuction != null) {
            mIvClickOnTheAuction.setEnabled(true);
        }

    }

    /**
     * 替换拍卖按钮上背
     */
    private void setBtn() {

        // The tag is changed before the load starts, so refreshes that repeat while the auction is
        // open do not reload the image.
        if (mIvClickOnTheAuction.getTag().equals("auction_unbtn")) {
            mIvClickOnTheAuction.setTag("auction_btn");
            ImageLoader2.load(SourceWrapper.assets("auction_btn.webp")).into(mIvClickOnTheAuction);
        }

    }

    /**
     * Replaces any earlier callback; onAuctionButtonClick reads the field on each click.
     */
    public void setOnAuctionCallback(@NonNull AuctionCallback auctionCallback) {
        this.mCallback = auctionCallback;
    }

    /**
     * Passing null removes click handling from the waiting-list panel.
     */
    public void addOnWaitingAuctionClickListener(@Nullable View.OnClickListener onClickListener) {
        if (mWaitingAuctionLayout != null) {
            mWaitingAuctionLayout.setOnClickListener(onClickListener);
        }
    }

    @Override
    public SeatView2 findView(int position) {
        SeatView2 view = null;
        switch (position) {
            case 0:
                view = seatCompere;
                break;
            case 1:
                view = seat0;
                break;
            default:
                view = null;
                break;
        }
        return view;
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> itemPositions = new ArrayList<>();
        int[] seatCompereXY = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(seatCompereXY);
        itemPositions.add(seatCompereXY);

        int[] seat0XY = new int[2];
        seat0.getAvatar().getLocationOnScreen(seat0XY);
        itemPositions.add(seat0XY);

        return itemPositions;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> itemPositions = new ArrayList<>();

        int[] seatCompereXY = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(seatCompereXY);
        seatCompereXY[0] = seatCompereXY[0] + (seatCompere.getAvatar().getMeasuredWidth() / 2);
        seatCompereXY[1] = seatCompereXY[1] + (seatCompere.getAvatar().getMeasuredHeight());
        itemPositions.add(seatCompereXY);

        int[] seat0XY = new int[2];
        seat0.getAvatar().getLocationOnScreen(seat0XY);
        seat0XY[0] = seat0XY[0] + (seat0.getAvatar().getMeasuredWidth() / 2);
        seat0XY[1] = seat0XY[1] + (seat0.getAvatar().getMeasuredHeight());
        itemPositions.add(seat0XY);

        return itemPositions;
    }

    /**
     * Set through setOnAuctionCallback and invoked with the clicked view only while the sale state
     * is in the open range.
     */
    public interface AuctionCallback {
        void onAuctionClick(View v);
    }
}
