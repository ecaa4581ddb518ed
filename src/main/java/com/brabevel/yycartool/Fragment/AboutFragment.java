/*
 * Builds the about screen. onCreateView inflates the layout, binds seven clickable rows to this
 * fragment and pads the scroll area under the status bar. onClick sends each row by view id to one
 * of these: the share screens, a confirm dialog that exits the app, a contact dialog whose confirm
 * copies text to the clipboard, a toast, or WebViewActivity showing a bundled asset page. onResume
 * refreshes the version label on every return to the foreground. Every step reads mContext, which
 * onCreateView sets.
 */
package com.brabevel.yycartool.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brabevel.yycartool.AD.MyApp;
import com.brabevel.yycartool.Activity.WebViewActivity;
import com.brabevel.yycartool.R;
import com.brabevel.yycartool.Util.LayoutDialogUtil;
import com.brabevel.yycartool.Util.StateBarUtil;
import com.brabevel.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.brabevel.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.brabevel.yyviewsdklibrary.YYSDK;

import java.io.FileInputStream;

public class AboutFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "AboutFragment";
    private RoundedImageView mImgUserLogo;
    private TextView mIdBtExit;
    private FileInputStream mInputStream;
    private String mFilePath;
    private LinearLayout mIdBtQuetion;
    private Dialog mDialog;
    private ScrollView mIdRemain;
    private TextView mIdVersion;
    private LinearLayout mIdBtUpdate;
    private LinearLayout mIdServer;
    private LinearLayout mIdPrivate;
    /**
     * Shared by both web-page rows and replaced on each such click, so it only ever holds the most
     * recent intent.
     */
    private Intent mIntent;
    private LinearLayout mBtShareList;
    private LinearLayout mBtShareSdk;
    private Context mContext;
    private View mIdServerLine;

    /**
     * Fragments are recreated by the system through a public no-argument constructor, so this one
     * must stay.
     */
    public AboutFragment() {
    }

    /**
     * Every dialog, intent and package lookup in this class uses mContext. onCreateView sets it to
     * the host activity too, as a fragment the system recreates comes from the no-argument
     * constructor.
     */
    public AboutFragment(Context context) {
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overwrites any constructor-supplied context with the host activity, so later dialogs and
        // intents use the activity.
        mContext = getActivity();
        // Inflated with a null parent, so the container argument is unused and the root's layout
        // params are not resolved against it.
        View view = inflater.inflate(R.layout.fragment_user, null);
        mImgUserLogo = view.findViewById(R.id.img_user_logo);

        mIdBtQuetion = view.findViewById(R.id.id_bt_quetion);
        mIdVersion = view.findViewById(R.id.id_version);
        mIdBtUpdate = view.findViewById(R.id.id_bt_update);
        mIdServer = view.findViewById(R.id.id_server);
        mIdServerLine = view.findViewById(R.id.id_server_line);
        mIdPrivate = view.findViewById(R.id.id_private);
        mIdBtExit = view.findViewById(R.id.id_bt_exit);
        mIdRemain = view.findViewById(R.id.id_remain);
        // The rows share one listener, and onClick tells them apart by view id.
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
        //分享管理
        mBtShareList = view.findViewById(R.id.bt_share_list);
        mBtShareSdk = view.findViewById(R.id.bt_share_sdk);
        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);
        // mContext is the host activity here, so the cast holds.
        StateBarUtil.setPadding((Activity) mContext, mIdRemain);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // getVersion yields "" when the lookup fails, so the label then shows only its prefix
        // text.
        mIdVersion.setText("当前版本：" + getVersion());
    }

    /**
     * 显示联系邮箱，可复制
     */
    private void sendMail() {
        // The copy only happens when the dialog reports true to the listener; any other outcome
        // just closes it.
        LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示",
                "如在使用过程中遇到任何问题，请联系我们：feedback@mail.example",
                true, true, "取消", "复制邮箱", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean res) {
                        if (res) {
                            setCopyText(mContext, "feedback@mail.example");
                        }
                    }
                });
    }

    /**
     * 复制文字
     */
    public void setCopyText(Context context, String str) {
        // Any failure, such as a missing clipboard service, is caught and printed, so the copy
        // silently does nothing and the caller never sees it.
        try {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The label is only the clip's description; the copied text is str.
            ClipData data = ClipData.newPlainText("Label", str);
            clip.setPrimaryClip(data);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //获取版本号名称
    private String getVersion() {
        // Starts empty so callers get "" rather than null if the package lookup throws.
        String version = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            String packageName = mContext.getPackageName();
            // Flags 0 is enough here, since only versionName is read.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        // Ids without a case fall through and are ignored.
        switch (view.getId()) {
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(mContext);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(mContext);
                break;
            case R.id.id_bt_exit:
                LayoutDialogUtil.showSureDialog(mContext, true, "温馨提示",
                        "您是否要退出APP?",
                        true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean res) {
                                if (res) {
                                    // The app only exits after the user confirms; cancelling
                                    // leaves it running.
                                    MyApp.getInstance().exit();
                                }
                            }
                        });
                break;
            case R.id.id_bt_quetion:
                sendMail();
                break;
            case R.id.id_bt_update:
                // Always reports success; nothing is checked before the toast.
                ToastUtil.success("已经是最新版本");
                break;
            case R.id.id_private:
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《隐私政策》");
                mIntent.putExtra("url", "file:///android_asset/private.html");
                startActivity(mIntent);
                break;
            case R.id.id_server:
                mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("title", "《服务协议》");
                mIntent.putExtra("url", "file:///android_asset/server.html");
                startActivity(mIntent);
                break;
        }
    }
}
