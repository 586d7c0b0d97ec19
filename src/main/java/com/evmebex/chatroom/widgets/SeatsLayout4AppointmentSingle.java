package com.evmebex.chatroom.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.evmebex.chatroom.R;

/**
 * The seats of the private appointment room: the host and four guests as in the appointment
 * room, drawn with the plain appointment seats (no rings, hats or ripples).
 */
public class SeatsLayout4AppointmentSingle extends SeatsLayout4Appointment {

    public SeatsLayout4AppointmentSingle(Context context) {
        super(context);
    }

    public SeatsLayout4AppointmentSingle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SeatsLayout4AppointmentSingle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeatsLayout4AppointmentSingle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** The appointment room's set-up, with this room's own seat views in place of its views. */
    @Override
    public void init() {
        super.init();
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.chatroom_widget_seats_layout_4_appointment_single, this, true);
        this.seatCompere = findViewById(R.id.seatCompere);
        this.seat0 = findViewById(R.id.seat0);
        this.seat1 = findViewById(R.id.seat1);
        this.seat2 = findViewById(R.id.seat2);
        this.seat3 = findViewById(R.id.seat3);
    }
}
