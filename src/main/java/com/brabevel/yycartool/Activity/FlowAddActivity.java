/*
 * Lets the user create a new flow, or edit a stored one, from a name and a list of images, and
 * saves it as a DateBean. onCreate binds the views, then initFirst wires the title bar and loads
 * state: a "dateID" extra selects a stored record, and its absence creates a fresh ID. The adapter
 * callback keeps mNowList current. The title bar's menu button runs saveDate, which passes the
 * same ID on to FlowPreDateActivity.
 */
package com.brabevel.yycartool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.brabevel.yycartool.Bean.SQL.DateBean;
import com.brabevel.yycartool.Bean.SQL.DateBeanSqlUtil;
import com.brabevel.yycartool.Bean.SQL.ImgBean;
import com.brabevel.yycartool.R;
import com.brabevel.yycartool.Util.TimeUtils;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.MyEditView;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class FlowAddActivity extends BaseActivity {
    private static final String TAG = "FlowAddActivity";
    private TitleBarView mIdTitleBar;
    private ListView mIdListview;
    private MyEditView mIdEditName;

    private Intent mIntent;
    /**
     * Set once in initFirst and reused by saveDate, so an edited flow is saved under the ID it was
     * loaded with.
     */
    private String mDateID;
    /**
     * Images shown in the list, replaced by each adapter callback; it is non-null after initFirst,
     * which saveDate's size check relies on.
     */
    private List<ImgBean> mNowList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_add);
        initView();
        initFirst();
    }

    private void initFirst() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {
                saveDate();
            }

            @Override
            public void onTitleClick(View v) {

            }
        });
        // The same key that saveDate puts on the intent for FlowPreDateActivity.
        mDateID = getIntent().getStringExtra("dateID");
        if (TextUtils.isEmpty(mDateID)) {
            mDateID = TimeUtils.createID();
            mIdTitleBar.setTitle("添加流程");
        } else {
            mIdTitleBar.setTitle("流程");
            DateBean searchByID = DateBeanSqlUtil.getInstance().searchByID(mDateID);
            mIdEditName.setText(searchByID.getDateName());
            mNowList = searchByID.getImgList();

        }

        // Covers both a new flow and a stored one whose getImgList gives null, so the adapter and
        // saveDate always get a list.
        if (mNowList == null) {
            mNowList = new ArrayList<>();
        }
        showImgList();
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdListview = findViewById(R.id.id_listview);
        mIdEditName = findViewById(R.id.id_edit_name);
    }


    private void saveDate() {
        String name = mIdEditName.getText().toString().trim();
        // The name is trimmed first, so an entry of only spaces becomes "" and is rejected here.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.err("内容不能为空哦！");
            return;
        }
        if (mNowList.size() == 0) {
            ToastUtil.warning("请先添加图片");
            return;
        }


        // The fifth argument is the count of records stored before this add, e.g. 4 when four
        // exist. The empty last argument is the preview path, which FlowPreDateActivity later sets
        // with setImgPre.
        DateBeanSqlUtil.getInstance().add(
                new DateBean(null, mDateID, name, mNowList,
                        DateBeanSqlUtil.getInstance().searchAll().size(),
                        TimeUtils.getCurrentTime(),
                        "")
        );

        // Opens the preview for the saved ID, then finishes so that Back does not return to the
        // editor.
        mIntent = new Intent(FlowAddActivity.this, FlowPreDateActivity.class);
        mIntent.putExtra("dateID", mDateID);
        startActivity(mIntent);
        ToastUtil.success("保存成功！");
        finish();
    }

    private void showImgList() {

        // Passes false where FlowPreDateActivity passes true; the listener swaps in the adapter's
        // list so saveDate sees the edits.
        mIdListview.setAdapter(new V_LeftAdapter(this, mNowList, false, new OnImgBeanListener() {
            @Override
            public void result(List<ImgBean> list) {
                mNowList = list;
            }
        }));
    }


}
