/*
 * This is the widest bridge in the package, with eighteen script-callable methods. They cover
 * closing and jumping between pages, cache and version, the service and privacy pages, logout and
 * login, three kinds of sharing, calling, camera and album, and gender and head image. Each
 * forwards its arguments unchanged to the MAndroidJS callback. The bridge decides nothing itself;
 * the callback set by setMoreAndroidJS does all the work, and since every method returns void,
 * results must reach the page through the callback.
 */
package com.eldefen.rjxq.ykt.net.H5Bean;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 功能:更多  Android 交互类
 */
public class MoreAndroidtoJs {

    /**
     * setMoreAndroidJS must run before any script call to avoid NullPointerException.
     */
    private MAndroidJS mAndroidJS;
    /**
     * Calling it again replaces the callback for all later script calls.
     */
    public void setMoreAndroidJS(MAndroidJS mAndroidJS) {
        this.mAndroidJS = mAndroidJS;
    }

    private Activity mActivity;
    private WebView mWebView;

    /**
     * The constructor does not take the callback, so construction and setMoreAndroidJS are two
     * separate steps, and both must happen before the page runs.
     */
    public MoreAndroidtoJs(Activity mActivity, WebView mWebView) {
        this.mActivity = mActivity;
        this.mWebView = mWebView;
    }

    /**
     * 获取当前用户的登录状态的用户id
     */
    @JavascriptInterface
    public void getCurrentLoginId(){
        // Script calls arrive on the WebView's background bridge thread, so the callback runs
        // there and must switch to the main thread before touching views.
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
    public void jumpPage(String url,String title,String flag,String isLogin){
        // Takes the same four strings as LifeAndroidJs, MainAndroidJs and MeAndroidJs, including
        // isLogin, while LAndroidtoJs and TAndroidtoJs take only three.
        mAndroidJS.jumpPage(url,title,flag,isLogin);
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
     * 服务协议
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
     * 分享 JS传过来的分享链接
     */
    @JavascriptInterface
    public void shareWeb(String shareTitle,String shareDesc,String urlText){
        // shareWeb and shareFriend take the same three strings in the same order (title,
        // description, link), so the callback tells them apart only by which method was called.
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
     * 设置性别
     */
    @JavascriptInterface
    public void setGender(){
        // No value comes from script, so any gender choice has to be gathered by the callback
        // itself.
        mAndroidJS.setGender();
    }

    /**
     * 修改头像
     */
    @JavascriptInterface
    public void changeHead() {
        mAndroidJS.changeHead();
    }

    /**
     * Must stay in step with the annotated methods above: a method that exists only here cannot be
     * reached from script, and one that exists only above would not compile.
     */
    public interface MAndroidJS{
        void getCurrentLoginId();
        void closeCurrentPage();
        void jumpPage(String url,String title,String flag,String isLogin);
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
        void setGender();
        void changeHead();
    }

}
