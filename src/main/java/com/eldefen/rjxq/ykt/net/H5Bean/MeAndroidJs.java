/*
 * Forwards three script calls from a WebView page, for the login id, login and an in-app page
 * jump, to the AndroidJS callback set through setMeAndroidJS. Arguments pass through unchanged,
 * and the callback must be set first or each call throws NullPointerException.
 */
package com.eldefen.rjxq.ykt.net.H5Bean;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class MeAndroidJs {

    private AndroidJS mAndroidJS;
    public void setMeAndroidJS(AndroidJS mAndroidJS) {
        this.mAndroidJS = mAndroidJS;
    }

    private Activity mActivity;
    private WebView mWebView;

    public MeAndroidJs(Activity mActivity, WebView mWebView) {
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
     * Each method here needs a matching annotated method above to be reachable from script.
     */
    public interface AndroidJS{
        void getCurrentLoginId();
        void login(String url);
        void jumpPage(String url,String title,String flag,String isLogin);
    }

}
