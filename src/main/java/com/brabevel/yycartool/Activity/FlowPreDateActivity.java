/*
 * Shows a saved flow and turns it into a shareable image. Each onResume reloads the DateBean for
 * the "dateID" extra, refills the list and schedules a snapshot of the whole ScrollView. The
 * snapshot is written to an app file, its path is kept in mImgPath, and it is stored back on the
 * record as its preview. Both the share and save buttons work from mImgPath, so they report
 * failure until the snapshot has run; onPause cancels a pending snapshot, so leaving within the
 * delay skips it.
 */
package com.brabevel.yycartool.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brabevel.yycartool.AD.MyApp;
import com.brabevel.yycartool.Bean.SQL.DateBean;
import com.brabevel.yycartool.Bean.SQL.DateBeanSqlUtil;
import com.brabevel.yycartool.Bean.SQL.ImgBean;
import com.brabevel.yycartool.R;
import com.brabevel.yycartool.Util.ImgUtil;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.MyListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class FlowPreDateActivity extends BaseActivity implements View.OnClickListener {

    private MyListView mIdListview;
    /**
     * List from the loaded record, replaced whenever the adapter reports a change.
     */
    private List<ImgBean> mNowList;
    private ImageView mIdBack;
    private String mDateID;
    private DateBean mDateBean;
    private ScrollView mIdScrollView;
    private TextView mTvName;
    private LinearLayout mIdMainLayout;
    private TextView mBtSave;
    private TextView mBtShare;
    /**
     * Path of the latest snapshot; null until the first delayed run finishes.
     */
    private String mImgPath;
    /**
     * Created while the activity is constructed on the main thread, so the posted snapshot runs
     * there and may touch views.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_pre_date);
        initView();
        mDateID = getIntent().getStringExtra("dateID");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so that changes made elsewhere show here; a record for mDateID
        // has to exist.
        mDateBean = DateBeanSqlUtil.getInstance().searchByID(mDateID);
        mNowList = mDateBean.getImgList();
        mTvName.setText(mDateBean.getDateName());
        mIdListview.setAdapter(new V_LeftAdapter(this, mNowList, true, new OnImgBeanListener() {
            @Override
            public void result(List<ImgBean> list) {
                mNowList = list;
            }
        }));
        mIdListview.setFocusable(false);


        // The snapshot waits one second so the ScrollView can lay out. Bitmap.createBitmap throws
        // on a zero width or height. onPause drops a snapshot still waiting.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = getBitmapByView(mIdScrollView);
                // The path returned here is what share and the save button use afterwards.
                mImgPath = ImgUtil.saveBitmapToAppFile(bmp, mDateID);

                //保存到图片
                mDateBean.setImgPre(mImgPath);
                // The same record is written back through add, now carrying the preview path.
                DateBeanSqlUtil.getInstance().add(mDateBean);
            }
        }, 1000);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // A null token removes every pending callback on this handler, which here is the snapshot.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void share(String path) {

        // Empty until the delayed snapshot has run.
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

            // The chooser is started from the application context, not this activity, which is why
            // both intents carry the flag.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(shareIntent, "分享到");//分享到时，的对话框的标题
            //如果在非activity中start,必须添加Intent.FLAG_ACTIVITY_NEW_TASK
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(chooser);
        }
    }


    /**
     * listview转变为bitmap
     *
     * @param listView
     * @param path
     * @return
     */
    public static Bitmap getListViewBitmap(ListView listView, String path) {
        // The height is the sum of the current child views, which are only the rows laid out on
        // screen and not every adapter item: rows of 100, 120 and 80 px give a 300 px bitmap.
        int h = 0;
        Bitmap bitmap;
        FileOutputStream fos = null;
        // 获取listView实际高度
        for (int i = 0; i < listView.getChildCount(); i++) {
            h += listView.getChildAt(i).getHeight();
        }
        bitmap = Bitmap.createBitmap(listView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // RGB_565 has no alpha, so this white fill is the background behind the rows.
        canvas.drawColor(Color.WHITE);
        listView.draw(canvas);
        // If the file cannot be opened, the bitmap is still returned, just not written; PNG
        // ignores the quality value 100.
        try {
            fos = new FileOutputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fos != null) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
            }
        }
        return bitmap;
    }

    /**
     * 根据ScrollView获取到bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap getBitmapByView(ScrollView view) {

        // A ScrollView holds one direct child, so h is that child's full content height even when
        // it is taller than the screen, e.g. 2400 px of content inside a 1600 px view gives a 2400
        // px bitmap.
        int h = 0;
        Bitmap bitmap;
        // 获取ScrollView实际高度
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
        }
        // ARGB_4444 uses 2 bytes per pixel, so a 1080 by 2400 capture takes about 5 MB.
        bitmap = Bitmap.createBitmap(view.getWidth(), h,
                Bitmap.Config.ARGB_4444);
        final Canvas canvas = new Canvas(bitmap);
        // view.draw paints over this fill, so the colour shows only where the content is
        // transparent.
        canvas.drawColor(Color.parseColor("#f2f7fa"));
        view.draw(canvas);

        return bitmap;
    }


    private void initView() {
        mIdListview = findViewById(R.id.id_listview);
        mIdScrollView = findViewById(R.id.id_scrollView);
        mIdBack = findViewById(R.id.id_back);
        mIdBack.setOnClickListener(this);
        mTvName = findViewById(R.id.tv_name);
        mIdMainLayout = findViewById(R.id.id_main_layout);
        mBtSave = findViewById(R.id.bt_save);
        mBtShare = findViewById(R.id.bt_share);
        mBtSave.setOnClickListener(this);
        mBtShare.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.bt_share:
                share(mImgPath);
                break;
            case R.id.bt_save:
                // Before the snapshot exists there is nothing to save, as with share.
                if (TextUtils.isEmpty(mImgPath)) {
                    ToastUtil.err("保存失败！");
                } else {
                    ImgPreActivity.notifySystem(mImgPath);
                    ToastUtil.success("已保存到系统相册!");
                }
                break;
        }
    }
}
