// Stand-in for PictureSelector 2.x's crop and compression steps (com.luck.picture.lib, served
// only by JitPack): a centre crop to the asked aspect ratio, and a JPEG re-encode at the asked
// quality for images above the minimum size (smaller ones, and ones that can't be decoded, keep
// their original file as the compressed path, as the real compressor does).
package com.luck.picture.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

final class PictureEditor {
    private PictureEditor() {
    }

    static void process(Context context, LocalMedia media, PictureSelectionConfig config) {
        String type = media.getPictureType();
        if (media.getPath() == null || PictureMimeType.isVideo(type) || PictureMimeType.isGif(type)) return;
        String source = media.getPath();
        if (config.enableCrop && config.aspectRatioX > 0 && config.aspectRatioY > 0) {
            String cut = crop(context, source, config.aspectRatioX, config.aspectRatioY, config.cutOutQuality);
            if (cut != null) {
                media.setCutPath(cut);
                media.setCut(true);
                source = cut;
            }
        }
        if (config.isCompress) {
            File file = new File(source);
            String compressed = null;
            if (file.length() > config.minimumCompressSize * 1024L) {
                compressed = encode(context, BitmapFactory.decodeFile(source), "CMP_", config.cutOutQuality);
            }
            media.setCompressPath(compressed != null ? compressed : source);
            media.setCompressed(true);
        }
    }

    private static String crop(Context context, String path, int ratioX, int ratioY, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = (int) ((long) w * ratioY / ratioX);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * ratioX / ratioY);
        }
        if (cw <= 0 || ch <= 0) return null;
        Bitmap cut = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        return encode(context, cut, "CUT_", quality);
    }

    private static String encode(Context context, Bitmap bitmap, String prefix, int quality) {
        if (bitmap == null) return null;
        File out = new File(context.getCacheDir(), prefix + System.nanoTime() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(1, Math.min(100, quality)), os)) return null;
            return out.getAbsolutePath();
        } catch (Exception e) {
            out.delete();
            return null;
        }
    }
}
