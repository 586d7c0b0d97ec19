/*
 * Seat view for appointment rooms that adds an appointment description, built from a duration
 * label and a gift name, and a countdown to the seat's appointment wait time. bindData stores the
 * end time and either starts a self-rescheduling one-second tick on a Handler or cancels it. Each
 * tick recomputes the remaining value from the current time and posts itself again until that
 * value reaches zero. destory removes any pending tick.
 */
package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmebex.android.chatroom.Seat;
import com.evmebex.android.gift.GiftEntity;
import com.evmebex.android.lib.framework.ZString;
import com.evmebex.android.lib.utils.DateUtil;
import com.evmebex.android.lib.utils.ResUtil;
import com.evmebex.android.lib.utils.ValueOf;
import com.evmebex.chatroom.R;

import app.module.user.state.UserState;

public class SeatView4Appointment
        extends SeatView {
    private TextView tvAppointmentTime;
    private View btnAppointment;
    private TextView tvAppointmentDesc;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the view.
     */
    private Handler timeHandler = new Handler();
    private long timeEnd;

    /**
     * Posting and removing both use this one instance; removeCallbacks only cancels ticks posted
     * with the same Runnable object.
     */
    public Runnable timeRunnable = () -> updateTimeText();

    public SeatView4Appointment(Context context) {
        super(context);
    }

    public SeatView4Appointment(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatView4Appointment(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatView4Appointment(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(AttributeSet attrs, int defStyleAttr) {
        super.init(attrs, defStyleAttr);
        tvAppointmentTime = findViewById(R.id.tvAppointmentTime);
        tvAppointmentDesc = findViewById(R.id.tvAppointmentDesc);
        btnAppointment = findViewById(R.id.btnAppointment);
    }

    @Override
    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seat_view_4_appointment,
                SeatView4Appointment.this,
                true);
    }

    @Override
    public void setPosition(int position) {
        super.setPosition(position);
        // Missing or empty seats show the vacancy label in place of a name.
        if (seat == null || seat.isNoUser()) {
            tvName.setText(ResUtil.getString(R.string.chat_room_seat_vacancy));
        }
    }

    @Override
    public void bindData(int position, Seat seat) {
        super.bindData(position, seat);

        if (seat == null) return;

        tvName.setVisibility(View.VISIBLE);

        // INVISIBLE rather than GONE keeps the space of the button and description, so the seat
        // layout does not shift when the seat has no user.
        if (seat.isNoUser()) {
            btnAppointment.setVisibility(INVISIBLE);
            tvAppointmentDesc.setVisibility(INVISIBLE);
        } else {
            btnAppointment.setVisibility(View.VISIBLE);
            tvAppointmentDesc.setVisibility(View.VISIBLE);
        }
        GiftEntity giftEntity = UserState.getInstance().getGift(seat.getAppointmentGiftId());
        if (giftEntity != null) {//appointment_duration_times
            String[] appointmentDurationTimes = ResUtil.getStringArray(R.array.appointment_duration_times);
            // The duration is 1-based: a duration of 2 picks array entry 1, while 0 or a value
            // past the array length leaves the description text as it was.
            if (seat.getAppointmentDuration() - 1 < appointmentDurationTimes.length && seat.getAppointmentDuration() - 1 >= 0) {
                ZString appointmentTimeUnitString = ZString.get()
                        .p(appointmentDurationTimes[seat.getAppointmentDuration() - 1])
                        .p(" ")
                        .p(giftEntity.getName());
                tvAppointmentDesc.setText(appointmentTimeUnitString.string());
            }

        }

        timeEnd = seat.getAppointmentWaitTime();

        // If the end time has already passed, pending ticks are cancelled and the countdown shows
        // 0 at once instead of waiting for a tick.
        long needConsumeTime = timeEnd - DateUtil.getCurrentTime();
        if (needConsumeTime > 0) {
            runTime();
        } else {
            stopTime();
            tvAppointmentTime.setText(ResUtil.getString(R.string.chat_room_appointment_time, ValueOf.toString(0)));
        }

    }

    // Refreshes the countdown text and reschedules itself until the wait time has passed
    private void updateTimeText() {
        // Negative remainders are shown as 0; a remaining value of 3 prints 3 and posts another
        // tick a second later, while -1 prints 0 and stops.
        long needConsumeTime = timeEnd - DateUtil.getCurrentTime();
        tvAppointmentTime.setText(ResUtil.getString(R.string.chat_room_appointment_time,
                ValueOf.toString(needConsumeTime <= 0 ? 0 : needConsumeTime)));
        if (needConsumeTime <= 0) {
            stopTime();
        } else {
            runTime();
        }
    }


    private void runTime() {
        timeHandler.postDelayed(timeRunnable, 1000);
    }

    private void stopTime() {
        if (timeHandler != null) {
            timeHandler.removeCallbacks(timeRunnable);
        }
    }

    @Override
    public void destory() {
        super.destory();
        if (timeHandler != null) {
            timeHandler.removeCallbacks(timeRunnable);
        }
    }
}
