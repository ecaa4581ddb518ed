package com.brabevel.yycartool;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.brabevel.yycartool.AD.MyApp;
import com.brabevel.yycartool.Activity.MainActivity;
import com.brabevel.yycartool.Util.DataUtil;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Steps the tests share: a clean app, the app's dialogs as a user answers them, and pictures in
 * the device's Pictures folder.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * Robolectric gives each test a new app; the database helper, EventBus, Glide and FileProvider's
     * folders outlive it.
     */
    static void reset() throws Exception {
        Field db = Class.forName("com.brabevel.yycartool.Bean.SQL.DBHelper").getDeclaredField("sInstance");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((SQLiteOpenHelper) db.get(null)).close();
        }
        db.set(null, null);
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Glide.tearDown();
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    static Application app() {
        return MyApp.getInstance();
    }

    /** Starts the app; on a later start it stores no samples. */
    static ActivityController<MainActivity> startMain(boolean firstStart) {
        DataUtil.setFirstData(app(), firstStart);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static <T extends Activity> T start(Class<T> activity, Intent intent) {
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    /** The intent the activity started last, checked to open the given screen. */
    static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent != null && screen.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work off the main thread (the first start's samples, Glide). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A row of a list as its adapter builds it, with its listeners. */
    static View row(ViewGroup list, int position) {
        ListAdapter adapter = (ListAdapter) ((android.widget.AdapterView<?>) list).getAdapter();
        return adapter.getView(position, null, list);
    }

    static int count(Activity activity, int listId) {
        return ((android.widget.AdapterView<?>) activity.findViewById(listId)).getAdapter().getCount();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void button(int which) {
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(buttonId(which)).performClick();
        idle();
    }

    private static int buttonId(int which) {
        return which == AlertDialog.BUTTON_POSITIVE ? android.R.id.button1 : android.R.id.button2;
    }

    static void sure() {
        button(AlertDialog.BUTTON_POSITIVE);
    }

    static void cancel() {
        button(AlertDialog.BUTTON_NEGATIVE);
    }

    /** Types into the latest dialog's field and presses its OK button. */
    static void type(String text) {
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(text);
        sure();
    }

    /** Taps an entry of the latest list dialog. */
    static void pick(int position) {
        dialog().getListView().performItemClick(null, position, 0);
        idle();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A solid-colour picture in the device's Pictures folder, as the album picker lists them. */
    static File picture(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static void grant(String... permissions) {
        shadowOf(app()).grantPermissions(permissions);
    }
}
