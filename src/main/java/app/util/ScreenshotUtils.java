/*
 * Captures a region of a View into a bitmap and saves it as PNG. captureAndSave takes the view's
 * visible rectangle at scale 1. Below Android Q it writes directly into a DCIM subfolder; on Q and
 * later it inserts the image through MediaStore, where RELATIVE_PATH places it in the shared
 * gallery.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public   class ScreenshotUtils {


    /**
     * 截取 view 中指定区域
     * @param view 要截图的view
     * @param rect 要截图的rect
     * @param scale 放大倍数
     * @return 截图，区域为空时返回 null
     */
    public static Bitmap captureView(View view, Rect rect, float scale) {
        // Example: rect (10, 20, 110, 70) with scale 2 gives a 200 x 100 bitmap and offsets -20
        // and -40.
        int width = (int) (rect.width() * scale);
        int height = (int) (rect.height() * scale);
        float xoff = -rect.left * scale;
        float yoff = -rect.top * scale;

        // Catches a zero or negative width or height, which createBitmap would reject.
        if (width * height <= 0) return null;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix matrix = new Matrix();
        // Scale first, then translate by the already scaled offsets: the rect's corner (10, 20)
        // scales to (20, 40) and moves to (0, 0).
        matrix.preScale(scale, scale);
        matrix.postTranslate(xoff, yoff);
        canvas.setMatrix(matrix);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 存储图片到指定路径
     *
     * @param bm         图片资源
     * @param folderPath 文件夹路径
     * @param fileName   文件名称
     */
    public static void saveBitmapToFile(Bitmap bm, String folderPath, String fileName) {
        // ".png" is appended, so fileName carries no extension; an existing file of that name is
        // deleted and replaced.
        File file = new File(folderPath, fileName + ".png");
        if (file.exists()) {
            file.delete();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 90 is ignored; failures are only logged and
            // the caller is not told.
            if (bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public  static void saveBitmapToGallery(Bitmap bitmap, Context context, String folderName, String fileName) {
        OutputStream out = null;
        Uri uri = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fileName);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
            // RELATIVE_PATH exists only from Android Q, which is why captureAndSave uses this
            // method only there.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, folderName);
            ContentResolver resolver = context.getContentResolver();
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            out = resolver.openOutputStream(uri);
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the inserted MediaStore entry is removed, so no empty image stays in the
            // gallery.
            if (uri != null)
                context.getContentResolver().delete(uri, null, null);
        } finally {
            // The bitmap is recycled on every path, success included, so the caller must not use
            // it afterwards.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static void captureAndSave(View v) {
        String directory = Environment.DIRECTORY_DCIM + File.separator + "acmeapp";
        File folder = new File(Environment.getExternalStorageDirectory(), directory);
        folder.mkdir();
        Rect rect = new Rect();
        // Fills the rect with the visible part of the view in its own coordinates, so parts that
        // are off screen are not captured.
        v.getLocalVisibleRect(rect);
        Bitmap bitmap = captureView(v, rect, 1);
        if (bitmap == null) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            saveBitmapToFile(bitmap, folder.getPath(), "live_share");
        } else {
            saveBitmapToGallery(bitmap, v.getContext(), directory, "live_share.png");
        }
    }

}
