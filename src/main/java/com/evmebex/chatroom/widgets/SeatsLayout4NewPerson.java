/*
 * Full-screen seat layout with no seat views. It inflates its own layout and reports one item
 * position, the screen centre, for both the top-left and the centre queries. It answers null for
 * every seat lookup and leaves the speaking and refresh callbacks empty. Mahjong line and status
 * updates are still passed to MahjongViewHelper with this layout as the target, so any mahjong
 * views in the inflated layout get updated.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.lib.utils.DeviceUtils;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;

import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatView2;

import java.util.ArrayList;
import java.util.List;

public class SeatsLayout4NewPerson extends SeatsLayout {
    public SeatsLayout4NewPerson(Context context) {
        super(context);
    }

    public SeatsLayout4NewPerson(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4NewPerson(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatsLayout4NewPerson(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        // Inflating with attachToRoot true adds the layout's children directly under this layout,
        // and no child views are looked up afterwards.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_new_person, this, true);
    }

    @Override
    public SeatView2 findView(int seatPos) {
        // There are no seat views here, so every position, in range or not, resolves to null.
        return null;
    }

    @Override
    public Seat getData(int seatPos) {
        return null;
    }

    // The single position is the center of the screen.
    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> positions = new ArrayList<>();
        int[] position = new int[2];
        // Integer halving of the screen size: a 1080x1920 screen gives (540, 960), and an odd
        // width of 1081 also gives 540.
        position[0] = DeviceUtils.getScreenWidth(getContext())/2;
        position[1] = DeviceUtils.getScreenHeight(getContext())/2;
        positions.add(position);
        return positions;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        // Returns the same single screen-centre point as getItemPositions, because there is no
        // avatar whose size could be added to it.
        ArrayList<int[]> positions = new ArrayList<>();
        int[] position = new int[2];
        position[0] = DeviceUtils.getScreenWidth(getContext())/2;
        position[1] = DeviceUtils.getScreenHeight(getContext())/2;
        positions.add(position);
        return positions;
    }

    @Override
    public synchronized void updateSeatViews() {

    }

    @Override
    public synchronized void notifySpeaking(Seat user, boolean isStart) {

    }

    @Override
    public synchronized void notifySpeaking(List<String> userIds) {

    }

    @Override
    public void updateMahjongLine(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateLine(this, mahjongDetail);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateStatus(this, mahjongDetail);
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> seatIds) {

    }

    @Override
    public synchronized void destory() {
        super.destory();
    }
}
