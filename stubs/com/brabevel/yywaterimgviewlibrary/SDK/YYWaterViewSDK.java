/**
 * Stand-in for the maker's watermark library (not served by any registry): asks for a text and
 * draws it onto a copy of the picture.
 */
package com.brabevel.yywaterimgviewlibrary.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.EditText;

public class YYWaterViewSDK {

    private static YYWaterViewSDK sInstance;

    public static YYWaterViewSDK getInstance() {
        if (sInstance == null) {
            sInstance = new YYWaterViewSDK();
        }
        return sInstance;
    }

    public void startMarkByBitmap(Context context, Bitmap bitmap, OnMarkListener l) {
        if (bitmap == null) {
            l.result(false, null);
            return;
        }
        EditText editText = new EditText(context);
        editText.setHint("请输入水印文字");

        new AlertDialog.Builder(context)
                .setTitle("添加文字水印")
                .setView(editText)
                .setPositiveButton("确定", (dialog, which) -> {
                    String text = editText.getText().toString();
                    if (TextUtils.isEmpty(text)) {
                        l.result(false, null);
                    } else {
                        l.result(true, drawText(bitmap, text));
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> l.result(false, null))
                .setOnCancelListener(dialog -> l.result(false, null))
                .show();
    }

    private Bitmap drawText(Bitmap bitmap, String text) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        float textSize = copy.getWidth() / 15f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(textSize);
        paint.setShadowLayer(textSize / 8, 2, 2, Color.argb(180, 0, 0, 0));
        float margin = textSize / 2;
        new Canvas(copy).drawText(text, margin, copy.getHeight() - margin, paint);
        return copy;
    }

    public interface OnMarkListener {
        void result(boolean isSave, Bitmap bitmap);
    }
}
