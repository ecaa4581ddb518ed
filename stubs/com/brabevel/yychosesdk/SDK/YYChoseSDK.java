/**
 * Stand-in for the maker's picture-chooser library (not served by any registry): an album picker
 * listing the pictures folder, and a camera stand-in that "takes" one plain frame.
 */
package com.brabevel.yychosesdk.SDK;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class YYChoseSDK {

    private Context mContext;

    private YYChoseSDK(Context context) {
        mContext = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(boolean isShowCamera, int max, OnSelectListener l) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File[] files = dir.listFiles(file -> file.isFile() && isImage(file.getName()));
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String[] names = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            names[i] = files[i].getName();
        }
        boolean[] checked = new boolean[files.length];
        File[] images = files;

        new AlertDialog.Builder(mContext)
                .setTitle("选择图片（最多" + max + "张）")
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> {
                    checked[which] = isChecked;
                    if (isChecked && countChecked(checked) > max) {
                        checked[which] = false;
                        ((AlertDialog) dialog).getListView().setItemChecked(which, false);
                        ToastUtil.warning("最多选择" + max + "张");
                    }
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    ArrayList<Photo> photos = new ArrayList<>();
                    for (int i = 0; i < images.length; i++) {
                        if (checked[i]) {
                            photos.add(new Photo(images[i].getAbsolutePath()));
                        }
                    }
                    if (photos.isEmpty()) {
                        l.onCancel();
                    } else {
                        l.onResult(photos, false);
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> l.onCancel())
                .setOnCancelListener(dialog -> l.onCancel())
                .show();
    }

    public void camera(OnSelectListener l) {
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        frame.eraseColor(0xFF607D8B);
        ImageView imageView = new ImageView(mContext);
        imageView.setImageBitmap(frame);

        new AlertDialog.Builder(mContext)
                .setTitle("拍照")
                .setView(imageView)
                .setPositiveButton("拍照", (dialog, which) -> {
                    File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
                    File file = new File(dir, "camera_" + System.nanoTime() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } catch (IOException e) {
                        l.onCancel();
                        return;
                    }
                    ArrayList<Photo> photos = new ArrayList<>();
                    photos.add(new Photo(file.getAbsolutePath()));
                    l.onResult(photos, true);
                })
                .setNegativeButton("取消", (dialog, which) -> l.onCancel())
                .setOnCancelListener(dialog -> l.onCancel())
                .show();
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".webp") || lower.endsWith(".bmp") || lower.endsWith(".gif");
    }

    private static int countChecked(boolean[] checked) {
        int count = 0;
        for (boolean c : checked) {
            if (c) {
                count++;
            }
        }
        return count;
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }
}
