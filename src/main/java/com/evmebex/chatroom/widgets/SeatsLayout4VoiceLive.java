/*
 * Lays out a voice-live seat panel with a single compere view and keeps it in step with the room's
 * seat data. init inflates the layout and finds the compere. updateSeatViews, the speaking updates
 * and notifyDataChanged4SeatIds all walk getPositionIterator but act only on the first slot. Taps
 * and long presses on the compere reach the item callbacks as position -1, and the position
 * helpers report one point for its avatar.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeatsLayout4VoiceLive extends SeatsLayout{

    /**
     * The only seat view this layout manages; destory sets it to null.
     */
    public SeatView4MatchCompere seatCompere;

    public SeatsLayout4VoiceLive(Context context) {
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

    //麦位长按
    private boolean dispatchCompereLongClick(SeatClickListeners.OnItemLongClickListener itemLongClickCallBack, View v){
        return itemLongClickCallBack.onItemLongClick(seatCompere, -1, (null == seatCompere) ? null : seatCompere.getData());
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

    public SeatsLayout4VoiceLive(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4VoiceLive(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public SeatsLayout4VoiceLive(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        // Attaches the inflated children directly to this layout (attachToRoot true), so
        // findViewById below can locate the compere.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_nobility, this, true);

        seatCompere = (SeatView4MatchCompere) findViewById(R.id.seatCompere);
    }

    @Override
    public SeatView2 findView(int index){
        SeatView2 seatView2 = null;
        switch (index){
            case 0:
                seatView2 = seatCompere;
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
        }else{
            seatCompere.setOnClickListener(v -> SeatsLayout4VoiceLive.this.dispatchCompereClick( itemClickCallBack, v));
        }

    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener itemLongClickCallBack) {
        this.onItemLongClickListener = itemLongClickCallBack;
        if(null == this.onItemLongClickListener){
            if(null != seatCompere){
                seatCompere.setOnLongClickListener(null);
            }
        }else{
            if(null != seatCompere){
                seatCompere.setOnLongClickListener(v -> SeatsLayout4VoiceLive.this.dispatchCompereLongClick( itemLongClickCallBack, v));
            }
        }

    }

    @Override
    public synchronized void updateSeatViews(){

        if(seatCompere.getVisibility() != View.VISIBLE){
            seatCompere.setVisibility(View.VISIBLE);
        }

        if(null == this.seats || null == ChatRoomManager.getInstance().getSeatPositions()){
            return;
        }
        int index = 0;
        Iterator<String> iterator = getPositionIterator();
        while(iterator.hasNext()){
            String key = iterator.next();
            Seat seat = this.seats.get(key);
            switch (index){
                case 0:
                    seatCompere.bindData(-1, seat);
                    break;
            }
            index++;
        }
        addPlusSeatView();
        invalidate();
    }

    @Override
    public synchronized void addPlusSeatView() {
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
            if(null == key){
                continue;
            }
            Seat seat = this.seats.get(key);
            switch (index){
                case 0:
                    doSpeaking(speakingSeat, seat, seatCompere, isSpeaking);
                    break;
            }
            index++;
        }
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
            }
            index++;
        }
        invalidate();
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> seatIds){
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
                }
            }
            index++;
        }
    }

    @Override
    public ArrayList<int[]> getItemPositions(){
        ArrayList list = new ArrayList();

        int[] location4Compere = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(location4Compere);
        list.add(location4Compere);

        return list;
    }

    @Override
    public ArrayList<int[]> getItemCenterPositions(){
        ArrayList list = new ArrayList();

        int[] location4Compere = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(location4Compere);
        location4Compere[0] += seatCompere.getAvatar().getMeasuredWidth() / 2;
        location4Compere[1] += seatCompere.getAvatar().getMeasuredHeight() / 2;
        list.add(location4Compere);

        return list;
    }


}
