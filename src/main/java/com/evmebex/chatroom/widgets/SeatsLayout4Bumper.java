/*
 * Lays out nine seat views from one XML layout and keeps them in step with the room's seat map.
 * init inflates the layout and looks up the views. updateSeatViews hides them all, then walks the
 * position iterator, binding the n-th seat to the n-th view and handing the occupied seats to
 * ChatRoomManager. notifyDataChanged4SeatIds rebinds only the views whose position key is listed.
 * Slot numbers 0 to 8 are the shared key that findView, getData, the click handlers and the
 * screen-position methods map to the same view fields, so init must run before any of them.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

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
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 房间里有9个座位的布局
 */
public class SeatsLayout4Bumper extends SeatsLayout {

    /**
     * Ninth seat view, slot 8. Only this field is declared here; seat0 to seat7 are not declared
     * in this class, so they are inherited, and every switch below maps slot 8 to this field.
     */
    public AbstractSeatView seat8 ;

    public SeatsLayout4Bumper(Context context) {
        super(context);
    }

    public SeatsLayout4Bumper(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Bumper(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4Bumper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        // Inflating with attachToRoot set to true makes the layout's views children of this
        // layout, so the findViewById lookups below must come after this call. Any id missing from
        // the layout leaves its field null.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_bumper, this, true);
        seat0 = (AbstractSeatView) findViewById(R.id.seat0);
        seat1 = (AbstractSeatView) findViewById(R.id.seat1);
        seat2 = (AbstractSeatView) findViewById(R.id.seat2);
        seat3 = (AbstractSeatView) findViewById(R.id.seat3);
        seat4 = (AbstractSeatView) findViewById(R.id.seat4);
        seat5 = (AbstractSeatView) findViewById(R.id.seat5);
        seat6 = (AbstractSeatView) findViewById(R.id.seat6);
        seat7 = (AbstractSeatView) findViewById(R.id.seat7);
        seat8 = (AbstractSeatView) findViewById(R.id.seat8);
        // Created here rather than at the field, so updateSeatViews and wrapperSeatPosition depend
        // on init having run first.
        seatsWrapper = new ArrayList<>();
    }

    @Override
    public synchronized void destory() {
        super.destory();
    }

    /**
     * Occupied seats collected during one updateSeatViews pass, each tagged with its slot number.
     * The list is cleared at the start of every pass and then passed to
     * ChatRoomManager.updateSeats.
     */
    private ArrayList<Seat> seatsWrapper;

    /**
     * Tags a seat with its slot and records it only if the seat exists and has a user. For slot 4
     * the seat gets new SeatPositionBean(4, "4"), the same number as an int and as a string. The
     * bean is set on the Seat object itself, so the tag stays on that object after this method
     * returns.
     */
    private void wrapperSeatPosition(int position,Seat seat) {
        if (seat!=null && !seat.isNoUser()) {
            seat.setSeatPositionBean(new SeatPositionBean(position, "" + position));
            seatsWrapper.add(seat);
        }
    }

    @Override
    public void notifyDataChanged(Seat... seat) {
        // Wraps the varargs in a fixed-size list view and forwards it to the list overload of
        // notifyDataChanged.
        notifyDataChanged(Arrays.asList(seat));
    }

    @Override
    public void notifyDataChanged4SeatIds(List<String> seatIds) {
        // Returns without touching any view when there is nothing to refresh or when the seat map
        // or ChatRoomManager's seat info is missing. Views keep whatever they last showed.
        if (seatIds == null || seatIds.size() == 0 || seats == null||ChatRoomManager.getInstance().getSeatInfo()==null) {
            return;
        }
        Seat seat;

        // The slot index comes from the iterator order, not from the position key. It is
        // incremented for every key, including ones not listed in seatIds, so each key keeps the
        // same view it got in updateSeatViews. For example, if only the third key yielded is
        // listed, only seat2 is rebound.
        int index = 0;
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            String position = iterator.next();
            if (seatIds.contains(position)) {
                seat = seats.get(position);
                // Indices past 8 match no case, so keys beyond the ninth are skipped. Each case
                // checks its view for null before binding, unlike the full pass in
                // updateSeatViews.
                switch (index) {
                    case 0:
                        if (seat0 != null) {
                            seat0.bindData(0, seat);
                            seat0.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (seat1 != null) {
                            seat1.bindData(1, seat);
                            seat1.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        if (seat2 != null) {
                            seat2.bindData(2, seat);
                            seat2.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 3:
                        if (seat3 != null) {
                            seat3.bindData(3, seat);
                            seat3.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        if (seat4 != null) {
                            seat4.bindData(4, seat);
                            seat4.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 5:
                        if (seat5 != null) {
                            seat5.bindData(5, seat);
                            seat5.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 6:
                        if (seat6 != null) {
                            seat6.bindData(6, seat);
                            seat6.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 7:
                        if (seat7 != null) {
                            seat7.bindData(7, seat);
                            seat7.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 8:
                        if(seat8 != null){
                            seat8.bindData(8,seat);
                            seat8.setVisibility(View.VISIBLE);
                        }
                        break;
                }

            }
            index++;
        }
    }

    @Override
    public synchronized void notifySpeaking(Seat data, boolean speaking) {

    }

    @Override
    public synchronized void notifySpeaking(List<String> ids) {

    }

    @Override
    public synchronized void updateSeatViews() {
        // Every view is hidden first, so a view only shows again if the loop below binds it. On an
        // early return all nine stay hidden.
        if(seat0!=null) {
            seat0.setVisibility(View.GONE);
        }
        if(seat1!=null) {
            seat1.setVisibility(View.GONE);
        }
        if(seat2!=null) {
            seat2.setVisibility(View.GONE);
        }
        if(seat3!=null) {
            seat3.setVisibility(View.GONE);
        }
        if(seat4!=null) {
            seat4.setVisibility(View.GONE);
        }
        if(seat5!=null) {
            seat5.setVisibility(View.GONE);
        }
        if(seat6!=null) {
            seat6.setVisibility(View.GONE);
        }
        if(seat7!=null) {
            seat7.setVisibility(View.GONE);
        }
        if(seat8!=null) {
            seat8.setVisibility(View.GONE);
        }
        if (seats == null||ChatRoomManager.getInstance().getSeatInfo()==null) {
            return;
        }
        // Clears occupants from the previous pass so seats that left are not reported to
        // ChatRoomManager again.
        seatsWrapper.clear();
        Seat seat;
        int index = 0;
        // The iterator order decides which seat lands in which view. The first key goes to seat0,
        // the second to seat1, and so on, and a null seat from the map is still bound and shown.
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            String position = iterator.next();
            seat = seats.get(position);
            switch (index) {
                case 0:
                    seat0.bindData(0, seat);
                    seat0.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    seat1.bindData(1, seat);
                    seat1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    seat2.bindData(2, seat);
                    seat2.setVisibility(View.VISIBLE);

                    break;
                case 3:
                    seat3.bindData(3, seat);
                    seat3.setVisibility(View.VISIBLE);

                    break;
                case 4:
                    seat4.bindData(4, seat);
                    seat4.setVisibility(View.VISIBLE);

                    break;
                case 5:
                    seat5.bindData(5, seat);
                    seat5.setVisibility(View.VISIBLE);

                    break;
                case 6:
                    seat6.bindData(6, seat);
                    seat6.setVisibility(View.VISIBLE);

                    break;
                case 7:
                    seat7.bindData(7, seat);
                    seat7.setVisibility(View.VISIBLE);

                    break;
                case 8:
                    seat8.bindData(8, seat);
                    seat8.setVisibility(View.VISIBLE);

                    break;
            }
            // Recorded after binding with the same index, so the slot stored in the seat's
            // position bean matches the view it is drawn in.
            wrapperSeatPosition(index, seat);
            index++;
        }
        //把有人的座位集合交给管理类
        ChatRoomManager.getInstance().updateSeats(seatsWrapper);
        // Requests a redraw of this layout once all bindings are done.
        invalidate();
    }



    @Override
    public SeatView2 findView(int pos) {
        switch (pos) {
            case 0:
                return seat0;
            case 1:
                return seat1;
            case 2:
                return seat2;
            case 3:
                return seat3;
            case 4:
                return seat4;
            case 5:
                return seat5;
            case 6:
                return seat6;
            case 7:
                return seat7;
            case 8:
                return seat8;
            default:
                return null;
        }
    }

    /**
     * Wraps each click: the listener receives the seat view, its slot number and the seat's bound
     * data. The null check only guards the listener call, so the click is still reported to the
     * Sensors Data auto-track helper when the view is missing. The same pattern repeats for slots
     * 1 to 8.
     */
    @SensorsDataInstrumented
    private void onSeat0Click(SeatClickListeners.OnItemClickListener mListener, View v) {
        if (seat0 != null)
            mListener.onItemClick(seat0, 0, seat0.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat1Click(SeatClickListeners.OnItemClickListener mListener, View v) {
        if (seat1 != null)
            mListener.onItemClick(seat1, 1, seat1.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat2Click(SeatClickListeners.OnItemClickListener mListener, View v) {
        if (seat2 != null)
            mListener.onItemClick(seat2, 2, seat2.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat3Click(SeatClickListeners.OnItemClickListener mListener, View v) {
        if (seat3 != null)
            mListener.onItemClick(seat3, 3, seat3.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat4Click(SeatClickListeners.OnItemClickListener mListener, View v) {
        if (seat4 != null)
            mListener.onItemClick(seat4, 4, seat4.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat5Click(SeatClickListeners.OnItemClickListener mListener, View v) {
        if (seat5 != null)
            mListener.onItemClick(seat5, 5, seat5.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat6Click(SeatClickListeners.OnItemClickListener mListener, View v) {
        if (seat6 != null)
            mListener.onItemClick(seat6, 6, seat6.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat7Click(SeatClickListeners.OnItemClickListener mListener, View v) {
        if (seat7 != null)
            mListener.onItemClick(seat7, 7, seat7.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onSeat8Click(SeatClickListeners.OnItemClickListener mListener, View v) {
        if (seat8 != null)
            mListener.onItemClick(seat8, 8, seat8.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener onItemClickListener) {
        // The listener is stored in the inherited field before the views are updated, so the field
        // reflects the latest call even when it is null.
        this.onItemClickListener = onItemClickListener;
        // A null listener detaches click handling from every view that exists, so taps on seats do
        // nothing afterwards.
        if (onItemClickListener == null) {
            if (seat0 != null) {
                seat0.setOnClickListener(null);
            }
            if (seat1 != null) {
                seat1.setOnClickListener(null);
            }
            if (seat2 != null) {
                seat2.setOnClickListener(null);
            }
            if (seat3 != null) {
                seat3.setOnClickListener(null);
            }
            if (seat4 != null) {
                seat4.setOnClickListener(null);
            }
            if (seat5 != null) {
                seat5.setOnClickListener(null);
            }
            if (seat6 != null) {
                seat6.setOnClickListener(null);
            }
            if (seat7 != null) {
                seat7.setOnClickListener(null);
            }
            if (seat8 != null) {
                seat8.setOnClickListener(null);
            }
        } else {
            // Each lambda captures the listener passed in, not the field. A later call to this
            // method replaces the lambdas, and changing the field by other means does not reach
            // them.
            seat0.setOnClickListener(view -> onSeat0Click(onItemClickListener, view));
            seat1.setOnClickListener(view -> onSeat1Click(onItemClickListener, view));
            seat2.setOnClickListener(view -> onSeat2Click(onItemClickListener, view));
            seat3.setOnClickListener(view -> onSeat3Click(onItemClickListener, view));
            seat4.setOnClickListener(view -> onSeat4Click(onItemClickListener, view));
            seat5.setOnClickListener(view -> onSeat5Click(onItemClickListener, view));
            seat6.setOnClickListener(view -> onSeat6Click(onItemClickListener, view));
            seat7.setOnClickListener(view -> onSeat7Click(onItemClickListener, view));
            seat8.setOnClickListener(view -> onSeat8Click(onItemClickListener, view));
        }
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener onItemLongClickListener) {
        // The parent receives the listener first, and the field is then assigned again here with
        // the same value.
        super.setOnItemLongClickListener(onItemLongClickListener);
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public Seat getData(int position) {
        switch (position) {
            case 0:
                return seat0.getData();
            case 1:
                return seat1.getData();
            case 2:
                return seat2.getData();
            case 3:
                return seat3.getData();
            case 4:
                return seat4.getData();
            case 5:
                return seat5.getData();
            case 6:
                return seat6.getData();
            case 7:
                return seat7.getData();
            case 8:
                return seat8.getData();
            default:
                return null;
        }
    }

    /**
     * 获取所有座位头像在屏幕上的位置集合
     * @return 包含所有座位头像左上角位置的集合
     */
    @Override
    public ArrayList<int[]> getItemPositions(){
        // Entries follow slot order, so index n of the list is the avatar of seat n.
        ArrayList<int[]> points = new ArrayList<>();
        // Each slot gets its own two-element array because the list keeps references. Reusing one
        // array would leave every entry holding the last seat's coordinates.
        int[] position = new int[2];
        seat0.getAvatar().getLocationOnScreen(position);
        points.add(position);

        int[] position1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(position1);
        points.add(position1);

        int[] position2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(position2);
        points.add(position2);

        int[] position3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(position3);
        points.add(position3);

        int[] position4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(position4);
        points.add(position4);

        int[] position5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(position5);
        points.add(position5);

        int[] position6 = new int[2];
        seat6.getAvatar().getLocationOnScreen(position6);
        points.add(position6);

        int[] position7 = new int[2];
        seat7.getAvatar().getLocationOnScreen(position7);
        points.add(position7);

        int[] position8 = new int[2];
        seat8.getAvatar().getLocationOnScreen(position8);
        points.add(position8);

        return points;
    }

    /**
     * 获取所有座位头像在屏幕上的中心位置集合
     * @return 包含所有座位头像中心点的集合
     */
    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> points = new ArrayList<>();

        // Each entry starts from the avatar's top-left screen coordinates and adds half its
        // measured size, using integer division. An avatar at (100, 200) that measures 61 by 60
        // gives (130, 230). Before the avatar is measured its size is zero, so the result equals
        // the top-left corner.
        int[] position = new int[2];
        seat0.getAvatar().getLocationOnScreen(position);
        position[0] = position[0] + (seat0.getAvatar().getMeasuredWidth() / 2);
        position[1] = position[1] + (seat0.getAvatar().getMeasuredHeight() / 2);
        points.add(position);
        
        int[] position1 = new int[2];
        seat1.getAvatar().getLocationOnScreen(position1);
        position1[0] = position1[0] + (seat1.getAvatar().getMeasuredWidth() / 2);
        position1[1] = position1[1] + (seat1.getAvatar().getMeasuredHeight() / 2);
        points.add(position1);

        int[] position2 = new int[2];
        seat2.getAvatar().getLocationOnScreen(position2);
        position2[0] = position2[0] + (seat2.getAvatar().getMeasuredWidth() / 2);
        position2[1] = position2[1] + (seat2.getAvatar().getMeasuredHeight() / 2);
        points.add(position2);

        int[] position3 = new int[2];
        seat3.getAvatar().getLocationOnScreen(position3);
        position3[0] = position3[0] + (seat3.getAvatar().getMeasuredWidth() / 2);
        position3[1] = position3[1] + (seat3.getAvatar().getMeasuredHeight() / 2);
        points.add(position3);

        int[] position4 = new int[2];
        seat4.getAvatar().getLocationOnScreen(position4);
        position4[0] = position4[0] + (seat4.getAvatar().getMeasuredWidth() / 2);
        position4[1] = position4[1] + (seat4.getAvatar().getMeasuredHeight() / 2);
        points.add(position4);

        int[] position5 = new int[2];
        seat5.getAvatar().getLocationOnScreen(position5);
        position5[0] = position5[0] + (seat5.getAvatar().getMeasuredWidth() / 2);
        position5[1] = position5[1] + (seat5.getAvatar().getMeasuredHeight() / 2);
        points.add(position5);

        int[] position6 = new int[2];
        seat6.getAvatar().getLocationOnScreen(position6);
        position6[0] = position6[0] + (seat6.getAvatar().getMeasuredWidth() / 2);
        position6[1] = position6[1] + (seat6.getAvatar().getMeasuredHeight() / 2);
        points.add(position6);

        int[] position7 = new int[2];
        seat7.getAvatar().getLocationOnScreen(position7);
        position7[0] = position7[0] + (seat7.getAvatar().getMeasuredWidth() / 2);
        position7[1] = position7[1] + (seat7.getAvatar().getMeasuredHeight() / 2);
        points.add(position7);

        int[] position8 = new int[2];
        seat8.getAvatar().getLocationOnScreen(position8);
        position8[0] = position8[0] + (seat8.getAvatar().getMeasuredWidth() / 2);
        position8[1] = position8[1] + (seat8.getAvatar().getMeasuredHeight() / 2);
        points.add(position8);

        return points;
    }

    @Override
    public void updateMahjongStatus(MahjongDetail model) {
        // Passes this layout and the model to MahjongViewHelper, which does the status update. The
        // layout itself holds no mahjong state.
        MahjongViewHelper.updateStatus(this, model);
    }

    @Override
    public void updateMahjongLine(MahjongDetail model) {
        // Same delegation as updateMahjongStatus, but for the line display.
        MahjongViewHelper.updateLine(this, model);
    }

}
