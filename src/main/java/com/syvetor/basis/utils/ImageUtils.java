/*
 * Static Android helpers for four jobs: fitting bitmaps to a target size, rounding their corners
 * through an alpha mask, drawing a Drawable or Bitmap into a rectangle on a Canvas, and resolving
 * a content Uri to a file path. The Canvas drawing methods wrap their transforms in save and
 * restore, so the caller's matrix and clip come back unchanged. Path lookup starts in
 * getRealPathFromUri, which first tries to write a JPEG copy through saveBitmapToPictures. If that
 * fails it falls back to getPathFromUri, which dispatches on the authority checks and queries
 * through getDataColumn. decodeRotatedBitmap chains the EXIF read, a power-of-two sampled decode
 * and a rotation.
 */
package com.syvetor.basis.utils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.syvetor.vipgift.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Holds no state; the three MODE_ constants only select the branch taken in drawDrawableWithMode.
 */
public class ImageUtils {

    /**
     * 缩略图 四边垂直铺满 长宽可能溢出 居中裁剪
     */
    public static Bitmap scaleAndCropCenter(Bitmap source, int dstW, int dstH) {

        // A null source gives null, and a source already at the target size is returned as the
        // same instance rather than a copy.
        if (source == null)
            return source;

        int w = source.getWidth();
        int h = source.getHeight();
        if (w == dstW && h == dstH) {
            return source;
        }

        // scale and crop
        Matrix m = new Matrix();
        // Starts from the height ratio and switches to the width ratio when the width would fall
        // short, so both sides cover the target. For example, 200x100 to 100x100 keeps scale 1
        // because 200 is at least 100.
        float scale = ((float) dstH) / h;
        if (w * scale < dstW) {
            scale = ((float) dstW) / w;
        }
        m.postScale(scale, scale);


        // This is the overflow in scaled pixels on each axis; in the 200x100 example vw is 100 and
        // vh is 0.
        float vw = w * scale - dstW;
        float vh = h * scale - dstH;

        if (vw > 0 || vh > 0) {

            // The whole source is scaled first, then a dstW x dstH window is cut from the middle;
            // in the example x is 50 and y is 0.
            Bitmap sbmp = Bitmap.createBitmap(source, 0, 0, w, h, m, true);

            int x = 0;
            if (vw > 0) {
                // The cast binds to vw before the division, so the offset is the truncated
                // overflow halved with integer division.
                x = (int) vw / 2;
            }
            int y = 0;
            if (vh > 0) {
                y = (int) vh / 2;
            }
            return Bitmap.createBitmap(sbmp, x, y, dstW, dstH);
        } else {
            // Neither axis overflows, so the scaled bitmap already has the target size apart from
            // float rounding.
            return Bitmap.createBitmap(source, 0, 0, w, h, m, true);
        }

    }

    /**
     * 4边垂直铺满 长宽可能溢出 居中裁剪 带圆角
     */
    public static Bitmap getRoundedCroppedBitmap(Bitmap source, float roundPx, int dstW, int dstH) {

        if (source == null)
            return source;

        int w = source.getWidth();
        int h = source.getHeight();
        Rect src = new Rect(0, 0, w, h);

        if (w != dstW || h != dstH) {

            // Uses the same cover scale as scaleAndCropCenter, but crops in source coordinates
            // instead of building a scaled intermediate bitmap.
            float scale = ((float) dstH) / h;
            if (w * scale < dstW) {
                scale = ((float) dstW) / w;
            }

            float vw = w * scale - dstW;
            float vh = h * scale - dstH;
            if (vw > 0 || vh > 0) {
                // Gives the source pixels that fall outside once the target size is mapped back by
                // dividing by scale. For 200x100 to 100x100 at scale 1, ww is 100 and hh is 0, so
                // src becomes (50, 0, 150, 100).
                float ww = w - (dstW / scale);
                float hh = h - (dstH / scale);
                int x = 0;
                if (ww > 0) {
                    x = (int) ww / 2;
                }
                int y = 0;
                if (hh > 0) {
                    y = (int) hh / 2;
                }

                src.set(x, y, w - x, h - y);
            }
        }
        // The output always has the target size and uses ARGB_8888, so the rounded corners can
        // stay transparent.
        Bitmap output = Bitmap.createBitmap(dstW, dstH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect dst = new Rect(0, 0, output.getWidth(), output.getHeight());
        RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The rounded rectangle acts as a mask: only its alpha matters, and the opaque colour
        // makes the whole shape count.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // With SRC_IN the bitmap keeps its pixels only where the mask has alpha, which clips it to
        // the rounded shape; drawBitmap then scales src onto dst.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, src, dst, paint);

        return output;
    }

    /**
     * 原尺寸圆角图
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap source, float roundPx) {

        // Uses the same mask and SRC_IN steps at the source's own size and always returns a new
        // bitmap.
        if (source == null)
            return null;

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect src = new Rect(0, 0, source.getWidth(), source.getHeight());
        Rect dst = new Rect(src);
        RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, src, dst, paint);

        return output;
    }

    public static final int MODE_TILE = 0;

    public static final int MODE_STRETCH = 1;

    public static final int MODE_FIT_CENTER = 2;

    public static void drawDrawableWithMode(Canvas canvas, Drawable pic, int mode, int left, int top, int right,
            int bottom, Paint paint) {
        // The mode applies only to BitmapDrawable, and a recycled or missing bitmap draws nothing.
        // A NinePatchDrawable is always stretched to the bounds, while other drawable types and
        // unknown modes draw nothing.
        if (pic instanceof BitmapDrawable) {
            Bitmap picBmp = ((BitmapDrawable) pic).getBitmap();
            if (picBmp != null && !picBmp.isRecycled()) {
                switch (mode) {
                    case MODE_FIT_CENTER:
                        drawBitmapFitCenter(canvas, picBmp, left, top, right, bottom, paint);
                        break;
                    case MODE_STRETCH:
                        drawBitmapStretched(canvas, picBmp, left, top, right, bottom, paint);
                        break;
                    case MODE_TILE:
                        drawBitmapTiled(canvas, picBmp, left, top, right, bottom, paint);
                        break;
                }
            }
        } else if (pic instanceof NinePatchDrawable) {
            pic.setBounds(left, top, right, bottom);
            pic.draw(canvas);
        }
    }

    public static void drawBitmapStretched(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom,
            Paint paint) {
        int px = bitmap.getWidth();
        int py = bitmap.getHeight();

        // The two axes are scaled on their own, so the aspect ratio is not kept; a 50x25 bitmap
        // drawn into 100x100 gets ratios 2 and 4.
        float ratioW = (float) (right - left) / px;
        float ratioH = (float) (bottom - top) / py;

        canvas.save();
        canvas.translate(left, top);
        canvas.scale(ratioW, ratioH);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    public static void drawBitmapTiled(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom,
            Paint paint) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        int cellW = right - left;
        int cellH = bottom - top;

        // A bitmap larger than the cell on either axis is stretched rather than tiled.
        if (bmpWidth > cellW || bmpHeight > cellH) {
            drawBitmapStretched(canvas, bitmap, left, top, right, bottom, paint);
        } else {
            // The rectangle sits at the origin because the canvas is translated, so the repeating
            // shader starts its tiles at (left, top).
            Rect rect = new Rect(0, 0, cellW, cellH);
            Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            // Puts the caller's shader back on the shared Paint after drawing.
            Shader current = paint.getShader();
            paint.setShader(shader);

            canvas.save();
            canvas.translate(left, top);
            canvas.drawRect(rect, paint);
            paint.setShader(current);
            canvas.restore();
        }
    }

    public static void drawBitmapFitCenter(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom,
            Paint paint) {
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        int cellW = right - left;
        int cellH = bottom - top;

        float translateX;
        float translateY;
        float scale = 0;
        canvas.save();

        if (bmpWidth > cellW || bmpHeight > cellH) {
            // Compares aspect ratios by cross-multiplying. Take a 400x200 bitmap in a 100x100
            // cell: 20000 is not greater than 40000, so the width ratio 0.25 applies. The bitmap
            // draws at 100x50 with translateY equal to top plus 25.
            if (cellW * bmpHeight > cellH * bmpWidth) {
                scale = (float) cellH / (float) (bmpHeight);
                translateX = left + (cellW - (int) (bmpWidth * scale)) / 2;
                translateY = top + (cellH - (int) (bmpHeight * scale)) / 2;
                canvas.translate(translateX, translateY);
                canvas.scale(scale, scale);
            } else {
                scale = (float) cellW / (float) (bmpWidth);
                translateX = left + (cellW - (int) (bmpWidth * scale)) / 2;
                translateY = top + (cellH - (int) (bmpHeight * scale)) / 2;
                canvas.translate(translateX, translateY);
                canvas.scale(scale, scale);
            }
        } else {
            // A bitmap that fits is centred at its natural size and never upscaled; the offsets
            // use integer division.
            translateX = left + (cellW - bmpWidth) / 2;
            translateY = top + (cellH - bmpHeight) / 2;
            canvas.translate(translateX, translateY);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    public static void drawBitmapCropCenter(Canvas canvas, Bitmap bitmap, int left, int top, int right, int bottom,
            Paint paint) {

        if (bitmap == null)
            return;
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int dw = right - left;
        int dh = bottom - top;

        float translateX;
        float translateY;

        canvas.save();
        // The clip hides the parts that overflow, because this method scales the bitmap to cover
        // the rectangle rather than fit inside it.
        canvas.clipRect(left, top, right, bottom);

        // This branch picks the larger of the two ratios. For 400x200 into 100x100, 20000 is less
        // than 40000, so the scale is 0.5 and the drawn size is 200x100. translateX becomes left
        // minus 50, and the clip cuts off both sides. Smaller bitmaps are scaled up.
        if (dw * bh < dh * bw) {
            float scale = (float) dh / (float) bh;
            translateX = left + (dw - (int) (bw * scale)) / 2;
            translateY = top + (dh - (int) (bh * scale)) / 2;
            canvas.translate(translateX, translateY);
            canvas.scale(scale, scale);
        } else {
            float scale = (float) dw / (float) bw;
            translateX = left + (dw - (int) (bw * scale)) / 2;
            translateY = top + (dh - (int) (bh * scale)) / 2;
            canvas.translate(translateX, translateY);
            canvas.scale(scale, scale);
        }
        canvas.drawBitmap(bitmap, 0, 0, paint);
        canvas.restore();
    }

    public static String getRealPathFromUri(final Context context, final Uri selectedImage) {

        String result = null;
        try {
            // Decodes the whole image through MediaStore and writes it as a JPEG named from a
            // decoded prefix plus the current milliseconds. Any exception is swallowed so the
            // lookup paths below still run.
            result = saveBitmapToPictures(context,
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis(),
                    MediaStore.Images.Media.getBitmap(context.getContentResolver(), selectedImage));
        } catch (Exception e) {
        }

        // On success the returned path points to the new copy, not to the original file.
        if (result != null) {
            return result;
        }

        // From API 19 on, the document-aware lookup in getPathFromUri decides the result.
        if (Build.VERSION.SDK_INT >= 19) {
            result = getPathFromUri(context, selectedImage);
        } else {
            if (selectedImage != null) {
                String uriText = selectedImage.toString();
                // substring(10) requires the Uri text to be at least 10 characters long.
                String uriTail = uriText.substring(10, uriText.length());
                if (uriTail.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return null;
                }
            }
            Cursor cursor = null;
            String[] projection = new String[]{};
            cursor = context.getContentResolver().query(selectedImage, projection, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(projection[0]);
                result = cursor.getString(index);
                cursor.close();
            }
        }
        return result;
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        StringDecoder.decode(new byte[]{}, new byte[]{});
        String[] projection = {};

        try {
            // Only the first row is read, and getColumnIndexOrThrow throws when the provider lacks
            // the named column. The finally block closes the cursor on return and on exceptions
            // alike.
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return cursor.getString(column_index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Reached when the query returns no cursor or no rows.
        return null;
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        // The decoded constant is the receiver of equals, so a null authority gives false instead
        // of throwing.
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equals(uri.getAuthority());
    }

    @TargetApi(19)
    public static String getPathFromUri(final Context context, final Uri uri) {

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        // DocumentProvider
        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            // The document id is split on a decoded separator into a type and a relative path.
            // Only a type equal to the decoded constant builds a path under the external storage
            // directory; other types fall through to the final null.
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);

                final String[] split = docId.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // split[1] requires the separator to appear in the id.
                final String type = split[0];

                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(type)) {
                    return Environment.getExternalStorageDirectory() + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            split[1];
                }

            } else if (isDownloadsDocument(uri)) {

                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri;
                try {
                    // The numeric id is appended to a decoded base content Uri before the column
                    // query.
                    contentUri = ContentUris
                            .withAppendedId(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    // Newer platforms give ids that are not numbers (raw:, msf:); they are not in this table
                    return null;
                }

                return getDataColumn(context, contentUri, null, null);
            }
            else if (isMediaDocument(uri)) {
                // The type prefix selects the images, video or audio table; any other type leaves
                // contentUri null.
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

                final String type = split[0];

                Uri contentUri = null;
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                StringDecoder.decode(new byte[]{}, new byte[]{});
                // The id part is bound as the only argument of the decoded selection, so it is
                // never pasted into the query text.
                final String[] selectionArgs = new String[]{split[1]};
                final String selection = StringDecoder.decode(new byte[]{}, new byte[]{});

                return getDataColumn(context, contentUri, selection, selectionArgs);
            }
        }
        else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme())) {

            // For this authority the path is taken from the last path segment without any query.
            if (isGooglePhotosUri(uri))
                return uri.getLastPathSegment();

            return getDataColumn(context, uri, null, null);
        }
        else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(uri.getScheme())) {
            // When the scheme matches this second decoded constant, the Uri path itself is the
            // answer.
            return uri.getPath();
        }

        // Any other Uri, including non-document Uris on older platforms, gives null.
        return null;
    }

    public static Drawable drawCornerTag(Context context, Drawable dest, Drawable top) {
        // The result takes dest's intrinsic size, so both drawables need positive intrinsic
        // dimensions for createBitmap to succeed.
        int h = dest.getIntrinsicHeight();
        int w = dest.getIntrinsicWidth();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int topH = top.getIntrinsicHeight();
        int topW = top.getIntrinsicWidth();

        dest.setBounds(0, 0, w, h);
        dest.draw(canvas);

        canvas.save();
        // Puts the tag in the top-right corner, 5dp in from the right and top edges.
        float tx = w - topW - DensityUtils.dp2px(5.0F);
        float ty = DensityUtils.dp2px(5.0F);
        canvas.translate(tx, ty);
        top.setBounds(0, 0, topW, topH);
        top.draw(canvas);
        canvas.restore();

        BitmapDrawable result = new BitmapDrawable(bitmap);
        // Setting the target density makes the BitmapDrawable scale for the current display rather
        // than for the default density.
        result.setTargetDensity(context.getResources().getDisplayMetrics());

        return result;
    }

    public static Drawable overlayDrawable(Context context, Drawable first, Drawable second) {
        int h = first.getIntrinsicHeight();
        int w = first.getIntrinsicWidth();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        int sh = second.getIntrinsicHeight();
        int sw = second.getIntrinsicWidth();

        first.setBounds(0, 0, w, h);
        first.draw(canvas);

        // The second drawable is drawn at its own intrinsic size from the top-left corner, over
        // the first. Whatever falls outside the first's size is cut off by the bitmap bounds.
        second.setBounds(0, 0, sw, sh);
        second.draw(canvas);

        BitmapDrawable result = new BitmapDrawable(bitmap);
        result.setTargetDensity(context.getResources().getDisplayMetrics());

        return result;
    }

    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        try {
            File file = new File(path);
            // Decode image size
            BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
            // The bounds-only pass reads the dimensions without allocating pixels. The file is
            // opened again for the real decode because the first stream has been consumed.
            boundsOptions.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, boundsOptions);
            }

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = boundsOptions.outWidth, height_tmp = boundsOptions.outHeight;
            int scale = 1;
            while (true) {
                {
                    // The scale doubles only while halving once more still keeps both sides at
                    // least at the requested size. For 4000x3000 with 1000x1000 requested: at
                    // scale 1 the halved size is 2000x1500, which passes. At scale 2 it is
                    // 1000x750, which stops the loop, so about 2000x1500 is decoded.
                    if (width_tmp / scale / 2 < reqWidth || height_tmp / scale / 2 < reqHeight) {
                        break;
                    }
                    scale *= 2;
                }
            }
            // Decode with inSampleSize
            BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            sampleOptions.inSampleSize = scale;
            try (FileInputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, sampleOptions);
            }

        } catch (IOException e) {
            // An I/O failure is logged as a stack trace and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    public static int getExifRotation(String path) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            String attr = StringDecoder.decode(new byte[]{}, new byte[]{});
            // A missing tag reads as ORIENTATION_NORMAL and gives 0.
            int orientation = exif.getAttributeInt(attr, ExifInterface.ORIENTATION_NORMAL);

            // Only the three pure rotations are mapped; any other orientation value gives 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Logs the result at error level on every call.
        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + rotate);
        return rotate;
    }

    public static Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // The rotation matrix goes through createBitmap with filtering. 90 and 270 swap width and
        // height, and the input bitmap is not recycled.
        matrix.postRotate(rotate);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap decodeRotatedBitmap(String imagePath, int reqWidth, int reqHeight) {
        try {
            int rotate = getExifRotation(imagePath);
            // Sampling compares the stored, unrotated size with reqWidth and reqHeight. If
            // decoding gives null while a rotation is needed, rotateBitmap throws, and the catch
            // below returns null.
            Bitmap bitmap = decodeSampledBitmap(imagePath, reqWidth, reqHeight);
            if (rotate == 0) {
                return bitmap;
            } else {
                return rotateBitmap(rotate, bitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public static String getFileNameFromUrl(String downloadUrl) {
        String result = "";
        try {
            URI uri = new URI(downloadUrl);
            String path = uri.getPath();
            // Returns the name between the last slash and the last dot, without the extension, so
            // /a/b/photo.jpg gives photo. The empty string comes back when a slash or dot is
            // missing or last, when the dot comes before the slash, or on a syntax error.
            int idx = path.lastIndexOf('/');
            int tag = path.lastIndexOf('.');
            if (idx != -1 && idx < path.length() - 1) {
                if (tag != -1 && tag < path.length() - 1) {
                    if (idx < tag) {
                        result = path.substring(idx + 1, tag);
                    }
                }
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setMatrixTranslateScale(Matrix matrix, int dw, int dh, int left, int top, int right,
                                               int bottom) {
        matrix.setTranslate(left, top);
        // Scales dw x dh content to the rectangle enlarged by the 1.01 factor; a 100-wide source
        // in a 200-wide rect gives sw 2.02.
        float sw = (float) ((right - left) * 1.01 / dw);
        float sh = (float) ((bottom - top) * 1.01 / dh);
        // preScale makes the scale apply before the translation, so the content is sized first and
        // then moved to (left, top).
        matrix.preScale(sw, sh);
    }

    public static String saveBitmapToPictures(Context context, String fileName, Bitmap bitmap) {

        String filePath = null;

        FileOutputStream outputStream = null;
        try {
            // Uses the app-specific external pictures directory; getExternalFilesDir gives null
            // when external storage is unavailable, and then the method returns null.
            File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            if (picturesDir != null) {
                if (!picturesDir.exists()) {
                    // mkdir creates only the last directory level, and a failure returns null.
                    if (!picturesDir.mkdir()) {
                        return null;
                    }
                }

                File file = new File(picturesDir, fileName);
                outputStream = new FileOutputStream(file);
                // Always writes JPEG at quality 100 whatever the file name, so any alpha channel
                // is lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.flush();
                // The path is set only after the write and flush succeed, so an exception leaves
                // the result null.
                filePath = file.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, and errors from close are ignored.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }

        return filePath;
    }

}
