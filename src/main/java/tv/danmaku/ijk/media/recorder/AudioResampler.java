/*
 * Java front end for a native resampler. init sets the source and destination sample rate and
 * channel layout, resample converts src_buffer into dst_buffer, and close releases it. Each call
 * passes its arguments on unchanged.
 */
package tv.danmaku.ijk.media.recorder;

public class AudioResampler {

    private static final String TAG = "AudioResampler";

    public int init(int src_sample_rate, int src_channel_layout, int dst_sample_rate, int dst_channel_layout) {
        return Init(src_sample_rate, src_channel_layout, dst_sample_rate, dst_channel_layout);
    }

    /**
     * Returns the native result as is, without checking it.
     */
    public int resample(byte[] src_buffer, int size, byte[] dst_buffer, int dst_size) {
        return Resample(src_buffer, size, dst_buffer, dst_size);
    }

    public void close() {
        Close();
    }

    private native int Init(int src_sample_rate, int src_channel_layout, int dst_sample_rate, int dst_channel_layout);

    private native int Resample(byte[] src_buffer, int size, byte[] dst_buffer, int dst_size);

    private native void Close();
}
