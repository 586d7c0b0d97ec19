/*
 * Wraps a native audio mixer. Constructing it sets up the native side and starts a background
 * thread that keeps pulling mixed frames and passes them to the listener. Callers feed microphone
 * and speaker PCM through the push methods. closeMixer stops the thread, then closes the native
 * mixer.
 */
package tv.danmaku.ijk.media.recorder;

public class AudioMixer {

    private static final String TAG = "AudioMixer";
    private Thread audioMixThread;
    private AudioMixerListener audioMixerListener;
   

    public AudioMixer() {
        // Init runs before the polling thread starts, so the first GetMixerFrame call comes after
        // native setup; Init's return code is ignored.
        Init();
        audioMixThread = new Thread(new AudioMixThread());
        audioMixThread.start();
    }

    public void setMicParameters(int sample_rate, int channel_layout) {
        SetMicParameters(sample_rate, channel_layout);
    }

    public void setSpeakerParameters(int sample_rate, int channel_layout) {
        SetSpeakerParameters(sample_rate, channel_layout);
    }

    public void setAudioMixerListener(AudioMixerListener listener) {
        audioMixerListener = listener;
    }

    public int pushMicFrame(byte[] buffer, int size) {
        return PushMicFrame(buffer, size);
    }

    public int pushSpeakerFrame(byte[] buffer, int size) {
        return PushSpeakerFrame(buffer, size);
    }

    public void closeMixer() {
        // Copying the field into a local makes the null check and the interrupt act on the same
        // reference.
        Thread thread = audioMixThread;
        if (thread != null) {
            thread.interrupt();
        }
        audioMixThread = null;
        // The thread is interrupted but not joined before the native close.
        CloseMixer();
    }

    private native int Init();

    private native void CloseMixer();

    private native int PushMicFrame(byte[] buffer, int size);

    private native int PushSpeakerFrame(byte[] buffer, int size);

    private native int GetMixerFrame(byte[] buffer, int size);

    private native void SetMicParameters(int sample_rate, int channel_layout);

    private native void SetSpeakerParameters(int sample_rate, int channel_layout);

    public class AudioMixThread implements Runnable {

        // Polls the native mixer for a mixed frame roughly every 20 ms until interrupted.
        @Override
        public void run() {
            while (true) {
                // A new array is allocated on every pass, so a listener may keep the array it
                // receives without it being overwritten later.
                byte[] audioFrame = new byte[4096];
                int ret = AudioMixer.this.GetMixerFrame(audioFrame, audioFrame.length);
                String debugString = "GetMixerFrame: buf = " + audioFrame + ", len = " + audioFrame.length + ", ret = " + ret;
                // Any non-negative return forwards the frame, with the full 4096-byte buffer
                // length rather than ret.
                if (ret >= 0 && audioMixerListener != null) {
                    audioMixerListener.onFrame(audioFrame, audioFrame.length);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
