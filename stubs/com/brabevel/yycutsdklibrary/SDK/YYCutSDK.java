/**
 * Stand-in for the maker's crop library (not served by any registry): no crop screen here; the
 * picture is decoded and handed back whole.
 */
package com.brabevel.yycutsdklibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class YYCutSDK {

    public enum CutShape { Rect }

    public static YYCutSDK getInstance(Context context) {
        return new YYCutSDK();
    }

    public void cut(String path, boolean showGrid, CutShape shape, OnYYCutListener l) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            l.result(false, path, null);
        } else {
            l.result(true, path, bitmap);
        }
    }

    public interface OnYYCutListener {
        void result(boolean isChange, String path, Bitmap bitmap);
    }
}
