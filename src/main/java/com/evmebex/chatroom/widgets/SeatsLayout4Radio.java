/*
 * Lays out a radio-style seat panel with five seat views, one compere slot and four ordinary
 * slots, and keeps them in step with the room's seat data. init inflates the layout and looks up
 * the views. updateSeatViews then walks the keys from getPositionIterator: it binds the first key
 * to the compere and the next four to seat0 to seat3, and hands the occupied seats, each tagged
 * with a position label, to ChatRoomManager. The speaking and partial-update methods walk the same
 * keys in the same order, so each key drives the view of its slot. Click listeners route taps to
 * one item callback, which sees the compere as position -1 and the others as 0 to 3.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * seat0 to seat3 are inherited fields assigned in init; seatCompere is the extra host slot this
 * layout adds on top of them.
 */
public class SeatsLayout4Radio extends SeatsLayout{

    /**
     * Host seat view, found in init; destory sets it to null, and the null checks in the dispatch
     * and listener methods then skip it.
     */
    public SeatView4MatchCompere seatCompere;
    /**
     * Occupied seats with their position labels, rebuilt on each updateSeatViews call and passed
     * to ChatRoomManager.
     */
    private ArrayList<Seat> seatsWrapper;

    public SeatsLayout4Radio(Context context) {
        super(context);
    }

    //主持位点击
    @SensorsDataInstrumented
    private void dispatchCompereClick(SeatClickListeners.OnItemClickListener itemClickCallBack, View v){
        if(null != seatCompere){
            itemClickCallBack.onItemClick(seatCompere, -1, seatCompere.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //麦位点击
    @SensorsDataInstrumented
    private void dispatchSeat0Click2(SeatClickListeners.OnItemClickListener itemClickCallBack, View v){
        if(null != seat0){
            itemClickCallBack.onItemClick(seat0, 0, seat0.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void dispatchSeat1Click2(SeatClickListeners.OnItemClickListener itemClickCallBack, View v){
        if(null != seat1){
            itemClickCallBack.onItemClick(seat1, 1, seat1.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void dispatchSeat2Click2(SeatClickListeners.OnItemClickListener itemClickCallBack, View v){
        if(null != seat2){
            itemClickCallBack.onItemClick(seat2, 2, seat2.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @SensorsDataInstrumented
    private void dispatchSeat3Click2(SeatClickListeners.OnItemClickListener itemClickCallBack, View v){
        if(null != seat3){
            itemClickCallBack.onItemClick(seat3, 3, seat3.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //麦位长按
    private boolean dispatchCompereLongClick(SeatClickListeners.OnItemLongClickListener itemLongClickCallBack, View v){
        return itemLongClickCallBack.onItemLongClick(seatCompere, -1, null == seatCompere ? null : seatCompere.getData());
    }

    /**
     * Records one occupied seat for ChatRoomManager. Null seats and seats where isNoUser is true
     * are skipped, and the slot index picks the position bean: index 0 gets position -1, and index
     * 4 gets position 4.
     */
    private void wrapperSeatPosition(int index, Seat data){
        if(null == data || data.isNoUser()){
            return;
        }
        // Only indices 0 to 4 are labelled, and indices 2 and 3 share one label; a higher index
        // matches no case, so its seat is still added but keeps whatever position bean it already
        // had.
        switch(index){
            case 0:
                data.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
                break;
            case 1:
                data.setSeatPositionBean(new SeatPositionBean(1, "钻"));
                break;
            case 2:
                data.setSeatPositionBean(new SeatPositionBean(2, "星"));
                break;
            case 3:
                data.setSeatPositionBean(new SeatPositionBean(3, "星"));
                break;
            case 4:
                data.setSeatPositionBean(new SeatPositionBean(4, "心"));
                break;
        }
        seatsWrapper.add(data);
    }

    public SeatsLayout4Radio(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Radio(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SeatsLayout4Radio(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public synchronized void destory(){
        super.destory();
        if(null != seatCompere){
            seatCompere.destory();
            seatCompere = null;
        }

        try {
            this.clearAnimation();
            this.removeAllViews();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void init() {
        // Attaches the inflated children directly to this layout (attachToRoot true), so the
        // findViewById calls below search them.
        LayoutInflater.from(getContext()).inflate(getResourceId(), this, true);

        seatCompere = (SeatView4MatchCompere) findViewById(R.id.seatCompere);
        seat0 = (AbstractSeatView) findViewById(R.id.seat0);
        seat1 = (AbstractSeatView) findViewById(R.id.seat1);
        seat2 = (AbstractSeatView) findViewById(R.id.seat2);
        seat3 = (AbstractSeatView) findViewById(R.id.seat3);

        // Created here and not at declaration, so updateSeatViews depends on init having run
        // first.
        seatsWrapper = new ArrayList<>();
    }

    @LayoutRes
    public int getResourceId() {
        return R.layout.chatroom_widget_seats_layout_4_radio;
    }

    @Override
    public SeatView2 findView(int index){
        SeatView2 seatView2 = null;
        switch (index){
            case 0:
                seatView2 = seatCompere;
                break;
            case 1:
                seatView2 = seat0;
                break;
            case 2:
                seatView2 = seat1;
                break;
            case 3:
                seatView2 = seat2;
                break;
            case 4:
                seatView2 = seat3;
                break;
        }

        return seatView2;
    }

    @Override
    public void updateMahjongStatus(MahjongDetail detail) {
        MahjongViewHelper.updateStatus(this, detail);
    }

    @Override
    public void updateMahjongLine(MahjongDetail detail) {
        MahjongViewHelper.updateLine(this, detail);
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener itemClickCallBack) {
        this.onItemClickListener = itemClickCallBack;
        if(null == this.onItemClickListener){
            if(null != seatCompere){
                seatCompere.setOnClickListener(null);
            }

            if(null != seat0){
                seat0.setOnClickListener(null);
            }

            if(null != seat1){
                seat1.setOnClickListener(null);
            }

            if(null != seat2){
                seat2.setOnClickListener(null);
            }

            if(null != seat3){
                seat3.setOnClickListener(null);
            }
        }else{
            // Each lambda fixes both the view and the position it reports, e.g. a tap on seat2
            // reaches the callback as position 2.
            seatCompere.setOnClickListener(v -> SeatsLayout4Radio.this.dispatchCompereClick( itemClickCallBack, v));
            seat0.setOnClickListener(v -> SeatsLayout4Radio.this.dispatchSeat0Click2( itemClickCallBack, v) );
            seat1.setOnClickListener(v -> SeatsLayout4Radio.this.dispatchSeat1Click2( itemClickCallBack, v) );
            seat2.setOnClickListener(v -> SeatsLayout4Radio.this.dispatchSeat2Click2( itemClickCallBack, v) );
            seat3.setOnClickListener(v -> SeatsLayout4Radio.this.dispatchSeat3Click2( itemClickCallBack, v) );
        }
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener itemLongClickCallBack) {
        // After the base class is given the callback, this method wires a long-click listener onto
        // the compere view only.
        super.setOnItemLongClickListener(itemLongClickCallBack);
        this.onItemLongClickListener = itemLongClickCallBack;
        if(null == this.onItemLongClickListener){
            if(null != seatCompere){
                seatCompere.setOnLongClickListener(null);
            }
        }else{
            if(null != seatCompere){
                seatCompere.setOnLongClickListener(v -> SeatsLayout4Radio.this.dispatchCompereLongClick( itemLongClickCallBack, v));
            }
        }


    }

    @Override
    public synchronized void updateSeatViews(){

        if(seatCompere.getVisibility() != View.VISIBLE){
            seatCompere.setVisibility(View.VISIBLE);
        }

        if(seat0.getVisibility() != View.VISIBLE){
            seat0.setVisibility(View.VISIBLE);
        }

        if(seat1.getVisibility() != View.VISIBLE){
            seat1.setVisibility(View.VISIBLE);
        }

        if(seat2.getVisibility() != View.VISIBLE){
            seat2.setVisibility(View.VISIBLE);
        }

        if(seat3.getVisibility() != View.VISIBLE){
            seat3.setVisibility(View.VISIBLE);
        }
        // Without a seat map or a position list nothing is rebound, and seatsWrapper keeps its
        // previous contents.
        if(null == this.seats || null == ChatRoomManager.getInstance().getSeatPositions()){
            return;
        }
        // Cleared before the walk, so seats from an earlier call do not linger in the list sent to
        // ChatRoomManager.
        seatsWrapper.clear();
        int index = 0;
        // Keys come in slot order. For example, with five keys the third key binds to seat1 as
        // position 1, and wrapperSeatPosition gives it position 2. Keys beyond the fifth bind no
        // view but still pass through wrapperSeatPosition.
        Iterator<String> iterator = getPositionIterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            // Whatever the map returns, including null, goes to bindData as is;
            // wrapperSeatPosition drops null seats.
            Seat seat = this.seats.get(key);
            switch (index){
                case 0:
                    if(null != seatCompere){
                        seatCompere.bindData(-1, seat);
                    }
                    break;
                case 1:
                    if(null != seat0){
                        seat0.bindData(0, seat);
                    }
                    break;
                case 2:
                    if(null != seat1){
                        seat1.bindData(1, seat);
                    }
                    break;
                case 3:
                    if(null != seat2){
                        seat2.bindData(2, seat);
                    }
                    break;
                case 4:
                    if(null != seat3){
                        seat3.bindData(3, seat);
                    }
                    break;
            }
            wrapperSeatPosition(index, seat);
            index++;
        }
        // Passes the list itself, which the next updateSeatViews call clears and refills.
        ChatRoomManager.getInstance().setPositionedSeats(this.seatsWrapper);
        invalidate();
    }

    @Override
    public synchronized void notifySpeaking(Seat speakingSeat,boolean isSpeaking){
        if(null == this.seats || this.seats.size() <=0 || null == ChatRoomManager.getInstance().getSeatPositions() || ChatRoomManager.getInstance().getSeatPositions().size() <=0){
            return;
        }

        int index = 0;

        Iterator<String> iterator = getPositionIterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            // A null key is skipped without advancing index, so the following key takes the slot
            // the null one would have had.
            if(null == key){
                continue;
            }
            Seat seat = this.seats.get(key);
            switch (index){
                case 0:
                    doSpeaking(speakingSeat, seat, seatCompere, isSpeaking);
                    break;
                case 1:
                    doSpeaking(speakingSeat, seat, seat0, isSpeaking);
                    break;
                case 2:
                    doSpeaking(speakingSeat, seat, seat1, isSpeaking);
                    break;
                case 3:
                    doSpeaking(speakingSeat, seat, seat2, isSpeaking);
                    break;
                case 4:
                    doSpeaking(speakingSeat, seat, seat3, isSpeaking);
                    break;
            }
            index++;
        }
        // A redraw is requested after the walk even when no view was touched.
        invalidate();
    }

    @Override
    public synchronized void notifySpeaking(List<String> speakingSeatIds){
        if(null == this.seats || this.seats.size() <=0 || null == ChatRoomManager.getInstance().getSeatPositions() || ChatRoomManager.getInstance().getSeatPositions().size() <=0){
            return;
        }

        int index = 0;

        Iterator<String> iterator = getPositionIterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            if(null == key){
                continue;
            }
            switch (index){
                case 0:
                    doSpeaking(key, speakingSeatIds, seatCompere);
                    break;
                case 1:
                    doSpeaking(key, speakingSeatIds, seat0);
                    break;
                case 2:
                    doSpeaking(key, speakingSeatIds, seat1);
                    break;
                case 3:
                    doSpeaking(key, speakingSeatIds, seat2);
                    break;
                case 4:
                    doSpeaking(key, speakingSeatIds, seat3);
                    break;
            }
            index++;
        }
        invalidate();
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> seatIds){
        // An empty or null id list is a no-op, as is a missing seat map or position list.
        if(null == seatIds || 0 == seatIds.size()
                || null == this.seats || null == ChatRoomManager.getInstance().getSeatPositions()){
            return;
        }

        int index = 0;
        Iterator<String> iterator = getPositionIterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            if(seatIds.contains(key)){
                Seat seat = this.seats.get(key);
                switch (index){
                    case 0:
                        if(null != seatCompere){
                            seatCompere.bindData(-1, seat);
                            seatCompere.setVisibility(View.VISIBLE);
                        }

                        break;
                    case 1:
                        if(null != seat0){
                            seat0.bindData(0, seat);
                            seat0.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if(null != seat1){
                            seat1.bindData(1, seat);
                            seat1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if(null != seat2){
                            seat2.bindData(2, seat);
                            seat2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if(null != seat3){
                            seat3.bindData(3, seat);
                            seat3.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
            index++;
        }
    }

    @Override
    public ArrayList<int[]> getItemPositions(){
        // A raw ArrayList of int[2] {x, y} pairs, returned as ArrayList<int[]>.
        ArrayList list = new ArrayList();

        int[] location4Compere = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(location4Compere);
        list.add(location4Compere);

        int[] location4Seat0 = new int[2];
        seat0.getAvatar().getLocationOnScreen(location4Seat0);
        list.add(location4Seat0);

        int[] location4Seat1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(location4Seat1);
        list.add(location4Seat1);

        int[] location4Seat2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(location4Seat2);
        list.add(location4Seat2);

        int[] location4Seat3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(location4Seat3);
        list.add(location4Seat3);

        return list;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions(){
        ArrayList list = new ArrayList();

        int[] location4Compere = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(location4Compere);
        location4Compere[0] += seatCompere.getAvatar().getMeasuredWidth() / 2;
        location4Compere[1] += seatCompere.getAvatar().getMeasuredHeight();
        list.add(location4Compere);

        int[] location4Seat0 = new int[2];
        seat0.getAvatar().getLocationOnScreen(location4Seat0);
        location4Seat0[0] += seat0.getAvatar().getMeasuredWidth() / 2;
        location4Seat0[1] += seat0.getAvatar().getMeasuredHeight();
        list.add(location4Seat0);

        int[] location4Seat1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(location4Seat1);
        location4Seat1[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        location4Seat1[1] += seat1.getAvatar().getMeasuredHeight();
        list.add(location4Seat1);

        int[] location4Seat2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(location4Seat2);
        location4Seat2[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        location4Seat2[1] += seat2.getAvatar().getMeasuredHeight();
        list.add(location4Seat2);

        int[] location4Seat3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(location4Seat3);
        location4Seat3[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        location4Seat3[1] += seat3.getAvatar().getMeasuredHeight();
        list.add(location4Seat3);

        return list;
    }


}
