package app.emoticons.core.widget.binder;

import base.lib.voice.core.state.SpeakingGuard;

/**
 * The seat rows' view of the speaking display switch kept by {@link SpeakingGuard}.
 */
public final class EmoticonsBinder {

    private EmoticonsBinder() {
    }

    public static boolean isSpeakingDisabled() {
        return SpeakingGuard.isSuppressed();
    }

    public static boolean isDisabled() {
        return SpeakingGuard.isSuppressed();
    }

    public static boolean isBusy() {
        return SpeakingGuard.isSuppressed();
    }
}
