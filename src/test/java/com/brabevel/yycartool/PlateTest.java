/*
 * Robolectric tests for the plate features: typing a plate, scanning one from the camera or from
 * an album picture, and searching and deleting in the car tab's list. They also cover viewing and
 * editing one record on CarNumResultActivity. Every test goes through the CarNumBeanSqlUtil store,
 * which store() seeds, and checks both the stored fields and what the screens show. Records are
 * looked up by plate text through searchByID, so a renamed plate must make its old key return
 * null.
 */
package com.brabevel.yycartool;

import static com.brabevel.yycartool.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brabevel.yycartool.Activity.CarInActivity;
import com.brabevel.yycartool.Activity.CarNumResultActivity;
import com.brabevel.yycartool.Activity.MainActivity;
import com.brabevel.yycartool.Bean.SQL.CarNumBean;
import com.brabevel.yycartool.Bean.SQL.CarNumBeanSqlUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class PlateTest {
    /**
     * The same singleton the screens use, so seeded rows appear in the list and edits can be read
     * back here.
     */
    private final CarNumBeanSqlUtil mPlates = CarNumBeanSqlUtil.getInstance();

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /**
     * Seeds a row with only the plate, the phone and an owner name set. Every other field is an
     * empty string, and the screens show such a row with the default type label the tests expect.
     */
    private void store(String plate, String phone) {
        mPlates.add(new CarNumBean(null, plate, "", "", "", "", "", "", "", "", phone, "王总", "", ""));
    }

    @Test
    public void aTypedPlateIsStoredOpensItsScreenAndIsListed() {
        MainActivity main = startMain(false).get();
        // The input button asks for a plate. Typing one must open its result screen with the
        // carnum extra and must store one row.
        click(main, R.id.bt_input);
        type("沪B12345");
        assertEquals("沪B12345", started(main, CarNumResultActivity.class).getStringExtra("carnum"));
        assertEquals(1, mPlates.searchAll().size());
        // The list is not refreshed in place. It stays at 0 rows until the user leaves the car tab
        // and comes back, which then shows 1.
        assertEquals(0, count(main, R.id.id_listview));
        click(main, R.id.id_menu_flow);
        click(main, R.id.id_menu_car);
        assertEquals(1, count(main, R.id.id_listview));
    }

    @Test
    public void searchListsOnlyMatchingPlatesWithThePartInRed() {
        store("粤A123456", "");
        store("京A654321", "");
        MainActivity main = startMain(false).get();
        ((EditText) main.findViewById(R.id.id_search_view)).setText("A12");
        assertEquals(1, count(main, R.id.id_listview));
        View row = row(main.findViewById(R.id.id_listview), 0);
        Spanned plate = (Spanned) ((TextView) row.findViewById(R.id.id_carnum)).getText();
        assertEquals("粤A123456", plate.toString());
        ForegroundColorSpan red = plate.getSpans(0, plate.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.RED, red.getForegroundColor());
        // Start 1 and end 4 cover the three matched characters A12 that follow the leading
        // character.
        assertEquals(1, plate.getSpanStart(red));
        assertEquals(4, plate.getSpanEnd(red));
        assertEquals("临时车辆", text(row, R.id.id_type));
        ((EditText) main.findViewById(R.id.id_search_view)).setText("a12");
        assertEquals(0, count(main, R.id.id_listview));
        ((EditText) main.findViewById(R.id.id_search_view)).setText("");
        assertEquals(2, count(main, R.id.id_listview));
    }

    @Test
    public void deleteAsksFirstAndClearAllEmptiesTheList() {
        store("粤A123456", "");
        store("京A654321", "");
        MainActivity main = startMain(false).get();
        // The row's delete button asks first, so cancelling must keep both rows.
        row(main.findViewById(R.id.id_listview), 0).findViewById(R.id.id_del).performClick();
        idle();
        cancel();
        assertEquals(2, mPlates.searchAll().size());
        // Row 0 is the first seeded plate; after confirming, its key must return null and one row
        // must be left.
        row(main.findViewById(R.id.id_listview), 0).findViewById(R.id.id_del).performClick();
        idle();
        sure();
        assertNull(mPlates.searchByID("粤A123456"));
        assertEquals(1, count(main, R.id.id_listview));

        // Clear all empties the store and shows the empty layout. Pressing it again with nothing
        // left only shows a toast.
        click(main, com.brabevel.yyviewsdklibrary.R.id.title_bar_menu);
        sure();
        assertTrue(mPlates.searchAll().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_empty_layout).getVisibility());
        click(main, com.brabevel.yyviewsdklibrary.R.id.title_bar_menu);
        assertEquals("暂无车牌可以清空！", toast());
    }

    @Test
    public void scanTakesThePhotoAndTheTypedPlate() {
        MainActivity main = startMain(false).get();
        // Without camera permission the scan button only shows a toast. Once the permission is
        // granted, it starts CarInActivity with isInt set to true.
        click(main, R.id.bt_scan);
        assertEquals("缺少必要权限！", toast());
        grant(Manifest.permission.CAMERA);
        click(main, R.id.bt_scan);
        Intent scan = started(main, CarInActivity.class);
        assertTrue(scan.getBooleanExtra("isInt", false));
        CarInActivity carIn = start(CarInActivity.class, scan);
        // Confirming in the scanner leads to a plate prompt. The typed plate must open its result
        // screen, finish the scanner and store an image path under the app's files directory.
        sure();
        type("苏E77777");
        assertEquals("苏E77777", started(carIn, CarNumResultActivity.class).getStringExtra("carnum"));
        assertTrue(carIn.isFinishing());
        String photo = mPlates.searchByID("苏E77777").getImgPath();
        assertTrue(photo.startsWith(app().getFilesDir().getPath()));
        assertEquals(1, count(main, R.id.id_listview));
    }

    @Test
    public void thePhotoButtonScansAnAlbumPicture() throws Exception {
        // The album picture's path must reach the scanner unchanged as the path extra, while the
        // stored image path lies under the app files directory.
        String album = picture("plate.png", Color.BLUE).getPath();
        grant(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = startMain(false).get();
        click(main, R.id.bt_photo);
        pick(0);
        sure();
        Intent scan = started(main, CarInActivity.class);
        assertEquals(album, scan.getStringExtra("path"));
        start(CarInActivity.class, scan);
        type("浙C88888");
        String photo = mPlates.searchByID("浙C88888").getImgPath();
        assertTrue(photo.startsWith(app().getFilesDir().getPath()));
        assertEquals(1, count(main, R.id.id_listview));
    }

    @Test
    public void thePlateScreenShowsAndEditsTheRecord() throws Exception {
        // The seeded row has a phone number and a blank type, so the screen shows the default
        // type, the owner and the number.
        store("粤A123456", "10086");
        grant(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        picture("new.png", Color.GREEN);
        CarNumResultActivity screen = start(CarNumResultActivity.class,
                new Intent(app(), CarNumResultActivity.class).putExtra("carnum", "粤A123456"));
        assertEquals("临时车辆", text(screen, R.id.tv_car_type));
        assertEquals("王总", text(screen, R.id.tv_user_name));
        assertEquals("10086", text(screen, R.id.tv_user_number));

        click(screen, R.id.bt_car_type_edit);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Fires the third popup item (index 2) through the shadow's click listener. Both the shown
        // label and the stored type must change to that item.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(2));
        assertEquals("VIP会员", text(screen, R.id.tv_car_type));
        // The name and the number are each saved as soon as they are typed, as the row read back
        // shows.
        click(screen, R.id.bt_user_name_edit);
        type("李总");
        click(screen, R.id.bt_user_number_edit);
        type("13800000000");
        CarNumBean plate = mPlates.searchByID("粤A123456");
        assertEquals("VIP会员", plate.getCar_type());
        assertEquals("李总", plate.getUser_name());
        assertEquals("13800000000", plate.getUser_phone());

        // The photo button offers a choice. The first option, followed by confirm, is named camera
        // here; the second option followed by an album pick is named album. Both must store a path
        // under app files, and the two paths must differ.
        click(screen, R.id.car_img);
        pick(0);
        sure();
        String camera = mPlates.searchByID("粤A123456").getImgPath();
        assertTrue(camera.startsWith(app().getFilesDir().getPath()));
        click(screen, R.id.car_img);
        pick(1);
        pick(0);
        sure();
        String album = mPlates.searchByID("粤A123456").getImgPath();
        assertTrue(album.startsWith(app().getFilesDir().getPath()));
        assertNotEquals(camera, album);

        // Editing the plate text renames the record. The old key must return null, and the row
        // keeps its other fields under the new key.
        click(screen, R.id.id_carnum);
        type("粤A000000");
        assertEquals("粤A000000", text(screen, R.id.id_carnum));
        assertNull(mPlates.searchByID("粤A123456"));
        assertEquals("李总", mPlates.searchByID("粤A000000").getUser_name());

        // A screen opened for a plate with no stored row still saves that plate once the type is
        // changed. Item index 1 gives the type that is read back.
        CarNumResultActivity unsaved = start(CarNumResultActivity.class,
                new Intent(app(), CarNumResultActivity.class).putExtra("carnum", "粤B1"));
        click(unsaved, R.id.bt_car_type_edit);
        popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        assertEquals("普通会员", mPlates.searchByID("粤B1").getCar_type());
    }

    @Test
    public void callingWarnsWithoutANumberAndElseDialsIt() {
        // A phone value of two dash characters is treated as no number: tapping warns and starts
        // nothing. A real number instead starts ACTION_CALL with a tel: URI built from it.
        store("粤A1", "——");
        store("粤A2", "10086");
        grant(Manifest.permission.CALL_PHONE);
        CarNumResultActivity none = start(CarNumResultActivity.class,
                new Intent(app(), CarNumResultActivity.class).putExtra("carnum", "粤A1"));
        click(none, R.id.tv_user_number);
        assertEquals("号码为空！", toast());
        assertNull(shadowOf(none).getNextStartedActivity());
        CarNumResultActivity some = start(CarNumResultActivity.class,
                new Intent(app(), CarNumResultActivity.class).putExtra("carnum", "粤A2"));
        click(some, R.id.tv_user_number);
        Intent call = shadowOf(some).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
    }
}
