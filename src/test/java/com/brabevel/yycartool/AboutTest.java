/*
 * Walks through the About tab from start to finish: the version text, the update toast, the
 * feedback copy to the clipboard, the two web pages, the two share dialogs and the exit
 * confirmation.
 */
package com.brabevel.yycartool;

import static com.brabevel.yycartool.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.brabevel.yycartool.Activity.MainActivity;
import com.brabevel.yycartool.Activity.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @After
    public void tearDown() throws Exception {
        // Shared state from TestSupport is reset after each test.
        reset();
    }

    @Test
    public void theAboutTabShowsTheVersionFeedbackPagesListsAndExits() throws Exception {
        MainActivity main = startMain(false).get();
        click(main, R.id.id_menu_user);
        assertEquals("当前版本：1.0.0", text(main, R.id.id_version));
        click(main, R.id.id_bt_update);
        assertEquals("已经是最新版本", toast());
        click(main, R.id.id_bt_quetion);
        sure();
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirming the feedback dialog is expected to have put the feedback address on the
        // clipboard.
        assertEquals("feedback@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        click(main, R.id.id_private);
        assertEquals("《隐私政策》", started(main, WebViewActivity.class).getStringExtra("title"));
        click(main, R.id.id_server);
        Intent page = started(main, WebViewActivity.class);
        // The started intent is launched for real so that the page's title and loaded URL can be
        // checked.
        WebViewActivity web = start(WebViewActivity.class, page);
        assertEquals("《服务协议》", text(web, com.brabevel.yyviewsdklibrary.R.id.title_bar_title));
        assertEquals("file:///android_asset/server.html", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        for (String asset : new String[]{"server.html", "private.html"}) {
            try (InputStream in = app().getAssets().open(asset)) {
                // A first byte other than -1 shows the asset exists and is not empty.
                assertTrue(in.read() != -1);
            }
        }

        Dialog before = dialog();
        click(main, R.id.bt_share_list);
        // A dialog different from the one shown before means the button opened a new one.
        assertNotSame(before, dialog());
        before = dialog();
        click(main, R.id.bt_share_sdk);
        assertNotSame(before, dialog());
        assertTrue(dialog().isShowing());

        click(main, R.id.id_bt_exit);
        sure();
        assertTrue(main.isFinishing());
        // The web page started earlier finishes too, because exit closes every activity registered
        // through BaseActivity, not only the current one.
        assertTrue(web.isFinishing());
    }
}
