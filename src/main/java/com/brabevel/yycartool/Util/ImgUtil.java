package com.brabevel.yycartool.Util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.brabevel.yycartool.AD.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgUtil {

    /**
     * Saves the bitmap as name.jpg in the app's own files folder and returns its path.
     */
    public static String saveBitmapToAppFile(Bitmap bitmap, String name) {
        return saveBitmapToFile(bitmap, new File(MyApp.getContext().getFilesDir(), name + ".jpg"));
    }

    /**
     * Writes the bitmap into the file as a JPEG and returns the file's path, or null if it could
     * not be written.
     */
    public static String saveBitmapToFile(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out) ? file.getAbsolutePath() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap rotateBitMap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
