/*
 * A full-screen gallery over the DrawBeans returned by searchAllRangeDes, opened at the "position"
 * extra. showViewPager loads the beans, builds one ImgFragment per bean and keeps mPosition,
 * mDrawBean and mImgFragment in step with the selected page. The top bar shows the current path
 * and an "(n/total)" counter. The bottom bar acts on the current bean: share it, rotate it in
 * place, delete it, or copy it into the system gallery; rotate and delete rebuild the pager from
 * the database. notifySystem is static and is also called by FlowPreDateActivity.
 */
package com.brabevel.yycartool.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevel.yycartool.AD.MyApp;
import com.brabevel.yycartool.Bean.SQL.DrawBean;
import com.brabevel.yycartool.Bean.SQL.DrawBeanSqlUtil;
import com.brabevel.yycartool.R;
import com.brabevel.yycartool.Util.ImgUtil;
import com.brabevel.yycartool.Util.StateBarUtil;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:查看大图的界面
 */
public class ImgPreActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout mIdRemain;
    ImageView mIdBack;
    TextView mIdPath;
    LinearLayout mIdTopLayout;
    ViewPagerFixed mIdViewPager;
    TextView mIdPositonNow;
    ImageView mIdShare;
    ImageView mIdEdit;
    ImageView mIdRotate;
    ImageView mIdDel;
    LinearLayout mIdBottomLayout;
    private ImageView mIdSave;

    private ImgFragment mImgFragment;
    private ArrayList<Fragment> mFragmentArrayList;
    /**
     * Index of the shown page in both mDrawBeanList and mFragmentArrayList; it must stay below the
     * list size.
     */
    private int mPosition;

    private List<DrawBean> mDrawBeanList;
    private DrawBean mDrawBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_pre);
        initView();

        StateBarUtil.immersive(this);
        StateBarUtil.setPadding(this, mIdRemain);

        // Defaults to 0. A caller's index must fall inside the list loaded in showViewPager, or
        // get throws.
        mPosition = getIntent().getIntExtra("position", 0);

        showViewPager();


    }

    /**
     * viewpager的初始化
     */
    private void showViewPager() {
        // Reloaded on every call, so after a rotate or delete the pages reflect the database.
        mDrawBeanList = DrawBeanSqlUtil.getInstance().searchAllRangeDes();

        // With nothing to show, the screen closes instead of indexing an empty list.
        if (mDrawBeanList.size() == 0) {
            finish();
            return;
        }
        mFragmentArrayList = new ArrayList<>();
        mIdPath.setText(mDrawBeanList.get(mPosition).getImgPath());
        // The counter is 1-based: mPosition 2 in a list of 5 reads "(3/5)".
        mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mDrawBeanList.size() + ")");
        mDrawBean = mDrawBeanList.get(mPosition);
        for (DrawBean drawBean : mDrawBeanList) {
            // Each fragment takes its bean's path when constructed, so a changed file shows only
            // after a rebuild.
            mFragmentArrayList.add(new ImgFragment(ImgPreActivity.this, drawBean));
        }
        // A new adapter on each call replaces all pages.
        mIdViewPager.setAdapter(new MyPagerAdpater(getSupportFragmentManager(), mFragmentArrayList));
        mIdViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
                mImgFragment = (ImgFragment) mFragmentArrayList.get(mPosition);
                mDrawBean = mDrawBeanList.get(mPosition);
                mIdPath.setText(mDrawBean.getImgPath());
                mIdPositonNow.setText("(" + (mPosition + 1) + "/" + mDrawBeanList.size() + ")");

            }
        });

        // Passing false jumps without the slide animation. When the target is already the current
        // page, as 0 is on a fresh adapter, onPageSelected does not fire, so mDrawBean is set
        // above and mImgFragment below.
        mIdViewPager.setCurrentItem(mPosition, false);
        mImgFragment = (ImgFragment) mFragmentArrayList.get(mPosition);

    }


    /**
     * 只隐藏和展示Top和Bottom
     */
    public void showBottom() {
        // The top and bottom bars change together, keyed on the top bar's visibility.
        if (mIdTopLayout.getVisibility() == View.VISIBLE) {
            mIdTopLayout.setVisibility(View.GONE);
            mIdBottomLayout.setVisibility(View.GONE);
        } else {
            mIdTopLayout.setVisibility(View.VISIBLE);
            mIdBottomLayout.setVisibility(View.VISIBLE);
        }

    }

    private void initView() {
        mIdRemain = findViewById(R.id.id_remain);
        mIdBack = findViewById(R.id.id_back);
        mIdPath = findViewById(R.id.id_path);
        mIdPositonNow = findViewById(R.id.id_positon_now);
        mIdTopLayout = findViewById(R.id.id_top_layout);
        mIdViewPager = findViewById(R.id.id_view_pager);
        mIdShare = findViewById(R.id.id_share);
        mIdEdit = findViewById(R.id.id_edit);
        mIdRotate = findViewById(R.id.id_rotate);
        mIdDel = findViewById(R.id.id_del);
        mIdBottomLayout = findViewById(R.id.id_bottom_layout);
        mIdSave = findViewById(R.id.id_save);

        mIdBack.setOnClickListener(this);
        mIdShare.setOnClickListener(this);
        mIdEdit.setOnClickListener(this);
        mIdRotate.setOnClickListener(this);
        mIdDel.setOnClickListener(this);
        mIdSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_share:
                share(mDrawBean.getImgPath());
                break;
            case R.id.id_rotate:
                // Rotates by 90 degrees and writes over the same file, then rebuilds so that the
                // pages decode the file again.
                Bitmap bitmap = ImgUtil.rotateBitMap(BitmapFactory.decodeFile(mDrawBean.getImgPath()), 90);
                ImgUtil.saveBitmapToFile(bitmap, new File(mDrawBean.getImgPath()));
                showViewPager();
                break;
            case R.id.id_del:
                try {
                    // Deletes by the current bean's draw ID before the list is reloaded.
                    DrawBeanSqlUtil.getInstance().delByID(mDrawBeanList.get(mPosition).getDrawID());

                    //向前一位，到头就显示第一位的下表
                    mPosition--;
                    if (mPosition <= 0) {
                        mPosition = 0;
                    }

                    // Checked here so that an emptied list closes the screen; showViewPager runs
                    // the same query again.
                    mDrawBeanList = DrawBeanSqlUtil.getInstance().searchAllRangeDes();
                    if (mDrawBeanList.size() == 0) {
                        finish();
                        return;
                    }
                    showViewPager();
                } catch (Exception e) {
                    // Any exception during the delete or the rebuild closes the screen.
                    e.printStackTrace();
                    finish();
                }


                break;
            case R.id.id_save:
                // Uses the index rather than mDrawBean; onPageSelected keeps both pointing at the
                // same bean.
                notifySystem(mDrawBeanList.get(mPosition).getImgPath());
                ToastUtil.success("已保存到系统相册");
                break;
        }
    }


    public static void notifySystem(String filePath) {
        // Each step is wrapped, so a failed gallery insert still lets the scan broadcast go out,
        // and no exception reaches the caller.
        try {
            File file = new File(filePath);

            //第一步：先存到系统多媒体
            try {
                // Copies the file into the MediaStore under its file name, with no description.
                MediaStore.Images.Media.insertImage(MyApp.getContext().getContentResolver(),
                        file.getAbsolutePath(), file.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //第二步：通知系统去扫描指定文件
            Uri uri = Uri.fromFile(new File(filePath));  // 文件路径

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(filePath));
            }
            MyApp.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Matches FlowPreDateActivity.share; here the path comes from the current bean.
     */
    private void share(String path) {

        if (TextUtils.isEmpty(path)) {
            ToastUtil.err("分享失败！");
        } else {
            Uri uri = Uri.fromFile(new File(path));  // 文件路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(path));
            }

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);//可以直接设置文件的URI。
            shareIntent.setType("image/*");//设置分享内容的类型

            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(shareIntent, "分享到");//分享到时，的对话框的标题
            //如果在非activity中start,必须添加Intent.FLAG_ACTIVITY_NEW_TASK
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(chooser);
        }
    }

    /**
     * Serves the prebuilt fragments in list order. FragmentStatePagerAdapter saves the state of
     * pages that leave the screen and removes their fragments.
     */
    class MyPagerAdpater extends FragmentStatePagerAdapter {

        ArrayList<Fragment> mFragmentList;

        public MyPagerAdpater(FragmentManager fragmentManager, ArrayList<Fragment> mFragmentList) {
            super(fragmentManager);
            this.mFragmentList = mFragmentList;
        }

        @Override
        public Fragment getItem(int position) {

            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {

            return mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every page has moved, so notifyDataSetChanged
            // recreates all pages instead of keeping the old ones.
            return POSITION_NONE;
        }

        //此方法用来显示tab上的名字
        @Override
        public CharSequence getPageTitle(int position) {

            // No page shows a title.
            return "";
        }
    }


}
