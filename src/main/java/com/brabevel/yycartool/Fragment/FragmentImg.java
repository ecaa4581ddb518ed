/*
 * Shows saved watermarked images from DrawBeanSqlUtil in a grid, newest first, and starts the
 * watermark flows. The text-watermark path asks for storage permission, lets the user pick a
 * picture, decodes it and hands the bitmap to YYWaterViewSDK. A saved result is written to an app
 * file, recorded as a DrawBean, and the grid is reloaded. The photo-watermark path asks for camera
 * permission and opens CameraActivity. showListView is the single reload path, called from
 * onResume, after clear-all, after a save and on each ChangDrawBean event; EventBus registration
 * spans onCreateView to onDestroyView.
 */
package com.brabevel.yycartool.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brabevel.yycartool.AD.MyApp;
import com.brabevel.yycartool.Activity.CarInActivity;
import com.brabevel.yycartool.Activity.CarNumResultActivity;
import com.brabevel.yycartool.Activity.ImgPreActivity;
import com.brabevel.yycartool.Bean.ChangDrawBean;
import com.brabevel.yycartool.Bean.SQL.DrawBean;
import com.brabevel.yycartool.Bean.SQL.DrawBeanSqlUtil;
import com.brabevel.yycartool.R;
import com.brabevel.yycartool.Util.ActivityUtil;
import com.brabevel.yycartool.Util.EditDialogUtil;
import com.brabevel.yycartool.Util.ImgUtil;
import com.brabevel.yycartool.Util.LayoutDialogUtil;
import com.brabevel.yycartool.Util.TimeUtils;
import com.brabevel.yycartool.WaterCamera.CameraActivity;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yywaterimgviewlibrary.SDK.YYWaterViewSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentImg extends Fragment implements View.OnClickListener {

    private TitleBarView mIdTitleBar;
    private LinearLayout mIdEmptyLayout;
    private GridView mIdGridview;
    private Context mContext;
    private Intent mIntent;
    private LinearLayout mBtWater;
    private LinearLayout mBtText;

    public FragmentImg() {
    }

    /**
     * As in FragmentFlow, mContext is used by dialogs, permission requests, inflation and intents,
     * and onCreateView sets it to the host activity too.
     */
    public FragmentImg(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces any constructor-supplied context with the host activity, which permission
        // requests, dialogs and intents need.
        mContext = getActivity();
        /**设置视图*/
        View view = inflater.inflate(R.layout.fragment_img, null);
        /**实例化*/
        mIdTitleBar = view.findViewById(R.id.id_title_bar);
        mBtWater = view.findViewById(R.id.bt_water);
        mBtText = view.findViewById(R.id.bt_text);
        mIdEmptyLayout = view.findViewById(R.id.id_empty_layout);
        mIdGridview = view.findViewById(R.id.id_gridview);
        /***初始化*/
        mBtWater.setOnClickListener(this);
        mBtText.setOnClickListener(this);
        setTitle();
        // The guard is needed because EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }



    private void setTitle() {

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {

            @Override
            public void onBackClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }

            /**清空图片*/
            @Override
            public void onMenuClick(View view) {

                LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示", "您是否要清空历史记录么？", true, true, "取消", "确定删除", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            // Removes every saved image record, then reloads so the empty layout
                            // appears.
                            DrawBeanSqlUtil.getInstance().delAll();
                            showListView();
                        }

                    }
                });
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // Reloads on each resume, so the grid reflects records added while another screen was in
        // front.
        showListView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_input:
                // The entered text goes to CarNumResultActivity as the "carnum" extra.
                EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "添加车牌", "", "请输入车牌号", "", new EditDialogUtil.EditMethod() {
                    @Override
                    public void edit(String resultString) {
                        Intent intent = new Intent(mContext, CarNumResultActivity.class);
                        intent.putExtra("carnum", resultString);
                        FragmentImg.this.startActivity(intent);
                    }
                });

                break;
            case R.id.bt_photo:
                /**判断权限*/
                YYPerUtils.sdMIThree(mContext, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
                    @Override
                    public void result(boolean isGranted, String rejectPer) {
                        if (isGranted) {
                            YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> select, boolean isOriginal) {
                                }
                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                });

                break;
            case R.id.bt_water:
                /**添加图片水印*/
                waterCamera();
                break;
            case R.id.bt_text:
                /**添加文字水印*/
                waterText();
                break;
            case R.id.bt_scan:
                /**判断权限*/
                YYPerUtils.cameraThree(mContext, "相机权限申请目的：\n识别车牌颜色、识别车牌号码、拍照车牌图片", new OnPerListener() {
                    @Override
                    public void result(boolean isGranted, String rejectPer) {
                        if (isGranted) {
                            /**打开扫一扫*/
                            mIntent = new Intent(mContext, CarInActivity.class);
                            mIntent.putExtra("isInt", true);
                            FragmentImg.this.startActivity(mIntent);
                        } else {
                            // This path warns on denial, while waterCamera and waterText silently
                            // do nothing.
                            ToastUtil.warning("缺少必要权限！");
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    private void waterCamera() {
        /**判断权限*/
        YYPerUtils.cameraThree(mContext, "相机权限申请目的：\n用于拍照获取图片、扫描识别二维码、条形码、打开闪光灯等", new OnPerListener() {
            @Override
            public void result(boolean isGranted, String rejectPer) {
                if (isGranted) {
                    // Opens CameraActivity only after camera permission is granted; on denial
                    // nothing happens.
                    ActivityUtil.skipActivity(mContext,CameraActivity.class);
                }
            }
        });

    }


    private void waterText() {
        /**判断权限*/
        YYPerUtils.sdMIThree(mContext, "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等", new OnPerListener() {
            @Override
            public void result(boolean isGranted, String rejectPer) {
                if (isGranted) {
                    YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                        @Override
                        public void onResult(ArrayList<Photo> select, boolean isOriginal) {
                            // The chooser call passes 1, and only the first selected photo's path
                            // is used.
                            String path = select.get(0).path;

                            resolveImg(path);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            }
        });

    }

    private void resolveImg(String path) {
        // BitmapFactory.decodeFile returns null when the file cannot be decoded, and that value is
        // passed on to the SDK unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        /**进入预览界面*/
        YYWaterViewSDK.getInstance().startMarkByBitmap(mContext, bitmap,  new YYWaterViewSDK.OnMarkListener() {
            @Override
            public void result(boolean isSave, Bitmap bitmap) {
                // Nothing is stored unless the user saves in the watermark screen.
                if (isSave) {
                    /**保存图片路径*/
                    String imgPath = ImgUtil.saveBitmapToAppFile(bitmap, TimeUtils.createID());
                    /**进行数据的保存*/

                    DrawBean drawBean = new DrawBean(null, imgPath, imgPath, imgPath);
                    // The saved path fills all three path fields of the new record, and its id is
                    // left null.
                    DrawBeanSqlUtil.getInstance().add(drawBean);
                    /**显示列表*/
                    showListView();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)  // 在ui线程执行
    public void onMessageEvent(ChangDrawBean event) {  //方法名任意  ，次参数为订阅接收的参数
        showListView();
    }


    private void showListView() {
        // searchAllRange is called on each reload, so the grid never holds stale rows.
        List<DrawBean> drawBeans = DrawBeanSqlUtil.getInstance().searchAllRange();

        if (drawBeans.size() > 0) {
            // Reversal is in place. For example, [A, B, C] becomes [C, B, A], so the last row
            // returned is shown first. An empty list skips it, and nothing would change anyway.
            Collections.reverse(drawBeans);
            mIdEmptyLayout.setVisibility(View.GONE);//设置空隐藏
        } else {
            //有空，有bar
            mIdEmptyLayout.setVisibility(View.VISIBLE);
        }
        // A new adapter is installed on every reload rather than updating the old one.
        mIdGridview.setAdapter(new NoteAdapter(drawBeans));


    }

    private class NoteAdapter extends BaseAdapter {

        /**
         * Holds the reversed list that showListView passes in.
         */
        List<DrawBean> mList;

        public NoteAdapter(List<DrawBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = View.inflate(mContext, R.layout.item_mark, null);
            RoundedImageView img = view.findViewById(R.id.id_img);
            final DrawBean drawBean = mList.get(position);

            // Loads through the application context and skips both caches, so each bind rereads
            // the file at imgPath.
            Glide.with(MyApp.getContext())
                    .load(drawBean.getImgPath())
                    .apply(new RequestOptions().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter())
                    .into(img);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, ImgPreActivity.class);
                    // position indexes the reversed list. For example, with three records,
                    // position 0 is the last record searchAllRange returned.
                    intent.putExtra("position", position);
                    // Started from mContext, the host activity set in onCreateView, rather than
                    // through the fragment.
                    mContext.startActivity(intent);

                }
            });


            return view;
        }
    }


}
