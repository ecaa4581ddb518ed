/** Stand-in for the maker's view library (not served by any registry): pop-up lists, bottom menus, date picker and info dialogs. */
package com.brabevel.yyviewsdklibrary;

import android.app.DatePickerDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnDateBack;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;

import java.util.Calendar;

public class YYSDK {

    private static YYSDK sInstance;

    public static YYSDK getInstance() {
        if (sInstance == null) {
            sInstance = new YYSDK();
        }
        return sInstance;
    }

    public void showPopup(Context context, String[] names, int[] icons, View anchor, OnSelectListener l) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        for (int i = 0; i < names.length; i++) {
            MenuItem item = popupMenu.getMenu().add(Menu.NONE, i, i, names[i]);
            if (icons != null) {
                item.setIcon(icons[i]);
            }
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            l.onSelect(item.getItemId(), names[item.getItemId()]);
            return true;
        });
        popupMenu.show();
    }

    public void showBottomListMenu(Context context, String title, String[] items, OnSelectListener l) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (d, which) -> l.onSelect(which, items[which]))
                .create();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    public void choseDate(Context context, boolean showYear, boolean showTime, int year, int month, int day, OnDateBack back) {
        Calendar today = Calendar.getInstance();
        int y = year == 0 ? today.get(Calendar.YEAR) : year;
        int m = month == 0 ? today.get(Calendar.MONTH) : month - 1;
        int d = day == 0 ? today.get(Calendar.DAY_OF_MONTH) : day;
        new DatePickerDialog(context, (view, pickedYear, pickedMonth, pickedDay) ->
                back.result(pickedYear, pickedMonth + 1, pickedDay), y, m, d).show();
    }

    public void jumpShareList(Context context) {
        showInfo(context, "第三方信息共享清单",
                "本应用不会与任何第三方共享您的个人信息，所有记录仅保存在本机设备上。");
    }

    public void jumpShareSDK(Context context) {
        showInfo(context, "第三方SDK列表",
                "1. Glide（图片加载）：不收集任何个人信息\n"
                        + "2. Gson（数据解析）：不收集任何个人信息\n"
                        + "3. EventBus（消息传递）：不收集任何个人信息");
    }

    private void showInfo(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
