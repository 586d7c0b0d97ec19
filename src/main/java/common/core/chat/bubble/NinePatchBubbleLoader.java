package common.core.chat.bubble;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts a chat bubble picture (a nine-patch image: a ".9.png" with its one-pixel guide border, or
 * one compiled with its chunk) behind a message's text: it stretches along the guides and its
 * padding holds the text. Pictures are kept by key and version, so a changed version reloads.
 */
public final class NinePatchBubbleLoader {
    private static final Map<String, Bitmap> BITMAPS = new HashMap<>();
    private static final Map<String, byte[]> CHUNKS = new HashMap<>();
    private static final Map<String, Rect> PADDINGS = new HashMap<>();
    private static final Map<String, String> SOURCES = new HashMap<>();

    private NinePatchBubbleLoader() {
    }

    /** Loads the image at path (key + version name it) as view's background; false if it is not one. */
    public static boolean loadBubble(TextView view, String path, String key, String version) {
        if (view == null || path == null) {
            return false;
        }
        String id = key + ":" + version;
        Bitmap bitmap;
        byte[] chunk;
        Rect padding;
        synchronized (BITMAPS) {
            bitmap = BITMAPS.get(id);
            chunk = CHUNKS.get(id);
            padding = PADDINGS.get(id);
        }
        if (bitmap == null || !path.equals(pathOf(id))) {
            Bitmap raw = BitmapFactory.decodeFile(path);
            if (raw == null) {
                return false;
            }
            padding = new Rect();
            if (raw.getNinePatchChunk() != null && NinePatch.isNinePatchChunk(raw.getNinePatchChunk())) {
                bitmap = raw;
                chunk = raw.getNinePatchChunk();
                ByteBuffer in = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
                padding.left = in.getInt(12);
                padding.right = in.getInt(16);
                padding.top = in.getInt(20);
                padding.bottom = in.getInt(24);
            } else {
                chunk = chunkFromBorder(raw, padding);
                if (chunk == null) {
                    return false;
                }
                bitmap = Bitmap.createBitmap(raw, 1, 1, raw.getWidth() - 2, raw.getHeight() - 2);
            }
            synchronized (BITMAPS) {
                BITMAPS.put(id, bitmap);
                CHUNKS.put(id, chunk);
                PADDINGS.put(id, padding);
                SOURCES.put(id, path);
            }
        }
        view.setBackground(new NinePatchDrawable(view.getResources(), bitmap, chunk, padding, null));
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        return true;
    }

    private static String pathOf(String id) {
        synchronized (BITMAPS) {
            return SOURCES.get(id);
        }
    }

    /**
     * The chunk of a picture that still has its guide border (black pixels: top and left the
     * stretch areas, bottom and right the content area); null when the border has no stretch
     * guide. padding gets the content area's margins.
     */
    static byte[] chunkFromBorder(Bitmap raw, Rect padding) {
        int w = raw.getWidth();
        int h = raw.getHeight();
        if (w < 3 || h < 3) {
            return null;
        }
        List<Integer> xDivs = guides(raw, true, 0, w);
        List<Integer> yDivs = guides(raw, false, 0, h);
        if (xDivs.isEmpty() || yDivs.isEmpty()) {
            return null;
        }
        List<Integer> xPad = guides(raw, true, h - 1, w);
        List<Integer> yPad = guides(raw, false, w - 1, h);
        int inner = w - 2;
        int innerH = h - 2;
        padding.left = xPad.isEmpty() ? 0 : xPad.get(0);
        padding.right = xPad.isEmpty() ? 0 : inner - xPad.get(xPad.size() - 1);
        padding.top = yPad.isEmpty() ? 0 : yPad.get(0);
        padding.bottom = yPad.isEmpty() ? 0 : innerH - yPad.get(yPad.size() - 1);

        int colors = 9;
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.size() + yDivs.size() + colors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1);
        buffer.put((byte) xDivs.size());
        buffer.put((byte) yDivs.size());
        buffer.put((byte) colors);
        buffer.putInt(0);
        buffer.putInt(0);
        buffer.putInt(padding.left);
        buffer.putInt(padding.right);
        buffer.putInt(padding.top);
        buffer.putInt(padding.bottom);
        buffer.putInt(0);
        for (int x : xDivs) {
            buffer.putInt(x);
        }
        for (int y : yDivs) {
            buffer.putInt(y);
        }
        for (int i = 0; i < colors; i++) {
            buffer.putInt(1); // no single colour: draw the bitmap
        }
        return buffer.array();
    }

    /**
     * The start/end pairs (coordinates of the inner picture) of the black runs along one border
     * line: a row (horizontal, at y = at) or a column (at x = at).
     */
    private static List<Integer> guides(Bitmap raw, boolean horizontal, int at, int length) {
        List<Integer> divs = new ArrayList<>();
        boolean inRun = false;
        for (int i = 1; i < length - 1; i++) {
            int pixel = horizontal ? raw.getPixel(i, at) : raw.getPixel(at, i);
            boolean black = Color.alpha(pixel) == 255 && (pixel & 0xFFFFFF) == 0;
            if (black && !inRun) {
                divs.add(i - 1);
                inRun = true;
            } else if (!black && inRun) {
                divs.add(i - 1);
                inRun = false;
            }
        }
        if (inRun) {
            divs.add(length - 2);
        }
        return divs;
    }
}
