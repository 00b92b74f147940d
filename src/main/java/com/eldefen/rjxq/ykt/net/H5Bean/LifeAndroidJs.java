/*
 * Exposes a single script-callable jumpPage to a WebView page and forwards its four strings
 * unchanged to the AndroidJS callback set through setLifeAndroidJS, which must be set before the
 * page calls it.
 */
package com.eldefen.rjxq.ykt.net.H5Bean;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class LifeAndroidJs {

    private AndroidJS mAndroidJS;
    public void setLifeAndroidJS(AndroidJS mAndroidJS) {
        this.mAndroidJS = mAndroidJS;
    }

    private Activity mActivity;
    private WebView mWebView;

    public LifeAndroidJs(Activity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;
    }

    /**
     * 点击h5页面，跳转app内页
     */
    @JavascriptInterface
    public void jumpPage(String url,String title,String flag,String isLogin){
        // Throws NullPointerException if no callback has been set yet.
        mAndroidJS.jumpPage(url,title,flag,isLogin);
    }

    public interface AndroidJS{
        void jumpPage(String url,String title,String flag,String isLogin);
    }


}
