/*
 * Hosts a web page in a WebView and answers the JavaScript bridge calls it makes through a
 * MoreAndroidtoJs object registered as "RJXQYKT_APP_JSSDK", which calls back into this activity
 * through the MAndroidJS interface. Answers to the page (user id, version, photo, gender) are sent
 * by loading a "javascript:" URL into the same WebView on the UI thread. Photos come back through
 * startActivityForResult with request code 1 for the camera and 2 for the gallery, and
 * onActivityResult sends them to the page as Base64. The string fields isUpdateHead and type
 * record that a photo was sent or that login returned, and closeCurrentPage then reports RESULT_OK
 * to the caller.
 */
package com.eldefen.rjxq.ykt.view.ui.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.net.H5Bean.MoreAndroidtoJs;
import com.eldefen.rjxq.ykt.net.MyContext;
import com.eldefen.rjxq.ykt.view.base.BaseActivity;
import com.eldefen.rjxq.ykt.view.base.MyApplication;
import com.eldefen.rjxq.ykt.view.utils.PictureUtils;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;
import com.eldefen.rjxq.ykt.view.utils.SelectGenderDialogUtil;
import com.eldefen.rjxq.ykt.view.utils.SelectPictureDialogUtil;
import com.eldefen.rjxq.ykt.view.utils.ToastUtils;
import com.eldefen.rjxq.ykt.view.utils.VersionUtils;
import com.eldefen.rjxq.ykt.view.utils.WebViewUtils;
import com.eldefen.rjxq.ykt.view.utils.WxShareUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MoreActivity extends BaseActivity implements MoreAndroidtoJs.MAndroidJS, SelectPictureDialogUtil.OnButtomClickListener, SelectGenderDialogUtil.OnButtomClickListener {

    private static final String TAG = "MoreActivity";

    protected WebView mWebView;
    //装WebView容器
    private FrameLayout fragmentWeb;
    //地址
    private String url;
    //web加载工具类
    private WebViewUtils webViewUtils;

    //拍照和相册的帮助类
    SelectPictureDialogUtil selectPictureDialogUtil;
    //  性别的帮助类
    SelectGenderDialogUtil selectGenderDialogUtil;

    public void closeActivity() {
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // The WebView is built before initView and initData, because initData registers the bridge
        // on it and hands it to WebViewUtils together with fragmentWeb.
        mWebView = new WebView(MyApplication.getContext());
        // initView must run first: it looks up fragmentWeb, which initData passes to initweb.
        initView();
        initData();

    }

    private void initData() {
        //接收上个页面传来的url
        url = getIntent().getStringExtra("url");
        // The bridge holds both this activity and the WebView; setMoreAndroidJS below connects its
        // callbacks back to this class.
        MoreAndroidtoJs moreAndroidtoJs = new MoreAndroidtoJs(this, mWebView);
        webViewUtils = new WebViewUtils(this);
        webViewUtils.setDownloadAndUpload(this);
        //注册js接口
        mWebView.addJavascriptInterface(moreAndroidtoJs, "RJXQYKT_APP_JSSDK");
        //实例化接口
        moreAndroidtoJs.setMoreAndroidJS(this);
        //请求加载
        String URL_Jump = SaveInfoUtil.GetUrl(this);

        // A non-empty "url" extra wins. Otherwise the stored URL, read above before deletleUrl
        // runs, is loaded instead; login(url) is one place that saves it.
        if (url != null && !(url.equals(""))) {
            webViewUtils.initweb(url, this.mWebView, fragmentWeb, this);
        }else{

            SaveInfoUtil.deletleUrl(this);
            webViewUtils.initweb(URL_Jump, this.mWebView, fragmentWeb, this);
        }
    }

    private void initView() {
        // Registering here lets RegisterActivity.startMainIntent finish this page along with the
        // rest of the list.
        MyContext.activityLists.add(this);
        fragmentWeb = (FrameLayout) findViewById(R.id.fragment_web);
        selectPictureDialogUtil = new SelectPictureDialogUtil(this, false);
        selectPictureDialogUtil.setOnButtomClickListener(this);

        selectGenderDialogUtil = new SelectGenderDialogUtil(this, false);
        selectGenderDialogUtil.setOnButtomClickListener(this);
    }

    /**
     * 返回当前登陆人
     */
    @Override
    public void getCurrentLoginId() {
        // The id is read before posting, and only the WebView call runs on the UI thread, since
        // bridge methods are called off it and WebView calls must be made from it.
        final String currentId = SaveInfoUtil.getID(this);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "H5端获取用户id");
                // The value goes between single quotes as is, so an id of 42 gives
                // javascript:handleSetCurrentId('42').
                String call = "javascript:" + "handleSetCurrentId('" + currentId + "')";
                mWebView.loadUrl(call);
                Log.e(TAG, "H5端获取用户id:" + call);
            }
        });
    }

    /**
     * 关闭当前页面
     */
    @Override
    public void closeCurrentPage() {
        // isUpdateHead is "true" after onActivityResult has sent a photo, so the caller gets
        // RESULT_OK and the flag is cleared.
        if(isUpdateHead != null && isUpdateHead.equals("true")){
            isUpdateHead = "";
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }else{
            // type becomes "1" when the login screen (request 4) returns with any result other
            // than 4; it is reset to "0" and RESULT_OK is set, and the page closes in either case.
            if(type.equals("1")){
                type = "0";
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
            }
            finish();

        }
    }

    @Override
    public void jumpPage(String url, String title, String flag, String isLogin) {
        // Only a non-empty URL opens ContentActivity, and flag is passed as its "type" extra.
        if (!"".equals(url) && !url.isEmpty()) {
            Log.e(TAG, "url:" + url);
            Intent intent = new Intent(this, ContentActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("type", flag);
            startActivity(intent);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void clearcache() {
        try {

            //清空所有Cookie
            CookieSyncManager.createInstance(MyApplication.getContext());  //Create a singleton CookieSyncManager within a context
            // Below Lollipop the cookie store is synced through the CookieSyncManager created
            // above; from Lollipop on, flush writes it to storage.
            CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                cookieManager.removeSessionCookies(null);// Removes all session cookies, which are cookies without an expiration date

                cookieManager.removeAllCookie();//Removes all cookies.

                cookieManager.flush();//立即将内存中的cookies同步到持久化存储
            }

            else{
                cookieManager.removeSessionCookies(null);// Removes all session cookies, which are cookies without an expiration date
                cookieManager.removeAllCookie();//Removes all cookies.
                CookieSyncManager.getInstance().sync();
            }
            // WebStorage is cleared after the cookies on every API level.
            WebStorage.getInstance().deleteAllData();//清空 WebStorage
        } catch (Exception e) {
        }
    }

    /**
     * 返回当前用户版本号
     */
    @Override
    public void getVersion() {
        final String code = VersionUtils.getAppVersionName(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For a version name of 1.2.0 this loads javascript:handleSetVersion('1.2.0').
                String call = "javascript:" + "handleSetVersion('" + code + "')";
                Log.e(TAG, "版本号:" + code);
                mWebView.loadUrl(call);
            }
        });
    }

    @Override
    public void openService() {
        // openService and openPrivacy both open a fixed page in ContentActivity and differ only in
        // URL and title, each with type "2".
        Intent intent = new Intent(this, ContentActivity.class);
        intent.putExtra("url", "https://portal.example/app/content/content?content=EApp-other-contract");
        intent.putExtra("title", "服务协议");
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    @Override
    public void openPrivacy() {
        Intent intent = new Intent(this, ContentActivity.class);
        intent.putExtra("url", "https://portal.example/app/content/content?content=EApp-other-privacy");
        intent.putExtra("title", "隐私声明");
        intent.putExtra("type", "2");
        startActivity(intent);
    }

    /**
     * 退出登陆
     */
    @Override
    public void quit() {
        SaveInfoUtil.clearAllSPInfo(this);
        // The quit flag is written after clearAllSPInfo, so that call cannot undo it.
        SaveInfoUtil.setIsQuitState(this,true);
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 指定H5地址登陆
     */
    @Override
    public void login(String url) {
        // With no URL, login starts without a result. With one, the URL is saved for initData's
        // fallback and login starts with request code 4, which onActivityResult handles.
        if (url == null || "".equals(url) || url.isEmpty()) {
            Log.e(TAG, "没有需要进入的H5");
            Intent intent = new Intent(MoreActivity.this, LoginActivity.class);
            startActivity(intent);
        }
        else {
            SaveInfoUtil.SetUrl(this, url);
            Log.e(TAG, "指定H5地址:" + url);
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent,4);
        }
    }

    /**
     * 分享给好友
     */
    @Override
    public void shareWeb(String title, String content, String shareUrl) {
        // Both share methods send the same logo bitmap; only the scene differs, WXSceneSession
        // here and WXSceneTimeline in shareFriend.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo512);
        WxShareUtils.shareWeb(this, MyApplication.WxAppId, shareUrl, title, content, bmp, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * 分享到朋友圈
     */
    @Override
    public void shareFriend(String title, String content, String shareUrl) {
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.logo512);
        WxShareUtils.shareWeb(this, MyApplication.WxAppId, shareUrl, title, content, bmp, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 复制链接
     */
    @Override
    public void shareCopy(String shareUrl) {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is trimmed before it is copied, so leading and trailing spaces are not kept.
        cmb.setText(shareUrl.trim());
        Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();
    }

    /**
     * 呼叫电话
     */
    @Override
    public void CallPhone(String phone) {
        // ACTION_DIAL only fills in the dialer and does not place the call, so no call permission
        // is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        //开启一个new Task启动模式
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    //拍照
    @Override
    public void openCamera() {
        // Bridge entry points wrap UI work in runOnUiThread; openCameraForPhoto and
        // openPictureCamera call straight through instead.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                openCameraCurrency();
            }
        });

    }
    //拍照或从相册选择
    @Override
    public void openCameraAlbum() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectPictureDialogUtil.showDialog();
            }
        });
    }

    /**
     * 从相册选取
     */
    @Override
    public void openAlbum() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 打开系统相册选择照片
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE);
            }
        });
    }

    /**
     * 修改头像：拍照或从相册选择
     */
    @Override
    public void changeHead() {
        // Changing the avatar reuses the camera-or-gallery dialog; its choices come back through
        // openCameraForPhoto or openPictureCamera.
        openCameraAlbum();
    }

    /**
     * 选择性别
     */
    @Override
    public void setGender() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                selectGenderDialogUtil.showDialog();
            }
        });
    }


    /**
     * Set by openCameraCurrency as the camera's target file; its path goes into the MediaStore row
     * on API 24 and above.
     */
    private File tempFile;

    @Override
    protected void onPause() {
        // The WebView is paused and resumed together with the activity, so page timers and media
        // stop while it is hidden.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {

            // Loads a blank page and clears history, then detaches the view from its parent before
            // destroy; the field is set to null so later calls can check for it.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity at once rather than going back in the page history; the key
        // event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    //裁切后的唯一标示
    public static final int CROP_PHOTO = 3;
    //拍照的session
    private final int PHOTO_REQUEST_CAREMA = 1;
    /**
     * Request codes: 1 is the camera, 2 the gallery, 3 (CROP_PHOTO) is ignored, and 4 is the login
     * screen started by login(url).
     */
    private final int REQUEST_CODE_PICK_IMAGE = 2;
    String path;

    private String isUpdateHead;

    //调用本地相机
    @Override
    public void openCameraForPhoto() {
        openCameraCurrency();
    }

    //调用本地相册
    @Override
    public void openPictureCamera() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,REQUEST_CODE_PICK_IMAGE);

    }
        private Uri uri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult");
        Log.e(TAG, "switch");
        switch (requestCode){
            case CROP_PHOTO:
                break;
            case PHOTO_REQUEST_CAREMA:
                if (resultCode == RESULT_OK) {
                    try {
                                // imageUri is the output URI chosen in openCameraCurrency. Any
                                // failure while resolving or encoding the file only shows a toast,
                                // and no photo is sent.
                                String fPath = PictureUtils.getImageAbsolutePath(this,imageUri);
                                final String base64 = PictureUtils.imageToBase64(fPath);
                                // Setting the flag makes closeCurrentPage return RESULT_OK, so the
                                // caller can refresh the avatar.
                                isUpdateHead = "true";
                                String len = base64.length()+"";
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String call = "javascript:" + "handleSetPhoto('" + base64 + "')";
                                        mWebView.loadUrl(call);
                                    }
                                });
                            } catch (Exception e) {
                                ToastUtils.show(this,"图片为空");
                            }
                }
                break;
            case REQUEST_CODE_PICK_IMAGE:

                path = null;
                // The gallery branch acts whenever data is non-null and takes the picked image's
                // URI from getData.
                if (data != null) {
                    uri = data.getData();
                    String fPath = PictureUtils.getImageAbsolutePath(this,uri);
                    final String base64 = PictureUtils.imageToBase64(fPath);
                    isUpdateHead = "true";
                    String len = base64.length()+"";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String call = "javascript:" + "handleSetPhoto('" + base64+"')";
                            mWebView.loadUrl(call);
                        }
                    });
                }

                break;
            case 4:
                // A result code of 4 from the login screen closes this page too; any other result
                // marks type "1" for closeCurrentPage.
                if(resultCode == 4){
                    Log.e(TAG, "返回销毁更多页面");
                    finish();
                }
                else
                    type = "1";
                break;
        }
    }

    /**
     * 选择男
     */
    @Override
    public void selectMale() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page receives '0' for male from selectMale and '1' for female from
                // selectFemale.
                String call = "javascript:" + "handleSetGender('0')";
                mWebView.loadUrl(call);
            }
        });
    }

    /**
     * 选择女
     */
    @Override
    public void selectFemale() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String call = "javascript:" + "handleSetGender('1')";
                mWebView.loadUrl(call);
            }
        });

    }

    /**
     * Stays "0" until a login result sets it to "1"; closeCurrentPage reads it and resets it.
     */
    String type = "0";

    /**
     * With storage present, the photo's file name comes from the yyyy_MM_dd_HH_mm_ss timestamp
     * plus ".jpg". Below API 24 a file URI is passed; from 24 on the output URI comes from a
     * MediaStore insert instead, because file URIs given to other apps are refused there. Without
     * write permission it shows a toast and returns without opening the camera.
     */
    public void openCameraCurrency() {
        //获取系统版本
        int currentapiVersion = Build.VERSION.SDK_INT;

        //单拍图片，没有格式设置，不限制像素大小
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without storage no EXTRA_OUTPUT is set and imageUri keeps its old value.
        if (L2MainActivity.hasSdcard()) {
            // 格式化时间
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
            String filename = timeStampFormat.format(new Date());
            tempFile = new File(Environment.getExternalStorageDirectory(), filename + ".jpg");
            //当sdk版本小于24时 不需要设置 FileProvider用于转换url
            if (currentapiVersion < Build.VERSION_CODES.N) {
                // 从文件中创建uri
                imageUri = Uri.fromFile(tempFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                //api>=24 时通过 ContentResolver 生成输出地址
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
                //判断是否有存储权限
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请开启存储权限", Toast.LENGTH_SHORT).show();
                    return;
                }
                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            }
        }
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }
    /**
     * Written by openCameraCurrency and read by the camera branch of onActivityResult.
     */
    private Uri imageUri;
}
