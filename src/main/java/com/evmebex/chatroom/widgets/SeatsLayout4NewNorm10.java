/*
 * Drives a ten-slot chat room seat panel: a compere slot, a boss slot and eight regular seats, all
 * inflated from one layout resource. Slots are addressed by a layout index from 0 to 9 (compere,
 * boss, then seat0 to seat7). The ids passed to bindData and to the click listeners are -1 for the
 * compere, -2 for the boss and 0 to 7 for the regular seats. updateSeatViews walks the
 * ChatRoomManager position iterator, looks each id up in the inherited seats map and binds the
 * matching slot. It then publishes the occupied seats, with their position beans, back to
 * ChatRoomManager and adds an extra seat after the filled ones. The partial refresh and speaking
 * methods walk the same iterator so that the nth position maps to the nth slot.
 */
package com.evmebex.chatroom.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.chatroom.bean.SeatPositionBean;
import com.evmebex.android.mahjong.MahjongDetail;
import com.evmebex.chatroom.R;
import com.evmebex.chatroom.zeus.AbstractSeatView;
import com.evmebex.role.PermissionTypeEnum;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core.chatroom.seat.SeatClickListeners;
import app.core.chatroom.seat.SeatView2;
import app.core.chatroom.seat.MahjongViewHelper;
import app.core.chatroom.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeatsLayout4NewNorm10 extends SeatsLayout {
    //主持
    public SeatView4MatchCompere seatCompere;
    //Boss
    public SeatView4Boss seatBoss;
    /**
     * Holds the occupied seats from the latest full refresh, each tagged with a SeatPositionBean.
     * updateSeatViews clears and refills it, then hands this same list to
     * ChatRoomManager.setSeatPositions.
     */
    private ArrayList<Seat> seatsWrapper;

    public SeatsLayout4NewNorm10(Context context) {
        super(context);
    }

    public SeatsLayout4NewNorm10(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4NewNorm10(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument View constructor only exists from API 21, which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SeatsLayout4NewNorm10(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init() {
        // Inflating with attachToRoot set to true makes the layout's views children of this
        // layout, so the findViewById calls below can find them. Every other method dereferences
        // these fields, so this must run first.
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_new_norm_10, this, true);
        // The compere and boss views need explicit casts to their own subtypes. The eight regular
        // seats are assigned to inherited fields.
        seatCompere = (SeatView4MatchCompere) findViewById(R.id.seatCompere);
        seatBoss = (SeatView4Boss) findViewById(R.id.seatBoss);
        seat0 = findViewById(R.id.seat0);
        seat1 = findViewById(R.id.seat1);
        seat2 = findViewById(R.id.seat2);
        seat3 = findViewById(R.id.seat3);
        seat4 = findViewById(R.id.seat4);
        seat5 = findViewById(R.id.seat5);
        seat6 = findViewById(R.id.seat6);
        seat7 = findViewById(R.id.seat7);
        // Created here rather than at declaration. Like the views above, it exists only once init
        // has run.
        seatsWrapper = new ArrayList<>();
    }

    @Override
    public void updateMahjongLine(MahjongDetail mahjongDetail) {
        // Mahjong rendering is delegated to the shared helper, which is given this whole layout.
        MahjongViewHelper.updateMahjongLine(this, mahjongDetail);
    }

    @Override
    public void updateMahjongStatus(MahjongDetail mahjongDetail) {
        MahjongViewHelper.updateMahjongStatus(this, mahjongDetail);
    }

    @Override
    public ArrayList<int[]> getItemPositions() {
        // Collects the screen coordinates of each avatar's top-left corner in layout index order.
        // List index k therefore matches findView(k) and getData(k). The values reflect where the
        // views currently sit on screen.
        ArrayList<int[]> locations = new ArrayList<>();

        int[] itemPosition0 = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(itemPosition0);
        locations.add(itemPosition0);

        int[] itemPosition1 = new int[2];
        seatBoss.getAvatar().getLocationOnScreen(itemPosition1);
        locations.add(itemPosition1);

        int[] itemPosition2 = new int[2];
        seat0.getAvatar().getLocationOnScreen(itemPosition2);
        locations.add(itemPosition2);

        int[] itemPosition3 = new int[2];
        seat1.getAvatar().getLocationOnScreen(itemPosition3);
        locations.add(itemPosition3);

        int[] itemPosition4 = new int[2];
        seat2.getAvatar().getLocationOnScreen(itemPosition4);
        locations.add(itemPosition4);

        int[] itemPosition5 = new int[2];
        seat3.getAvatar().getLocationOnScreen(itemPosition5);
        locations.add(itemPosition5);


        int[] itemPosition6 = new int[2];
        seat4.getAvatar().getLocationOnScreen(itemPosition6);
        locations.add(itemPosition6);


        int[] itemPosition7 = new int[2];
        seat5.getAvatar().getLocationOnScreen(itemPosition7);
        locations.add(itemPosition7);

        int[] itemPosition8 = new int[2];
        seat6.getAvatar().getLocationOnScreen(itemPosition8);
        locations.add(itemPosition8);

        int[] itemPosition9 = new int[2];
        seat7.getAvatar().getLocationOnScreen(itemPosition9);
        locations.add(itemPosition9);


        return locations;
    }


    @Override
    public ArrayList<int[]> getItemCenterPositions() {
        // Unlike getItemPositions, this shifts x by half the avatar width and y by the full
        // height, so each point is the bottom centre of the avatar. For example, an avatar at
        // (100, 200) measuring 81 by 80 gives (140, 280), because 81 / 2 truncates to 40.
        ArrayList<int[]> locations = new ArrayList<>();

        int[] itemPosition0 = new int[2];
        seatCompere.getAvatar().getLocationOnScreen(itemPosition0);
        itemPosition0[0] += seatCompere.getAvatar().getMeasuredWidth() / 2;
        itemPosition0[1] += seatCompere.getAvatar().getMeasuredHeight();
        locations.add(itemPosition0);

        int[] itemPosition1 = new int[2];
        seatBoss.getAvatar().getLocationOnScreen(itemPosition1);
        itemPosition1[0] += seatBoss.getAvatar().getMeasuredWidth() / 2;
        itemPosition1[1] += seatBoss.getAvatar().getMeasuredHeight();
        locations.add(itemPosition1);

        int[] itemPosition2 = new int[2];
        seat0.getAvatar().getLocationOnScreen(itemPosition2);
        itemPosition2[0] += seat0.getAvatar().getMeasuredWidth() / 2;
        itemPosition2[1] += seat0.getAvatar().getMeasuredHeight();
        locations.add(itemPosition2);

        int[] itemPosition3 = new int[2];
        seat1.getAvatar().getLocationOnScreen(itemPosition3);
        itemPosition3[0] += seat1.getAvatar().getMeasuredWidth() / 2;
        itemPosition3[1] += seat1.getAvatar().getMeasuredHeight();
        locations.add(itemPosition3);

        int[] itemPosition4 = new int[2];
        seat2.getAvatar().getLocationOnScreen(itemPosition4);
        itemPosition4[0] += seat2.getAvatar().getMeasuredWidth() / 2;
        itemPosition4[1] += seat2.getAvatar().getMeasuredHeight();
        locations.add(itemPosition4);

        int[] itemPosition5 = new int[2];
        seat3.getAvatar().getLocationOnScreen(itemPosition5);
        itemPosition5[0] += seat3.getAvatar().getMeasuredWidth() / 2;
        itemPosition5[1] += seat3.getAvatar().getMeasuredHeight();
        locations.add(itemPosition5);


        int[] itemPosition6 = new int[2];
        seat4.getAvatar().getLocationOnScreen(itemPosition6);
        itemPosition6[0] += seat4.getAvatar().getMeasuredWidth() / 2;
        itemPosition6[1] += seat4.getAvatar().getMeasuredHeight();
        locations.add(itemPosition6);


        int[] itemPosition7 = new int[2];
        seat5.getAvatar().getLocationOnScreen(itemPosition7);
        itemPosition7[0] += seat5.getAvatar().getMeasuredWidth() / 2;
        itemPosition7[1] += seat5.getAvatar().getMeasuredHeight();
        locations.add(itemPosition7);

        int[] itemPosition8 = new int[2];
        seat6.getAvatar().getLocationOnScreen(itemPosition8);
        itemPosition8[0] += seat6.getAvatar().getMeasuredWidth() / 2;
        itemPosition8[1] += seat6.getAvatar().getMeasuredHeight();
        locations.add(itemPosition8);

        int[] itemPosition9 = new int[2];
        seat7.getAvatar().getLocationOnScreen(itemPosition9);
        itemPosition9[0] += seat7.getAvatar().getMeasuredWidth() / 2;
        itemPosition9[1] += seat7.getAvatar().getMeasuredHeight();
        locations.add(itemPosition9);

        return locations;
    }


    @Override
    public SeatView2 findView(int position) {
        // Maps a layout index to its view: 0 is the compere, 1 the boss, and 2 to 9 are seat0 to
        // seat7. Any other index returns null.
        SeatView2 view = null;
        switch (position) {
            case 0:
                view = seatCompere;
                break;
            case 1:
                view = seatBoss;
                break;
            case 2:
                view = seat0;
                break;
            case 3:
                view = seat1;
                break;
            case 4:
                view = seat2;
                break;
            case 5:
                view = seat3;
                break;
            case 6:
                view = seat4;
                break;
            case 7:
                view = seat5;
                break;
            case 8:
                view = seat6;
                break;
            case 9:
                view = seat7;
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Tags an occupied seat with its position bean and appends it to seatsWrapper. Null seats and
     * seats with no user are skipped, so the list holds only occupied seats. Index 0 becomes (-1,
     * "主持") and index 1 becomes (-2, "Boss"). Other indices use index minus one, so index 2
     * (seat0, bound as 0) gets (1, "1") and index 9 gets (8, "8"). Indices past 9 have no view but
     * are still tagged and added.
     */
    private void wrapperSeatPosition(int position, Seat seat) {
        if (null == seat) {
            return;
        }
        if (seat.isNoUser()) {
            return;
        }
        if (position == 0) {
            seat.setSeatPositionBean(new SeatPositionBean(-1, "主持"));
        } else if (position == 1) {
            seat.setSeatPositionBean(new SeatPositionBean(-2, "Boss"));
        } else {
            seat.setSeatPositionBean(new SeatPositionBean(position - 1, "" + (position - 1)));
        }
        seatsWrapper.add(seat);
    }

    /**
     * 用数据刷新所有座位视图
     */
    @Override
    public synchronized void updateSeatViews() {


        // The compere and boss slots are shown unconditionally, even when the early return below
        // fires.
        if (seatCompere.getVisibility() != VISIBLE) {
            seatCompere.setVisibility(VISIBLE);
        }

        if (seatBoss.getVisibility() != VISIBLE) {
            seatBoss.setVisibility(VISIBLE);
        }

        // Every regular seat is hidden first, and only the slots bound in the loop are shown
        // again. A slot with no position entry therefore stays hidden unless addPlusSeatView fills
        // it.
        seat0.setVisibility(View.INVISIBLE);
        seat1.setVisibility(View.INVISIBLE);
        seat2.setVisibility(View.INVISIBLE);
        seat3.setVisibility(View.INVISIBLE);
        seat4.setVisibility(View.INVISIBLE);
        seat5.setVisibility(View.INVISIBLE);
        seat6.setVisibility(View.INVISIBLE);
        seat7.setVisibility(View.INVISIBLE);

        // Returning here leaves all regular seats hidden. It also leaves seatsWrapper and the
        // positions held by ChatRoomManager as they were.
        if (this.seats == null || ChatRoomManager.getInstance().getPositions() == null) {
            return;
        }

        // Cleared so the published list reflects only this pass.
        seatsWrapper.clear();

        Iterator<String> iterator = getPositionIterator();
        String micuid;
        // i advances for every position entry, including ids missing from seats. For those, seat
        // is null and bindData receives null. Entries past index 9 bind nothing.
        for (
                int i = 0;
                iterator.hasNext(); i++) {
            micuid = iterator.next();

            Seat seat = this.seats.get(micuid);
            switch (i) {
                case 0:
                    // Only the compere binding passes the extra true argument.
                    seatCompere.bindData(-1, seat, true);
                    break;
                case 1:
                    seatBoss.bindData(-2, seat);
                    break;
                case 2:
                    seat0.bindData(0, seat);
                    seat0.setVisibility(VISIBLE);
                    break;
                case 3:
                    seat1.bindData(1, seat);
                    seat1.setVisibility(VISIBLE);
                    break;
                case 4:
                    seat2.bindData(2, seat);
                    seat2.setVisibility(VISIBLE);
                    break;
                case 5:
                    seat3.bindData(3, seat);
                    seat3.setVisibility(VISIBLE);
                    break;
                case 6:
                    seat4.bindData(4, seat);
                    seat4.setVisibility(VISIBLE);
                    break;
                case 7:
                    seat5.bindData(5, seat);
                    seat5.setVisibility(VISIBLE);
                    break;
                case 8:
                    seat6.bindData(6, seat);
                    seat6.setVisibility(VISIBLE);
                    break;
                case 9:
                    seat7.bindData(7, seat);
                    seat7.setVisibility(VISIBLE);
                    break;
                default:
                    break;
            }
            // Runs for every entry regardless of the switch, so the published list follows
            // iterator order.
            wrapperSeatPosition(i, seat);
        }
        // Publishes the rebuilt list so other code can read seat positions from the manager.
        ChatRoomManager.getInstance().setSeatPositions(seatsWrapper);


        // Runs after the bind loop so its seat overwrites whichever slot sits at index
        // seats.size().
        addPlusSeatView();

        invalidate();
    }

    @SensorsDataInstrumented
    private void onCompereClick(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seatCompere != null)
            clickListener.onItemClick(seatCompere, -1, seatCompere.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBossClick(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seatBoss != null)
            clickListener.onItemClick(seatBoss, -2, seatBoss.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @SensorsDataInstrumented
    private void onSeat0Click(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seat0 != null)
            clickListener.onItemClick(seat0, 0, seat0.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat1Click(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seat1 != null)
            clickListener.onItemClick(seat1, 1, seat1.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat2Click(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seat2 != null)
            clickListener.onItemClick(seat2, 2, seat2.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat3Click(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seat3 != null)
            clickListener.onItemClick(seat3, 3, seat3.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat4Click(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seat4 != null)
            clickListener.onItemClick(seat4, 4, seat4.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat5Click(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seat5 != null)
            clickListener.onItemClick(seat5, 5, seat5.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat6Click(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seat6 != null)
            clickListener.onItemClick(seat6, 6, seat6.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSeat7Click(SeatClickListeners.OnItemClickListener clickListener, View view) {
        if (seat7 != null)
            clickListener.onItemClick(seat7, 7, seat7.getData());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Returns the listener's answer, which Android uses to decide whether the long press is
     * consumed. Data is null once destory has cleared the view.
     */
    private boolean onCompereLongClick(SeatClickListeners.OnItemLongClickListener clickListener, View view) {
        return clickListener.onItemLongClick(seatCompere, -1, seatCompere == null ? null : seatCompere.getData());
    }

    private boolean onBossLongClick(SeatClickListeners.OnItemLongClickListener clickListener, View view) {
        return clickListener.onItemLongClick(seatBoss, -2, seatBoss == null ? null : seatBoss.getData());
    }

    @Override
    public synchronized void setOnItemClickListener(SeatClickListeners.OnItemClickListener itemClickListener) {

        // Stored before the views are wired so the field and the handlers agree.
        this.onItemClickListener = itemClickListener;
        // A null listener detaches every seat's click handler. The null checks allow this to run
        // after destory.
        if (itemClickListener == null) {
            if (seatCompere != null) {
                seatCompere.setOnClickListener(null);
            }
            if (seatBoss != null) {
                seatBoss.setOnClickListener(null);
            }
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
        } else {
            // Each lambda captures this particular listener, not the field, so a later call must
            // rewire the seats to change it. This path assumes every seat view is non-null, as it
            // is after init.
            seatCompere.setOnClickListener(v -> {
                onCompereClick(itemClickListener, v);
            });
            seatBoss.setOnClickListener(v -> {
                onBossClick(itemClickListener, v);
            });

            seat0.setOnClickListener(v -> {
                onSeat0Click(itemClickListener, v);
            });
            seat1.setOnClickListener(v -> {
                onSeat1Click(itemClickListener, v);
            });

            seat2.setOnClickListener(v -> {
                onSeat2Click(itemClickListener, v);
            });
            seat3.setOnClickListener(v -> {
                onSeat3Click(itemClickListener, v);
            });
            seat4.setOnClickListener(v -> {
                onSeat4Click(itemClickListener, v);
            });

            seat5.setOnClickListener(v -> {
                onSeat5Click(itemClickListener, v);
            });
            seat6.setOnClickListener(v -> {
                onSeat6Click(itemClickListener, v);
            });
            seat7.setOnClickListener(v -> {
                onSeat7Click(itemClickListener, v);
            });
        }
    }

    @Override
    public synchronized void setOnItemLongClickListener(SeatClickListeners.OnItemLongClickListener itemLongClickListener) {
        // The superclass sees the listener first. Here, long clicks are wired only for the compere
        // and boss slots.
        super.setOnItemLongClickListener(itemLongClickListener);
        this.onItemLongClickListener = itemLongClickListener;
        if (itemLongClickListener == null) {
            if (seatCompere != null) {
                seatCompere.setOnLongClickListener(null);
            }
            if (seatBoss != null) {
                seatBoss.setOnLongClickListener(null);
            }
        } else {
            if (seatCompere != null) {
                seatCompere.setOnLongClickListener(view -> onCompereLongClick(itemLongClickListener, view));
            }
            if (seatBoss != null) {
                seatBoss.setOnLongClickListener(view -> onBossLongClick(itemLongClickListener, view));
            }

        }
    }

    @Override
    public void addOnClickListener4AllSeat(@IdRes int... ids) {
        // Loops over the ten layout indices. The findView result is cast to SeatView, and each
        // requested child id is looked up in it. Ids that a seat lacks are skipped.
        for (int i = 0; i < 10; i++) {
            SeatView view = (SeatView) findView(i);
            for (int id : ids) {
                if (view != null) {
                    View childView = view.getView(id);
                    if (childView != null) {
                        // The captured index is the layout index, so onChildClick's getData(index)
                        // resolves the same slot. For example, a child of seat0 reports index 2.
                        final int index = i;
                        childView.setOnClickListener(v -> {
                            onChildClick(childView, index, v);
                        });
                    }
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onChildClick(View childView, int index, View view) {
        // Reads the listener field at click time, so a listener set after wiring still applies.
        // With none set, only the analytics call runs.
        if (onItemChildClickListener != null) {
            onItemChildClickListener.onItemChildClick(childView, index, getData(index));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /*****
     * 只刷新相应座位
     * @param seatids
     */
    @Override
    public void notifyDataChanged4SeatIds(List<String> seatids) {
        // Nothing is refreshed for an empty id list, for missing seat data or for missing
        // positions.
        if (seatids == null || seatids.size() == 0) {
            return;
        }
        if (this.seats == null) return;
        if (ChatRoomManager.getInstance().getPositions() == null) {
            return;
        }
        Iterator<String> iterator = getPositionIterator();
        String micuid;
        // i advances for every entry, including skipped ones, so it stays aligned with the slot
        // order used by updateSeatViews. For example, with positions [a, b, c] and seatids [c],
        // only i = 2 matches, which rebinds seat0.
        for (
                int i = 0;
                iterator.hasNext(); i++) {
            micuid = iterator.next();

            if (!seatids.contains(micuid)) {
                continue;
            }
            Seat seat = this.seats.get(micuid);
            // Unlike the full refresh, this only rebinds and shows the matching slot. It does not
            // rebuild seatsWrapper, add an extra seat or invalidate.
            switch (i) {
                case 0:
                    if (seatCompere != null) {
                        seatCompere.bindData(-1, seat, true);
                        seatCompere.setVisibility(VISIBLE);
                    }
                    break;
                case 1:
                    if (seatBoss != null) {
                        seatBoss.bindData(-2, seat);
                        seatBoss.setVisibility(VISIBLE);
                    }
                    break;
                case 2:
                    if (seat0 != null) {
                        seat0.bindData(0, seat);
                        seat0.setVisibility(VISIBLE);
                    }
                    break;
                case 3:
                    if (seat1 != null) {
                        seat1.bindData(1, seat);
                        seat1.setVisibility(VISIBLE);
                    }
                    break;
                case 4:
                    if (seat2 != null) {
                        seat2.bindData(2, seat);
                        seat2.setVisibility(VISIBLE);
                    }
                    break;
                case 5:
                    if (seat3 != null) {
                        seat3.bindData(3, seat);
                        seat3.setVisibility(VISIBLE);
                    }
                    break;
                case 6:
                    if (seat4 != null) {
                        seat4.bindData(4, seat);
                        seat4.setVisibility(VISIBLE);
                    }
                    break;
                case 7:
                    if (seat5 != null) {
                        seat5.bindData(5, seat);
                        seat5.setVisibility(VISIBLE);
                    }
                    break;
                case 8:
                    if (seat6 != null) {
                        seat6.bindData(6, seat);
                        seat6.setVisibility(VISIBLE);
                    }
                    break;
                case 9:
                    if (seat7 != null) {
                        seat7.bindData(7, seat);
                        seat7.setVisibility(VISIBLE);
                    }
                    break;

                default:
                    break;
            }

        }

    }


    /*****
     * 单个座位声音变化
     * @param seat
     */
    @Override
    public synchronized void notifySpeaking(Seat seat, boolean onSeat) {
        if (this.seats == null) return;
        // Runs only when both the seat map and the position list are non-empty. Otherwise nothing
        // is updated or invalidated.
        if (this.seats.size() > 0 && ChatRoomManager.getInstance().getPositions() != null && ChatRoomManager.getInstance().getPositions().size() > 0) {

            Iterator<String> iterator = getPositionIterator();
            String micuid;
            int i = 0;
            while (iterator.hasNext()) {
                micuid = iterator.next();
                // a null position is skipped without advancing the seat index
                if (micuid == null) continue;

                // This local seat2 shadows the seat2 field, which is why the layout slot is
                // written as this.seat2 in case 4.
                Seat seat2 = this.seats.get(micuid);
                switch (i) {
                    case 0:
                        // Each slot receives the changed seat, the seat currently at this
                        // position, its view and the onSeat flag. The matching itself happens in
                        // doSpeaking.
                        doSpeaking(seat, seat2, seatCompere, onSeat);
                        break;
                    case 1:
                        doSpeaking(seat, seat2, seatBoss, onSeat);
                        break;
                    case 2:
                        doSpeaking(seat, seat2, seat0, onSeat);
                        break;
                    case 3:
                        doSpeaking(seat, seat2, seat1, onSeat);
                        break;
                    case 4:
                        // this.seat2 is the layout view for index 4. The plain seat2 here would be
                        // the local Seat.
                        doSpeaking(seat, seat2, this.seat2, onSeat);
                        break;
                    case 5:
                        doSpeaking(seat, seat2, seat3, onSeat);
                        break;
                    case 6:
                        doSpeaking(seat, seat2, seat4, onSeat);
                        break;
                    case 7:
                        doSpeaking(seat, seat2, seat5, onSeat);
                        break;
                    case 8:
                        doSpeaking(seat, seat2, seat6, onSeat);
                        break;
                    case 9:
                        doSpeaking(seat, seat2, seat7, onSeat);
                        break;
                    default:
                        break;
                }
                i++;
            }

            // Redraws once after every slot has been visited.
            invalidate();
        }
    }

    @Override
    public synchronized void notifySpeaking(List<String> seatids) {
        if (this.seats == null) return;
        if (this.seats.size() > 0 && ChatRoomManager.getInstance().getPositions() != null && ChatRoomManager.getInstance().getPositions().size() > 0) {

            Iterator<String> iterator = getPositionIterator();
            String micuid;
            int i = 0;
            while (iterator.hasNext()) {
                micuid = iterator.next();
                // a null position is skipped without advancing the seat index
                if (micuid == null) continue;
                switch (i) {
                    case 0:
                        // This overload passes the position id and the changed id list, leaving
                        // the match to doSpeaking.
                        doSpeaking(micuid, seatids, seatCompere);
                        break;
                    case 1:
                        doSpeaking(micuid, seatids, seatBoss);
                        break;
                    case 2:
                        doSpeaking(micuid, seatids, seat0);
                        break;
                    case 3:
                        doSpeaking(micuid, seatids, seat1);
                        break;
                    case 4:
                        doSpeaking(micuid, seatids, seat2);
                        break;
                    case 5:
                        doSpeaking(micuid, seatids, seat3);
                        break;
                    case 6:
                        doSpeaking(micuid, seatids, seat4);
                        break;
                    case 7:
                        doSpeaking(micuid, seatids, seat5);
                        break;
                    case 8:
                        doSpeaking(micuid, seatids, seat6);
                        break;
                    case 9:
                        doSpeaking(micuid, seatids, seat7);
                        break;
                    default:
                        break;
                }
                i++;
            }

            invalidate();
        }
    }

    @Override
    public synchronized void addPlusSeatView() {
        // Without the OpenOrCloseMic permission, no extra seat is shown.
        if (!ChatRoomManager.hasPermission(PermissionTypeEnum.OpenOrCloseMic)) {
            return;//没权限
        }
        // The number of entries in the seat map picks the slot. For example, five entries give
        // case 5, which binds seat3 (layout index 5), the first slot after five filled ones. Sizes
        // 0 and 1 match no case, so nothing is shown. At 10 or more, every slot is already filled.
        int size = seats == null ? 0 : seats.size();
        if (size >= 10) {
            return;
        }
        // A fresh Seat with type 99 is bound in place of user data. Its id is the regular seat
        // number, such as 3 for seat3.
        Seat plusSeatView = new Seat();
        plusSeatView.setType(99);
        switch (size) {

            case 2: {
                seat0.bindData(0, plusSeatView);
                seat0.setVisibility(VISIBLE);
            }
            break;
            case 3: {
                seat1.bindData(1, plusSeatView);
                seat1.setVisibility(VISIBLE);
            }
            break;
            case 4: {
                seat2.bindData(2, plusSeatView);
                seat2.setVisibility(VISIBLE);
            }
            break;
            case 5: {
                seat3.bindData(3, plusSeatView);
                seat3.setVisibility(VISIBLE);
            }
            break;
            case 6: {
                seat4.bindData(4, plusSeatView);
                seat4.setVisibility(VISIBLE);
            }
            break;
            case 7: {
                seat5.bindData(5, plusSeatView);
                seat5.setVisibility(VISIBLE);
            }
            break;
            case 8: {
                seat6.bindData(6, plusSeatView);
                seat6.setVisibility(VISIBLE);
            }
            break;
            case 9: {
                seat7.bindData(7, plusSeatView);
                seat7.setVisibility(VISIBLE);
            }
            break;

        }
    }


    @Override
    public synchronized void destory() {
        // The superclass is torn down first. The compere and boss views are this class's own
        // fields, so they are destroyed and nulled here, which the null checks in the click
        // handlers rely on.
        super.destory();
        if (seatCompere != null) {
            seatCompere.destory();
            seatCompere = null;
        }
        if (seatBoss != null) {
            seatBoss.destory();
            seatBoss = null;
        }
        // View teardown failures are caught and printed so destory still returns normally.
        try {
            clearAnimation();
            removeAllViews();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public Seat getData(int position) {
        // Uses the same index mapping as findView. Indices outside 0 to 9 return null.
        switch (position) {
            case 0:
                return seatCompere.getData();
            case 1:
                return seatBoss.getData();
            case 2:
                return seat0.getData();
            case 3:
                return seat1.getData();
            case 4:
                return seat2.getData();
            case 5:
                return seat3.getData();
            case 6:
                return seat4.getData();
            case 7:
                return seat5.getData();
            case 8:
                return seat6.getData();
            case 9:
                return seat7.getData();
            default:
                return null;
        }
    }
}
