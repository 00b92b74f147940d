/*
 * Gives a WebView page one script-callable method, closeCurrentPage, which does nothing but call
 * the AndroidJS callback set through setAndroidJS. With no callback set, the call throws
 * NullPointerException.
 */
package com.eldefen.rjxq.ykt.net.H5Bean;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 功能:服务协议
 */
public class TServiceAndroidtoJs {

    private AndroidJS mAndroidJS;
    public void setAndroidJS(AndroidJS mAndroidJS) {
        this.mAndroidJS = mAndroidJS;
    }

    private Activity mActivity;
    private WebView mWebView;

    public TServiceAndroidtoJs(Activity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;
    }

    /*
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closeCurrentPage() {
        mAndroidJS.closeCurrentPage();
    }

    public interface AndroidJS{
        void closeCurrentPage();
    }

}
