/*
 * Opens the camera picker, writes today's date in white with a black shadow near the bottom-left
 * corner of the photo, saves the result as a JPEG in app storage and stores a DrawBean for it. A
 * ChangDrawBean event lets the image grid reload; cancelling just closes the screen.
 */
package com.brabevel.yycartool.WaterCamera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.brabevel.yycartool.Activity.BaseActivity;
import com.brabevel.yycartool.Bean.ChangDrawBean;
import com.brabevel.yycartool.Bean.SQL.DrawBean;
import com.brabevel.yycartool.Bean.SQL.DrawBeanSqlUtil;
import com.brabevel.yycartool.Util.ImgUtil;
import com.brabevel.yycartool.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The watermark camera: takes a photo, stamps the date on it and stores it as a watermarked image.
 */
public class CameraActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YYChoseSDK.getInstance(this).camera(new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                // Decoded bitmaps are immutable and a Canvas needs a mutable one, hence the
                // ARGB_8888 copy.
                Bitmap bitmap = BitmapFactory.decodeFile(photos.get(0).path).copy(Bitmap.Config.ARGB_8888, true);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                // Text scales with the photo's width: a photo 1500 pixels wide gets 100-pixel
                // text.
                paint.setTextSize(bitmap.getWidth() / 15f);
                paint.setShadowLayer(2, 1, 1, Color.BLACK);
                // Inset by half the text size: with 100-pixel text the baseline starts 50 pixels
                // from the left edge and 50 above the bottom.
                new Canvas(bitmap).drawText(TimeUtils.getCurrentTime(), paint.getTextSize() / 2,
                        bitmap.getHeight() - paint.getTextSize() / 2, paint);
                // createID never repeats, so each photo gets its own file name and its own key.
                String path = ImgUtil.saveBitmapToAppFile(bitmap, TimeUtils.createID());
                DrawBeanSqlUtil.getInstance().add(new DrawBean(null, path, path, path));
                // Posted only after the row is stored, so the reloaded grid includes the new
                // image.
                EventBus.getDefault().post(new ChangDrawBean());
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }
}
