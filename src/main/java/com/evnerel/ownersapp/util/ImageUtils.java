package com.evnerel.ownersapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves what a view shows (the visitor pass) as an image, to the gallery or to a file to share.
 */
public class ImageUtils {

    /**
     * Draws the view into a bitmap of its size; null when the view has not been laid out yet.
     */
    public static Bitmap captureView(View view) {
        // Before layout the size is 0, and createBitmap throws on a zero size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void saveBitmapToGallery(Context context, Bitmap bitmap) {
        // insertImage returns null when the save fails. The time-stamped title keeps successive
        // saves apart.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                "visitor_" + System.currentTimeMillis(), "访客码");
        ToastUtil.showToast(context, uri != null ? "已保存到相册" : "保存失败");
    }

    /**
     * Writes the bitmap as a PNG to external storage and returns its path; null when it fails.
     */
    public static String saveBitmapToFile(Bitmap bitmap) {
        // The time-stamped name stops each save from overwriting the previous one.
        File file = new File(Environment.getExternalStorageDirectory(), "visitor_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
