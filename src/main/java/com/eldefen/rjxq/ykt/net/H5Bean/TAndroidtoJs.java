/*
 * Forwards thirteen script calls from a WebView page to the AndroidJS callback set through
 * setAndroidJS, with their arguments unchanged. Compared with MoreAndroidtoJs, it adds
 * getLocations, takes no arguments for shareWeb and shareFriend, and uses a three-string jumpPage.
 * It has no page-closing, album or profile methods. The callback must be set before the page calls
 * anything.
 */
package com.eldefen.rjxq.ykt.net.H5Bean;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class TAndroidtoJs {

    /**
     * Null until setAndroidJS runs; every bridge method uses it without a check, so an early
     * script call throws NullPointerException.
     */
    private AndroidJS mAndroidJS;
    public void setAndroidJS(AndroidJS mAndroidJS) {
        this.mAndroidJS = mAndroidJS;
    }

    private Activity mActivity;
    private WebView mWebView;

    public TAndroidtoJs(Activity mActivity, WebView mWebView) {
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
     * 获取当前位置
     */
    @JavascriptInterface
    public void getLocations(){
        // Returns void, so a location cannot come back as the call's value; the callback has to
        // deliver it to the page.
        mAndroidJS.getLocations();
    }

    /**
     * 清除缓存
     */
    @JavascriptInterface
    public void clearcache(){
        mAndroidJS.clearcache();
    }

    /**
     * 获取当前版本号
     */
    @JavascriptInterface
    public void getVersion(){
        mAndroidJS.getVersion();
    }

    /**
     * 平台服务协议
     */
    @JavascriptInterface
    public void openService(){
        mAndroidJS.openService();
    }

    /**
     * 平台隐私政策
     */
    @JavascriptInterface
    public void openPrivacy(){
        mAndroidJS.openPrivacy();
    }

    /**
     * 退出登录 logout
     */
    @JavascriptInterface
    public void quit(){
        mAndroidJS.quit();
    }

    /**
     * 在APP跳转登录路由抠除用户登录信息登录
     */
    @JavascriptInterface
    public void login(String url){
        mAndroidJS.login(url);
    }

    /**
     * 分享
     */
    @JavascriptInterface
    public void shareWeb(){
        // No link or title is passed here, so the callback must supply the share content itself.
        mAndroidJS.shareWeb();
    }

    /**
     * 分享好友
     */
    @JavascriptInterface
    public void shareFriend(){
        mAndroidJS.shareFriend();
    }

    /**
     * 拨打电话
     */
    @JavascriptInterface
    public void CallPhone(String phone){
        mAndroidJS.CallPhone(phone);
    }

    /**
     * 打开相机
     */
    @JavascriptInterface
    public void openCamera(){
        mAndroidJS.openCamera();
    }

    /**
     * 点击h5页面，跳转app内页
     */
    @JavascriptInterface
    public void jumpPage(String url,String title,String flag){
        // Three strings only; pages bound to this bridge pass no isLogin value.
        mAndroidJS.jumpPage(url,title,flag);
    }

    /**
     * Kept one to one with the annotated methods above.
     */
    public interface AndroidJS{
        void getCurrentLoginId();
        void getLocations();
        void clearcache();
        void getVersion();
        void openService();
        void openPrivacy();
        void quit();
        void login(String url);
        void shareWeb();
        void shareFriend();
        void CallPhone(String phone);
        void openCamera();
        void jumpPage(String url,String title,String flag);
    }

}
