/*
 * Configures a WebView for script-driven pages, attaches it to a container, resets session cookies
 * and loads a URL. File-chooser requests from the page are routed to a DownloadAndUpload host.
 * ReWebChomeClient stores the pending chooser callback in a static field and hands it to the host.
 * The host later passes the picked result to mUploadMessageForAndroid5, which answers that
 * callback once and clears it. setDownloadAndUpload must be called before a page opens a chooser,
 * because the client calls the host without a null check.
 */
package com.eldefen.rjxq.ykt.view.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.eldefen.rjxq.ykt.view.base.MyApplication;

public class WebViewUtils {
    public Context mContext;
    /**
     * Static, so it is shared by all instances and holds only the latest pending chooser; a new
     * request replaces one still unanswered.
     */
    private static ValueCallback<Uri[]> mUploadMessage;
    private DownloadAndUpload mDownloadAndUpload;

    public WebViewUtils(Context context) {

        this.mContext = context;
    }

    public void setDownloadAndUpload(DownloadAndUpload DownloadAndUpload) {

        this.mDownloadAndUpload = DownloadAndUpload;
    }


    /**
     * webView加载网址
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadweb(String url, WebView myWebView) {
        // Only loads the URL; settings, clients, cookies and attaching to a container come from
        // initweb.
        myWebView.loadUrl(url);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void initweb(String url, WebView myWebView, FrameLayout frameview, Object object) {

        WebSettings settings = myWebView.getSettings();
        // Installed before any load, so alerts and file choosers from the first page already go
        // through ReWebChomeClient.
        myWebView.setWebChromeClient(new ReWebChomeClient());
        myWebView.requestFocus();
        myWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Pairs with the pre-KitKat branch below: image loading is switched on here once a
                // page finishes.
                if (!myWebView.getSettings().getLoadsImagesAutomatically()) {
                    myWebView.getSettings().setLoadsImagesAutomatically(true);
                }
                super.onPageFinished(view, url);
            }
        });

        // The WebView passed in must not already have a parent, or addView throws
        // IllegalStateException.
        frameview.addView(myWebView);
        settings.setJavaScriptEnabled(true);//支持js
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //支持js打开新窗口

        settings.setGeolocationEnabled(true);   //允许使用js定位
        settings.setDomStorageEnabled(true);   //设置适应Html5

        //低版本先不自动加载图片，页面加载完成后再开启
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            myWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            myWebView.getSettings().setLoadsImagesAutomatically(false);
        }

        //数据库缓存路径
        String cacheDirPath = mContext.getFilesDir().getAbsolutePath() + "/webcache";
        // Database and AppCache paths both point to webcache under the app's files directory.
        // AppCache is disabled just below, so only the database setting uses this path.
        myWebView.getSettings().setDatabasePath(cacheDirPath);
        myWebView.getSettings().setAppCachePath(cacheDirPath);
        //是否开启 AppCache功能
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);//启用DOM存储
        settings.setDatabaseEnabled(true);//启用数据库
        settings.setSupportZoom(true);//支持缩放，默认为true。
        settings.setBuiltInZoomControls(true);//启用内置缩放
        settings.setDisplayZoomControls(false);//不显示webview缩放按钮
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//默认缓存模式

        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setAllowFileAccess(true);//设置可以访问文件

        myWebView.requestFocusFromTouch();
        // Both branches accept cookies, drop session cookies and push the cookie state before
        // loadUrl. Lollipop and later use CookieManager directly, while older releases need
        // CookieSyncManager created first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager mCookieManager = CookieManager.getInstance();
            // The null callback means the removal runs without reporting completion.
            mCookieManager.removeSessionCookies(null);//删除会话相关的当前的所有cookie;
            mCookieManager.setAcceptCookie(true);//是否接受cookies
            mCookieManager.setAcceptThirdPartyCookies(myWebView, true);
            mCookieManager.flush();
            myWebView.loadUrl(url);
        } else {
            CookieSyncManager.createInstance(MyApplication.getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync(); // 同步最新 cookie
            myWebView.loadUrl(url);
        }
    }

    public class ReWebChomeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The toast comes first. The super call returns false, so WebView still shows its own
            // alert dialog and the result is settled there.
            Toast.makeText(MyApplication.getContext(), message, Toast.LENGTH_SHORT).show();
            return super.onJsAlert(view, url, message, result);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mDownloadAndUpload.openFileChooserCallBack(uploadMsg, acceptType);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            this.openFileChooser(uploadMsg, "");
        }

        /**
         * The capture argument is dropped; only the accept type is passed on.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            this.openFileChooser(uploadMsg, acceptType);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Saved before the host sees the callback, so mUploadMessageForAndroid5 can answer it
            // later.
            mUploadMessage = filePathCallback;
            mDownloadAndUpload.showFileChooserCallBack(filePathCallback);

            // Returning true tells WebView the app owns this request. The callback must then
            // receive a value, even an empty array, before another chooser can open.
            return true;
        }
    }

    /**
     * A result counts only with RESULT_OK, non-null data and a non-null data.getData(). A
     * cancelled picker (RESULT_CANCELED), for example, yields an empty array, which closes the
     * request without a file. The field is cleared afterwards, so a second call does nothing.
     */
    public static void mUploadMessageForAndroid5(Intent data, int resultCode) {
        if (null != mUploadMessage) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK && null != data) {
                results = new Uri[]{data.getData()};
            }
            if (null != results && results[0] != null) {
                mUploadMessage.onReceiveValue(results);
            } else {
                mUploadMessage.onReceiveValue(new Uri[0]);
            }

            mUploadMessage = null;
        }
    }


    /**
     * The host side of the chooser: openFileChooserCallBack serves the older single-Uri path, and
     * showFileChooserCallBack serves the Uri[] path.
     */
    public interface DownloadAndUpload {
        void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType);

        void showFileChooserCallBack(ValueCallback<Uri[]> uploadMsg);
    }


}
