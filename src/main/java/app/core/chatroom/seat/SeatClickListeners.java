package app.core.chatroom.seat;

import android.view.View;

import androidx.annotation.IdRes;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.meet.MeetMvpBean;
import com.evmebex.android.mahjong.MahjongDetail;

import java.util.ArrayList;
import java.util.List;

import app.common.chatroom.seat.SeatListProvider;

/**
 * A room's seat layout as the room screens drive it: refresh the seats from the room state, show
 * who speaks, hand seat clicks to the screen, and give the seat positions to the animations.
 * Implemented by {@link com.evmebex.chatroom.widgets.SeatsLayout} and its subclasses.
 */
public interface SeatClickListeners extends SeatListProvider, app.module.chatroom.seat.SeatLayout {

    SeatView2 findView(int position);

    @Override
    Seat getData(int position);

    @Override
    int getCount();

    void notifyDataChanged();

    void notifyDataChanged(Seat... seats);

    void notifyDataChanged(List<Seat> seats);

    void notifyDataChanged4SeatIds(List<String> seatIds);

    void notifySpeaking(Seat seat, boolean speaking);

    void notifySpeaking(List<String> seatIds);

    void destory();

    void setOnItemClickListener(OnItemClickListener listener);

    void setOnItemLongClickListener(OnItemLongClickListener listener);

    void setOnItemChildViewClickListener(OnItemChildClickListener listener);

    /** Screen positions (top left) of the seat avatars. */
    ArrayList<int[]> getItemPositions();

    /** Screen positions of the seat avatars' centres. */
    ArrayList<int[]> getItemCenterPositions();

    void addOnClickListener4Child(@IdRes int... childIds);

    void addOnClickListener4AllSeat(@IdRes int... childIds);

    void updateMahjongLine(MahjongDetail data);

    void updateMahjongStatus(MahjongDetail data);

    void updateMeetProcedure(int procedure, boolean isAnchor);

    void updateMeetMvp(MeetMvpBean bean);

    interface OnItemClickListener {
        void onItemClick(View view, int position, Seat seat);
    }

    interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position, Seat seat);
    }

    interface OnItemChildClickListener {
        void onItemChildClick(View view, int position, Seat seat);
    }
}
