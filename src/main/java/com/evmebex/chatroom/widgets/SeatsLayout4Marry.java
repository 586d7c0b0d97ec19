/*
 * Lays out twelve seat views for a wedding-style chat room and keeps them in step with the
 * inherited seat data: a compere, a groom and a bride (as the field comments name them), a singer
 * slot, and eight numbered seats. The methods share one slot order: 0 compere, 1 seatHost0, 2
 * seatHost1, 3 seatRole, then 4 to 11 for seat0 to seat7. The slot index is counted while walking
 * keys from getPositionIterator and looking each one up in the seats map. updateSeatViews does a
 * full rebind, labels occupied seats with SeatPositionBean values and passes them to
 * ChatRoomManager. notifyDataChanged4SeatIds and the notifySpeaking overloads patch individual
 * slots. init must run first, because it finds the views and creates the list that updateSeatViews
 * clears.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.role.PermissionTypeEnum;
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
 * seat0 to seat7, the seats map, the listener fields, doSpeaking and getPositionIterator are not
 * declared here, so they come from SeatsLayout; this class only adds the four role views and the
 * wedding decorations.
 */
public class SeatsLayout4Marry extends SeatsLayout {
    /**
     * Slot 0 in findView, in the click and long-click callbacks, and first in both position lists;
     * updateSeatViews binds the first key's seat here.
     */
    public SeatView4MarryCompere seatCompere;//司仪
    public SeatView4MarryHost seatHost0;//新郎
    public SeatView4MarryHost seatHost1;//新娘
    /**
     * Slot 3. updateSeatViews starts it INVISIBLE rather than VISIBLE, and addPlusSeatView may
     * rebind it to a plus seat of type 99.
     */
    public SeatView4MarryRole seatRole;//歌手
    public View viewMarryHot;//求婚热值文字
    public ImageView ivRing;//钻戒动画相关View
    /**
     * Found in init and handed out by getTvHotNumber; nothing else in this class reads or changes
     * it.
     */
    public View tvHotNumber;

    /**
     * Occupied seats collected by wrapperSeatPosition during one updateSeatViews pass, in slot
     * order; it is cleared at the start of each pass and then sent to
     * ChatRoomManager.updateSeatPositions.
     */
    private ArrayList<Seat> seatsWrapper;

    public SeatsLayout4Marry(Context context) {
        super(context);
    }


    public SeatsLayout4Marry(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4Marry(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor exists only from API 21, which is why this overload
     * carries the LOLLIPOP target annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4Marry(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }



    /**
     * Runs only when both the local seats map and ChatRoomManager's seat collection are non-null
     * and non-empty. It pairs each position key with its slot view and leaves the per-seat
     * speaking decision to the inherited doSpeaking, passing the triggering seat, the seat for
     * that key and the view.
     */
    @Override
    public synchronized void notifySpeaking(Seat seat, boolean isSpeaking) {
        if(seats != null && seats.size() > 0){
            if(ChatRoomManager.getInstance().getSeats() != null && ChatRoomManager.getInstance().getSeats().size() > 0) {
                int index = 0;
                Iterator<String> iterator = getPositionIterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // A null key is skipped before index++, so it does not use up a slot. With
                    // keys ["a", null, "b"], "b" goes to slot 1 (seatHost0), not slot 2.
                    if(key == null){
                        continue;
                    }
                    Seat seat_key = seats.get(key);
                    // Indexes past 11 match no case, so keys beyond the twelfth are walked but
                    // ignored.
                    switch (index) {
                        case 0:
                            doSpeaking(seat, seat_key, seatCompere, isSpeaking);
                            break;
                        case 1:
                            doSpeaking(seat, seat_key, seatHost0, isSpeaking);
                            break;
                        case 2:
                            doSpeaking(seat, seat_key, seatHost1, isSpeaking);
                            break;
                        case 3:
                            doSpeaking(seat, seat_key, seatRole, isSpeaking);
                            break;
                        case 4:
                            doSpeaking(seat, seat_key, seat0, isSpeaking);
                            break;
                        case 5:
                            doSpeaking(seat, seat_key, seat1, isSpeaking);
                            break;
                        case 6:
                            doSpeaking(seat, seat_key, seat2, isSpeaking);
                            break;
                        case 7:
                            doSpeaking(seat, seat_key, seat3, isSpeaking);
                            break;
                        case 8:
                            doSpeaking(seat, seat_key, seat4, isSpeaking);
                            break;
                        case 9:
                            doSpeaking(seat, seat_key, seat5, isSpeaking);
                            break;
                        case 10:
                            doSpeaking(seat, seat_key, seat6, isSpeaking);
                            break;
                        case 11:
                            doSpeaking(seat, seat_key, seat7, isSpeaking);
                            break;
                    }
                    index++;
                }
                // One redraw after all slots are updated, rather than one per slot; it is skipped
                // entirely when either guard above fails.
                invalidate();
            }
        }
    }

    /**
     * Same slot walk as the single-seat overload, but each slot is checked against a list of
     * speaking seat ids. doSpeaking receives the key itself, so the id list must use the same key
     * form that getPositionIterator yields.
     */
    @Override
    public synchronized void notifySpeaking(List<String> speakingSeatIds) {
        if(seats != null && seats.size() > 0){
            if(ChatRoomManager.getInstance().getSeats() != null && ChatRoomManager.getInstance().getSeats().size() > 0) {
                int index = 0;
                Iterator<String> iterator = getPositionIterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // As in the other overload, a null key does not advance index, so later keys
                    // shift one slot earlier.
                    if(key == null){
                        continue;
                    }
                    switch (index) {
                        case 0:
                            doSpeaking(key, speakingSeatIds, seatCompere);
                            break;
                        case 1:
                            doSpeaking(key, speakingSeatIds, seatHost0);
                            break;
                        case 2:
                            doSpeaking(key, speakingSeatIds, seatHost1);
                            break;
                        case 3:
                            doSpeaking(key, speakingSeatIds, seatRole);
                            break;
                        case 4:
                            doSpeaking(key, speakingSeatIds, seat0);
                            break;
                        case 5:
                            doSpeaking(key, speakingSeatIds, seat1);
                            break;
                        case 6:
                            doSpeaking(key, speakingSeatIds, seat2);
                            break;
                        case 7:
                            doSpeaking(key, speakingSeatIds, seat3);
                            break;
                        case 8:
                            doSpeaking(key, speakingSeatIds, seat4);
                            break;
                        case 9:
                            doSpeaking(key, speakingSeatIds, seat5);
                            break;
                        case 10:
                            doSpeaking(key, speakingSeatIds, seat6);
                            break;
                        case 11:
                            doSpeaking(key, speakingSeatIds, seat7);
                            break;
                    }
                    index++;
                }
                invalidate();
            }
        }
    }


    /**
     * Reverse of the slot order used by the click callbacks: position 3 gives seatRole, 4 gives
     * seat0, and 11 gives seat7. Any value outside 0 to 11, including negatives, returns null.
     */
    @Override
    public SeatView2 findView(int position){
        switch (position){
            case 0:
                return seatCompere;
            case 1:
                return seatHost0;
            case 2:
                return seatHost1;
            case 3:
                return seatRole;
            case 4:
                return seat0;
            case 5:
                return seat1;
            case 6:
                return seat2;
            case 7:
                return seat3;
            case 8:
                return seat4;
            case 9:
                return seat5;
            case 10:
                return seat6;
            case 11:
                return seat7;
            default:
                return null;
        }
    }

    @Override
    public void init() {
        // Passing this with attachToRoot true adds the inflated views as children of this layout,
        // so the findViewById calls below search the new tree.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_marry, this, true);
        seatCompere =  findViewById(R.id.seatCompere);
        seatHost0 =  findViewById(R.id.seatHost0);
        seatHost1 =  findViewById(R.id.seatHost1);
        seatRole =  findViewById(R.id.seatRole);
        tvHotNumber =  findViewById(R.id.tv_hot_number);
        viewMarryHot =  findViewById(R.id.viewMarryHot);
        ivRing =  findViewById(R.id.ivRing);
        seat0 =  findViewById(R.id.seat0);
        seat1 =  findViewById(R.id.seat1);
        seat2 =  findViewById(R.id.seat2);
        seat3 =  findViewById(R.id.seat3);
        seat4 =  findViewById(R.id.seat4);
        seat5 =  findViewById(R.id.seat5);
        seat6 =  findViewById(R.id.seat6);
        seat7 =  findViewById(R.id.seat7);

        // Created here and nowhere else, so updateSeatViews, which clears it without a null check,
        // depends on init having run.
        seatsWrapper = new ArrayList<>();
    }



    /**
     * Stores the listener in the inherited field and wires one lambda per slot view. Each lambda
     * forwards to a helper that reports that view's fixed slot index together with its current
     * data.
     */
    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
        // A null listener detaches clicks from every view that still exists; the null checks let
        // this run after destory has nulled the four role views.
        if(itemClickListener == null){
            if(seatCompere != null) {
                seatCompere.setOnClickListener(null);
            }
            if(seatHost0 != null) {
                seatHost0.setOnClickListener(null);
            }
            if(seatHost1 != null) {
                seatHost1.setOnClickListener(null);
            }
            if(seatRole != null) {
                seatRole.setOnClickListener(null);
            }


            if(seat0 != null) {
                seat0.setOnClickListener(null);
            }
            if(seat1 != null) {
                seat1.setOnClickListener(null);
            }
            if(seat2 != null) {
                seat2.setOnClickListener(null);
            }
            if(seat3 != null) {
                seat3.setOnClickListener(null);
            }
            if(seat4 != null) {
                seat4.setOnClickListener(null);
            }
            if(seat5 != null) {
                seat5.setOnClickListener(null);
            }
            if(seat6 != null) {
                seat6.setOnClickListener(null);
            }
            if(seat7 != null) {
                seat7.setOnClickListener(null);
            }
            return;
        }

        // The views are used without null checks on this path, so a non-null listener must be set
        // after init and before destory.
        seatCompere.setOnClickListener((v) -> {
            onSeatCompereClick(itemClickListener, v);
        });


        seatHost0.setOnClickListener((v) -> {
            onSeatHost0Click(itemClickListener, v);
        });

        seatHost1.setOnClickListener((v) -> {
            onSeatHost1Click(itemClickListener, v);
        });

        seatRole.setOnClickListener((v) -> {
            onSeatRoleClick(itemClickListener, v);
        });

        seat0.setOnClickListener((v) -> {
            onSeat0Click(itemClickListener, v);
        });


        seat1.setOnClickListener((v) -> {
            onSeat1Click(itemClickListener, v);
        });

        seat2.setOnClickListener((v) -> {
            onSeat2Click(itemClickListener, v);
        });

        seat3.setOnClickListener((v) -> {

            onSeat3Click(itemClickListener, v);
        });

        seat4.setOnClickListener((v) -> {

            onSeat4Click(itemClickListener, v);
        });

        seat5.setOnClickListener((v) -> {

            onSeat5Click(itemClickListener, v);
        });

        seat6.setOnClickListener((v) -> {

            onSeat6Click(itemClickListener, v);
        });

        seat7.setOnClickListener((v) -> {

            onSeat7Click(itemClickListener, v);
        });

    }

    /**
     * Mirrors setOnItemClickListener for long clicks. Each lambda returns the listener's boolean,
     * so the listener decides whether the long click is consumed.
     */
    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener itemLongClickListener) {
        this.onItemLongClickListener = itemLongClickListener;
        if(itemLongClickListener == null){
            if(seatCompere != null) {
                seatCompere.setOnLongClickListener(null);
            }
            if(seatHost0 != null) {
                seatHost0.setOnLongClickListener(null);
            }
            if(seatHost1 != null) {
                seatHost1.setOnLongClickListener(null);
            }
            if(seatRole != null) {
                seatRole.setOnLongClickListener(null);
            }


            if(seat0 != null) {
                seat0.setOnLongClickListener(null);
            }
            if(seat1 != null) {
                seat1.setOnLongClickListener(null);
            }
            if(seat2 != null) {
                seat2.setOnLongClickListener(null);
            }
            if(seat3 != null) {
                seat3.setOnLongClickListener(null);
            }
            if(seat4 != null) {
                seat4.setOnLongClickListener(null);
            }
            if(seat5 != null) {
                seat5.setOnLongClickListener(null);
            }
            if(seat6 != null) {
                seat6.setOnLongClickListener(null);
            }
            if(seat7 != null) {
                seat7.setOnLongClickListener(null);
            }
            return;
        }
        // On this path each view is null-checked, so a non-null listener can be set even after
        // destory has nulled the role views; only the views that still exist receive a callback.
        if(seatCompere != null) {
            seatCompere.setOnLongClickListener((v) -> {
                return onSeatCompereLongClick(itemLongClickListener, v);
            });
        }

        if(seatHost0 != null) {
            seatHost0.setOnLongClickListener((v) -> {
                return onSeatHost0LongClick(itemLongClickListener, v);
            });
        }

        if(seatHost1 != null) {
            seatHost1.setOnLongClickListener((v) -> {
                return onSeatHost1LongClick(itemLongClickListener, v);
            });
        }
        if(seatRole != null) {
            seatRole.setOnLongClickListener((v) -> {
                return onSeatRoleLongClick(itemLongClickListener, v);
            });
        }


        if(seat0 != null) {
            seat0.setOnLongClickListener((v) -> {
                return onSeat0LongClick(itemLongClickListener, v);
            });
        }

        if(seat1 != null) {
            seat1.setOnLongClickListener((v) -> {
                return onSeat1LongClick(itemLongClickListener, v);
            });
        }

        if(seat2 != null) {
            seat2.setOnLongClickListener((v) -> {
                return onSeat2LongClick(itemLongClickListener, v);
            });
        }

        if(seat3 != null) {
            seat3.setOnLongClickListener((v) -> {
                return onSeat3LongClick(itemLongClickListener, v);
            });
        }

        if(seat4 != null) {
            seat4.setOnLongClickListener((v) -> {
                return onSeat4LongClick(itemLongClickListener, v);
            });
        }

        if(seat5 != null) {
            seat5.setOnLongClickListener((v) -> {
                return onSeat5LongClick(itemLongClickListener, v);
            });
        }

        if(seat6 != null) {
            seat6.setOnLongClickListener((v) -> {
                return onSeat6LongClick(itemLongClickListener, v);
            });
        }

        if(seat7 != null) {
            seat7.setOnLongClickListener((v) -> {
                return onSeat7LongClick(itemLongClickListener, v);
            });
        }

    }

    /**
     * Runs only when the current user has the OpenOrCloseMic permission, as checked through
     * ChatRoomManager.hasPermission.
     */
    @Override
    public synchronized void addPlusSeatView() {
        if(!ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic))
            return;
        int seatCount = seats == null ? 0 : seats.size();
        // Twelve is the number of slot views. With 10 seats, for example, the count is below 12,
        // so seatRole is rebound to a new empty Seat of type 99 at slot 3 and shown. A null seats
        // map counts as 0 and also qualifies.
        if(seatCount < 12) {
            // type 99: 加号座位
            Seat plusSeat = new Seat();
            plusSeat.setType(99);
            // This replaces whatever updateSeatViews just bound to seatRole, because
            // updateSeatViews calls this method last.
            seatRole.bindData(3,plusSeat);
            seatRole.setVisibility(VISIBLE);
        }
    }

    /**
     * Rebinds only the slots whose keys appear in changedPositions and makes them visible; other
     * slots keep their current binding and visibility. Unlike the notifySpeaking overloads, this
     * method does not skip null keys and does not call invalidate.
     */
    @Override
    public void notifyDataChanged4SeatIds(List<String> changedPositions) {
        if(changedPositions == null || changedPositions.size() == 0){
            return;
        }
        if(seats == null){
            return;
        }
        if(ChatRoomManager.getInstance().getSeats() == null){
            return;
        }
        // index advances for every key, matching or not, so a changed key still lands in the same
        // slot as in a full rebind. For keys ["a","b","c"] with changedPositions ["c"], only slot
        // 2 (seatHost1) is rebound.
        int index = 0;
        Iterator<String> iterator = getPositionIterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if(changedPositions.contains(key)){
                Seat seat = seats.get(key);
                switch (index) {
                    case 0:
                        if (seatCompere != null) {
                            // The first bindData argument here is the slot index itself (0 to 11).
                            // updateSeatViews passes -1 for the four role views and a different
                            // number for seat0 to seat7.
                            seatCompere.bindData(0, seat);
                            seatCompere.setVisibility(VISIBLE);
                        }
                        break;
                    case 1:
                        if(seatHost0 != null) {
                            seatHost0.bindData(1, seat);
                            seatHost0.setVisibility(VISIBLE);
                        }
                        break;
                    case 2:
                        if (seatHost1 != null) {
                            seatHost1.bindData(2, seat);
                            seatHost1.setVisibility(VISIBLE);
                        }
                        break;
                    case 3:
                        if(seatRole != null) {
                            seatRole.bindData(3, seat);
                            seatRole.setVisibility(VISIBLE);
                        }
                        break;
                    case 4:
                        if(seat0 != null) {
                            seat0.bindData(4, seat);
                            seat0.setVisibility(VISIBLE);
                        }
                        break;
                    case 5:
                        if(seat1 != null) {
                            seat1.bindData(5, seat);
                            seat1.setVisibility(VISIBLE);
                        }
                        break;
                    case 6:
                        if(seat2 != null) {
                            seat2.bindData(6, seat);
                            seat2.setVisibility(VISIBLE);
                        }
                        break;
                    case 7:
                        if(seat3 != null) {
                            seat3.bindData(7, seat);
                            seat3.setVisibility(VISIBLE);
                        }
                        break;
                    case 8:
                        if(seat4 != null) {
                            seat4.bindData(8, seat);
                            seat4.setVisibility(VISIBLE);
                        }
                        break;
                    case 9:
                        if(seat5 != null) {
                            seat5.bindData(9, seat);
                            seat5.setVisibility(VISIBLE);
                        }
                        break;
                    case 10:
                        if(seat6 != null) {
                            seat6.bindData(10, seat);
                            seat6.setVisibility(VISIBLE);
                        }
                        break;
                    case 11:
                        if(seat7 != null) {
                            seat7.bindData(11, seat);
                            seat7.setVisibility(VISIBLE);
                        }
                        break;
                }

            }
            index++;
        }
    }


    /**
     * Full rebind. It resets visibility, binds one seat per key in slot order, rebuilds
     * seatsWrapper with position labels, publishes it to ChatRoomManager, then lets
     * addPlusSeatView claim slot 3, and redraws once.
     */
    @Override
    public synchronized void updateSeatViews() {
        // The compere and both hosts stay visible even when there is no data, so those three
        // always show after this method, whatever the early returns below.
        if (seatCompere.getVisibility() != View.VISIBLE) {
            seatCompere.setVisibility(View.VISIBLE);
        }
        if(seatHost0.getVisibility() != View.VISIBLE){
            seatHost0.setVisibility(View.VISIBLE);
        }

        if(seatHost1.getVisibility() != View.VISIBLE){
            seatHost1.setVisibility(View.VISIBLE);
        }
        // seatRole starts hidden like the numbered seats, and is shown only when a fourth key
        // exists or addPlusSeatView shows the plus seat.
        if(seatRole.getVisibility() != View.INVISIBLE){
            seatRole.setVisibility(View.INVISIBLE);
        }
        // 0~7号麦座默认隐藏 数据同步时开启
        seat0.setVisibility(View.INVISIBLE);
        seat1.setVisibility(View.INVISIBLE);
        seat2.setVisibility(View.INVISIBLE);
        seat3.setVisibility(View.INVISIBLE);
        seat4.setVisibility(View.INVISIBLE);
        seat5.setVisibility(View.INVISIBLE);
        seat6.setVisibility(View.INVISIBLE);
        seat7.setVisibility(View.INVISIBLE);
        // When either seat source is null, the method returns with the numbered seats and seatRole
        // hidden. It also skips publishing positions, adding the plus seat and invalidate.
        if(seats == null){
            return;
        }
        if(ChatRoomManager.getInstance().getSeats() == null){
            return;
        }
        // Cleared before the walk, so positions from an earlier call never mix with this one.
        seatsWrapper.clear();
        int index = 0;
        Iterator<String> iterator = getPositionIterator();

        // Only slots that receive a key are made visible. With 6 keys, slots 0 to 5 are bound,
        // seat1 is the last numbered seat shown, and seat2 to seat7 stay INVISIBLE.
        while (iterator.hasNext()) {
            String key = iterator.next();
            Seat seat = seats.get(key);
            switch (index) {
                case 0:
                    seatCompere.setVisibility(View.VISIBLE);
                    // The four role views are bound with -1, matching the -1 number that
                    // wrapperSeatPosition gives these slots.
                    seatCompere.bindData(-1, seat);
                    break;
                case 1:
                    seatHost0.setVisibility(View.VISIBLE);
                    seatHost0.bindData(-1, seat);
                    break;
                case 2:
                    seatHost1.setVisibility(View.VISIBLE);
                    seatHost1.bindData(-1, seat);
                    break;
                case 3:
                    seatRole.setVisibility(View.VISIBLE);
                    seatRole.bindData(-1, seat);
                    break;
                case 4:
                    seat0.setVisibility(View.VISIBLE);
                    // For the numbered seats, the bindData number is always one less than the
                    // label that wrapperSeatPosition assigns. seat0 gets 0 and label "1"; seat2 at
                    // slot 6 gets 4 and label "5"; seat4 at slot 8 gets 2 and label "3".
                    seat0.bindData(0, seat);
                    break;
                case 5:
                    seat1.bindData(1, seat);
                    seat1.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    seat2.setVisibility(View.VISIBLE);
                    seat2.bindData(4, seat);
                    break;
                case 7:
                    seat3.setVisibility(View.VISIBLE);
                    seat3.bindData(5, seat);
                    break;
                case 8:
                    seat4.setVisibility(View.VISIBLE);
                    seat4.bindData(2, seat);
                    break;
                case 9:
                    seat5.setVisibility(View.VISIBLE);
                    seat5.bindData(3, seat);
                    break;
                case 10:
                    seat6.setVisibility(View.VISIBLE);
                    seat6.bindData(6, seat);
                    break;
                case 11:
                    seat7.setVisibility(View.VISIBLE);
                    seat7.bindData(7, seat);
                    break;
            }
            // Called for every key, including null or empty seats; wrapperSeatPosition filters
            // those out, so seatsWrapper holds only occupied seats.
            wrapperSeatPosition(index,seat);
            index++;
        }
        // Publishes the labelled occupied seats once, after the whole walk, so ChatRoomManager
        // receives the complete list from this pass.
        ChatRoomManager.getInstance().updateSeatPositions(seatsWrapper);
        // Must come after the binding loop, because it overwrites seatRole's binding when fewer
        // than 12 seats exist.
        addPlusSeatView();
        invalidate();
    }



    /**
     * Destroys and nulls the four role views after the inherited cleanup. After this,
     * getItemCenterPositions, getItemPositions and updateSeatViews dereference those fields
     * without checks, so they must not be called.
     */
    @Override
    public synchronized void destory() {
        super.destory();
        if(seatCompere != null) {
            seatCompere.destory();
            seatCompere = null;
        }
        if(seatHost0 != null) {
            seatHost0.destory();
            seatHost0 = null;
        }
        if(seatHost1 != null) {
            seatHost1.destory();
            seatHost1 = null;
        }
        if(seatRole != null) {
            seatRole.destory();
            seatRole = null;
        }


        // clearAnimation and removeAllViews run in a try, and any exception is only printed, so
        // the rest of teardown does not propagate it.
        try{
            clearAnimation();
            removeAllViews();
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    /**
     * Returns one screen coordinate per slot, in slot order 0 to 11. Each point is the avatar's
     * top-left from getLocationOnScreen plus half its measured size. An avatar at (100, 400)
     * measuring 80 by 80 gives (140, 440).
     */
    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        ArrayList<int[]> positions = new ArrayList<>();
        int[] position = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(position);
        position[0]+= seatCompere.getAvatar().getMeasuredWidth()/2;
        position[1]+= seatCompere.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        // A fresh array for each slot is needed because the list keeps references; reusing one
        // array would leave all twelve entries equal to the last avatar's position.
        position = new int[2];
        seatHost0.getAvatar().getLocationOnScreen(position);
        position[0]+= seatHost0.getAvatar().getMeasuredWidth()/2;
        position[1]+= seatHost0.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        position = new int[2];
        seatHost1.getAvatar().getLocationOnScreen(position);
        position[0]+= seatHost1.getAvatar().getMeasuredWidth()/2;
        position[1]+= seatHost1.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        position = new int[2];
        seatRole.getAvatar().getLocationOnScreen(position);
        position[0]+= seatRole.getAvatar().getMeasuredWidth()/2;
        position[1]+= seatRole.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        position = new int[2];
        seat0.getAvatar().getLocationOnScreen(position);
        position[0]+= seat0.getAvatar().getMeasuredWidth()/2;
        position[1]+= seat0.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        position = new int[2];
        seat1.getAvatar().getLocationOnScreen(position);
        position[0]+= seat1.getAvatar().getMeasuredWidth()/2;
        position[1]+= seat1.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        position = new int[2];
        seat2.getAvatar().getLocationOnScreen(position);
        position[0]+= seat2.getAvatar().getMeasuredWidth()/2;
        position[1]+= seat2.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        position = new int[2];
        seat3.getAvatar().getLocationOnScreen(position);
        position[0]+= seat3.getAvatar().getMeasuredWidth()/2;
        position[1]+= seat3.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        position = new int[2];
        seat4.getAvatar().getLocationOnScreen(position);
        position[0]+= seat4.getAvatar().getMeasuredWidth()/2;
        position[1]+= seat4.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        position = new int[2];
        seat5.getAvatar().getLocationOnScreen(position);
        position[0]+= seat5.getAvatar().getMeasuredWidth()/2;
        position[1]+= seat5.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        position = new int[2];
        seat6.getAvatar().getLocationOnScreen(position);
        position[0]+= seat6.getAvatar().getMeasuredWidth()/2;
        position[1]+= seat6.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        position = new int[2];
        seat7.getAvatar().getLocationOnScreen(position);
        position[0]+= seat7.getAvatar().getMeasuredWidth()/2;
        position[1]+= seat7.getAvatar().getMeasuredHeight()/2;
        positions.add(position);

        return positions;
    }

    /**
     * Same slot order and twelve entries as getItemCenterPositions, but each entry is the avatar's
     * unadjusted top-left screen corner.
     */
    @Override
    public ArrayList<int[]> getItemPositions() {
        ArrayList<int[]> positions = new ArrayList<>();
        int[] position = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        position = new int[2];
        seatHost0.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        position = new int[2];
        seatHost1.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        position = new int[2];
        seatRole.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        position = new int[2];
        seat0.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        position = new int[2];
        seat1.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        position = new int[2];
        seat2.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        position = new int[2];
        seat3.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        position = new int[2];
        seat4.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        position = new int[2];
        seat5.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        position = new int[2];
        seat6.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        position = new int[2];
        seat7.getAvatar().getLocationOnScreen(position);
        positions.add(position);

        return positions;
    }

    /**
     * 获取钻戒动画相关View
     */
    public ImageView getIvRing() {
        // Set by init from R.id.ivRing; it is null before init or if the layout has no such id,
        // and destory does not clear it.
        return ivRing;
    }

    /**
     * 获取求婚热度
     */
    public View getTvHotNumber() {
        // The same view instance that init found; this class never updates its content.
        return this.tvHotNumber;
    }

    /**
     * 获取求婚热度的View
     */
    public View getViewMarryHot() {
        return viewMarryHot;
    }

    /**
     * Reports seatCompere as slot 0 with its current data. Every click helper uses the same
     * pattern, and the slot numbers match findView.
     */
    @SensorsDataInstrumented
    private void onSeatCompereClick(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seatCompere != null){
            onItemClickListener.onItemClick(seatCompere, 0, seatCompere.getData());
        }
        // The analytics click report runs even when the view field is null and the listener was
        // skipped.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onSeatCompereLongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v){
        // The view field is passed even when it is null, with null data in that case, so the
        // listener must accept a null view. The listener's return value decides consumption.
        return onItemLongClickListener.onItemLongClick(seatCompere, 0, seatCompere == null ? null : seatCompere.getData());
    }


    @SensorsDataInstrumented
    private void onSeatHost0Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seatHost0 != null){
            onItemClickListener.onItemClick(seatHost0, 1, seatHost0.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onSeatHost0LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v){
        return onItemLongClickListener.onItemLongClick(seatHost0, 1, seatHost0 == null ? null : seatHost0.getData());
    }


    @SensorsDataInstrumented
    private void onSeatHost1Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seatHost1 != null){
            onItemClickListener.onItemClick(seatHost1, 2, seatHost1.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private boolean onSeatHost1LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v){
        return onItemLongClickListener.onItemLongClick(seatHost1, 2, seatHost1 == null ? null : seatHost1.getData());
    }


    @SensorsDataInstrumented
    private void onSeatRoleClick(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seatRole != null){
            onItemClickListener.onItemClick(seatRole, 3, seatRole.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    private boolean onSeatRoleLongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener, View v){
        return onItemLongClickListener.onItemLongClick(seatRole, 3, seatRole == null ? null : seatRole.getData());
    }




    /**
     * Attaches a SeatPositionBean (a number and a display string) to each occupied seat and adds
     * that seat to seatsWrapper. Slots 0 to 3 get number -1 with the role names compere, groom,
     * bride and singer. Slots 4 to 11 get numbers 1, 2, 5, 6, 3, 4, 7, 8.
     */
    private void wrapperSeatPosition(int index, Seat seat) {
        // Null seats and seats whose isNoUser() is true are neither labelled nor added, so
        // seatsWrapper can be shorter than the key count.
        if(seat != null && !seat.isNoUser()){
            switch (index){
                case 0:
                    seat.setSeatPositionBean(new SeatPositionBean(-1,"司仪"));
                    break;
                case 1:
                    seat.setSeatPositionBean(new SeatPositionBean(-1,"新郎"));
                    break;
                case 2:
                    seat.setSeatPositionBean(new SeatPositionBean(-1,"新娘"));
                    break;
                case 3:
                    seat.setSeatPositionBean(new SeatPositionBean(-1,"歌手"));
                    break;
                case 4:
                    seat.setSeatPositionBean(new SeatPositionBean(1,"1"));
                    break;
                case 5:
                    seat.setSeatPositionBean(new SeatPositionBean(2,"2"));
                    break;
                case 6:
                    // Slot 6 is seat2, labelled 5, matching its bindData argument 4 plus one.
                    seat.setSeatPositionBean(new SeatPositionBean(5,"5"));
                    break;
                case 7:
                    seat.setSeatPositionBean(new SeatPositionBean(6,"6"));
                    break;
                case 8:
                    seat.setSeatPositionBean(new SeatPositionBean(3,"3"));
                    break;
                case 9:
                    seat.setSeatPositionBean(new SeatPositionBean(4,"4"));
                    break;
                case 10:
                    seat.setSeatPositionBean(new SeatPositionBean(7,"7"));
                    break;
                case 11:
                    seat.setSeatPositionBean(new SeatPositionBean(8,"8"));
                    break;
                default:
                    // Reached only for slots 12 and beyond, where the number and text are the slot
                    // index itself; slot 12, for example, gives (12, "12").
                    seat.setSeatPositionBean(new SeatPositionBean(index,index+""));
                    break;
            }
            seatsWrapper.add(seat);
        }
    }



    @SensorsDataInstrumented
    private void onSeat0Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seat0 != null){
            // seat0 is slot 4, so the listener receives 4 rather than 0. This is the same mapping
            // findView uses.
            onItemClickListener.onItemClick(seat0, 4, seat0.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SensorsDataInstrumented
    private void onSeat1Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seat1 != null){
            onItemClickListener.onItemClick(seat1, 5, seat1.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onSeat0LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener,View v){
        // Long-click counterpart of onSeat0Click, reporting slot 4 and the listener's consume
        // decision.
        return onItemLongClickListener.onItemLongClick(seat0, 4, seat0 == null ? null : seat0.getData());
    }


    @SensorsDataInstrumented
    private void onSeat2Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seat2 != null){
            onItemClickListener.onItemClick(seat2, 6, seat2.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onSeat1LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener,View v){
        return onItemLongClickListener.onItemLongClick(seat1, 5, seat1 == null ? null : seat1.getData());
    }


    @SensorsDataInstrumented
    private void onSeat3Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seat3 != null){
            onItemClickListener.onItemClick(seat3, 7, seat3.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onSeat2LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener,View v){
        return onItemLongClickListener.onItemLongClick(seat2, 6, seat2 == null ? null : seat2.getData());
    }



    @SensorsDataInstrumented
    private void onSeat4Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seat4 != null){
            // seat4 reports slot 8. The slot number always equals the seat number plus 4.
            onItemClickListener.onItemClick(seat4, 8, seat4.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onSeat3LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener,View v){
        return onItemLongClickListener.onItemLongClick(seat3, 7, seat3 == null ? null : seat3.getData());
    }


    @SensorsDataInstrumented
    private void onSeat5Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seat5 != null){
            onItemClickListener.onItemClick(seat5, 9, seat5.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onSeat4LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener,View v){
        return onItemLongClickListener.onItemLongClick(seat4, 8, seat4 == null ? null : seat4.getData());
    }


    @SensorsDataInstrumented
    private void onSeat6Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seat6 != null){
            onItemClickListener.onItemClick(seat6, 10, seat6.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onSeat5LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener,View v){
        return onItemLongClickListener.onItemLongClick(seat5, 9, seat5 == null ? null : seat5.getData());
    }


    @SensorsDataInstrumented
    private void onSeat7Click(SeatClickListeners.OnItemClickListener onItemClickListener, View v){
        if(seat7 != null){
            // The last slot, 11, and the highest index that findView resolves.
            onItemClickListener.onItemClick(seat7, 11, seat7.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean onSeat6LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener,View v){
        return onItemLongClickListener.onItemLongClick(seat6, 10, seat6 == null ? null : seat6.getData());
    }

    private boolean onSeat7LongClick(SeatClickListeners.OnItemLongClickListener onItemLongClickListener,View v){
        // Like the other long-click helpers, this one has no analytics call and returns whatever
        // the listener returns.
        return onItemLongClickListener.onItemLongClick(seat7, 11, seat7 == null ? null : seat7.getData());
    }

    /**
     * 更新麻将连线
     */
    @Override
    public void updateMahjongLine(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateMahjongLine(this, mahjongDetail);
    }

    /**
     * 更新麻将状态
     */
    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateMahjongStatus(this, mahjongDetail);
    }

}
