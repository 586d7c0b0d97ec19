package lib.media.effect.player.stare;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.evmebex.android.lib.framework.SourceWrapper;

import app.shared.audio.SoundPlayer;

/**
 * The stare (干瞪眼) table's sounds (bundled AAC files: a card's point, a pair, a combination,
 * the players' prompts; or a URL) and the count badge of a player's cards left.
 */
public final class SoundManager {
    private static final SoundManager INSTANCE = new SoundManager();
    /** sound of each combination kind from 3 on: straight, pair straight, bomb, king bomb */
    private static final String[] KIND_SOUNDS = {"", "", "", "shunzi.aac", "liandui.aac", "zhadan.aac", "wangzha.aac"};

    private SoundManager() {
    }

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    /** Plays a bundled sound by file name. */
    public void play(String name) {
        if (name == null || name.isEmpty()) {
            return;
        }
        SoundPlayer.getInstance().play(SourceWrapper.assets("stare/" + name));
    }

    public void playAac(String name) {
        play(name);
    }

    /** A single card (kind 1) or a pair (kind 2) is called by its point. */
    public void playPokerSound(int kind, int point) {
        play((kind == 2 ? "dui" : "dan") + "_" + point + ".aac");
    }

    /** The sound of a combination kind (3 and up); empty for others. */
    public String getKindAac(int kind) {
        return kind >= 0 && kind < KIND_SOUNDS.length ? KIND_SOUNDS[kind] : "";
    }

    public void playAudio(String url) {
        if (url != null && !url.isEmpty()) {
            SoundPlayer.getInstance().play(url);
        }
    }

    /** Shows num as a round badge in the view. */
    public void showPokerNum(ImageView view, int num) {
        if (view == null) {
            return;
        }
        int size = 64;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#E64A3B"));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size * 0.55f);
        paint.setTextAlign(Paint.Align.CENTER);
        String text = String.valueOf(num);
        canvas.drawText(text, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
        view.setImageBitmap(bitmap);
        view.setContentDescription(text);
    }
}
