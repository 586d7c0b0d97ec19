/*
 * Lays out a mahjong relation room around one host seat and two pair seats. The host seat
 * (seatCompere) is bound from position 0 of the inherited seats map, walked in getPositionIterator
 * order. The pair seats (seat2, seat5) get Seat objects built from the users of the MahjongDetail
 * leader group. updateMahjongStatus runs three steps in order: the rest button and host status,
 * then the pair seats with the guard label and heart, then the relation process view. init must
 * run before the other methods, because it assigns every view field they read.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.lib.framework.SourceWrapper;
import com.evmebex.android.lib.utils.DensityUtil;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.mahjong.MahJongUser;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.view.mahjong.MahjongRelationProcessView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.manager.ChatRoomManager;
import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.common.image.loader.ImageLoader2;
import app.core.image.loader.ImageRequestBuilder;
import app.core.user.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeatsLayout4MahjongRelation extends SeatsLayout {
    public SeatsLayout4MahjongRelation(Context context) {
        super(context);
    }

    public SeatsLayout4MahjongRelation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4MahjongRelation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SeatsLayout4MahjongRelation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Shows the leader group's room guard string next to the heart image; the two are shown and
     * hidden together in updateSeatMahjongStatus.
     */
    private TextView mahjong_seat_v_2;
    private ImageView mahjong_seat_heart;
    private RelativeLayout mahjong_seat_layout;
    private TextView mahjong_rule;
    private TextView mahjong_rest;
    private MahjongRelationProcessView relationProcessView;

    /**
     * Forwards a rule tap to the inherited item listener with code 3000 and the rule view. The
     * tracking call runs whether or not a listener is set.
     */
    @SensorsDataInstrumented
    private void onMahjongRuleClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(mahjong_rule, 3000, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Same as the rule handler, but passes code 3001 and the rest view.
     */
    @SensorsDataInstrumented
    private void onMahjongRestClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(mahjong_rest, 3001, null);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only the host seat is bound from the shared seats map. destory sets this reference to null.
     */
    private SeatView4MahjongCompere seatCompere;

    @Override
    public void init() {
        // Inflating with attachToRoot true makes the inflated views children of this layout, so
        // the findViewById calls below can find them straight away.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_mahjong_relation, this, true);
        seatCompere = findViewById(R.id.seatCompere);
        seat2 = findViewById(R.id.seat2);
        seat5 = findViewById(R.id.seat5);
        mahjong_seat_v_2 = findViewById(R.id.mahjong_seat_v_2);
        mahjong_seat_heart = findViewById(R.id.mahjong_seat_heart);
        mahjong_seat_layout = findViewById(R.id.mahjong_seat_layout);
        mahjong_rule = findViewById(R.id.mahjong_rule);
        mahjong_rule.setOnClickListener(this::onMahjongRuleClick);
        mahjong_rest = findViewById(R.id.mahjong_rest);
        mahjong_rest.setOnClickListener(this::onMahjongRestClick);
        relationProcessView = findViewById(R.id.mahjong_relation_process);

        // Rebuilt for each init; updateSeatViews clears and refills it, then hands it to
        // ChatRoomManager.
        seatsWrapper = new ArrayList<>();
        mahjong_seat_layout = findViewById(R.id.mahjong_seat_layout);
        // Push the seat area down a little on high-density screens
        double scale = DensityUtil.scale();
        // For example, scale 4.0 gives 12dp, scale 3.0 gives 5dp, and scale 2.0 leaves topMargin
        // at 0, so the layout params are not touched.
        int topMargin = 0;
        if (scale >= 3.5) {
            topMargin = DensityUtil.dp2px(12);
        } else if (scale >= 2.6 && scale < 3.5) {
            topMargin = DensityUtil.dp2px(5);
        }

        if (topMargin > 0) {
            // The cast requires the seat layout's params to be RelativeLayout params.
            // setLayoutParams re-applies them so the new margin takes effect.
            RelativeLayout.LayoutParams mahjong_layoutParams = (RelativeLayout.LayoutParams) mahjong_seat_layout.getLayoutParams();
            mahjong_layoutParams.topMargin = topMargin;
            mahjong_seat_layout.setLayoutParams(mahjong_layoutParams);
        }
    }

    @Override
    public void updateMahjongLine(final MahjongDetail mahjongDetail) {
        // Drawing the mahjong lines is left entirely to the helper, which is given this layout.
        MahjongViewHelper.updateMahjongLine(this, mahjongDetail);
    }

    @Override
    public void updateMahjongStatus(final MahjongDetail mahjongDetail) {
        // mahjongDetail must not be null here: updateWaitting returns early on null, but
        // updateSeatMahjongStatus reads the leader group without a check.
        updateWaitting(mahjongDetail);
        updateSeatMahjongStatus(mahjongDetail);
        updateMahjongRelation(mahjongDetail);
    }

    @Override
    public SeatView2 findView(int position) {
        // Only position 0 has a view; every other position returns null, so callers must handle
        // null.
        switch (position) {
            case 0:
                return seatCompere;
            default:
                return null;
        }
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> data) {
        // Does nothing when there are no changed ids, no seats map or no seat positions in the
        // manager.
        if (data == null || data.size() == 0 || seats == null || ChatRoomManager.getInstance().getSeatPositions() == null) {
            return;
        }
        // position counts every key from the iterator, not only the matched ones. So if data holds
        // only the second key, nothing is bound.
        Iterator<String> iter = getPositionIterator();
        String key;
        Seat tSeat;
        int position = 0;
        while (iter.hasNext()) {
            key = iter.next();
            if (data.contains(key)) {
                tSeat = seats.get(key);
                switch (position) {
                    case 0:
                        if (seatCompere != null) {
                            // The host seat is always bound with index -1.
                            seatCompere.bindData(-1, tSeat);
                            seatCompere.setVisibility(VISIBLE);
                        }
                        break;
                }
            }
            position++;
        }
    }

    @Override
    public synchronized void updateSeatViews() {
        // The three seat views are forced visible before the data check, so they show even when
        // seats is null.
        if (seatCompere.getVisibility() != VISIBLE) {
            seatCompere.setVisibility(VISIBLE);
        }
        if (seat2.getVisibility() != VISIBLE) {
            seat2.setVisibility(VISIBLE);
        }
        if (seat5.getVisibility() != VISIBLE) {
            seat5.setVisibility(VISIBLE);
        }
        if (seats == null || ChatRoomManager.getInstance().getSeatPositions() == null) {
            return;
        }
        // Each call starts from an empty wrapped list, so seats that left since the last call are
        // not reported.
        seatsWrapper.clear();
        int position = 0;
        Iterator<String> iter = getPositionIterator();
        Seat tSeat;
        String key;
        while (iter.hasNext()) {
            key = iter.next();
            // tSeat is null when a position key has no entry in seats; wrapperSeatPosition skips
            // null seats.
            tSeat = seats.get(key);
            switch (position) {
                case 0:
                    seatCompere.bindData(-1, tSeat);
                    break;
                default:
                    break;
            }
            // Every position is wrapped, not just the host. So the published list covers all
            // occupied seats, even though only position 0 has a view here.
            wrapperSeatPosition(position, tSeat);
            position++;
        }
        ChatRoomManager.getInstance().setWrappedSeats(seatsWrapper);
        invalidate();
    }

    @Override
    public synchronized void notifySpeaking(Seat speaker, boolean speaking) {
        if (seats != null
                && seats.size() > 0
                && ChatRoomManager.getInstance().getSeatPositions() != null
                && ChatRoomManager.getInstance().getSeatPositions().size() > 0) {
            Iterator<String> iter = getPositionIterator();
            int position = 0;
            String key;
            Seat tSeat;
            while (iter.hasNext()) {
                key = iter.next();
                // A null key is skipped before position is incremented, so the next key takes its
                // place. With keys [null, "a"], "a" is treated as position 0 and drives the host
                // seat.
                if (key == null) {
                    continue;
                }
                tSeat = seats.get(key);
                switch (position) {
                    case 0:
                        doSpeaking(speaker, tSeat, seatCompere, speaking);
                        break;
                    default:
                        break;
                }
                position++;
            }
            invalidate();
        }
    }

    @Override
    public synchronized void notifySpeaking(List<String> data) {
        if (seats != null
                && seats.size() > 0
                && ChatRoomManager.getInstance().getSeatPositions() != null
                && ChatRoomManager.getInstance().getSeatPositions().size() > 0) {
            Iterator<String> iter = getPositionIterator();
            int position = 0;
            String key;
            while (iter.hasNext()) {
                key = iter.next();
                if (key == null) {
                    continue;
                }
                switch (position) {
                    case 0:
                        // This overload passes the key and the list of speaking ids, rather than a
                        // single speaker Seat.
                        doSpeaking(key, data, seatCompere);
                        break;
                    default:
                        break;
                }
                position++;
            }
            invalidate();
        }
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        // A null listener clears the handlers on all three seat views. A non-null listener is
        // wired only to the host seat, so seat2 and seat5 get no click handler here.
        if (listener == null) {
            if (seatCompere != null) {
                seatCompere.setOnMeetItemClickListener(null);
            }
            if (seat2 != null) {
                seat2.setOnClickListener(null);
            }
            if (seat5 != null) {
                seat5.setOnClickListener(null);
            }
        } else {
            seatCompere.setOnMeetItemClickListener((view, position) -> dispatchSeatItemClick(listener, view, position));
        }

    }

    private void dispatchSeatItemClick(SeatClickListeners.OnItemClickListener listener, View view, int position) {
        switch (position) {
            case 0:
                if (seatCompere != null) {
                    // Position 0 is reported as -1. Other positions keep their number, but still
                    // report the host seat view and its data.
                    listener.onItemClick(seatCompere, -1, seatCompere.getData());
                }
                break;
            default:
                if (seatCompere != null) {
                    listener.onItemClick(seatCompere, position, seatCompere.getData());
                }
                break;
        }
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener listener) {
        // The listener is stored both in the parent and in this class's field before the host seat
        // is wired.
        super.setOnItemLongClickListener(listener);
        this.onItemLongClickListener = listener;
        if (listener == null) {
            if (seatCompere != null) {
                seatCompere.setOnLongClickListener(null);
            }
        } else {
            if (seatCompere != null) {
                seatCompere.setOnLongClickListener(view -> dispatchSeatLongClick(listener, view));
            }
        }
    }

    private boolean dispatchSeatLongClick(SeatClickListeners.OnItemLongClickListener listener, View view) {
        // The index is always -1. The listener's return value decides whether the long click is
        // consumed.
        return listener.onItemLongClick(seatCompere, -1, seatCompere == null ? null : seatCompere.getData());
    }

    @Override
    public synchronized void destory() {
        // The parent cleanup runs first. Then the host seat is destroyed and released, and view
        // removal is wrapped so any exception is printed rather than thrown.
        super.destory();
        if (this.seatCompere != null) {
            this.seatCompere.destory();
            this.seatCompere = null;
        }
        try {
            this.clearAnimation();
            this.removeAllViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> positions = new ArrayList<>();
        int[] position;
        position = new int[2];
        // Returns a single entry: the on-screen top-left of the host avatar.
        seatCompere.getAvatar().getLocationOnScreen(position);
        positions.add(position);
        return positions;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> positions = new ArrayList<>();
        int[] position;
        position = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(position);

        // Moves the point to the avatar's bottom centre. For example, an 80x80 avatar at (100,200)
        // gives (140,280). Measured sizes are 0 before the first measure pass.
        position[0] += seatCompere.getAvatar().getMeasuredWidth() / 2;
        position[1] += seatCompere.getAvatar().getMeasuredHeight();

        positions.add(position);
        return positions;
    }

    private ArrayList<Seat> seatsWrapper;


    private void wrapperSeatPosition(int index, Seat seat) {
        // Seats without a user are left out. Index 0 gets position -1 with the fixed host label;
        // any other index uses itself as both number and label, so index 3 becomes (3,"3").
        if (seat != null && !seat.isNoUser()) {
            if (index == 0) {
                seat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
            } else {
                seat.setSeatPositionBean(new SeatPositionBean(index, String.valueOf(index)));
            }
            seatsWrapper.add(seat);
        }
    }

    private void updateWaitting(final MahjongDetail mahjongDetail) {
        if (mahjongDetail == null) {
            return;
        }
        // The host seat gets the full detail before the rest button is decided.
        if (seatCompere != null) {
            seatCompere.updateMahjongStatus(mahjongDetail);
        }
        // The rest button shows only when the current user is the guest of the first seat in the
        // detail's seat list; otherwise it is hidden.
        if (mahjongDetail != null && isOwnerOrCompare(mahjongDetail)) {
            if (mahjong_rest != null) {
                mahjong_rest.setVisibility(VISIBLE);
            }
        } else {
            if (mahjong_rest != null) {
                mahjong_rest.setVisibility(GONE);
            }
        }
    }

    private boolean isOwnerOrCompare(MahjongDetail mahjongDetail) {
        if (mahjongDetail == null || mahjongDetail.getSeats() == null || mahjongDetail.getSeats().isEmpty()) {
            return false;
        }
        Seat position_0 = mahjongDetail.getSeats().get(0);
        if (position_0 == null) {
            return false;
        }
        // The > 0 check stops an empty seat, whose guest is 0, from matching a uid of 0.
        return position_0.getGuest() > 0 && position_0.getGuest() == UserSession.getUid();
    }

    private void updateMahjongRelation(MahjongDetail mahjongDetail) {
        if (mahjongDetail == null) {
            return;
        }
        // Any status other than 3 hides the process view. With status 3 but no leader group or no
        // level items, the method returns and leaves the view's visibility as it was.
        if (mahjongDetail.getStatus() != 3) {
            if (relationProcessView != null) {
                relationProcessView.setVisibility(GONE);
            }
            return;
        }
        MahjongDetail.LeaderGroup leaderGroup = mahjongDetail.getLeader_group();
        if (leaderGroup == null) {
            return;
        }
        List<MahjongDetail.LvItems> lv_items = leaderGroup.getLv_items();
        if (lv_items == null || lv_items.isEmpty()) {
            return;
        }
        if (relationProcessView != null) {
            relationProcessView.setVisibility(VISIBLE);
            relationProcessView.updateUI(leaderGroup);
        }
    }

    private void updateSeatMahjongStatus(final MahjongDetail mahjongDetail) {
        MahjongDetail.LeaderGroup leaderGroup = mahjongDetail.getLeader_group();
        if (leaderGroup != null) {
            if (leaderGroup.getUser_a() != null) {
                MahJongUser user_a = leaderGroup.getUser_a();
                // A fresh Seat is built on each call. It copies id, name, avatar and decoration,
                // and carries a user entity whose id is the numeric user id turned into a string.
                Seat tSeat = new Seat();
                tSeat.setGuest(user_a.getUser_id());
                tSeat.setGuestNickName(user_a.getUser_name());
                tSeat.setAvatar(user_a.getUser_avatar());
                tSeat.setDecorateInfo(user_a.getDecorateInfo());
                ChatRoomUserEntity user = new ChatRoomUserEntity();
                user.setId((user_a.getUser_id()) + "");
                user.setNickName(user_a.getUser_name());
                user.setAvatar(user_a.getUser_avatar());
                user.setDecorateInfo(user_a.getDecorateInfo());
                tSeat.setUser(user);
                // user_a goes to seat2 with index 2, and user_b to seat5 with index 5. When a user
                // is absent, that seat view keeps whatever it showed before.
                if (seat2 != null) {
                    seat2.bindData(2, tSeat);
                }
            }
            if (leaderGroup.getUser_b() != null) {
                MahJongUser user_b = leaderGroup.getUser_b();
                Seat tSeat = new Seat();
                tSeat.setGuest(user_b.getUser_id());
                tSeat.setGuestNickName(user_b.getUser_name());
                tSeat.setAvatar(user_b.getUser_avatar());
                tSeat.setDecorateInfo(user_b.getDecorateInfo());
                ChatRoomUserEntity user = new ChatRoomUserEntity();
                user.setId((user_b.getUser_id()) + "");
                user.setNickName(user_b.getUser_name());
                user.setAvatar(user_b.getUser_avatar());
                user.setDecorateInfo(user_b.getDecorateInfo());
                tSeat.setUser(user);
                if (seat5 != null) {
                    seat5.bindData(5, tSeat);
                }
            }
        }

        if (leaderGroup != null && !StringUtils.isEmptyOrNullStr(leaderGroup.getRoom_guard_str())) {

            if (mahjong_seat_v_2 != null) {
                // The text is set only when the label goes from GONE to VISIBLE. While it stays
                // visible, a changed guard string is not applied.
                if (mahjong_seat_v_2.getVisibility() == GONE) {
                    mahjong_seat_v_2.setVisibility(VISIBLE);
                    mahjong_seat_v_2.setText(leaderGroup.getRoom_guard_str());
                }
            }

            if (mahjong_seat_heart != null) {
                if (mahjong_seat_heart.getVisibility() == GONE) {
                    mahjong_seat_heart.setVisibility(VISIBLE);
                    // The heart drawable is loaded only when the image goes from GONE to VISIBLE,
                    // and is stretched to fill the view.
                    ImageRequestBuilder request = ImageLoader2.load(SourceWrapper.res(R.drawable.mahjong_heart)).toBuilder();
                    request.setLoadMode(1);
                    request.setScaleType(ImageView.ScaleType.FIT_XY);
                    request.build().into(mahjong_seat_heart);
                }
            }
        } else {
            // Both views are hidden when there is no leader group or the guard string is null or
            // empty.
            if (mahjong_seat_v_2 != null) {
                mahjong_seat_v_2.setVisibility(GONE);
            }
            if (mahjong_seat_heart != null) {
                mahjong_seat_heart.setVisibility(GONE);
            }
        }
    }
}
