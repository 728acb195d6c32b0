package com.caltavo.standalone.ui.web;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltavo.standalone.util.ResourceLoader;

/**
 * The SDK web view: a dialog over the game that loads one page; Back closes it.
 */
public class WebPageLauncher {

    public static void open(Activity activity, String url, String layoutName) {
        // A full-screen theme with no title bar.
        Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar);
        dialog.setContentView(ResourceLoader.getResId(activity, "layout", layoutName));
        // The layout must contain qq5_web_view; otherwise this is null and the next line throws.
        WebView webView = (WebView) dialog.findViewById(ResourceLoader.getResId(activity, "id", "qq5_web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // Links stay inside the SDK web view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        dialog.show();
    }
}
