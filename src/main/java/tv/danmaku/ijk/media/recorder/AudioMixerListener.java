package tv.danmaku.ijk.media.recorder;

/** Receives each mixed frame AudioMixer polls from its native mixer. */
public interface AudioMixerListener {
    void onFrame(byte[] frame, int size);
}
