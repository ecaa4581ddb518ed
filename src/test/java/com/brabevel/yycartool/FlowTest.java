/*
 * Tests the flow feature against the real database. It covers the list tab's rows, search
 * highlight, copy, delete and clear; the editor's save checks, adding images from camera and
 * album, and editing a step's image, date and text; and the preview's cover snapshot, save and
 * share. Flows are put straight into DateBeanSqlUtil with generated pictures, and the UI is driven
 * through TestSupport helpers.
 */
package com.brabevel.yycartool;

import static com.brabevel.yycartool.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brabevel.yycartool.Activity.FlowAddActivity;
import com.brabevel.yycartool.Activity.FlowPreDateActivity;
import com.brabevel.yycartool.Activity.MainActivity;
import com.brabevel.yycartool.Bean.SQL.DateBean;
import com.brabevel.yycartool.Bean.SQL.DateBeanSqlUtil;
import com.brabevel.yycartool.Bean.SQL.ImgBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FlowTest {
    /**
     * The title bar's menu button, which saves in the editor and clears all flows in the list.
     */
    private static final int MENU = com.brabevel.yyviewsdklibrary.R.id.title_bar_menu;
    /**
     * The same singleton store the app uses, so rows put here are what the screens load.
     */
    private final DateBeanSqlUtil mFlows = DateBeanSqlUtil.getInstance();

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /**
     * Stores a flow with the given number of steps, each with its own picture, and uses the first
     * step's image as cover; images must be at least 1, or steps.get(0) throws.
     */
    private void store(String dateID, String name, int images) throws Exception {
        List<ImgBean> steps = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            // Step IDs join the dateID and the index, so flow d1 with two images gets d10 and d11.
            steps.add(new ImgBean(picture(dateID + i + ".png", Color.CYAN).getPath(), dateID + i, "步骤" + i, i, "2024年03月05日"));
        }
        mFlows.add(new DateBean(null, dateID, name, steps, 0, "2024年01月01日", steps.get(0).getImgPath()));
    }

    private static MainActivity flowTab() {
        MainActivity main = startMain(false).get();
        click(main, R.id.id_menu_flow);
        return main;
    }

    /** Taps "+ 添加图片" as a finger does: a down and an up at its centre on screen. */
    private static void tapAddRow(FlowAddActivity add, ListView list) {
        idle();
        // The add row is the list's last child.
        ViewGroup addRow = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.id_add);
        View label = addRow.getChildAt(0);
        int[] at = new int[2];
        // dispatchTouchEvent on the activity takes window coordinates, so the label's window
        // position and its centre give the tap point.
        label.getLocationInWindow(at);
        float x = at[0] + label.getWidth() / 2f;
        float y = at[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same instant and place count as a tap.
        add.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        add.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static FlowAddActivity editor(String dateID) {
        // The dateID extra opens the editor on an existing flow.
        return start(FlowAddActivity.class, new Intent(app(), FlowAddActivity.class).putExtra("dateID", dateID));
    }

    @Test
    public void rowsShowNameCoverAndCountAndSearchMarksTheMatch() throws Exception {
        store("d1", "汽车保养", 2);
        store("d2", "更换轮胎", 1);
        MainActivity main = flowTab();
        ImageView cover = ((ListView) main.findViewById(R.id.id_listview)).getChildAt(0).findViewById(R.id.img);
        // The cover loads asynchronously, so the test waits for it before reading the row.
        waitFor(() -> cover.getDrawable() != null);
        View row = row(main.findViewById(R.id.id_listview), 0);
        assertEquals("汽车保养", text(row, R.id.id_name));
        // Two stored steps give the count 2.
        assertEquals("该流程包含：2张图片", text(row, R.id.id_detail));
        ((EditText) main.findViewById(R.id.id_search_view)).setText("轮胎");
        assertEquals(1, count(main, R.id.id_listview));
        Spanned name = (Spanned) ((android.widget.TextView) row(main.findViewById(R.id.id_listview), 0)
                .findViewById(R.id.id_name)).getText();
        ForegroundColorSpan red = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        // The match starts at character 2 of 更换轮胎, where 轮胎 begins.
        assertEquals(2, name.getSpanStart(red));
    }

    @Test
    public void copyAddsItsOwnFlowAndDeleteAndClearAskFirst() throws Exception {
        store("d1", "汽车保养", 2);
        MainActivity main = flowTab();
        ListView list = main.findViewById(R.id.id_listview);
        row(list, 0).findViewById(R.id.id_copy).performClick();
        List<DateBean> flows = mFlows.searchAll();
        assertEquals(2, flows.size());
        // searchAll orders by row id, so the copy, which was added last, comes second.
        assertEquals("汽车保养_副本", flows.get(1).getDateName());
        assertNotEquals("d1", flows.get(1).getDateID());
        assertEquals(2, count(main, R.id.id_listview));

        // Cancelling the delete confirmation must leave both flows stored.
        row(list, 0).findViewById(R.id.id_del).performClick();
        idle();
        cancel();
        assertEquals(2, mFlows.searchAll().size());
        row(list, 0).findViewById(R.id.id_del).performClick();
        idle();
        sure();
        // Row 0 is the original, so once the delete is confirmed only the copy remains.
        assertEquals("汽车保养_副本", mFlows.searchAll().get(0).getDateName());

        click(main, MENU);
        sure();
        // Clearing through the title bar menu also asks first, and then empties the store.
        assertTrue(mFlows.searchAll().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty).getVisibility());
    }

    @Test
    public void savingNeedsANameAndAnImage() {
        MainActivity main = flowTab();
        click(main, R.id.id_add);
        FlowAddActivity add = start(FlowAddActivity.class, started(main, FlowAddActivity.class));
        click(add, MENU);
        // The name is checked before the images, so an empty form gets the name message first.
        assertEquals("内容不能为空哦！", toast());
        ((EditText) add.findViewById(R.id.id_edit_name)).setText("洗车");
        click(add, MENU);
        assertEquals("请先添加图片", toast());
        // Neither failed save may write a row.
        assertTrue(mFlows.searchAll().isEmpty());
    }

    @Test
    public void theAddRowTakesCameraAndAlbumImagesAndSavingOpensThePreview() throws Exception {
        // Camera and image-reading permissions are granted up front.
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        String first = picture("a.png", Color.RED).getPath();
        picture("b.png", Color.BLUE);
        FlowAddActivity add = start(FlowAddActivity.class, new Intent(app(), FlowAddActivity.class));
        ListView list = add.findViewById(R.id.id_listview);
        // Three taps on the add row, each finished with sure(), pick entries from the menus and
        // dialogs that follow.
        tapAddRow(add, list);
        pick(0);
        sure();
        tapAddRow(add, list);
        pick(1);
        pick(0);
        sure();
        tapAddRow(add, list);
        pick(1);
        pick(0);
        pick(1);
        sure();
        assertEquals(5, list.getAdapter().getCount());
        ((EditText) add.findViewById(R.id.id_edit_name)).setText("洗车");
        click(add, MENU);

        Intent preview = started(add, FlowPreDateActivity.class);
        // The preview intent's dateID finds the flow that was just saved.
        List<ImgBean> steps = mFlows.searchByID(preview.getStringExtra("dateID")).getImgList();
        String files = app().getFilesDir().getPath();
        assertTrue(steps.get(0).getImgPath().startsWith(files));
        assertTrue(steps.get(1).getImgPath().startsWith(files));
        // Steps 0 and 1 must be separate copies in app storage.
        assertNotEquals(steps.get(0).getImgPath(), steps.get(1).getImgPath());
        // One of steps 2 and 3 keeps the album picture's own path rather than a copy.
        assertTrue(steps.get(2).getImgPath().equals(first) || steps.get(3).getImgPath().equals(first));
        // A step added without text gets the default description.
        assertEquals("图片说明", steps.get(3).getImgDetail());
        assertEquals("保存成功！", toast());
        assertTrue(add.isFinishing());
    }

    @Test
    public void aStepsImageDateAndTextAreEditedAndItIsDeletedAndTheFlowStaysOne() throws Exception {
        grant(Manifest.permission.CAMERA);
        store("d1", "汽车保养", 2);
        FlowAddActivity add = editor("d1");
        ListView list = add.findViewById(R.id.id_listview);
        // Path of step 0's image before it is replaced.
        String old = mFlows.searchByID("d1").getImgList().get(0).getImgPath();
        row(list, 0).findViewById(R.id.img).performClick();
        idle();
        // Tapping a step's image offers a menu with three entries.
        assertEquals(3, dialog().getListView().getCount());
        pick(2);
        row(list, 0).findViewById(R.id.img).performClick();
        idle();
        pick(0);
        sure();
        row(list, 0).findViewById(R.id.id_time).performClick();
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2023, 11, 9);
        sure();
        row(list, 0).findViewById(R.id.id_detail).performClick();
        idle();
        type("举升车辆");
        // Deleting the second step leaves one, as asserted below.
        row(list, 1).findViewById(R.id.id_del).performClick();
        ((EditText) add.findViewById(R.id.id_edit_name)).setText("保养");
        click(add, MENU);

        // Saving under the existing dateID replaces its row instead of adding a flow, because
        // BeanSqlUtil.add reuses the row with that key.
        assertEquals(1, mFlows.searchAll().size());
        DateBean flow = mFlows.searchByID("d1");
        assertEquals("保养", flow.getDateName());
        assertEquals(1, flow.getImgList().size());
        ImgBean step = flow.getImgList().get(0);
        assertNotEquals(old, step.getImgPath());
        // The new image must be a file that exists.
        assertTrue(new File(step.getImgPath()).exists());
        assertEquals("2023年12月09日", step.getTime());
        assertEquals("举升车辆", step.getImgDetail());
    }

    @Test
    public void thePreviewStoresItsSnapshotAsCoverThenSavesAndShares() throws Exception {
        store("d1", "汽车保养", 3);
        FlowPreDateActivity preview = start(FlowPreDateActivity.class,
                new Intent(app(), FlowPreDateActivity.class).putExtra("dateID", "d1"));
        assertEquals("汽车保养", text(preview, R.id.tv_name));
        assertEquals(3, count(preview, R.id.id_listview));
        click(preview, R.id.bt_share);
        // Sharing before a cover has been stored is expected to fail.
        assertEquals("分享失败！", toast());

        // Runs the main-looper tasks that fall due within one second, after which the preview is
        // expected to have stored its snapshot as the cover.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String cover = mFlows.searchByID("d1").getImgPre();
        assertTrue(cover.startsWith(app().getFilesDir().getPath()));
        // A non-zero length shows the snapshot was actually written.
        assertTrue(new File(cover).length() > 0);
        click(preview, R.id.bt_save);
        assertEquals("已保存到系统相册!", toast());
        click(preview, R.id.bt_share);
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared stream is the file provider URI of the cover file, which is named after the
        // dateID.
        assertEquals("content://com.brabevel.yycartool.fileprovider/files/d1.jpg", image.toString());
    }
}
