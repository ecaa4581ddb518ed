/** Stand-in for the maker's permission library (not served by any registry): checks and asks for camera, storage and call permissions. */
package com.brabevel.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class YYPerUtils {

    private static final int REQUEST_CODE = 1001;

    public static void cameraThree(Context context, String purpose, OnPerListener l) {
        check(context, purpose, l, Manifest.permission.CAMERA);
    }

    public static void sdMIThree(Context context, String purpose, OnPerListener l) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            check(context, purpose, l, Manifest.permission.READ_MEDIA_IMAGES);
        } else {
            check(context, purpose, l, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    public static void callThree(Context context, String purpose, OnPerListener l) {
        check(context, purpose, l, Manifest.permission.CALL_PHONE);
    }

    private static void check(Context context, String purpose, OnPerListener l, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            l.result(true, "");
            return;
        }
        if (context instanceof Activity) {
            ToastUtil.warning(purpose);
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
        l.result(false, TextUtils.join(",", missing));
    }
}
