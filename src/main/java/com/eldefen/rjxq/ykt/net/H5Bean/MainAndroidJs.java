/*
 * Bridges four script calls from a WebView page, for the login id, login, an in-app page jump and
 * a phone call, to the AndroidJS callback set through setMainAndroidJS. Arguments pass through
 * unchanged. The bridge keeps no state besides that callback and the stored activity and web view,
 * and the callback must be set before the page calls any method.
 */
package com.eldefen.rjxq.ykt.net.H5Bean;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class MainAndroidJs {

    private AndroidJS mAndroidJS;
    public void setMainAndroidJS(AndroidJS mAndroidJS) {
        this.mAndroidJS = mAndroidJS;
    }

    private Activity mActivity;
    private WebView mWebView;

    public MainAndroidJs(Activity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;
    }

    /**
     * 获取当前用户的登录状态的用户id
     */
    @JavascriptInterface
    public void getCurrentLoginId(){
        mAndroidJS.getCurrentLoginId();
    }

    /**
     * 在APP跳转登录路由抠除用户登录信息登录
     */
    @JavascriptInterface
    public void login(String url){
        mAndroidJS.login(url);
    }

    /**
     * 点击h5页面，跳转app内页
     */
    @JavascriptInterface
    public void jumpPage(String url,String title,String flag,String isLogin){
        mAndroidJS.jumpPage(url,title,flag,isLogin);
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void CallPhone(String callPhone){
        // The parameter is named callPhone here but carries the phone string straight to the
        // callback.
        mAndroidJS.CallPhone(callPhone);
    }

    public interface AndroidJS{
        void getCurrentLoginId();
        void login(String url);
        void jumpPage(String url,String title,String flag,String isLogin);
        void CallPhone(String callPhone);
    }

}
