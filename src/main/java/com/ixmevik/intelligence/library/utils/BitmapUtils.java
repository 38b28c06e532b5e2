/*
 * Captures views into PNG files under DCIM, stacks lists of bitmaps into one image, fits bitmaps
 * to an ImageView or to the screen width, and tints drawables. saveViewToLoc renders the visible
 * part of a view with getDownscaledBitmapForView, then writes it through saveBitmap before Android
 * Q or through a MediaStore insert in saveQUp from Q on. createFitBitmap picks a crop or scale
 * helper from how the bitmap compares with the ImageView, and sends enlarged bitmaps back through
 * itself so a cropping branch finishes them.
 */
package com.ixmevik.intelligence.library.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class BitmapUtils {

    public static void saveViewToLoc(View v) {
         // storePath is relative, because DIRECTORY_DCIM is only a directory name. This relative
         // form is what MediaStore RELATIVE_PATH expects on Q and later; below Q the file goes to
         // the same folder under external storage.
         String storePath = Environment.DIRECTORY_DCIM + File.separator + "ixmevik";
        // 如果不存在，则创建路径文件夹
        File appDir = new File(Environment.getExternalStorageDirectory(), storePath);
        // mkdir creates only the last folder level, and its result is ignored; the folder is used
        // as the file location only on the saveBitmap branch.
        appDir.mkdir();

        Rect r = new Rect();
        // getLocalVisibleRect gives the on-screen part in the view's own coordinates, so a partly
        // scrolled-off view is captured only where it is visible.
        v.getLocalVisibleRect(r);
        // A scale of 1 keeps the capture at full pixel size.
        float scale = 1.0f;
        Bitmap bitmap = getDownscaledBitmapForView(v, r, scale);
        // nothing visible, nothing to save
        if (bitmap == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
            // saveBitmap adds the .png extension itself
            saveBitmap(bitmap, appDir.getPath(),"live_share");
        }else{
            // The MediaStore route takes the relative path and a display name that already
            // includes the extension; saveQUp recycles the bitmap when done.
            saveQUp(bitmap,v.getContext(),storePath,"live_share.png");
        }


    }


    public static void saveBitmap(Bitmap bitmap, String saveDir, String fileName) {
        fileName += ".png";
        File file = new File(saveDir, fileName);

        // An existing file with the same name is deleted first, so the new PNG replaces it.
        if(file.exists()){//如果文件存在，就将其删除
            file.delete();
        }

        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 90 has no effect. flush runs only when
            // compress reports success, and exceptions are printed and swallowed, so callers get
            // no failure signal.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                fos.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a MediaStore image row carrying the relative path, then streams the PNG into the
     * returned Uri. On any exception the row already inserted is deleted, so no empty entry is
     * left behind. The bitmap is recycled in finally, so callers must not use it afterwards, even
     * after a failure.
     */
    public static void saveQUp(Bitmap bitmap, Context context,
                               String savePath, String saveName) {
        ContentResolver resolver = context.getContentResolver();
        Uri insertUri = null;
        OutputStream os = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, saveName);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, saveName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            values.put(MediaStore.Images.Media.RELATIVE_PATH, savePath);
            insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            os = resolver.openOutputStream(insertUri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
            os.flush();
            // The stream is closed here on success and again in finally; the second close covers
            // the case where compress or flush threw.
            os.close();

        } catch (Exception e) {
            e.printStackTrace();
            if (insertUri != null) {
                resolver.delete(insertUri, null, null);
            }
        } finally {
            bitmap.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Draws v into a new ARGB_8888 bitmap sized r times scale, with the canvas shifted by -r.left
     * and -r.top so that r's corner lands at the origin. For example, r = (10, 20, 110, 220) at
     * scale 0.5 gives a 50x100 bitmap translated by (-5, -10).
     */
    public static Bitmap getDownscaledBitmapForView(View v, Rect r, float scale) {
        int downscaledWidth = (int) (r.width() * scale);
        int downscaledHeight = (int) (r.height() * scale);
        float translateX = -r.left * scale;
        float translateY = -r.top * scale;
        // An empty rect, or one that rounds to zero pixels, yields null instead of a zero-size
        // bitmap.
        if (downscaledWidth * downscaledHeight <= 0) return null;
        Bitmap downscaledBitmap = Bitmap.createBitmap(downscaledWidth, downscaledHeight, Bitmap.Config.ARGB_8888);
        Canvas tmpCanvas = new Canvas(downscaledBitmap);
        Matrix m = new Matrix();
        m.preScale(scale, scale);
        // preScale followed by postTranslate scales points first and shifts them second, so the
        // translation is already in scaled units.
        m.postTranslate(translateX, translateY);
        tmpCanvas.setMatrix(m);
        v.draw(tmpCanvas);
        return downscaledBitmap;
    }

    /**
     * Stacks at most max bitmaps from top to bottom with a 10 px #F7F7F7 bar between neighbours,
     * on a canvas as wide as the widest bitmap used. The first loop sizes the canvas and the
     * second draws; both stop at index max-1, so the sizes agree. Heights 100, 50, 80 with max 2
     * give 100 + 50 + 10 = 160, and the third bitmap is dropped. An empty list throws from get(0).
     */
    public static Bitmap drawMultiV(String color, List<Bitmap> list, int max) {
        int w = list.get(0).getWidth();
        int h = list.get(0).getHeight();
        for (int i = 1; i < list.size(); i++) {
            if (i > max - 1) {
                break;
            }
            if (w < list.get(i).getWidth()) {
                w = list.get(i).getWidth();
            }
            h += list.get(i).getHeight() + 10;
        }  
        Bitmap topbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(topbitmap);
        // The background is filled only when a color string is given, otherwise uncovered areas
        // stay transparent; parseColor throws IllegalArgumentException on text it cannot read.
        if (color != null && !color.isEmpty()) {
            canvas.drawColor(Color.parseColor(color));
        }
        Paint paint = new Paint();
        paint.setDither(true);

        Paint p = new Paint();
        p.setColor(Color.parseColor("#F7F7F7"));

        canvas.drawBitmap(list.get(0), 0, 0, paint);

        int top = 0;
        for (int i = 1; i < list.size(); i++) {
            if (i > max - 1) {
                break;
            }
            // the previous bitmap's height and the 10 px separator below it
            top += list.get(i - 1).getHeight() + 10;

            canvas.drawBitmap(list.get(i), 0, top, paint);

            // The bar fills the 10 px gap just above the bitmap drawn at top, across the full
            // canvas width.
            canvas.drawRect(0, top - 10, w, top, p);
        }

        return topbitmap;
    }

    /**
     * Passing list.size() as max stacks every bitmap.
     */
    public static Bitmap drawMultiV(String color, List<Bitmap> list) {
        return drawMultiV(color, list, list.size());
    }

    /**
     * Places bitmaps left to right with no gap on a canvas as tall as the tallest one; each left
     * edge is the sum of the widths before it, so widths 40, 60, 30 start at 0, 40 and 100 on a
     * 130 px canvas.
     */
    public static Bitmap drawMultiH(String color, List<Bitmap> list) {
        int w = list.get(0).getWidth();
        int h = list.get(0).getHeight();
        for (int i = 1; i < list.size(); i++) {
            if (h < list.get(i).getHeight()) {
                h = list.get(i).getHeight();
            }
            w += list.get(i).getWidth();
        }

        Bitmap topbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(topbitmap);
        if (color != null && !color.isEmpty()) {
            canvas.drawColor(Color.parseColor(color));
        }
        Paint paint = new Paint();
        paint.setDither(true);
        canvas.drawBitmap(list.get(0), 0, 0, paint);
        int left = 0;
        for (int i = 1; i < list.size(); i++) {
            left += list.get(i - 1).getWidth();
            canvas.drawBitmap(list.get(i), left, 0, paint);
        }

        return topbitmap;
    }


    /**
     * 将图片调整为 ImageView 的尺寸:
     * <p>
     * 1.bitmapWidth >= ivWidth, 并且 bitmapHeight >= ivHeight, 居中截取
     * 2.bitmapWidth >= ivWidth, 并且 bitmapHeight < ivHeight, 调整图片高度为imageview的高度, 居中截取宽度
     * 3.bitmapWidth < ivWidth, 并且 bitmapHeight >= ivHeight, 调整图片宽度为imageview的宽度, 居中截取高度
     * 4.bitmapWidth < ivWidth, 并且 bitmapHeight < ivHeight, 按照比例放大后再处理
     */
    public static Bitmap createFitBitmap(ImageView imageView, Bitmap bitmap) {

        // The ImageView must already be laid out; before layout it reports 0x0, and a zero-size
        // crop is rejected by Bitmap.createBitmap.
        int ivWidth = imageView.getWidth();
        int ivHeight = imageView.getHeight();

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 图片宽高都不小于 ImageView, 居中截取
        if (bitmapWidth >= ivWidth && bitmapHeight >= ivHeight) {
            return createLargeToSmallBitmap(bitmapWidth, bitmapHeight, ivWidth, ivHeight, bitmap);
        }
        if (bitmapWidth >= ivWidth && bitmapHeight < ivHeight) {
            // 1.ivWidth < bitmapWidth, 并且 bitmapHeight < ivHeight, 调整图片高度=ImageView的高, 调整后宽大于imageview的宽,截取宽,居中显示
            Bitmap scaled = createLargeWidthToEqualHeightBitmap(bitmapWidth, bitmapHeight, ivWidth, ivHeight, bitmap);
            // Scaling up to the ImageView height can only widen the bitmap, so the width stays at
            // least ivWidth and the centre crop fits.
            return createLargeToSmallBitmap(scaled.getWidth(), scaled.getHeight(), ivWidth, ivHeight, scaled);
        }
        if (bitmapWidth < ivWidth && bitmapHeight >= ivHeight) {
            // 2.ivWidth > bitmapWidth, 并且 bitmapHeight > ivHeight, 调整图片宽度=ImageView的宽, 调整后高大于imageview的高,截取高,居中显示
            Bitmap scaled = createLargeHeightToEqualWidthBitmap(bitmapWidth, bitmapHeight, ivWidth, ivHeight, bitmap);
            return createLargeToSmallBitmap(scaled.getWidth(), scaled.getHeight(), ivWidth, ivHeight, scaled);
        }
        // 3.bitmapWidth < ivWidth, bitmapHeight < ivHeight, 按比例放大
        return createFitBitmap(imageView, createSmallToEqualBitmap(bitmapWidth, bitmapHeight, ivWidth, ivHeight, bitmap));
    }

    /**
     * 切割 居中切割
     */
    private static Bitmap createLargeToSmallBitmap(int bitmapWidth, int bitmapHeight, int ivWidth, int ivHeight, Bitmap bitmap) {
        // Integer halving of the excess centres the crop, and an odd excess leaves the extra pixel
        // on the right or bottom; for 125x100 into 100x100 the crop starts at x 12.
        return Bitmap.createBitmap(bitmap, (bitmapWidth - ivWidth) / 2, (bitmapHeight - ivHeight) / 2, ivWidth, ivHeight);
    }

    /**
     * 放大
     */
    private static Bitmap createLargeWidthToEqualHeightBitmap(int bitmapWidth, int bitmapHeight, int ivWidth, int ivHeight, Bitmap bitmap) {
        // Matches the ImageView height and keeps the aspect ratio; the new width is truncated
        // toward zero.
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmapWidth * (1.0 * ivHeight / bitmapHeight)), ivHeight, false);
    }

    /**
     * 放大
     */
    private static Bitmap createLargeHeightToEqualWidthBitmap(int bitmapWidth, int bitmapHeight, int ivWidth, int ivHeight, Bitmap bitmap) {
        // Matches the ImageView width and keeps the aspect ratio; the new height is truncated
        // toward zero.
        return Bitmap.createScaledBitmap(bitmap, ivWidth, (int) (bitmapHeight * (1.0 * ivWidth / bitmapWidth)), false);
    }

    /**
     * 放大
     */
    private static Bitmap createSmallToEqualBitmap(int bitmapWidth, int bitmapHeight, int ivWidth, int ivHeight, Bitmap bitmap) {
        // 根据 scale 创建bitmap
        double scaleWidth = (1.0 * ivWidth / bitmapWidth);
        double scaleHeight = (1.0 * ivHeight / bitmapHeight);
        // The smaller ratio keeps the whole image inside the ImageView, so one side reaches its
        // target and the other stays at or below it.
        double scale = Math.min(scaleWidth, scaleHeight);
        return Bitmap.createScaledBitmap(bitmap, (int) (scale * bitmapWidth),
                (int) (scale * bitmapHeight), false);
    }


    /**
     * 生成和屏幕匹配的位图
     */
    public static Bitmap createScanBitmap(Context context, Bitmap bitmap) {
        // 屏幕宽度
        int dWidth = context.getResources().getDisplayMetrics().widthPixels;
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // 计算 scale 计算结果
        double scale = 1.0 * dWidth / bitmapWidth;
        return Bitmap.createScaledBitmap(bitmap,
                (int) (scale * bitmapWidth),
                (int) (scale * bitmapHeight),
                false);
    }

    /**
     * 生成和屏幕匹配的位图
     */
    public static Bitmap createScanBitmap(Context context, Bitmap bitmap, int padding) {
        // 计算 scale 计算结果
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 屏幕宽度
        float dWidth = metrics.widthPixels / metrics.density;
        // The width here is in density-independent units and the padding is taken off in the same
        // units. At 1080 px and density 3 with padding 20 this gives 340, so a 680 px bitmap is
        // halved, while one narrower than 340 comes back unchanged.
        dWidth -= padding;
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        if (bitmapWidth < dWidth) {
            return bitmap;
        }
        double scale = dWidth / bitmapWidth;
        return Bitmap.createScaledBitmap(bitmap,
                (int) (scale * bitmapWidth),
                (int) (scale * bitmapHeight),
                false);
    }

    public static void setDrawableColor(TextView textView, int color) {
        textView.setTextColor(color);
        Drawable[] dr = textView.getCompoundDrawables();
        // Empty drawable slots are null and skipped; SRC_IN keeps each drawable's shape and
        // replaces its colours with the text colour.
        for (int i = 0, len = dr.length; i < len; i++) {
            if (dr[i] != null) {
                dr[i].setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    public static Drawable setDrawableColor(Drawable drawable, int color) {
        // The filter is set on the drawable passed in, and that same object is returned.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable;
    }
}
