package base.core.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

import base.core.app.listener.VoiceRecordListener;

/**
 * Records a voice message with the microphone (AAC in an ADTS file under the app's cache,
 * "voice/<key>_<time>.aac"). While recording it sends the microphone level to the given handler
 * (message what 0..levels-1, ten times a second), counts down the last ten seconds before the
 * maximum length (countingDown, onCountDown) and stops by itself at the maximum (onFinished).
 * stopRecording answers the length in whole seconds: 0 when shorter than the minimum (the file is
 * dropped), -1 when nothing was recording.
 */
public class VoiceRecorder {
    static final int LEVELS = 9;
    static final int COUNT_DOWN_SECONDS = 10;

    private final Context context;
    private final Handler micHandler;
    private final int channels;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaRecorder recorder;
    private VoiceRecordListener listener;
    private long maxTimeMs = 60000;
    private int minSeconds = 1;
    private long startedAt;
    private String voiceFilePath;
    private String voiceFileName;
    private boolean recording;

    /** True while the last seconds before the maximum length count down. */
    public boolean countingDown;

    private final Runnable tick = this::tick;

    public VoiceRecorder(Context context, Handler micHandler, int channels) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.micHandler = micHandler;
        this.channels = Math.max(1, channels);
    }

    /** The maximum length in milliseconds. */
    public void setMaxTime(long maxTimeMs) {
        this.maxTimeMs = maxTimeMs;
    }

    public void setMinSeconds(int minSeconds) {
        this.minSeconds = minSeconds;
    }

    public void setRecordListener(VoiceRecordListener listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts recording for the conversation with this key (a user id); throws when the microphone can't start. */
    public void startRecording(String key) throws Exception {
        cancelRecording();
        File dir = new File(context.getCacheDir(), "voice");
        if (!dir.exists()) dir.mkdirs();
        voiceFileName = (key == null ? "voice" : key) + "_" + System.currentTimeMillis() + ".aac";
        voiceFilePath = new File(dir, voiceFileName).getAbsolutePath();
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioChannels(channels);
            r.setAudioSamplingRate(16000);
            r.setAudioEncodingBitRate(32000);
            r.setOutputFile(voiceFilePath);
            r.prepare();
            r.start();
        } catch (Exception e) {
            r.release();
            throw e;
        }
        recorder = r;
        recording = true;
        countingDown = false;
        startedAt = SystemClock.elapsedRealtime();
        if (listener != null) listener.onPrepared();
        handler.post(tick);
    }

    /** Stops and keeps the file: whole seconds recorded, 0 when too short (file dropped), -1 when not recording. */
    public long stopRecording() {
        if (!recording) return -1;
        long ms = SystemClock.elapsedRealtime() - startedAt;
        release();
        long seconds = ms / 1000;
        if (seconds < minSeconds) {
            discardFile();
            return 0;
        }
        return seconds;
    }

    /** Stops and drops the file. */
    public void cancelRecording() {
        if (!recording) return;
        release();
        discardFile();
    }

    public void discardFile() {
        if (voiceFilePath != null) {
            new File(voiceFilePath).delete();
        }
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceFileName() {
        return voiceFileName;
    }

    private void release() {
        handler.removeCallbacks(tick);
        recording = false;
        countingDown = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stopped right after start: nothing was written
            }
            recorder.release();
            recorder = null;
            if (listener != null) listener.onReleased();
        }
    }

    private void tick() {
        if (!recording) return;
        long elapsed = SystemClock.elapsedRealtime() - startedAt;
        if (elapsed >= maxTimeMs) {
            release();
            if (listener != null) {
                listener.onFinished(voiceFilePath, elapsed);
                listener.onClose();
            }
            return;
        }
        long remaining = (maxTimeMs - elapsed + 999) / 1000;
        if (remaining <= COUNT_DOWN_SECONDS) {
            countingDown = true;
            if (listener != null) listener.onCountDown((int) remaining);
        }
        if (micHandler != null && recorder != null) {
            int amplitude = 0;
            try {
                amplitude = recorder.getMaxAmplitude();
            } catch (RuntimeException ignored) {
            }
            int level = Math.min(LEVELS - 1, amplitude * LEVELS / 32768);
            micHandler.sendEmptyMessage(level);
        }
        handler.postDelayed(tick, 100);
    }
}
