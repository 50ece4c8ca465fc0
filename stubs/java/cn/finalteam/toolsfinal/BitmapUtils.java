/*
 * Stand-in for BitmapUtils of the toolsfinal library (cn.finalteam.toolsfinal), written from this
 * app's calls of it.
 */
package cn.finalteam.toolsfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes the picture file, scaled down by halves until the bitmap (4 bytes a pixel) takes at
     * most maxBytes, or to about one pixel. The stand-in always scales this way, whatever
     * qualityCompress says. Returns null when the file is no picture.
     */
    public static Bitmap compressBitmap(String file, boolean qualityCompress, long maxBytes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int sample = 1;
        while (4L * ((width + sample - 1) / sample) * ((height + sample - 1) / sample) > maxBytes
                && sample < Math.max(width, height)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        return BitmapFactory.decodeFile(file, options);
    }
}
