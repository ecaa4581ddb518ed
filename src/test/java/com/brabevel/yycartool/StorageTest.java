/*
 * Robolectric tests of the three SQL store helpers and of TimeUtils.createID. Adding a flow or a
 * plate whose key is already stored replaces that row instead of adding a second one. A plate row
 * whose key was changed is saved under the new key. The image store can return its rows in
 * insertion order or in reverse.
 */
package com.brabevel.yycartool;

import static com.brabevel.yycartool.TestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brabevel.yycartool.Bean.SQL.CarNumBean;
import com.brabevel.yycartool.Bean.SQL.CarNumBeanSqlUtil;
import com.brabevel.yycartool.Bean.SQL.DateBean;
import com.brabevel.yycartool.Bean.SQL.DateBeanSqlUtil;
import com.brabevel.yycartool.Bean.SQL.DrawBean;
import com.brabevel.yycartool.Bean.SQL.DrawBeanSqlUtil;
import com.brabevel.yycartool.Bean.SQL.ImgBean;
import com.brabevel.yycartool.Util.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @After
    public void tearDown() throws Exception {
        reset();
    }

    @Test
    public void savingAnEditedFlowReplacesItsRowAndACopyAddsOne() {
        DateBeanSqlUtil flows = DateBeanSqlUtil.getInstance();
        List<ImgBean> steps = new ArrayList<>(Arrays.asList(
                new ImgBean("/a.jpg", "1", "拆轮胎", 0, "2024年03月05日"),
                new ImgBean("/b.jpg", "2", "换轮胎", 1, "2024年03月06日")));
        // Both adds use dateID d1, so the second add replaces the first. One row remains, holding
        // the second name and its single step.
        flows.add(new DateBean(null, "d1", "换胎", steps, 0, "", ""));
        flows.add(new DateBean(null, "d1", "换胎二", steps.subList(1, 2), 1, "", ""));
        assertEquals(1, flows.searchAll().size());
        DateBean saved = flows.searchByID("d1");
        assertEquals("换胎二", saved.getDateName());
        // The replacing row's step list is stored in full: the path, the detail and the time of
        // its one step all read back.
        assertEquals("/b.jpg", saved.getImgList().get(0).getImgPath());
        assertEquals("换轮胎", saved.getImgList().get(0).getImgDetail());
        assertEquals("2024年03月06日", saved.getImgList().get(0).getTime());

        // With the id cleared and a new dateID set, the saved row becomes a separate record, so
        // adding it gives two rows.
        saved.setId(null);
        saved.setDateID("d2");
        flows.add(saved);
        assertEquals(2, flows.searchAll().size());
    }

    @Test
    public void aRenamedPlateKeepsItsRowAndTheOldPlateIsUnknown() {
        CarNumBeanSqlUtil plates = CarNumBeanSqlUtil.getInstance();
        // Two adds under the same plate keep a single row, which holds the later values.
        plates.add(new CarNumBean(null, "粤A1", "", "", "", "", "", "", "", "", "1", "甲", "", ""));
        plates.add(new CarNumBean(null, "粤A1", "", "", "", "", "", "", "", "", "2", "乙", "", ""));
        CarNumBean plate = plates.searchByID("粤A1");
        assertEquals("乙", plate.getUser_name());
        // Changing the plate on the loaded row and adding it again moves the row. There is still
        // one row, it keeps phone 2, and the old plate returns null.
        plate.setCarnum_num("粤A2");
        plates.add(plate);
        assertEquals(1, plates.searchAll().size());
        assertEquals("2", plates.searchByID("粤A2").getUser_phone());
        assertNull(plates.searchByID("粤A1"));
    }

    @Test
    public void imagesComeOldestFirstAndNewestFirst() {
        DrawBeanSqlUtil images = DrawBeanSqlUtil.getInstance();
        for (String path : new String[]{"/1.jpg", "/2.jpg", "/3.jpg"}) {
            images.add(new DrawBean(null, path, path, path));
        }
        // searchAllRange returns insertion order and searchAllRangeDes the reverse; both ends of
        // the three rows are checked.
        assertEquals("/1.jpg", images.searchAllRange().get(0).getImgPath());
        assertEquals("/3.jpg", images.searchAllRange().get(2).getImgPath());
        assertEquals("/3.jpg", images.searchAllRangeDes().get(0).getImgPath());
        assertEquals("/1.jpg", images.searchAllRangeDes().get(2).getImgPath());
    }

    @Test
    public void idsNeverRepeatEvenInOneMillisecond() {
        Set<String> ids = new HashSet<>();
        // 1000 ids are created in a tight loop, where several can fall in the same millisecond.
        // The set must still hold all 1000, so none repeat.
        for (int i = 0; i < 1000; i++) {
            ids.add(TimeUtils.createID());
        }
        assertEquals(1000, ids.size());
    }
}
