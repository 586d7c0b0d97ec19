/*
 * Inflates a layout holding one RecordingView, configures it with press drawables and a 30000
 * maximum, and registers itself as that view's success callback. Each finished clip is forwarded
 * first to the optional listener, then to AudioPlayerManager.notifyRecorded. setChatTarget passes
 * the target down to the inner button, which uses it to key each recording.
 */
package com.evmebex.voicerecord.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.evmebex.voicerecord.R;

import base.core.voice.AudioPlayerManager;

public class RecordingViewLayout extends RelativeLayout implements RecordingView.SoundRecordingSuccessCallback{

    private String chatTarget;
    private RecordingView recordingView;
    private RecordingViewLayoutListener recordingViewLayoutListener = null;

    public RecordingViewLayout(Context context) {
        super(context);
        initUI(context);
    }

    public RecordingViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public RecordingViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    public RecordingViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUI(context);
    }

    private void initUI(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View view = layoutInflater.inflate(R.layout.recording_view_layout, this, true);
        recordingView = view.findViewById(R.id.btn_recordingView);
        // Arguments go in pressed-then-released order, matching setPressDrawable's parameters.
        recordingView.setPressDrawable(R.drawable.room_record_btn_pressed,R.drawable.room_record_btn_normal);
        // RecordingView applies this value to its recorder on each press.
        recordingView.setMaxTime(30000);
        recordingView.setOnSoundRecordingSuccess(this);
    }

    /**
     * The target is also stored here; it reaches the button only once the layout is inflated,
     * which every constructor does before returning.
     */
    public void setChatTarget(String chatTarget) {
        this.chatTarget = chatTarget;

        if (recordingView != null)
            recordingView.setChatTarget(chatTarget);
    }

    @Override
    public void onSoundRecordingSuccess(String voice_path, String voice_filename, String extra_a, String extra_b, String second_time) {
        // Runs for both RecordingView success paths, release and recorder finish. A missing
        // listener is skipped, but notifyRecorded is called in either case.
        if(recordingViewLayoutListener != null) recordingViewLayoutListener.onSoundRecorded(voice_path, voice_filename, extra_a, extra_b, second_time);
        AudioPlayerManager.getInstance().notifyRecorded(voice_path, voice_filename, extra_a, extra_b, second_time);
    }

    public void setRecordingViewLayoutListener(RecordingViewLayoutListener recordingViewLayoutListener) {
        this.recordingViewLayoutListener = recordingViewLayoutListener;
    }

    /**
     * Receives the five values RecordingView passes, unchanged, including null extra_a and
     * extra_b.
     */
    public interface RecordingViewLayoutListener{
        void onSoundRecorded(String voice_path, String voice_filename, String extra_a, String extra_b, String second_time);
    }
}
