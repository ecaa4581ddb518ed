/*
 * Robolectric tests for the image tab in MainActivity and for the ImgPreActivity viewer, both
 * checked against the DrawBeanSqlUtil store. store() fills that store with generated bitmaps
 * written to app files. imageTab() and viewer() open the two screens, so each test can compare
 * what the grid or viewer shows with the stored rows. Row order matters throughout: the store
 * keeps rows oldest first, while the grid and viewer list them newest first. The tests expect each
 * run to begin with no image rows.
 */
package com.brabevel.yycartool;

import static com.brabevel.yycartool.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.brabevel.yycartool.Activity.ImgPreActivity;
import com.brabevel.yycartool.Activity.MainActivity;
import com.brabevel.yycartool.Bean.SQL.DrawBean;
import com.brabevel.yycartool.Bean.SQL.DrawBeanSqlUtil;
import com.brabevel.yycartool.Util.ImgUtil;
import com.brabevel.yycartool.WaterCamera.CameraActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageTest {
    /**
     * Obtained through getInstance(), so the test reads and writes the same image rows that the
     * grid and the viewer query.
     */
    private final DrawBeanSqlUtil mImages = DrawBeanSqlUtil.getInstance();

    @After
    public void tearDown() throws Exception {
        // Runs after every test, failed ones included, so rows and screens left by one test do not
        // carry into the next.
        reset();
    }

    /**
     * Writes count solid 64x48 bitmaps to app files and records each one as an image row whose
     * three paths all name the same file. It returns the paths in insertion order, so paths[0] is
     * the oldest row and paths[count - 1] the newest.
     */
    private String[] store(int count) {
        String[] paths = new String[count];
        for (int i = 0; i < count; i++) {
            Bitmap image = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            // The red channel steps by 40 per index (0, 40 and 80 for three images), so each file
            // holds different pixels.
            image.eraseColor(Color.rgb(40 * i, 80, 120));
            paths[i] = ImgUtil.saveBitmapToAppFile(image, "image" + i);
            mImages.add(new DrawBean(null, paths[i], paths[i], paths[i]));
        }
        return paths;
    }

    /**
     * Starts MainActivity through startMain(false) and switches to the image tab with its bottom
     * menu item.
     */
    private static MainActivity imageTab() {
        MainActivity main = startMain(false).get();
        click(main, R.id.id_menu_img);
        return main;
    }

    /**
     * Opens the viewer directly, with the position extra as the list index it shows first. Because
     * the viewer lists images newest first, viewer(1) after store(2) shows paths[0].
     */
    private static ImgPreActivity viewer(int position) {
        return start(ImgPreActivity.class, new Intent(app(), ImgPreActivity.class).putExtra("position", position));
    }

    @Test
    public void theWatermarkCameraStoresThePhotoStampedWithTheDate() {
        // Granted before the tap, because the test expects the watermark button to launch
        // CameraActivity.
        grant(Manifest.permission.CAMERA);
        MainActivity main = imageTab();
        click(main, R.id.bt_water);
        // started() returns the Intent that MainActivity launched; the test reuses it to start the
        // camera twice.
        Intent camera = started(main, CameraActivity.class);
        CameraActivity cancelled = start(CameraActivity.class, camera);
        // The first run is cancelled, so the activity must finish and must store no row.
        cancel();
        assertTrue(cancelled.isFinishing());
        assertTrue(mImages.searchAllRange().isEmpty());

        // The second run, started from the same Intent, is confirmed and must add exactly one grid
        // cell.
        start(CameraActivity.class, camera);
        sure();
        assertEquals(1, count(main, R.id.id_gridview));
        Bitmap photo = BitmapFactory.decodeFile(mImages.searchAllRange().get(0).getImgPath());
        // Counts strongly red pixels (red channel above 200) in the left half of the bottom 60
        // rows, where the date stamp is expected. More than 100 such pixels shows the photo was
        // marked, not saved plain.
        int stamped = 0;
        for (int x = 0; x < photo.getWidth() / 2; x++) {
            for (int y = photo.getHeight() - 60; y < photo.getHeight(); y++) {
                stamped += Color.red(photo.getPixel(x, y)) > 200 ? 1 : 0;
            }
        }
        assertTrue(stamped > 100);
    }

    @Test
    public void theTextWatermarkStoresTheMarkedPictureAndCancelStoresNothing() throws Exception {
        // Grants image access, and picture() places one album picture for pick(0) to choose.
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        picture("car.png", Color.BLUE);
        MainActivity main = imageTab();
        click(main, R.id.bt_text);
        // First pass: choose the picture, confirm, then cancel the text prompt; nothing may be
        // stored.
        pick(0);
        sure();
        cancel();
        assertTrue(mImages.searchAllRange().isEmpty());
        // Second pass repeats the same steps but types a label. It must store one row, hide the
        // empty layout and fill one grid cell.
        click(main, R.id.bt_text);
        pick(0);
        sure();
        type("车间一号");
        assertEquals(1, mImages.searchAllRange().size());
        assertEquals(View.GONE, main.findViewById(R.id.id_empty_layout).getVisibility());
        assertEquals(1, count(main, R.id.id_gridview));
    }

    @Test
    public void theGridShowsNewestFirstOpensTheTappedImageAndClearsAll() throws Exception {
        // After store(3), paths[2] is the newest row, so the first grid cell must open it and show
        // (1/3).
        String[] paths = store(3);
        MainActivity main = imageTab();
        row(main.findViewById(R.id.id_gridview), 0).performClick();
        // The viewer is started from the Intent the grid click launched, so its position extra
        // comes from the tapped cell.
        ImgPreActivity viewer = start(ImgPreActivity.class, started(main, ImgPreActivity.class));
        assertEquals(paths[2], text(viewer, R.id.id_path));
        assertEquals("(1/3)", text(viewer, R.id.id_positon_now));

        // The view library's title bar menu button acts as clear all. After confirming, the store,
        // the empty layout and the grid must all show no images.
        click(main, com.brabevel.yyviewsdklibrary.R.id.title_bar_menu);
        sure();
        assertTrue(mImages.searchAllRange().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty_layout).getVisibility());
        assertEquals(0, count(main, R.id.id_gridview));
    }

    @Test
    public void theViewerTogglesItsBarsSharesRotatesAndSaves() throws Exception {
        // With two images, position 1 of the newest-first list is paths[0], the older image, shown
        // as (2/2).
        String[] paths = store(2);
        ImgPreActivity viewer = viewer(1);
        assertEquals(paths[0], text(viewer, R.id.id_path));
        assertEquals("(2/2)", text(viewer, R.id.id_positon_now));
        // One tap on the photo hides both bars and a second tap brings them back; after the second
        // tap only the bottom bar is checked.
        click(viewer, R.id.id_yy_photoview);
        assertEquals(View.GONE, viewer.findViewById(R.id.id_top_layout).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.id_bottom_layout).getVisibility());
        click(viewer, R.id.id_yy_photoview);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.id_bottom_layout).getVisibility());

        click(viewer, R.id.id_share);
        // Share must launch a chooser that wraps an Intent whose EXTRA_STREAM is a content URI.
        // Its first 46 characters are the scheme (10), the provider authority (35) and the
        // trailing slash (1).
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("content://com.brabevel.yycartool.fileprovider/",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM)
                        .toString().substring(0, 46));
        click(viewer, R.id.id_rotate);
        // Rotation rewrites the file on disk: the 64x48 bitmap from store() must read back as
        // 48x64, which is a quarter turn.
        Bitmap rotated = BitmapFactory.decodeFile(paths[0]);
        assertEquals(48, rotated.getWidth());
        assertEquals(64, rotated.getHeight());
        // Saving to the gallery is checked only through the toast text.
        click(viewer, R.id.id_save);
        assertEquals("已保存到系统相册", toast());

        // A viewer built without a position extra, then recreated, must still show a drawable once
        // the main looper has idled.
        ImgPreActivity recreated = Robolectric.buildActivity(ImgPreActivity.class,
                new Intent(app(), ImgPreActivity.class)).setup().recreate().get();
        idle();
        assertNotNull(((ImageView) recreated.findViewById(R.id.id_yy_photoview)).getDrawable());
    }

    @Test
    public void deleteShowsTheImageBeforeAndClosesWhenNoneIsLeft() throws Exception {
        String[] paths = store(3);
        // viewer(2) on three images shows the oldest one, paths[0]. Deleting it must step back to
        // paths[1], now shown as (2/2).
        ImgPreActivity viewer = viewer(2);
        click(viewer, R.id.id_del);
        assertEquals(2, mImages.searchAllRange().size());
        assertEquals(paths[1], text(viewer, R.id.id_path));
        assertEquals("(2/2)", text(viewer, R.id.id_positon_now));
        // A fresh viewer at position 0 shows the newest remaining image, paths[2]. Deleting it
        // leaves paths[1], shown as (1/1).
        viewer = viewer(0);
        click(viewer, R.id.id_del);
        assertEquals(paths[1], text(viewer, R.id.id_path));
        assertEquals("(1/1)", text(viewer, R.id.id_positon_now));
        // Deleting the last image empties the store and must finish the viewer.
        click(viewer, R.id.id_del);
        assertTrue(mImages.searchAllRange().isEmpty());
        assertTrue(viewer.isFinishing());
    }
}
