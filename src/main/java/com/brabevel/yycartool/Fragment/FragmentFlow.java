/*
 * Lists saved flows from DateBeanSqlUtil in a ListView, with a keyword filter that narrows and
 * highlights rows, and per-row copy, delete, share and edit actions. showListView is the single
 * reload path: it reruns searchAll, toggles the empty placeholder and installs a new MyAdapter.
 * onResume, clear-all, delete and every ChangFlowData event all go through it. mDateBeanList holds
 * the full result of the last reload, while the adapter's own list may be a filtered subset built
 * by the search listener. EventBus registration follows the view's lifetime, from onCreateView to
 * onDestroyView.
 */
package com.brabevel.yycartool.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.brabevel.yycartool.Activity.FlowAddActivity;
import com.brabevel.yycartool.Activity.FlowPreDateActivity;
import com.brabevel.yycartool.Bean.ChangFlowData;
import com.brabevel.yycartool.Bean.SQL.DateBean;
import com.brabevel.yycartool.Bean.SQL.DateBeanSqlUtil;
import com.brabevel.yycartool.R;
import com.brabevel.yycartool.Util.LayoutDialogUtil;
import com.brabevel.yycartool.Util.TimeUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.MySearchView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFlow extends Fragment implements View.OnClickListener {


    private TitleBarView mIdTitleBar;
    private TextView mIdAdd;
    private Intent mIntent;
    private LinearLayout mIdEmpty;
    private ListView mIdListview;
    private MyAdapter mMyAdapter;
    /**
     * Full result of the last searchAll. The search filter reads from it and copies are appended
     * to it, while the adapter may be showing only a subset.
     */
    private List<DateBean> mDateBeanList;
    private Context mContext;
    private Activity mActivity;
    private DateBean mDateBeanChose;
    private MySearchView mIdSearchView;
    /**
     * Current search text. When null or empty no filter applies; otherwise getView wraps each
     * occurrence in a red font tag.
     */
    private String mKeyWord;//高亮

    public FragmentFlow() {
    }

    /**
     * Dialogs, row inflation and intents in this class all use mContext; onCreateView sets it to
     * the host activity too, for a fragment recreated through the no-argument constructor.
     */
    public FragmentFlow(Context context) {
        mContext = context;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept only to be handed out by getMyActivity; the rest of the class uses mContext.
        this.mActivity = activity;
    }
    public Activity getMyActivity() {
        return mActivity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Replaces any context given to the constructor with the host activity, so dialogs and
        // intents use the attached activity.
        mContext = getActivity();
        /**设置视图*/
        View view = inflater.inflate(R.layout.fragment_flow, null);
        // EventBus rejects a second registration of the same subscriber, so the guard makes a
        // repeated onCreateView harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        /**实例化*/
        mIdTitleBar = view.findViewById(R.id.id_title_bar);
        mIdAdd = view.findViewById(R.id.id_add);
        mIdEmpty = view.findViewById(R.id.id_empty);
        mIdListview = view.findViewById(R.id.id_listview);
        mIdSearchView = view.findViewById(R.id.id_search_view);

        /**初始化*/
        mIdAdd.setOnClickListener(this);

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                // The bar's back button opens the add screen, the same action as the add button.
                addMethod();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {
                LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示", "您是否要清空历史记录么？", true, true, "取消", "确定删除", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isSure) {
                        if (isSure) {
                            // Deletes every flow, then reloads so the empty placeholder shows.
                            DateBeanSqlUtil.getInstance().delAll();
                            showListView();
                        }

                    }
                });
            }
        });

        // Relies on showListView having set mMyAdapter and mDateBeanList; onResume runs it before
        // the user can type.
        mIdSearchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void change(String searchString) {
                mKeyWord = searchString;
                // Empty text restores the full list. Otherwise a row is kept if its name contains
                // the keyword, e.g. keyword "ab" keeps "xaby" and "ab" but drops "ba".
                if (TextUtils.isEmpty(mKeyWord)) {
                    mMyAdapter.setData(mDateBeanList);
                } else {
                    List<DateBean> dateBeans = new ArrayList<>();
                    for (DateBean dateBean : mDateBeanList) {
                        String dateName = dateBean.getDateName();
                        if(dateName.contains(mKeyWord)||dateName.equals(mKeyWord)){
                            dateBeans.add(dateBean);
                        }
                    }
                    mMyAdapter.setData(dateBeans);
                }

            }

            @Override
            public void onclick(String keyword) {

            }


        });
        return view;
    }

    //订阅消息
    @Subscribe(threadMode = ThreadMode.MAIN)  // 在ui线程执行
    public void onMessageEvent(ChangFlowData event) {  //方法名任意  ，次参数为订阅接收的参数
        // Runs on the main thread because showListView touches views; any posted ChangFlowData
        // triggers a full reload from the database.
        showListView();
    }


    private void addMethod() {
        mIntent = new Intent(mContext, FlowAddActivity.class);
        startActivity(mIntent);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onCreateView, so events stop arriving once the views are
        // gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        /**显示列表*/
        showListView();
    }

    private void showListView() {
        // Called on every onResume, so changes saved in FlowAddActivity appear on return.
        mDateBeanList = DateBeanSqlUtil.getInstance().searchAll();
        if (mDateBeanList.size() == 0) {
            mIdEmpty.setVisibility(View.VISIBLE);
        } else {
            mIdEmpty.setVisibility(View.GONE);
        }
        // A new adapter over the full list replaces any filtered one, while mKeyWord keeps its
        // value.
        mMyAdapter = new MyAdapter(mDateBeanList);
        mIdListview.setAdapter(mMyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_add:
                addMethod();
                break;
        }
    }

    /**
     * Binds DateBean rows. mList is swapped by setData, and the copy action appends to it in
     * place.
     */
    private class MyAdapter extends BaseAdapter {
        private List<DateBean> mList;

        public MyAdapter(List<DateBean> dateBeans) {
            mList = dateBeans;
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
            View view = View.inflate(mContext, R.layout.item_home_date, null);
            final RoundedImageView img = view.findViewById(R.id.img);
            TextView name = view.findViewById(R.id.id_name);
            TextView detail = view.findViewById(R.id.id_detail);
            ImageView copy = view.findViewById(R.id.id_copy);
            ImageView del = view.findViewById(R.id.id_del);
            ImageView share = view.findViewById(R.id.id_share);


            // position indexes mList, which is the filtered list while a search is active.
            final DateBean dateBean = mList.get(position);
            String dateName = dateBean.getDateName();

            if (TextUtils.isEmpty(mKeyWord)) {
                name.setText(dateName);
            } else {
                // Each occurrence is wrapped and the result is parsed as HTML. For example, name
                // "oil oil" with keyword "oil" becomes two red "oil" spans.
                String newStr = dateName.replace(mKeyWord, "<font color='#FF0000'>" + mKeyWord + "</font>");
                name.setText(Html.fromHtml(newStr));
            }

            // The detail text reports the size of the flow's image list.
            detail.setText("该流程包含：" + dateBean.getImgList().size() + "张图片");

            // With memory cache skipped and no disk cache, the preview is read from its source on
            // every bind, so an image rewritten at the same path shows its new content.
            Glide.with(mContext)
                    .load(dateBean.getImgPre())
                    .apply(new RequestOptions().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .fitCenter())
                    .into(img);

            //复制一份
            copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A Gson round trip builds a separate object graph, so the copy shares no
                    // lists with the source bean.
                    DateBean dateBeanC = new Gson().fromJson(new Gson().toJson(dateBean), DateBean.class);
                    // A cleared id and a fresh dateID keep the copy from reusing the source's
                    // keys; the name gets a copy suffix.
                    dateBeanC.setId(null);
                    dateBeanC.setDateID(TimeUtils.createID());
                    dateBeanC.setDateName(dateBean.getDateName() + "_副本");

                    DateBeanSqlUtil.getInstance().add(dateBeanC);

                    // Appended to whichever list is on screen, full or filtered, instead of
                    // reloading from the database; a filtered list's copy joins the full list too.
                    mList.add(dateBeanC);
                    if (mList != mDateBeanList) {
                        mDateBeanList.add(dateBeanC);
                    }
                    MyAdapter.this.notifyDataSetChanged();
                    ToastUtil.success("复制成功");
                }
            });

            //删除流程
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示", "数据删除后，无法恢复\n您是否确定要删除该流程吗？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isSure) {
                            if (isSure) {
                                // Deletes by dateID, then reloads everything, which also replaces
                                // any filtered adapter.
                                DateBeanSqlUtil.getInstance().delByID(dateBean.getDateID());
                                ToastUtil.success("删除成功！");
                                showListView();
                            }

                        }
                    });


                }
            });

            //分享
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIntent = new Intent(mContext, FlowPreDateActivity.class);
                    // The dateID extra identifies which flow the preview screen opens.
                    mIntent.putExtra("dateID", dateBean.getDateID());
                    FragmentFlow.this.startActivity(mIntent);

                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    mIntent = new Intent(mContext, FlowAddActivity.class);
                    // Row tap opens the same screen as the add button, but with a dateID extra;
                    // addMethod sends none.
                    mIntent.putExtra("dateID", dateBean.getDateID());
                    FragmentFlow.this.startActivity(mIntent);

                }
            });

            return view;
        }

        public void setData(List<DateBean> dateBeans) {
            // Swaps the list reference without copying it, then redraws.
            mList = dateBeans;
            this.notifyDataSetChanged();
        }
    }


}
