/*
 * Shows a web page whose title and URL come from the "title" and "url" intent extras, with a title
 * bar whose back button closes the screen. A loading dialog is shown before the load starts and
 * hidden whenever a page finishes. JavaScript is enabled, and links clicked in the page load
 * inside this same WebView.
 */
package com.brabevel.yycartool.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabevel.yycartool.R;
import com.brabevel.yyviewsdklibrary.LoadingDialog;
import com.brabevel.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        // Must run before the title bar and WebView fields are used below.
        initView();
        String title = getIntent().getStringExtra("title");
        mUrl = getIntent().getStringExtra("url");
        mIdTitleBar.setTitle(title);
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                WebViewActivity.this.finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }
        });
        //显示对话框
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");
        /*使用WebView加载显示url*/
        mWebView.getSettings().setJavaScriptEnabled(true);
        //当点击链接时,希望覆盖而不是打开新窗口

        mWebView.setWebViewClient(new WebViewClient() {

            //设置结束加载函数
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LoadingDialog.hidden();

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);     //加载新的url
                return true;    //返回true,代表事件已处理,事件流到此终止
            }
        });
        mWebView.loadUrl(mUrl); //加载url
    }


    /**
     * Set from the intent extra in onCreate before it is loaded.
     */
    private String mUrl;
    private WebView mWebView;
    private TitleBarView mIdTitleBar;

    private void initView() {
        mWebView = findViewById(R.id.webView);
        mIdTitleBar = findViewById(R.id.id_title_bar);
    }

}
