package io.agora.rtc;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Agora RTC SDK 3.x (io.agora.rtc): sound effects. Keeps which effects are loaded,
 * playing or paused, their volume and position; no sound is played.
 */
public class IAudioEffectManager {
    private final RtcEngine engine;
    private final Map<Integer, String> preloaded = new HashMap<>();
    private final Map<Integer, Boolean> playing = new HashMap<>();
    private final Map<Integer, Double> volumes = new HashMap<>();
    private final Map<Integer, Integer> positions = new HashMap<>();
    private double effectsVolume = 100;

    IAudioEffectManager(RtcEngine engine) {
        this.engine = engine;
    }

    /**
     * Only records the path; the file is neither read nor checked, unlike the SDK, which loads it
     * into memory.
     */
    public int preloadEffect(int soundId, String filePath) {
        if (filePath == null) return -Constants.ERR_INVALID_ARGUMENT;
        preloaded.put(soundId, filePath);
        return 0;
    }

    public int unloadEffect(int soundId) {
        preloaded.remove(soundId);
        return 0;
    }

    /**
     * Marks the effect as playing and plays no sound, unlike the SDK. The loopCount, pitch, pan,
     * gain and publish arguments are ignored, and the effect never ends by itself, so
     * onAudioEffectFinished comes only from stopEffect.
     */
    public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish, int startPos) {
        if (filePath == null) return -Constants.ERR_INVALID_ARGUMENT;
        playing.put(soundId, true);
        positions.put(soundId, startPos);
        return 0;
    }

    public int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) {
        return playEffect(soundId, filePath, loopCount, pitch, pan, gain, publish, 0);
    }

    public int stopEffect(int soundId) {
        if (playing.remove(soundId) != null) engine.effectFinished(soundId);
        return 0;
    }

    public int stopAllEffects() {
        for (Integer id : playing.keySet().toArray(new Integer[0])) stopEffect(id);
        return 0;
    }

    public int pauseEffect(int soundId) {
        if (playing.containsKey(soundId)) playing.put(soundId, false);
        return 0;
    }

    public int pauseAllEffects() {
        for (Integer id : playing.keySet()) playing.put(id, false);
        return 0;
    }

    public int resumeEffect(int soundId) {
        if (playing.containsKey(soundId)) playing.put(soundId, true);
        return 0;
    }

    public int resumeAllEffects() {
        for (Integer id : playing.keySet()) playing.put(id, true);
        return 0;
    }

    public int setEffectPosition(int soundId, int pos) {
        if (!playing.containsKey(soundId)) return -Constants.ERR_INVALID_ARGUMENT;
        positions.put(soundId, pos);
        return 0;
    }

    public int getEffectCurrentPosition(int soundId) {
        Integer p = positions.get(soundId);
        return p == null || !playing.containsKey(soundId) ? -Constants.ERR_INVALID_ARGUMENT : p;
    }

    public int getEffectDuration(String filePath) {
        return RtcEngine.durationOf(filePath);
    }

    public double getEffectsVolume() {
        return effectsVolume;
    }

    public int setEffectsVolume(double volume) {
        effectsVolume = volume;
        return 0;
    }

    public int setVolumeOfEffect(int soundId, double volume) {
        volumes.put(soundId, volume);
        return 0;
    }
}
