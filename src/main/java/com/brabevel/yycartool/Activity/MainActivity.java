/*
 * Shows a bottom navigation bar that swaps four fragments into one frame layout, and on the first
 * launch seeds the database in the background with two sample car records and one dated record of
 * five step images. onCreate must run initView before setMenu, because setMenu uses mNavigation.
 * setMenu ends by selecting the car tab, which opens the first screen. The seeding runs only while
 * DataUtil reports the first-run flag.
 */
package com.brabevel.yycartool.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.brabevel.yycartool.AD.MyApp;
import com.brabevel.yycartool.Bean.SQL.CarNumBean;
import com.brabevel.yycartool.Bean.SQL.CarNumBeanSqlUtil;
import com.brabevel.yycartool.Bean.SQL.DateBean;
import com.brabevel.yycartool.Bean.SQL.DateBeanSqlUtil;
import com.brabevel.yycartool.Bean.SQL.ImgBean;
import com.brabevel.yycartool.Fragment.AboutFragment;
import com.brabevel.yycartool.Fragment.FragmentCar;
import com.brabevel.yycartool.Fragment.FragmentFlow;
import com.brabevel.yycartool.Fragment.FragmentImg;
import com.brabevel.yycartool.R;
import com.brabevel.yycartool.Util.DataUtil;
import com.brabevel.yycartool.Util.ImgUtil;
import com.brabevel.yycartool.Util.TimeUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";
    FrameLayout mIdMainFramelayout;
    BottomNavigationView mNavigation;

    private FragmentCar mCarFragment;
    private FragmentFlow mFragmentFlow;
    private FragmentImg mFragmentImg;
    private AboutFragment mAboutFragment;
    private Intent mIntent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fills mIdMainFramelayout and mNavigation; setMenu on the next line would hit a null
        // mNavigation if this ran later.
        initView();
        setMenu();
        initFirstData();
    }

    private void initFirstData() {
        // The check runs on the UI thread. The database writes and bitmap decoding below run on
        // BackgroundExecutor, so onCreate returns without waiting for them.
        if (DataUtil.getFirstData(MyApp.getContext())) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The flag is written before any insert. A failure partway through the seeding
                    // therefore does not undo this write.
                    DataUtil.setFirstData(MyApp.getContext(), false);
                    // Each sample image is decoded from a drawable, then saved under app storage
                    // with a fresh TimeUtils ID as its file name. The returned path is what the
                    // record stores, not the resource ID.
                    CarNumBeanSqlUtil.getInstance().add(new CarNumBean(null, "粤A123456", "", "", "", "", "", "", "", "", "10086", "刘总", "", ImgUtil.saveBitmapToAppFile(BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.ccc), TimeUtils.createID())));
                    CarNumBeanSqlUtil.getInstance().add(new CarNumBean(null, "京A654321", "", "", "", "", "", "", "", "", "10086", "张总", "", ImgUtil.saveBitmapToAppFile(BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.bbb), TimeUtils.createID())));

                    // Five step images, each with its own saved file, a fresh ID, a caption and an
                    // order index from 0 to 4, stamped with the current time.
                    List<ImgBean> list = new ArrayList<ImgBean>();
                    list.add(new ImgBean(ImgUtil.saveBitmapToAppFile(BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.w01), TimeUtils.createID()),
                            TimeUtils.createID(), "上维修架", 0, TimeUtils.getCurrentTime()));
                    list.add(new ImgBean(ImgUtil.saveBitmapToAppFile(BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.w02), TimeUtils.createID()),
                            TimeUtils.createID(), "放旧机油", 1, TimeUtils.getCurrentTime()));
                    list.add(new ImgBean(ImgUtil.saveBitmapToAppFile(BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.w03), TimeUtils.createID()),
                            TimeUtils.createID(), "发动机检测", 2, TimeUtils.getCurrentTime()));
                    list.add(new ImgBean(ImgUtil.saveBitmapToAppFile(BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.w04), TimeUtils.createID()),
                            TimeUtils.createID(), "加新机油", 3, TimeUtils.getCurrentTime()));
                    list.add(new ImgBean(ImgUtil.saveBitmapToAppFile(BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.w05), TimeUtils.createID()),
                            TimeUtils.createID(), "保养完成", 4, TimeUtils.getCurrentTime()));

                    // The order value is the current row count. On an empty table
                    // searchAll().size() gives 0, so the seeded record sorts first, and later
                    // records get 1, 2 and so on. The cover image decodes w05 again into a
                    // separate file with its own ID.
                    DateBeanSqlUtil.getInstance().add(new DateBean(null,
                            TimeUtils.createID(),
                            "汽车保养过程记录",
                            list,
                            DateBeanSqlUtil.getInstance().searchAll().size(),
                            TimeUtils.getCurrentTime(),
                            ImgUtil.saveBitmapToAppFile(BitmapFactory.decodeResource(MainActivity.this.getResources(), R.drawable.w05), TimeUtils.createID()))
                    );
                }
            });

        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * 设置底部菜单
     */
    private void setMenu() {
        // Each fragment is built once here. Every tab switch replaces the frame with the same
        // instance, so a fragment's fields survive leaving and returning to its tab.
        mCarFragment = new FragmentCar(this);
        mFragmentFlow = new FragmentFlow(this);
        mFragmentImg = new FragmentImg(this);
        mAboutFragment = new AboutFragment(this);
        MainActivityHelper.disableShiftMode(mNavigation);
        mNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.id_menu_car:
                        // commitAllowingStateLoss lets the swap run even after the activity has
                        // saved its state. Such a swap may then be absent if the activity is
                        // restored.
                        MainActivity.this.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.id_main_framelayout, mCarFragment)
                                .commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_flow:
                        MainActivity.this.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.id_main_framelayout, mFragmentFlow)
                                .commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_img:
                        MainActivity.this.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.id_main_framelayout, mFragmentImg)
                                .commitAllowingStateLoss();
                        break;
                    case R.id.id_menu_user:
                        MainActivity.this.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.id_main_framelayout, mAboutFragment)
                                .commitAllowingStateLoss();
                        break;
                }
                // Returning true marks the tapped item as selected. Ids not listed in the switch
                // also return true, but change no fragment.
                return true;
            }
        });

        // Selecting an item in code fires the listener above, so the car fragment is loaded as the
        // first screen. The listener must be set before this line.
        mNavigation.setSelectedItemId(R.id.id_menu_car);
    }


    /**
     * 初始化控件
     */
    private void initView() {
        mIdMainFramelayout = findViewById(R.id.id_main_framelayout);
        mNavigation = findViewById(R.id.navigation);
    }
}
