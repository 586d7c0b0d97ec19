package com.beldazo.android;

import android.media.MediaRecorder;
import android.os.SystemClock;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The phone's microphone for the start command's device and the tests that record (Robolectric's recorder writes
 * nothing): a recording to a file writes that file as AAC in ADTS frames of silence (mono), one frame for each 1024
 * samples of the time it ran.
 */
@Implements(MediaRecorder.class)
public class DeviceMicrophone extends ShadowMediaRecorder {
  private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
  /** A single channel element with no spectral data (silence), then the end element. */
  private static final byte[] SILENCE = {0x01, 0x40, 0x20, 0x07};
  private long startedAt;

  @Override
  @Implementation
  protected void start() {
    super.start();
    startedAt = SystemClock.elapsedRealtime();
    write(0);
  }

  @Override
  @Implementation
  protected void stop() {
    super.stop();
    int rate = getAudioSamplingRate() > 0 ? getAudioSamplingRate() : 16000;
    write((SystemClock.elapsedRealtime() - startedAt) * rate / 1024 / 1000);
  }

  private void write(long frames) {
    if (getOutputPath() == null) return;
    int rate = getAudioSamplingRate() > 0 ? getAudioSamplingRate() : 16000;
    int index = 8;
    for (int i = 0; i < RATES.length; i++) if (RATES[i] == rate) index = i;
    int length = 7 + SILENCE.length;
    byte[] header = {(byte) 0xFF, (byte) 0xF1, (byte) (0x40 | index << 2), (byte) (1 << 6 | length >> 11),
        (byte) (length >> 3), (byte) ((length & 7) << 5 | 0x1F), (byte) 0xFC};
    try (FileOutputStream out = new FileOutputStream(getOutputPath(), frames > 0)) {
      for (long f = 0; f < frames; f++) {
        out.write(header);
        out.write(SILENCE);
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
