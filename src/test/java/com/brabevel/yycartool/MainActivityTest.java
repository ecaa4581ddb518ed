/*
 * Robolectric tests for MainActivity's bottom navigation and for the sample data written on the
 * first start. The first test taps each menu item and checks which fragment sits in the main frame
 * layout. It also checks that the image fragment is off the default EventBus once it is replaced,
 * and that a recreated activity comes back on the car tab. The second test starts with the
 * first-start flag and waits for the flow store to hold a row. It then checks every sample plate,
 * flow step and file, and launches again to show the samples are not added twice.
 */
package com.brabevel.yycartool;

import static com.brabevel.yycartool.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.brabevel.yycartool.Activity.MainActivity;
import com.brabevel.yycartool.Bean.SQL.CarNumBean;
import com.brabevel.yycartool.Bean.SQL.CarNumBeanSqlUtil;
import com.brabevel.yycartool.Bean.SQL.DateBean;
import com.brabevel.yycartool.Bean.SQL.DateBeanSqlUtil;
import com.brabevel.yycartool.Bean.SQL.ImgBean;
import com.brabevel.yycartool.Fragment.AboutFragment;
import com.brabevel.yycartool.Fragment.FragmentCar;
import com.brabevel.yycartool.Fragment.FragmentFlow;
import com.brabevel.yycartool.Fragment.FragmentImg;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void startsOnTheCarTabAndEachBottomItemShowsItsOwnFragment() {
        // startMain(false) returns the controller rather than the activity, so the test can
        // recreate the activity later.
        ActivityController<MainActivity> controller = startMain(false);
        MainActivity activity = controller.get();
        assertTrue(shown(activity) instanceof FragmentCar);
        click(activity, R.id.id_menu_flow);
        assertTrue(shown(activity) instanceof FragmentFlow);
        click(activity, R.id.id_menu_img);
        Fragment images = shown(activity);
        assertTrue(images instanceof FragmentImg);
        click(activity, R.id.id_menu_user);
        assertTrue(shown(activity) instanceof AboutFragment);
        // Once another tab replaces it, the image fragment must no longer be registered on the
        // default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(images));
        click(activity, R.id.id_menu_car);
        assertTrue(shown(activity) instanceof FragmentCar);
        // The user tab is selected just before recreate, yet the recreated activity must show the
        // car fragment again.
        click(activity, R.id.id_menu_user);
        controller.recreate();
        idle();
        assertTrue(shown(controller.get()) instanceof FragmentCar);
    }

    @Test
    public void firstStartStoresTheSamplesOnceEachImageInItsOwnFile() throws Exception {
        startMain(true);
        // The samples appear only after the start, so the test polls until exactly one flow row
        // exists before it reads any store.
        waitFor(() -> DateBeanSqlUtil.getInstance().searchAll().size() == 1);
        // Collects the image paths of both plates, all five flow steps and the flow preview. 2 + 5
        // + 1 = 8 distinct entries shows that no two samples share a file.
        Set<String> files = new HashSet<>();
        List<CarNumBean> plates = CarNumBeanSqlUtil.getInstance().searchAll();
        assertEquals(2, plates.size());
        assertEquals("粤A123456", plates.get(0).getCarnum_num());
        assertEquals("刘总", plates.get(0).getUser_name());
        assertEquals("10086", plates.get(0).getUser_phone());
        assertEquals("京A654321", plates.get(1).getCarnum_num());
        assertEquals("张总", plates.get(1).getUser_name());
        for (CarNumBean plate : plates) {
            files.add(plate.getImgPath());
        }
        DateBean flow = DateBeanSqlUtil.getInstance().searchAll().get(0);
        assertEquals("汽车保养过程记录", flow.getDateName());
        String[] steps = {"上维修架", "放旧机油", "发动机检测", "加新机油", "保养完成"};
        for (int i = 0; i < steps.length; i++) {
            // Steps are compared by index, so the stored step list must keep the order of the
            // names in steps.
            ImgBean step = flow.getImgList().get(i);
            assertEquals(steps[i], step.getImgDetail());
            files.add(step.getImgPath());
        }
        files.add(flow.getImgPre());
        assertEquals(8, files.size());
        for (String path : files) {
            // Each file must exist and be non-empty; File.length() gives 0 for a missing file, so
            // both cases fail here with the path as the message.
            assertTrue(path, new File(path).length() > 0);
        }

        // A second launch, given 300 ms for any background work, must leave the counts at 2 plates
        // and 1 flow, so the samples are stored only once.
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(300);
        assertEquals(2, CarNumBeanSqlUtil.getInstance().searchAll().size());
        assertEquals(1, DateBeanSqlUtil.getInstance().searchAll().size());
    }

    /**
     * Returns the fragment that now occupies the main frame layout, or null if it holds none.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.id_main_framelayout);
    }
}
