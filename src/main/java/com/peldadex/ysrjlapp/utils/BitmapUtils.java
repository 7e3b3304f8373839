/*
 * Static helpers that encode bitmaps to byte arrays, decode an image file into a scaled and
 * optionally centre-cropped thumbnail, and render a View into an image file under a cache
 * directory. compressBitmapToSpecificBytes chains extractThumbNail into the JPEG quality loop of
 * bitmapToByte, then recycles the thumbnail. saveViewToImage draws the view onto a fresh bitmap
 * through captureView and writes it to a timestamped file in the directory that getCachePath
 * creates. No mutable state is shared; the only fields are constants.
 */
package com.peldadex.ysrjlapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.peldadex.framework.utils.io.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 描述 图片处理
 */
public class BitmapUtils {

    public static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * Pixel budget for the real decode: extractThumbNail raises inSampleSize until outHeight *
     * outWidth / inSampleSize is at or below this value (2,764,800).
     */
    private static final int MAX_DECODE_PICTURE_SIZE = 1920 * 1440;


    /**
     * Bitmap --> byte[] (PNG)
     *
     * @param bitmap
     * @param needRecycle
     * @return
     */
    public static byte[] bitmapToByte(Bitmap bitmap, boolean needRecycle) {
        // A null bitmap yields null, not an empty array, so callers must null-check.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens only after compress has written all bytes into the stream, so the
        // result is unaffected; with needRecycle true the caller must not touch the bitmap again.
        if (needRecycle) {
            bitmap.recycle();
        }

        return output.toByteArray();
    }

    /**
     * 把图片转成byte[],并maxBytes的值限定图片大小
     * 本函数在传递Bitmap 尺寸较大时，极度消耗内存
     * @param bitmap
     * @param needRecycle
     * @param maxBytes
     * @return
     */
    public static byte[] bitmapToByte(Bitmap bitmap, boolean needRecycle, long maxBytes) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // Quality drops in steps of 10 (100, 90, … 0), so there are at most 11 encodings; if even
        // quality 0 exceeds maxBytes, that oversized result is returned anyway.
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
        // 质量降到0后不再继续压缩
        while (output.toByteArray().length > maxBytes && quality > 0) {
            // The stream is cleared so it holds only the newest encoding and its length can be
            // compared against maxBytes.
            output.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output); // 将图片压缩到流中
        }
        if(needRecycle) {
            bitmap.recycle();
        }
        byte[] result =  output.toByteArray();
        IOUtils.closeQuietly(output);

        return result;
    }

    /**
     * 压缩图片到指定大小以内
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @param maxBytes
     * @return
     */
    public static byte[] compressBitmapToSpecificBytes(String path, int reqWidth, int reqHeight, int maxBytes) {
        // With crop true the thumbnail is exactly reqWidth x reqHeight unless cropping fails.
        // bitmapToByte then recycles it, and a failed decode yields null through bitmapToByte's
        // null check.
        return bitmapToByte(extractThumbNail(path, reqWidth, reqHeight, true), true, maxBytes);
    }

    /**
     * <pre>
     * 从指定路径解码获得图片
     *
     * path
     *            绝对路径
     * reqWidth
     *            图片宽度
     * reqHeight
     *            图片高度
     * crop
     *            是否精确匹配round的大小，即宽或高不小于round的宽或高 ，否则会整读取整张图片
     * </pre>
     *
     * @return 图片的缩略图，失败返回null
     */
    @SuppressWarnings("deprecation")
    public static Bitmap extractThumbNail(String path, int reqWidth, int reqHeight, boolean crop) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        try {
            // The first pass reads only the image dimensions into outWidth and outHeight; no
            // pixels are allocated.
            options.inJustDecodeBounds = true;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap tmp = BitmapFactory.decodeFile(path, options);
            if (tmp != null) {
                tmp.recycle();
            }

            Log.d(TAG, "extractThumbNail: round=" + reqWidth + "x" + reqHeight + ", crop=" + crop);
            // Ratios of source size to requested size; example: a 4000x3000 file and a 200x200
            // request give beX = 20 and beY = 15.
            final double beY = options.outHeight * 1.0 / reqHeight;
            final double beX = options.outWidth * 1.0 / reqWidth;
            Log.d(TAG, "extractThumbNail: extract beX = " + beX + ", beY = " + beY);
            // Crop takes the smaller ratio (15 in the example), so both decoded sides stay at
            // least as large as requested. Without crop it takes the larger ratio (20), so the
            // image fits inside the box.
            options.inSampleSize = (int) (crop ? (beY > beX ? beX : beY) : (beY < beX ? beX : beY));
            // A request larger than the source gives a ratio below 1, which is clamped so the
            // image is never decoded above its own size.
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }

            // NOTE: out of memory error
            while (options.outHeight * options.outWidth / options.inSampleSize > MAX_DECODE_PICTURE_SIZE) {
                options.inSampleSize++;
            }

            int desWidth = reqWidth;
            int desHeight = reqHeight;
            // The side with the smaller ratio keeps its requested length and the other side
            // follows the aspect ratio. For 4000x3000 into 200x200 with crop, desWidth = 200 *
            // 4000 / 3000 = 266 and height stays 200; without crop, desHeight = 200 * 3000 / 4000
            // = 150 and width stays 200.
            if (crop) {
                if (beY > beX) {
                    desHeight = (int) (reqWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    desWidth = (int) (reqHeight * 1.0 * options.outWidth / options.outHeight);
                }
            } else {
                if (beY < beX) {
                    desHeight = (int) (reqWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    desWidth = (int) (reqHeight * 1.0 * options.outWidth / options.outHeight);
                }
            }

            // The second decode reuses the same options object, so the computed inSampleSize
            // applies.
            options.inJustDecodeBounds = false;

            Log.i(TAG, "bitmap required size=" + desWidth + "x" + desHeight + ", orig=" + options.outWidth + "x" + options.outHeight + ", sample="
                    + options.inSampleSize);
            Bitmap bm = BitmapFactory.decodeFile(path, options);
            if (bm == null) {
                Log.e(TAG, "bitmap decode failed");
                return null;
            }

            Log.i(TAG, "bitmap decoded size=" + bm.getWidth() + "x" + bm.getHeight());
            // createScaledBitmap can hand back the same instance when no scaling is needed, so the
            // source is recycled only when a new bitmap was made.
            final Bitmap scale = Bitmap.createScaledBitmap(bm, desWidth, desHeight, true);
            if (null != scale) {
                if (bm != scale) {
                    bm.recycle();
                    bm = scale;
                }
            }

            if (crop) {
                // The offsets split the surplus evenly to centre the crop; in the 266x200 example
                // the x offset is (266 - 200) >> 1 = 33.
                final Bitmap cropped = Bitmap.createBitmap(bm, (bm.getWidth() - reqWidth) >> 1, (bm.getHeight() - reqHeight) >> 1, reqWidth, reqHeight);
                if (cropped == null) {
                    // If cropping yields nothing, the scaled but uncropped bitmap is returned.
                    return bm;
                }

                if (bm != cropped) {
                    bm.recycle();
                    bm = cropped;
                }
                Log.i(TAG, "bitmap croped size=" + bm.getWidth() + "x" + bm.getHeight());
            }

            return bm;

        } catch (final OutOfMemoryError e) {
            Log.e(TAG, "decode bitmap failed: " + e.getMessage());
        }

        return null;
    }

    /**
     * 保存View到本地
     *
     * @param view
     * @return
     * @throws Throwable
     */
    public static String saveViewToImage(View view) throws Throwable {
        String path = null;
        // A null view, or one with zero width or height (for example not yet laid out), yields
        // null.
        if (view == null)
            return null;
        int w = view.getWidth();
        int h = view.getHeight();
        if (w > 0 && h > 0) {
            path = saveViewToImage(view, w, h);
        }
        return path;
    }

    /**
     * 保存View到本地
     *
     * @param view
     * @param w
     * @param h
     * @return
     * @throws Throwable
     */
    public static String saveViewToImage(View view, int w, int h) throws Throwable {
        // captureView always allocates a new bitmap, so the check passes unless allocation throws.
        Bitmap bm = captureView(view, w, h);
        if (bm != null && !bm.isRecycled()) {
            String path = getCachePath(view.getContext(), "screenshot");
            File file = new File(path, System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws; that
                // exception still reaches the caller through the throws clause.
                fos.close();
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    private static Bitmap captureView(View view, int w, int h) {
        // ARGB_8888 keeps an alpha channel; view.draw paints the view's current state onto this
        // new bitmap.
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        view.draw(canvas);
        return bm;
    }


    public static String getCachePath(Context context, String name) {
        File file = null;
        try {
            File externalCacheDir = context.getExternalCacheDir();
            // A null external cache dir is turned into an exception so that control reaches the
            // fallback in the catch block.
            if (externalCacheDir == null) {
                throw new IllegalStateException("external cache dir unavailable");
            }
            file = new File(externalCacheDir + "/" +
                    name);
            if (!file.exists())
                file.mkdirs();
        } catch (Exception e) {
            // The fallback places the folder directly under the external storage root.
            file = new File(Environment.getExternalStorageDirectory() + "/" + name);
            if (!file.exists())
                file.mkdirs();
        }
        return file.getAbsolutePath();
    }


}
