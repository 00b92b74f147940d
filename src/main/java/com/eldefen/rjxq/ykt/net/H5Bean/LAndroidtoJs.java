/*
 * Bridges JavaScript in a WebView page to native code. Each @JavascriptInterface method forwards
 * its call, with its arguments unchanged, to the LAndroidJS callback that the host supplies
 * through setLAndroidJS. The bridge holds no logic of its own, so all native behaviour lives in
 * the implementation of LAndroidJS. The callback must be set before the page calls anything, and
 * every method returns void, so any answer has to reach the page some other way.
 */
package com.eldefen.rjxq.ykt.net.H5Bean;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class LAndroidtoJs {

    /**
     * Set only through setLAndroidJS; while it is null, every bridge method throws
     * NullPointerException.
     */
    private LAndroidJS mAndroidJS;
    public void setLAndroidJS(LAndroidJS mAndroidJS) {
        this.mAndroidJS = mAndroidJS;
    }

    private Activity mActivity;
    private WebView mWebView;

    /**
     * Stores the hosting activity and web view; the callback is not taken here and must come from
     * setLAndroidJS.
     */
    public LAndroidtoJs(Activity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;
    }

    /**
     * 获取当前用户的登录状态的用户id
     */
    @JavascriptInterface
    public void getCurrentLoginId(){
        // WebView invokes bridge methods on its own background thread, so the callback runs there
        // too and must move any view work to the main thread.
        mAndroidJS.getCurrentLoginId();
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closeCurrentPage() {
        mAndroidJS.closeCurrentPage();
    }

    /**
     * 点击h5页面，跳转app内页
     */
    @JavascriptInterface
    public void jumpPage(String url,String title,String flag){
        // This jumpPage takes three strings, while LifeAndroidJs, MainAndroidJs, MeAndroidJs and
        // MoreAndroidtoJs take a fourth, isLogin, so pages bound to this bridge pass no isLogin.
        mAndroidJS.jumpPage(url,title,flag);
    }

    @JavascriptInterface
    public void clearcache(){
        mAndroidJS.clearcache();
    }

    /**
     * Returns void, like every bridge method, so the version can only reach the page through the
     * callback's own means.
     */
    @JavascriptInterface
    public void getVersion(){
        mAndroidJS.getVersion();
    }

    @JavascriptInterface
    public void openService(){
        mAndroidJS.openService();
    }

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
     * 分享 JS传过来的分享链接
     */
    @JavascriptInterface
    public void shareWeb(String shareTitle,String shareDesc,String urlText){
        mAndroidJS.shareWeb(shareTitle,shareDesc,urlText);
    }

    /**
     * 分享好友 JS传过来的分享链接
     */
    @JavascriptInterface
    public void shareFriend(String shareTitle,String shareDesc,String urlText){
        mAndroidJS.shareFriend(shareTitle,shareDesc,urlText);
    }

    /**
     * 复制链接  JS传过来的链接
     */
    @JavascriptInterface
    public void shareCopy(String urlText){
        mAndroidJS.shareCopy(urlText);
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
     * 更换图像
     */
    @JavascriptInterface
    public void openCameraAlbum(){
        mAndroidJS.openCameraAlbum();
    }

    /**
     * 打开相册
     */
    @JavascriptInterface
    public void openAlbum(){
        mAndroidJS.openAlbum();
    }

    /**
     * Exposed to script like the others even without a comment; the title is passed on as given.
     */
    @JavascriptInterface
    public void changeTitle(String title) {
        mAndroidJS.changeTitle(title);
    }

    /**
     * Callback contract the host implements; it mirrors the bridge methods one to one, so a method
     * added here also needs an annotated forwarding method above before script can reach it.
     */
    public interface LAndroidJS{
        void getCurrentLoginId();
        void closeCurrentPage();
        void jumpPage(String url,String title,String flag);
        void clearcache();
        void getVersion();
        void openService();
        void openPrivacy();
        void quit();
        void login(String url);
        void shareWeb(String shareTitle,String shareDesc,String urlText);
        void shareFriend(String shareTitle,String shareDesc,String urlText);
        void shareCopy(String urlText);
        void CallPhone(String phone);
        void openCamera();
        void openCameraAlbum();
        void openAlbum();
        void changeTitle(String title);
    }

}
