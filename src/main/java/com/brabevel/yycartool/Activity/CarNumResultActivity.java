/*
 * Shows and edits the stored details of one vehicle plate: its type, an owner note, the owner's
 * phone and a photo. onCreate reads the plate from the launching intent, loads the matching record
 * or builds an empty one, and fills the views. onClick then sends each tapped view to a popup, an
 * edit dialog, the photo flow or the dialer. Every edit updates its field, its view and the shared
 * bean, then passes the bean to CarNumBeanSqlUtil.add so the stored record follows the screen. A
 * photo goes through a permission request, capture or pick, cropping in cutImg and saving to an
 * app file before it is shown.
 */
package com.brabevel.yycartool.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brabevel.yycartool.Bean.SQL.CarNumBean;
import com.brabevel.yycartool.Bean.SQL.CarNumBeanSqlUtil;
import com.brabevel.yycartool.R;
import com.brabevel.yycartool.Util.EditDialogUtil;
import com.brabevel.yycartool.Util.ImgUtil;
import com.brabevel.yycartool.Util.TimeUtils;
import com.brabevel.yychosesdk.SDK.YYChoseSDK;
import com.brabevel.yychosesdk.models.album.entity.Photo;
import com.brabevel.yycutsdklibrary.SDK.YYCutSDK;
import com.brabevel.yypermissionlibrary.SDK.OnPerListener;
import com.brabevel.yypermissionlibrary.SDK.YYPerUtils;
import com.brabevel.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener, so every clickable view wired in initView is dispatched
 * by view id in onClick.
 */
public class CarNumResultActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG="CarNumResultActivity";

    private TitleBarView mIdTitleBar;
    private TextView mIdCarnum;
    private String mCarNum;
    private LinearLayout mIdMainLayout;
    private RoundedImageView mCarImg;
    private TextView mTvCarType;
    private ImageView mBtCarTypeEdit;
    private TextView mTvUserName;
    private ImageView mBtUserNameEdit;
    private TextView mTvUserNumber;
    private ImageView mBtUserNumberEdit;

    /**
     * The "——" placeholders are shown until a stored record supplies values, and the phone tap
     * handler treats "——" as no number.
     */
    private String mUserName="——";
    private String mUserPhone="——";
    private String mImgPath;
    private String mCarType="——";
    /**
     * The one bean that every edit changes and saves again; after onCreate it is never null, so
     * the edit callbacks can use it without checks.
     */
    private CarNumBean mCarNumBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_num_result);
        initView();
        // Of the three title bar callbacks, only back does anything: it closes the screen.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onTitleClick(View v) {

            }
        });


        mCarNum =getIntent().getStringExtra("carnum");
        // Records are looked up by the plate string passed in the "carnum" extra. With no match,
        // a new record for the plate is stored at the first edit, and the placeholder defaults
        // below are kept.
        mCarNumBean=CarNumBeanSqlUtil.getInstance().searchByID(mCarNum);

        // With an empty or missing extra, the plate view keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(mCarNum)){
            mIdCarnum.setText(mCarNum);
        }

        // Stored values replace the placeholders even when they are empty strings, so a record
        // with no phone shows a blank line, not "——".
        if(null!=mCarNumBean){
            mUserName=mCarNumBean.getUser_name();
            mUserPhone=mCarNumBean.getUser_phone();
            mImgPath=mCarNumBean.getImgPath();
            mCarType=mCarNumBean.getCar_type();
        }else{
            // A fresh bean holds the plate, a null id and empty strings. A first edit of one field
            // saves only that field, and the others stay empty in the bean even though the screen
            // shows "——".
            mCarNumBean=new CarNumBean(null, mCarNum, "", "", "", "", "", "", "", "", "", "", "", "");
        }

        // An empty type displays the first popup option, so an unset type and the "临时车辆" choice
        // look the same.
        if(TextUtils.isEmpty(mCarType)){
            mTvCarType.setText("临时车辆");
        }else{
            mTvCarType.setText(mCarType);
        }
        mTvUserName.setText(mUserName);
        mTvUserNumber.setText(mUserPhone);

        // Without a saved path, the add-image drawable is shown as the prompt to tap for a photo.
        if(TextUtils.isEmpty(mImgPath)){
            Glide.with(CarNumResultActivity.this).load(R.drawable.addimg).into(mCarImg);
        }else{
            Glide.with(CarNumResultActivity.this).load(mImgPath).into(mCarImg);
        }
    }

    /**
     * Must run after setContentView, because findViewById only finds views in the inflated layout.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdCarnum = findViewById(R.id.id_carnum);
        mIdMainLayout = findViewById(R.id.id_main_layout);

        mCarImg = findViewById(R.id.car_img);
        mTvCarType = findViewById(R.id.tv_car_type);
        mBtCarTypeEdit = findViewById(R.id.bt_car_type_edit);
        mTvUserName = findViewById(R.id.tv_user_name);
        mBtUserNameEdit = findViewById(R.id.bt_user_name_edit);
        mTvUserNumber = findViewById(R.id.tv_user_number);
        mBtUserNumberEdit = findViewById(R.id.bt_user_number_edit);

        mCarImg.setOnClickListener(this);
        mIdCarnum.setOnClickListener(this);
        mBtCarTypeEdit.setOnClickListener(this);
        mBtUserNameEdit.setOnClickListener(this);
        mBtUserNumberEdit.setOnClickListener(this);
        // Tapping the phone text dials the number, while its edit button changes it.
        mTvUserNumber.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_car_type_edit:
                List<String> listCarType=new ArrayList<>();
                listCarType.add("临时车辆");
                listCarType.add("普通会员");
                listCarType.add("VIP会员");
                listCarType.add("超级会员");

                // The array is final so the popup callback can read it, and the selected position
                // indexes straight into it; for example, position 2 stores "VIP会员".
                final String[] names=listCarType.toArray(new String[listCarType.size()]);
                YYSDK.getInstance().showPopup(
                        CarNumResultActivity.this,
                        names,
                        null,
                        view, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                mCarType=names[position];
                                mTvCarType.setText(mCarType);
                                mCarNumBean.setCar_type(mCarType);
                                // Saving happens only inside the callback, so closing the popup
                                // without a choice leaves the record unchanged.
                                CarNumBeanSqlUtil.getInstance().add(mCarNumBean);
                            }
                        });

                break;
            case R.id.bt_user_name_edit:
                // The dialog is prefilled with the current name, which can be the "——" placeholder
                // for a new record.
                EditDialogUtil.getInstance().edit(CarNumResultActivity.this,
                        InputType.TYPE_CLASS_TEXT,
                        "车主备注",
                        "",
                        "请输入",
                        mUserName,
                        new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                mUserName=text;
                                mTvUserName.setText(mUserName);
                                mCarNumBean.setUser_name(mUserName);
                                CarNumBeanSqlUtil.getInstance().add(mCarNumBean);
                            }
                        });
                break;
            case R.id.bt_user_number_edit:
                // The phone input type brings up a numeric keyboard, but the callback saves
                // whatever text comes back.
                EditDialogUtil.getInstance().edit(CarNumResultActivity.this,
                        InputType.TYPE_CLASS_PHONE,
                        "车主电话",
                        "",
                        "请输入",
                        mUserPhone,
                        new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                mUserPhone=text;
                                mTvUserNumber.setText(mUserPhone);
                                mCarNumBean.setUser_phone(mUserPhone);
                                CarNumBeanSqlUtil.getInstance().add(mCarNumBean);
                            }
                        });
                break;
            case R.id.car_img:
                // Position 0 takes a photo with the camera and position 1 picks from the album,
                // matching the switch below.
                final String[] listItems={"拍摄一张","选择相册"};
                YYSDK.getInstance().showBottomListMenu(CarNumResultActivity.this, null, listItems, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position){
                            case 0:
                                // The camera opens only after the permission callback reports
                                // true, and a cropped image follows only when the camera result
                                // flag is true as well.
                                YYPerUtils.cameraThree(
                                        CarNumResultActivity.this,
                                        "相机权限申请目的：\n用于拍照获取图片、提取图片文字、打开闪光灯等",
                                        new OnPerListener() {
                                            @Override
                                            public void result(boolean b, String s) {
                                                if(b){
                                                    YYChoseSDK.getInstance(CarNumResultActivity.this).camera(new YYChoseSDK.OnSelectListener() {
                                                        @Override
                                                        public void onResult(ArrayList<Photo> photos, boolean b) {
                                                            if(b){
                                                                cutImg(photos.get(0).path);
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
                            case 1:
                                // The album path asks for storage permission with its own purpose
                                // text, then opens the picker.
                                YYPerUtils.sdMIThree(
                                        CarNumResultActivity.this,
                                        "本地存储权限申请目的：\n读取本地图片文件、编辑图片、保存图片、分享图片等",
                                        new OnPerListener() {
                                            @Override
                                            public void result(boolean b, String s) {
                                                if(b){
                                                    YYChoseSDK.getInstance(CarNumResultActivity.this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                                        @Override
                                                        public void onResult(ArrayList<Photo> photos, boolean b) {
                                                            cutImg(photos.get(0).path);
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    });
                                                }
                                            }
                                        });
                                break;
                        }
                    }
                });
                break;
            // Editing the plate changes the bean's plate and saves it again.
            case R.id.id_carnum:
                EditDialogUtil.getInstance().edit(CarNumResultActivity.this,
                        InputType.TYPE_CLASS_TEXT,
                        "修改车牌",
                        "",
                        "请输入车牌号",
                        mCarNum,
                        new EditDialogUtil.EditMethod() {
                            @Override
                            public void edit(String text) {
                                mCarNum=text;
                                mIdCarnum.setText(mCarNum);
                                mCarNumBean.setCarnum_num(mCarNum);
                                CarNumBeanSqlUtil.getInstance().add(mCarNumBean);
                            }
                        });
                break;
            case R.id.tv_user_number:
                // Both an empty number and the "——" placeholder count as missing, so the dialer is
                // never started with either.
                if(TextUtils.isEmpty(mUserPhone)||mUserPhone.equals("——")){
                    ToastUtil.warning("号码为空！");
                }else{
                    // Call permission is needed because call uses ACTION_CALL, which places the
                    // call directly instead of opening the dialer.
                    YYPerUtils.callThree(CarNumResultActivity.this,
                            "电话权限申请目的：\n用于快速拨号、通话",
                            new OnPerListener() {
                                @Override
                                public void result(boolean b, String s) {
                                    if(b){
                                        call(CarNumResultActivity.this,mUserPhone);
                                    }
                                }
                            });
                }
                break;
        }
    }

    /**
     * Crops the image at the given path to a rectangle. On success, the bitmap is saved under a
     * name from TimeUtils.createID, the view loads the saved path, and the path is stored on the
     * bean and saved.
     */
    private void cutImg(String path) {
        YYCutSDK.getInstance(CarNumResultActivity.this).cut(
                path,
                true,
                YYCutSDK.CutShape.Rect,
                new YYCutSDK.OnYYCutListener() {
                    @Override
                    public void result(boolean b, String s, Bitmap bitmap) {
                        // If cropping fails or is cancelled, the previous image and path stay as
                        // they were.
                        if(b){
                            mImgPath= ImgUtil.saveBitmapToAppFile(bitmap,TimeUtils.createID());
                            Glide.with(CarNumResultActivity.this).load(mImgPath).into(mCarImg);
                            mCarNumBean.setImgPath(mImgPath);
                            CarNumBeanSqlUtil.getInstance().add(mCarNumBean);
                        }

                    }
                });
    }


    /**
     * 使用系统接口拨打电话
     */
    public  void call(Context cx, String number){
        // Building "tel:" plus the number gives, for example, "tel:12345" as the call target.
        // FLAG_ACTIVITY_NEW_TASK lets the call start even when the given context is not an
        // activity. Any exception, such as having no app to handle the call or the permission
        // being refused at call time, is printed and reported with an error toast.
        try {
            Intent phoneintent = new Intent(Intent.ACTION_CALL);
            phoneintent.setData(Uri.parse("tel:" + number));
            phoneintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            cx.startActivity(phoneintent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("号码有误!");
        }
    }
}
