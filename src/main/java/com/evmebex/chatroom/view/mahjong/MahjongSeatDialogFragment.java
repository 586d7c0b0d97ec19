/*
 * Shows a non-cancelable dialog of up to six seat views, built from the seats of the MahjongDetail
 * argument with its first seat left out. The user can place userEntity into one empty seat, or
 * swap the users of two seats, and then send the result to the server. onViewCreated reads the
 * arguments, wires the clicks and fills three shared collections: seatsById (seat objects, changed
 * in place by every edit), seatOrder (the order for display and commit) and guestIds (each seat's
 * guest as loaded). Each edit ends in refreshSeatViews, which rebinds the views in seatOrder
 * order. OK sends either one takeSeat request or an updateSeats list; both close the dialog on
 * success and show a toast on error.
 */
package com.evmebex.chatroom.view.mahjong;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.ChatRoomUserEntity;
import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.base.BasicDialogFragment;
import com.evmebex.android.lib.utils.LogUtils;
import com.evmebex.android.lib.utils.StringUtils;
import com.evmebex.android.lib.utils.ToastUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.android.mahjong.MahJongBean;
import com.evmebex.android.mahjong.MahJongSeat;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.widgets.SeatView4Mahjong;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.net.observer.LoadingObserver;
import app.core.chatroom.api.MahjongApi;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MahjongSeatDialogFragment extends BasicDialogFragment implements View.OnClickListener {

    /**
     * Set from the arguments; when it is 1, the first seat tap places userEntity into an empty
     * seat, and together with the manager's mahjongStage of 2 it makes OK use takeSeat instead of
     * updateSeats.
     */
    public int where;
    public int roomId;
    public ChatRoomUserEntity userEntity;
    public TextView cancelButton;
    public TextView okButton;
    public MahjongDetail mahjongDetail;

    public SeatView4Mahjong seatView1;
    public SeatView4Mahjong seatView2;
    public SeatView4Mahjong seatView3;
    public SeatView4Mahjong seatView4;
    public SeatView4Mahjong seatView5;
    public SeatView4Mahjong seatView6;

    /**
     * Seat objects keyed by seat id; edits replace users on these objects, and refresh and commit
     * both read from here.
     */
    public ConcurrentHashMap<String, Seat> seatsById;
    /**
     * Guest value of each seat captured at load time and never updated by edits, so the commit can
     * report it as old_user_id.
     */
    public ConcurrentHashMap<String, Long> guestIds;
    /**
     * Seat ids in list order after dropping index 0; position k is bound to seatView k+1 and gives
     * the order of the commit list.
     */
    public CopyOnWriteArrayList<String> seatOrder;

    /**
     * Set once assignEmptySeat has placed the user; from then on taps with where 1 take the swap
     * path instead.
     */
    public boolean seatEdited = false;

    /**
     * Id of the first seat picked for a swap; empty means no seat is picked.
     */
    public String selectedSeatId = "";
    /**
     * Seat chosen by assignEmptySeat; submitSeatChange sends it and closes without a request while
     * it is empty.
     */
    public String pendingSeatId = "";

    /**
     * Arguments are only read back in onViewCreated, so where, roomId and the entities stay unset
     * until the view exists.
     */
    public static MahjongSeatDialogFragment newInstance(int where, int roomId, ChatRoomUserEntity userEntity, MahjongDetail mahjongDetail) {
        MahjongSeatDialogFragment fragment = new MahjongSeatDialogFragment();
        Bundle paras = new Bundle();
        paras.putInt("where", where);
        paras.putInt("roomId", roomId);
        paras.putParcelable("userEntity", userEntity);
        paras.putParcelable("mahjongDetail", mahjongDetail);
        fragment.setArguments(paras);
        return fragment;
    }

    @Override
    public int getResourceId() {
        // Zero here because the layout is inflated directly in onCreateView.
        return 0;
    }

    @Override
    public String getFragmentTag() {
        return MahjongSeatDialogFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE;
        setStyle(style, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_mahjong_seat_layout, container);
    }

    @Override
    public void onDestroy() {
        // Clears collections and seat views before the base class finishes destruction.
        destory();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Styling runs on every start, when getDialog already returns the shown dialog and its
        // window can be changed.
        initDialogStyle();
    }

    public final void initDialogStyle() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            // Dims the screen behind the dialog; with cancel disabled below, back and outside taps
            // do nothing, so only the cancel button or a successful commit closes it.
            attributes.dimAmount = 0.7f;
            window.setAttributes(attributes);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            where = args.getInt("where");
            roomId = args.getInt("roomId");
            userEntity = args.getParcelable("userEntity");
            mahjongDetail = args.getParcelable("mahjongDetail");
        }
        cancelButton = view.findViewById(R.id.mahjong_seat_cancel);
        if (cancelButton != null) {
            cancelButton.setOnClickListener(this);
        }
        okButton = view.findViewById(R.id.mahjong_seat_ok);
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }
        seatView1 = view.findViewById(R.id.seat1);
        if (seatView1 != null) {
            seatView1.setOnClickListener(this);
        }
        seatView2 = view.findViewById(R.id.seat2);
        if (seatView2 != null) {
            seatView2.setOnClickListener(this);
        }
        seatView3 = view.findViewById(R.id.seat3);
        if (seatView3 != null) {
            seatView3.setOnClickListener(this);
        }
        seatView4 = view.findViewById(R.id.seat4);
        if (seatView4 != null) {
            seatView4.setOnClickListener(this);
        }
        seatView5 = view.findViewById(R.id.seat5);
        if (seatView5 != null) {
            seatView5.setOnClickListener(this);
        }
        seatView6 = view.findViewById(R.id.seat6);
        if (seatView6 != null) {
            seatView6.setOnClickListener(this);
        }

        // Existing collections are reused but cleared, so a second view creation does not keep
        // seats from the first.
        if (seatsById == null) {
            seatsById = new ConcurrentHashMap<>();
        }
        seatsById.clear();
        if (guestIds == null) {
            guestIds = new ConcurrentHashMap<>();
        }
        guestIds.clear();
        if (seatOrder == null) {
            seatOrder = new CopyOnWriteArrayList<>();
        }
        seatOrder.clear();
        if (mahjongDetail != null && mahjongDetail.getSeats() != null) {
            List<Seat> temp = mahjongDetail.getSeats();
            // With seven seats in the detail, indices 1 to 6 fill all six views; any further seats
            // are stored and committed but never bound, since refreshSeatViews only handles
            // positions 0 to 5.
            int length = temp.size();
            // The first seat is not shown in this dialog
            for (int i = 1; i < length; i++) {
                Seat seat = temp.get(i);
                seatsById.put(seat.getId(), seat);
                seatOrder.add(seat.getId());
                // Recorded once here, before any edit, as the seat's original occupant for the
                // commit.
                guestIds.put(seat.getId(), seat.getGuest());
            }
        }
        refreshSeatViews();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if(view.getId() == R.id.mahjong_seat_cancel) {
            dismissAllowingStateLoss();
        } else if(view.getId() == R.id.mahjong_seat_ok) {
            // Both conditions must hold to send a single takeSeat; any other case posts the full
            // seat list.
            if (where == 1 && ChatRoomManager.getInstance().mahjongStage == 2) {
                submitSeatChange();
            } else {
                submitMahjongSeats();
            }
        } else if(view.getId() == R.id.seat1) {
            onSeatClicked(seatView1);
        } else if(view.getId() == R.id.seat2) {
            onSeatClicked(seatView2);
        } else if(view.getId() == R.id.seat3) {
            onSeatClicked(seatView3);
        } else if(view.getId() == R.id.seat4) {
            onSeatClicked(seatView4);
        } else if(view.getId() == R.id.seat5) {
            onSeatClicked(seatView5);
        } else if(view.getId() == R.id.seat6) {
            onSeatClicked(seatView6);
        }
        // Runs for every click, including clicks on views none of the branches matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void onSeatClicked(SeatView4Mahjong view) {
        if (view == null) return;
        // The first tap with where 1 assigns the user; later taps, or any tap with another where,
        // go to swapping.
        if ((where == 1) && !seatEdited) {
            assignEmptySeat(view);
        } else {
            // While mahjongStage is 2, swap taps are ignored.
            if (ChatRoomManager.getInstance().mahjongStage == 2) return;
            swapOrSelectSeat(view);
        }
    }

    public final void swapOrSelectSeat(SeatView4Mahjong view) {
        // Tapping the already selected seat cancels the pick.
        if (view.isSeatSelected()) {
            view.resetSeatSelected();
            selectedSeatId = "";
        } else {
            Seat seat = view.getData();
            if (seat == null) return;
            String seatId = seat.getId();
            if (selectedSeatId == null || StringUtils.isEmptyOrNullStr(selectedSeatId)) {
                view.setSeatSelected();
                // selectedSeatId is only recorded if the view actually reports itself selected
                // after the call.
                if (view.isSeatSelected()) {
                    selectedSeatId = seatId;
                }
            } else {
                // A second, different seat swaps users with the first; refreshSeatViews then
                // clears selectedSeatId, so the next tap starts a new pick.
                try {
                    swapSeatUsers(selectedSeatId, seatId);
                    refreshSeatViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void assignEmptySeat(SeatView4Mahjong view) {
        final Seat seat = view.getData();
        if (seat == null) return;
        // Only empty seats are accepted; an occupied one shows a toast and changes nothing.
        if (!seat.isNoUser()) {
            ToastUtil.s("请选择空麦位");
            return;
        }
        seat.setUser(userEntity);
        String seatId = seat.getId();
        // Writes the view's seat back under its id, so refresh and commit see the assigned user.
        seatsById.put(seatId, seat);
        seatEdited = true;
        pendingSeatId = seatId;
        refreshSeatViews();
    }

    /**
     * Both users are read before either is written, so each seat gets the other's former user; for
     * example, seat a with user 3 and seat b with user 7 end as a with 7 and b with 3.
     */
    public final void swapSeatUsers(final String first, final String second) {
        if (seatsById == null) return;
        Seat seat1 = seatsById.get(first);
        Seat seat2 = seatsById.get(second);
        ChatRoomUserEntity user1 = seat1 != null ? seat1.getUser() : null;
        ChatRoomUserEntity user2 = seat2 != null ? seat2.getUser() : null;
        if (seat2 != null) {
            seat2.setUser(user1);
        }
        if (seat1 != null) {
            seat1.setUser(user2);
        }
        seatsById.put(first, seat1);
        seatsById.put(second, seat2);
    }

    /**
     * Binds seats in seatOrder order to the six views, passing view numbers 1 to 6; entries beyond
     * the sixth are skipped by the switch.
     */
    public synchronized void refreshSeatViews() {
        if (seatsById == null || seatOrder == null) return;
        // Any pending swap pick is dropped on every rebind.
        selectedSeatId = "";
        int index = 0;
        for (String key : seatOrder) {
            Seat temp = seatsById.get(key);
            switch (index) {
                case 0:
                    if (seatView1 != null)
                        seatView1.bindData(1, temp);
                    break;
                case 1:
                    if (seatView2 != null)
                        seatView2.bindData(2, temp);
                    break;
                case 2:
                    if (seatView3 != null)
                        seatView3.bindData(3, temp);
                    break;
                case 3:
                    if (seatView4 != null)
                        seatView4.bindData(4, temp);
                    break;
                case 4:
                    if (seatView5 != null)
                        seatView5.bindData(5, temp);
                    break;
                case 5:
                    if (seatView6 != null)
                        seatView6.bindData(6, temp);
                    break;
            }
            index++;
        }
    }

    /**
     * Builds one entry per seat in seatOrder, with the loaded guest as old_user_id and the current
     * user's id (0 for an empty seat) as user_id. For example, seat a loaded with guest 5 that now
     * holds user "9" gives seat_id a, old 5 and user 9.
     */
    public List<MahJongSeat> buildCommitData() {
        List<MahJongSeat> data = new ArrayList<>();
        if (seatsById == null || seatOrder == null) return data;
        for (String key : seatOrder) {
            Seat seat = seatsById.get(key);
            long oldUserId = guestIds.get(key);
            MahJongSeat commit = new MahJongSeat();
            commit.setSeat_id(seat.getId());
            commit.setOld_user_id(oldUserId);
            if (!seat.isNoUser()) {
                commit.setUser_id(ValueOf.toLong(seat.getUser().getId()));
            } else {
                commit.setUser_id(0L);
            }
            data.add(commit);
        }
        // Logged at error level so the payload shows up in logs.
        LogUtils.e("mergeCommitData=====>" + data.toString());
        return data;
    }

    public final void submitMahjongSeats() {
        List<MahJongSeat> data = buildCommitData();
        // With no seats loaded there is nothing to send, so the dialog just closes.
        if (data == null || data.isEmpty()) {
            dismissAllowingStateLoss();
            return;
        }
        // Success goes to onSeatsCommitted, which closes the dialog; on failure a non-empty error
        // message is shown and the dialog stays open so OK can be pressed again.
        MahjongApi.getInstance().updateSeats(
                null,
                roomId,
                data,
                new LoadingObserver<MahJongBean>(
                        null,
                        this::onSeatsCommitted,
                        e -> {
                            if (e != null && !StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                                ToastUtil.s(e.getErrorMsg());
                            }
                        }
                )
        );
    }

    private void onSeatsCommitted(MahJongBean mahJongBean) {
        dismissAllowingStateLoss();
    }

    public final void submitSeatChange() {
        // Closes without a request when no user was given or no empty seat was tapped yet.
        if (userEntity == null || StringUtils.isEmptyOrNullStr(pendingSeatId)) {
            dismissAllowingStateLoss();
            return;
        }
        // Seat and user id are copied into locals before the asynchronous request is made.
        final String seatId = pendingSeatId;
        final long guestId = ValueOf.toLong(userEntity.getId());
        MahjongApi.getInstance().takeSeat(
                null,
                roomId,
                guestId,
                seatId,
                new LoadingObserver<>(
                        null,
                        this::onSeatChangeCommitted,
                        e -> {
                            if (e != null && !StringUtils.isEmptyOrNullStr(e.getErrorMsg())) {
                                ToastUtil.s(e.getErrorMsg());
                            }
                        }
                )
        );
    }

    private void onSeatChangeCommitted(MahJongBean mahJongBean) {
        dismissAllowingStateLoss();
    }

    /**
     * After this the collections are null, so refreshSeatViews and buildCommitData return early;
     * each seat view is destroyed and released.
     */
    public final void destory() {
        if (seatsById != null) {
            seatsById.clear();
            seatsById = null;
        }
        if (guestIds != null) {
            guestIds.clear();
            guestIds = null;
        }
        if (seatOrder != null) {
            seatOrder.clear();
            seatOrder = null;
        }
        if (seatView1 != null) {
            seatView1.destory();
            seatView1 = null;
        }
        if (seatView2 != null) {
            seatView2.destory();
            seatView2 = null;
        }
        if (seatView3 != null) {
            seatView3.destory();
            seatView3 = null;
        }
        if (seatView4 != null) {
            seatView4.destory();
            seatView4 = null;
        }
        if (seatView5 != null) {
            seatView5.destory();
            seatView5 = null;
        }
        if (seatView6 != null) {
            seatView6.destory();
            seatView6 = null;
        }
        userEntity = null;
        mahjongDetail = null;
        LogUtils.e("MahjongSeatDialogFragment ===== destory");
    }
}
