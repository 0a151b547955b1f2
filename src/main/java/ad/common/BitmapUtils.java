/*
 * Converts images between Bitmap, Drawable, byte arrays and streams, and rounds, scales and
 * downsamples them. The sample-size helpers read outWidth and outHeight from a
 * BitmapFactory.Options that a bounds-only decode has already filled. decodeScaledFile runs that
 * two-pass decode itself, then re-encodes the result as JPEG to shrink it. Every Drawable helper
 * renders through drawableToBitmap, works on the bitmap, and wraps the result back with
 * toDrawable. All methods are static and share no state.
 */
package ad.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Computes a raw downsampling factor from the decoded bounds, where -1 turns off either limit.
     * lowerSide is the smallest factor that keeps the pixel count within maxNumOfPixels. upperSide
     * is the largest factor that keeps both sides at least minSideLength. Example: 4000x3000 with
     * maxNumOfPixels 1,000,000 gives lowerSide ceil(sqrt(12)) = 4, and minSideLength 500 gives
     * upperSide min(8, 6) = 6, so 6 is returned.
     */
    private static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerSide = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperSide = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel budget wins.
        if (upperSide < lowerSide) return lowerSide;
        if (maxNumOfPixels == -1 && minSideLength == -1) return 1;
        if (minSideLength == -1) return lowerSide;
        return upperSide;
    }

    /**
     * Builds a new drawable from a rounded copy, so the passed drawable's bitmap is left as it
     * was.
     */
    public static BitmapDrawable roundCorners(BitmapDrawable drawable, int cornerRadius) {
        Bitmap sourceBitmap = drawable.getBitmap();
        return new BitmapDrawable(toRoundedCorners(sourceBitmap, cornerRadius));
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        return outputStream.toByteArray();
    }

    public static Drawable toDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }

    /**
     * The whole JPEG is held in memory, and the returned stream reads from that array.
     */
    public static InputStream bitmapToJpegStream(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] imageData = bos.toByteArray();
        return new ByteArrayInputStream(imageData);
    }

    /**
     * Draws an opaque rounded rectangle as a mask, then draws the source with SRC_IN so only
     * pixels inside the mask survive and the corners stay transparent. The output is ARGB_4444,
     * which keeps alpha at four bits per channel.
     */
    public static Bitmap toRoundedCorners(Bitmap sourceBitmap, int cornerRadius) {
        Bitmap roundedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(roundedBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
        RectF rectF = new RectF(rect);
        float radius = cornerRadius;
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent so that the area outside the mask has no alpha.
        canvas.drawARGB(0, 0, 0, 0);
        int bgColor = 0xff424242;
        // Only the mask's alpha matters under SRC_IN, so this colour never shows in the result.
        paint.setColor(bgColor);
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps source pixels only where the destination already has alpha, so the mask
        // must be drawn before this step.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(sourceBitmap, rect, rect, paint);
        return roundedBitmap;
    }

    public static Bitmap decodeBytes(byte[] byteArray) {
        int length = byteArray.length;
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(byteArray, 0, length);
    }

    public static Drawable bytesToDrawable(byte[] byteArray) {
        ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
        return Drawable.createFromStream(inputStream, null);
    }

    /**
     * Returns 1 when the image already fits inside width x height. Otherwise it divides the image
     * height by height for landscape images, and the image width by width for the rest. Example:
     * 4000x3000 into 1000x1000 is landscape, so the result is round(3000/1000) = 3.
     */
    public static int calculateScaleFactor(BitmapFactory.Options options, int width, int height) {
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        int sampleRatio = 1;
        if (imageHeight <= height && imageWidth <= width) {
            sampleRatio = 1;
        } else {
            sampleRatio = (imageWidth > imageHeight) ? Math.round((float) imageHeight / height) : Math.round((float) imageWidth / width);
        }
        return sampleRatio;
    }

    /**
     * Re-encodes as JPEG at falling quality until the integer kilobyte count is at most 100,
     * meaning fewer than 101*1024 bytes, or until quality drops below 0. It then decodes the last
     * output, so the size stays the same and only the quality is lower.
     */
    public static Bitmap compressToUnder100Kb(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 80;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > 100 && quality >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Quality falls by 10 after each pass, so 80, 70 and so on are tried until the loop
            // guard stops it.
            quality -= 10;
        }
        InputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

    /**
     * Rounds the raw factor up, to the next power of two when it is at most 8 and to the next
     * multiple of 8 above that. Examples: 3 becomes 4, 6 becomes 8 and 13 becomes 16.
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        final int initialSize = calculateSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Renders the drawable at its intrinsic size, so that width and height must be positive for
     * createBitmap to accept them. Any drawable that is not opaque gets ARGB_8888 to keep alpha,
     * while opaque ones use RGB_565 at half the memory.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        int widthValue = drawable.getIntrinsicWidth();
        int heightValue = drawable.getIntrinsicHeight();

        Bitmap.Config bitmapConfig;
        if (drawable.getOpacity() != PixelFormat.OPAQUE) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        } else {
            bitmapConfig = Bitmap.Config.RGB_565;
        }

        bitmap = Bitmap.createBitmap(widthValue, heightValue, bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        // Changes the caller's drawable bounds as a side effect, so they stay at intrinsic size
        // after this returns.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static byte[] drawableToJpegBytes(Drawable value) {
        // Only a BitmapDrawable is accepted, and any other drawable fails this cast with
        // ClassCastException.
        BitmapDrawable bmpDrawable = (BitmapDrawable) value;
        Bitmap originalBitmap = bmpDrawable.getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

        return stream.toByteArray();
    }

    public static InputStream drawableToStream(Drawable value) {
        // Unlike drawableToJpegBytes, this accepts any drawable because it renders the drawable
        // first.
        return bitmapToJpegStream(drawableToBitmap(value));
    }

    public static Drawable roundCornersDrawable(Drawable drawable, int rx) {
        return toDrawable(toRoundedCorners(drawableToBitmap(drawable), rx));
    }


    /**
     * The finally block closes the stream even when decoding throws, and a missing file surfaces
     * as FileNotFoundException.
     */
    public static Drawable loadDrawableFromFile(String valuePath) throws IOException {
        InputStream inputStream = null;
        try {
            File imgFile = new File(valuePath);
            inputStream = new FileInputStream(imgFile);
            return BitmapDrawable.createFromStream(inputStream, null);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    public static Bitmap decodeResource(Context context, int resId) {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 halves memory per pixel and drops any alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream inputStream = context.getResources().openRawResource(resId);
        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        return bitmap;
    }

    public static Drawable getDrawableRes(Context context, int resId) {
        return context.getResources().getDrawable(resId);
    }

    /**
     * Decodes in two passes, first only the bounds and then the pixels with an inSampleSize. The
     * sample is the truncated ratio of the long side to 1080 for landscape images, or of the tall
     * side to 1920 for portrait ones. Example: 4320x2430 gives 4320/1080 = 4. Square images, or
     * images within those limits, keep a factor of 1.
     */
    public static Bitmap decodeScaledFile(String assetPath) {
        BitmapFactory.Options inJustDecodeBounds = new BitmapFactory.Options();
        inJustDecodeBounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(assetPath, inJustDecodeBounds);
        inJustDecodeBounds.inJustDecodeBounds = false;
        int factor = 0;
        int outWidth = inJustDecodeBounds.outWidth;
        int outHeight = inJustDecodeBounds.outHeight;
        int idealWidth = 1080;
        int idealHeight = 1920;
        if (outWidth > outHeight && outWidth > idealWidth) {
            factor = (int) (outWidth / (idealWidth * 1.0f));
        } else if (outWidth < outHeight && outHeight > idealHeight) {
            factor = (int) (outHeight / (idealHeight * 1.0f));
        }
        // The factor is 0 when neither branch ran, so this keeps inSampleSize at least 1.
        if (factor <= 0) {
            factor = 1;
        }
        inJustDecodeBounds.inSampleSize = factor;

        Bitmap result = BitmapFactory.decodeFile(assetPath, inJustDecodeBounds);
        if (result == null) {
            return null;
        }
        // The sampled bitmap still goes through the JPEG quality loop before it is returned.
        result = BitmapUtils.compressToUnder100Kb(result);
        return result;
    }

    /**
     * Returns false only when the file cannot be opened, and otherwise returns the result of the
     * JPEG compress call.
     */
    public static boolean saveToSdcard(Bitmap bitmap, String name) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream("/sdcard/" + name);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scalingFactor) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap 为null");
        }

        // A factor of 0 would collapse the bitmap, so it is treated as 1, which means no scaling.
        if (scalingFactor == 0) {
            scalingFactor = 1;
        }
        Matrix matrix = new Matrix();
        // The same factor applies to both axes, so the aspect ratio is kept, and filtering is on.
        matrix.postScale(scalingFactor, scalingFactor);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                .getHeight(), matrix, true);
    }

    // Scales so that the shorter side becomes the given length, keeping the aspect ratio.
    public static Bitmap scaleToSide(Bitmap bitmap, int length) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height) {
            width = length;
            height = length;
        } else if (height > width) {
            // Uses integer arithmetic. Example: 400x800 with length 200 gives height 800*200/400 =
            // 400, so the result is 200x400.
            height = height * length / width;
            width = length;
        } else if (height < width) {
            width = width * length / height;
            height = length;
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // Stretches to the exact size and does not keep the aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static Drawable scaleDrawable(Drawable drawable, float factor) {
        // Renders, scales and wraps the result as a new drawable, leaving the source unchanged
        // apart from its bounds.
        return toDrawable(scaleBitmap(drawableToBitmap(drawable), factor));
    }

    public static Drawable resizeDrawable(Drawable drawable, int valueWidth, int valueHeight) {
        return toDrawable(resizeBitmap(drawableToBitmap(drawable), valueWidth, valueHeight));
    }
}
