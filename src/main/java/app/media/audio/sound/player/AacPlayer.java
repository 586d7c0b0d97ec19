package app.media.audio.sound.player;

import com.evmebex.android.lib.framework.SourceWrapper;

import app.shared.audio.SoundPlayer;

/** The landlord table's sounds: bundled AAC files by name, and the sound of a card combination. */
public final class AacPlayer {
    private static final AacPlayer INSTANCE = new AacPlayer();
    /** sound of each combination kind from 3 on: three, straight, pair straight, plane, bomb, king bomb */
    private static final String[] KIND_SOUNDS = {"", "", "", "sange.aac", "shunzi.aac", "liandui.aac", "feiji.aac",
            "zhadan.aac", "wangzha.aac"};

    private AacPlayer() {
    }

    public static AacPlayer getInstance() {
        return INSTANCE;
    }

    public void play(String name) {
        if (name != null && !name.isEmpty()) {
            SoundPlayer.getInstance().play(SourceWrapper.assets("poker/" + name));
        }
    }

    public String getKindSound(int kind) {
        return kind >= 0 && kind < KIND_SOUNDS.length ? KIND_SOUNDS[kind] : "";
    }
}
