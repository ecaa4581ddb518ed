/*
 * Gets a plate photo either from the "path" extra or from the camera picker, then asks for the
 * plate number in an edit dialog. On OK the photo is decoded and re-saved as a JPEG under a new
 * time-based ID in app storage, and a CarNumBean keyed by the typed number is stored; a FreshData
 * event then tells the plate list to reload. Any dismissal of the dialog, by OK or by cancel,
 * finishes the activity.
 */
package com.brabevel.yycartool.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import com.brabevel.yycartool.Bean.FreshData;
import com.brabevel.yycartool.Bean.SQL.CarNumBean;
import com.brabevel.yycartool.Bean.SQL.CarNumBeanSqlUtil;
import com.brabevel.yycartool.Util.EditDialogUtil;
import com.brabevel.yycartool.Util.ImgUtil;
import com.brabevel.yycartool.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The plate scan: photographs the plate, or takes the picture in the "path" extra, and the plate
 * number is confirmed by typing it, as no engine reads plates here. The record is saved with a
 * copy of the photo in app storage; with "isInt" the plate's screen opens.
 */
public class CarInActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        // A non-empty path skips the camera entirely; null and empty both fall through to it.
        if (!TextUtils.isEmpty(path)) {
            inputCarNum(path);
            return;
        }
        YYChoseSDK.getInstance(this).camera(new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                // Only the first photo is used.
                inputCarNum(photos.get(0).path);
            }

            @Override
            public void onCancel() {
                // Cancelling the camera closes the screen with nothing saved.
                finish();
            }
        });
    }

    private void inputCarNum(final String path) {
        EditDialogUtil.getInstance().edit(this, InputType.TYPE_CLASS_TEXT, "识别车牌", "", "请输入车牌号", "", new EditDialogUtil.EditMethod() {
            @Override
            public void edit(String carNum) {
                String imgPath = ImgUtil.saveBitmapToAppFile(BitmapFactory.decodeFile(path), TimeUtils.createID());
                // The row is keyed by the plate number, so saving a plate that is already stored
                // replaces its row and photo path instead of adding a second one.
                CarNumBeanSqlUtil.getInstance().add(new CarNumBean(null, carNum, "", "", "", "", "", "", "", "", "", "", "", imgPath));
                EventBus.getDefault().post(new FreshData());
                // The result screen is started before the dismiss listener finishes this activity.
                if (getIntent().getBooleanExtra("isInt", false)) {
                    Intent intent = new Intent(CarInActivity.this, CarNumResultActivity.class);
                    intent.putExtra("carnum", carNum);
                    startActivity(intent);
                }
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs after OK as well, since the dialog closes after its button callback has
                // run.
                finish();
            }
        });
    }
}
