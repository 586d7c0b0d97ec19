/*
 * Floating container for the voice call window: each constructor inflates the voice_floating_view
 * layout and finds the call view inside it. It then hands that view's label to CallClockManager
 * and refreshes the view from the current call status.
 */
package com.evmebex.voice.voicecallfloatwindow;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.evmebex.android.lib.floatingview.chatroom.FloatingMagnetView;
import com.evmebex.voice.R;

import base.core.voice.manager.CallClockManager;

public class VoiceFloatingView extends FloatingMagnetView {

    private VoiceCallFloatWindowLayout floatingViewVoice;

    public VoiceFloatingView(Context context) {
        super(context);
        initUI(context);
    }

    public VoiceFloatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public VoiceFloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    /**
     * Called from every constructor, so each instance binds the clock text once, passing null as
     * setClockText's second argument.
     */
    public void initUI(@NonNull Context context) {
        inflate(context, R.layout.voice_floating_view, this);
        floatingViewVoice = findViewById(R.id.floating_view_voice);
        floatingViewVoice.setVisibility(VISIBLE);
        if (floatingViewVoice != null) {
            CallClockManager.getInstance().setClockText(floatingViewVoice.getTvClock(), null);
            floatingViewVoice.refreshUI();
        }
    }


}
