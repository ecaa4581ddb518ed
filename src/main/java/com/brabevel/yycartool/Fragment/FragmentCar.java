/*
 * Lists saved licence plates from CarNumBeanSqlUtil, filters them by a search keyword, deletes one
 * or all after a confirm dialog, and offers three ways to add a plate. showListView reloads every
 * row from the database, toggles the empty layout and installs a new adapter. It runs on each
 * onResume, after each delete, and on every FreshData event, for which the fragment registers in
 * onCreateView and unregisters in onDestroyView. The search box writes mKeyWord and hands the
 * adapter a filtered copy, and getView reads the same mKeyWord to highlight matches. Manual entry
 * saves a bean and opens CarNumResultActivity; the photo and scan paths first request a permission
 * and then open CarInActivity.
 */
package com.brabevel.yycartool.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brabevel.yycartool.Activity.CarInActivity;
import com.brabevel.yycartool.Activity.CarNumResultActivity;
import com.brabevel.yycartool.Bean.FreshData;
import com.brabevel.yycartool.Bean.SQL.CarNumBean;
import com.brabevel.yycartool.Bean.SQL.CarNumBeanSqlUtil;
import com.brabevel.yycartool.R;
import com.brabevel.yycartool.Util.EditDialogUtil;
import com.brabevel.yycartool.Util.LayoutDialogUtil;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.MySearchView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentCar extends Fragment implements View.OnClickListener {
    private TitleBarView mIdTitleBar;
    private LinearLayout mBtScan;
    private LinearLayout mBtPhoto;
    private LinearLayout mBtInput;
    private LinearLayout mIdEmptyLayout;
    private MySearchView mIdSearchView;
    private ListView mIdListview;
    /**
     * Always the full, unfiltered result of the last showListView, so each keystroke filters from
     * every row rather than from the previous filter's result.
     */
    private List<CarNumBean> mCarNumBeanList;
    private MyAdapter mMyAdapter;

    /**
     * Required for system recreation of the fragment, which bypasses the Context constructor.
     */
    public FragmentCar() {
    }

    /**
     * Dialogs, Glide loads and intents below all depend on mContext being non-null. onCreateView
     * sets it to the host activity too, for a fragment recreated through the no-argument
     * constructor.
     */
    public FragmentCar(Context context) {
        mContext = context;
    }

    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Replaces any constructor value with the host activity, which dialogs, Glide and intents
        // then use.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_car, null);
        mIdTitleBar = view.findViewById(R.id.id_title_bar);
        mBtScan = view.findViewById(R.id.bt_scan);
        mBtPhoto = view.findViewById(R.id.bt_photo);
        mBtInput = view.findViewById(R.id.bt_input);
        mIdEmptyLayout = view.findViewById(R.id.id_empty_layout);
        mIdSearchView = view.findViewById(R.id.id_search_view);
        mIdListview = view.findViewById(R.id.id_listview);
        mBtScan.setOnClickListener(this);
        mBtPhoto.setOnClickListener(this);
        mBtInput.setOnClickListener(this);
        setTitle();
        // EventBus throws if the same subscriber registers twice. onCreateView can run again for
        // the same fragment, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * MAIN delivery lets showListView touch views even when the event is posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FreshData data) {
        showListView();
    }

    /**
     * Shared by the search listener and getView. When it is null or empty, rows show plain text
     * and the full list.
     */
    private String mKeyWord;
    private Intent mIntent;

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {

            @Override
            public void onMenuClick(View button) {
                // Checks the database rather than the visible list, so clearing is offered even
                // when a search hides every row.
                if (CarNumBeanSqlUtil.getInstance().searchAll().size() == 0) {
                    ToastUtil.warning("暂无车牌可以清空！");
                } else {
                    DelAll();
                }
            }

            @Override
            public void onBackClick(View button) {

            }

            @Override
            public void onTitleClick(View button) {

            }
        });

        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void onclick(String text) {

            }

            @Override
            public void change(String text) {
                mKeyWord = text;
                if (TextUtils.isEmpty(mKeyWord)) {
                    // An empty keyword restores the full list from mCarNumBeanList.
                    mMyAdapter.setData(mCarNumBeanList);
                } else {
                    List<CarNumBean> mList = new ArrayList<>();
                    for (CarNumBean bean : mCarNumBeanList) {
                        String carnum_num = bean.getCarnum_num();

                        // Matching is a case-sensitive substring test; for example, keyword "A1"
                        // keeps "京A12345" but drops "京B67890".
                        if (carnum_num.contains(mKeyWord) || carnum_num.equals(mKeyWord)) {
                            mList.add(bean);
                        }
                    }
                    // A fresh list is built on each change, and mCarNumBeanList itself is never
                    // altered by filtering.
                    mMyAdapter.setData(mList);
                }
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
        showListView();
    }

    private void showListView() {
        // Reloads from the database every time, so deletions and additions made elsewhere show up
        // here.
        mCarNumBeanList = CarNumBeanSqlUtil.getInstance().searchAll();
        if (mCarNumBeanList.size() == 0) {
            mIdEmptyLayout.setVisibility(View.VISIBLE);
            mIdListview.setVisibility(View.GONE);
        } else {
            mIdEmptyLayout.setVisibility(View.GONE);
            mIdListview.setVisibility(View.VISIBLE);
        }
        // The new adapter always gets the full list. A keyword filter applies again only on the
        // next text change, while getView still highlights mKeyWord.
        mMyAdapter = new MyAdapter(mCarNumBeanList);
        mIdListview.setAdapter(mMyAdapter);
    }

    private void Del(CarNumBean carNumBean) {
        LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示",
                "删除后，不可恢复，您确定要删除吗？",
                true, true, "返回", "确认删除", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean res) {
                        if (res) {
                            // Deletion goes through delByID with the plate-number string, then the
                            // list is rebuilt from the database.
                            CarNumBeanSqlUtil.getInstance().delByID(carNumBean.getCarnum_num());
                            showListView();
                        }
                    }
                });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_input:
                // The entered text comes back through edit(); the bean is saved before the result
                // screen opens.
                EditDialogUtil.getInstance().edit(mContext, InputType.TYPE_CLASS_TEXT, "添加车牌", "", "请输入车牌号", "",
                        new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String content) {
                                // Only the plate number is filled in: the first argument is null
                                // and the remaining twelve strings are empty.
                                CarNumBean carNumBean = new CarNumBean(null, content, "", "", "", "", "", "", "", "", "", "", "", "");

                                CarNumBeanSqlUtil.getInstance().add(carNumBean);
                                // The result screen receives the plate under the extra "carnum",
                                // as the row click below also does.
                                Intent intent = new Intent(mContext, CarNumResultActivity.class);
                                intent.putExtra("carnum", content);
                                startActivity(intent);
                            }
                        });
                break;
            case R.id.bt_photo:
                // Storage permission comes first. If it is refused nothing happens, unlike the
                // scan path, which shows a warning.
                YYPerUtils.sdMIThree(mContext,"本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等",new OnPerListener() {
                    @Override
                    public void result(boolean isPer, String msg) {
                        if (isPer) {
                            YYChoseSDK.getInstance(mContext).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                @Override
                                public void onResult(ArrayList<Photo> photos, boolean original) {
                                    // Only the first selected photo's path is forwarded; a null
                                    // result is ignored.
                                    if (photos != null) {
                                        mIntent = new Intent(mContext, CarInActivity.class);
                                        // Photo entry sends isInt plus a "path" extra, while the
                                        // scan path sends isInt alone.
                                        mIntent.putExtra("isInt", true);
                                        mIntent.putExtra("path", photos.get(0).path);
                                        startActivity(mIntent);
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });

                break;
            case R.id.bt_scan:
                // Camera permission comes first; on refusal only a warning toast is shown.
                YYPerUtils.cameraThree(mContext,"相机权限申请目的：\n识别车牌颜色、识别车牌号码、拍照车牌图片",new OnPerListener() {
                    @Override
                    public void result(boolean isPer, String msg) {
                        if (isPer) {
                            mIntent = new Intent(mContext, CarInActivity.class);
                            mIntent.putExtra("isInt", true);
                            startActivity(mIntent);
                        } else {
                            ToastUtil.warning("缺少必要权限！");
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView, so FreshData events stop reaching this
        // fragment once its views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void DelAll() {
        LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示",
                "全部清空后，不可恢复，您确定要清空吗？",
                true, true, "返回", "确认删除", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean res) {
                        if (res) {
                            CarNumBeanSqlUtil.getInstance().delAll();
                            showListView();
                        }
                    }
                });

    }

    /**
     * Backed by whatever list showListView or setData last gave it, either the full list or a
     * filtered copy.
     */
    private class MyAdapter extends BaseAdapter {
        public MyAdapter(List<CarNumBean> mList) {
            this.mList = mList;
        }

        List<CarNumBean> mList;

        @Override
        public int getCount() {
            // Row count comes straight from the current list, so it shrinks and grows with the
            // search filter.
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
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Each call inflates a new row and attaches new listeners; the recycled view argument
            // is not used.
            View item_view = View.inflate(mContext, R.layout.item_car_manager, null);
            RoundedImageView mIdImg = item_view.findViewById(R.id.id_img);
            TextView mIdCarnum = item_view.findViewById(R.id.id_carnum);
            TextView mIdType = item_view.findViewById(R.id.id_type);
            ImageView mIdDel = item_view.findViewById(R.id.id_del);
            final CarNumBean carNumBean = mList.get(position);

            // With no stored image path, a bundled drawable is shown instead.
            if (TextUtils.isEmpty(carNumBean.getImgPath())) {
                Glide.with(mContext).load(R.drawable.ccc).into(mIdImg);
            } else {
                Glide.with(mContext).load(carNumBean.getImgPath()).into(mIdImg);
            }
            final String carnum_num = carNumBean.getCarnum_num();

            if (TextUtils.isEmpty(mKeyWord)) {
                mIdCarnum.setText(carnum_num);
            } else {
                // Every non-overlapping match is wrapped in a red font tag, then rendered as HTML.
                // For example, "京A88188" with keyword "88" becomes 京A, red 88, 1, red 88.
                String replace = carnum_num.replace(mKeyWord, "<font color='#FF0000'>" + mKeyWord + "</font>");
                mIdCarnum.setText(Html.fromHtml(replace));
            }


            // An empty type falls back to a fixed label.
            if (TextUtils.isEmpty(carNumBean.getCar_type())) {
                mIdType.setText("临时车辆");
            } else {
                mIdType.setText(carNumBean.getCar_type());
            }

            mIdDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Goes through a confirm dialog, and only a true result deletes the row.
                    Del(carNumBean);
                }
            });

            item_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the row opens the result screen for that plate.
                    Intent intent = new Intent(mContext, CarNumResultActivity.class);
                    intent.putExtra("carnum", carnum_num);
                    startActivity(intent);
                }
            });
            return item_view;
        }

        /**
         * Swaps the list reference and tells the ListView to redraw with the new count and rows.
         */
        public void setData(List<CarNumBean> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }
    }
}
