/*
 * Shows the city-services home tab as a web page and lets that page ask the app for the login id,
 * start a login, open other screens or dial a number. onCreateView inflates the layout and finds
 * the title, the message icon and the frame for the page. onActivityCreated wires the icon, builds
 * the WebView with a MainAndroidJs bridge named RJXQYKT_APP_JSSDK, and loads the home page with
 * the stored user id or -1. Login screens here are started with request code 4, and when one
 * returns RESULT_OK, onActivityResult reloads the home page with the fresh id. mWebView and
 * webViewUtils are shared between these steps for that reason.
 */
package com.eldefen.rjxq.ykt.view.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.net.H5Bean.MainAndroidJs;
import com.eldefen.rjxq.ykt.view.base.MyApplication;
import com.eldefen.rjxq.ykt.view.ui.activity.ContentActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.LoginActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.MoreActivity;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;
import com.eldefen.rjxq.ykt.view.utils.WebViewUtils;

/**
 * H5
 */
@SuppressLint("ValidFragment")
public class MainFragment extends Fragment implements MainAndroidJs.AndroidJS {
    /**
     * Frame that initweb receives to host the page; it is found in onCreateView before
     * onActivityCreated uses it.
     */
    private FrameLayout fragmentWeb;
    private WebView mWebView;
    private TextView tvTitle;
    /**
     * Top-right message icon; its click handler is set in onActivityCreated.
     */
    private ImageView IVMessage;


    private String TAG = "MainFragment";
    /**
     * Kept as a field so onActivityResult can reload through the same helper that loaded the page.
     */
    WebViewUtils webViewUtils;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_homepage, container, false);
        tvTitle = view.findViewById(R.id.tv_title);
        IVMessage = view.findViewById(R.id.title_bar_right_menu);
        tvTitle.setText("城市服务");
        // A clickable root consumes touches that land on it, so they do not fall through to views
        // behind this fragment.
        view.setClickable(true);
        fragmentWeb = view.findViewById(R.id.fragment_web);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // With no stored user id the icon starts the login screen with request code 4, so a
        // successful login reloads the home page in onActivityResult. With an id it opens
        // ContentActivity on the message center page with title "消息中心" and type "2".
        IVMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断当前是否有登录用户id
                String CurrentId = SaveInfoUtil.getID(getActivity());
                if (CurrentId == null || CurrentId.equals("")) {
                    //若用户id为null，则跳转到登录注册界面
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 4);
                } else {
                    //统一消息页面右上角“消息”图标
                    Log.e(TAG, "type:3有头部");
                    Intent intent = new Intent(getActivity(), ContentActivity.class);
                    intent.putExtra("url", "https://app-host.example/app/unitedMessage/v2");
                    intent.putExtra("title", "消息中心");
                    intent.putExtra("type", "2");
                    startActivity(intent);
                }

            }
        });

        //声明js
        mWebView = new WebView(MyApplication.getContext());
        // The bridge gets the host activity and the WebView; the host activity must also implement
        // WebViewUtils.DownloadAndUpload, or the cast two lines down throws ClassCastException.
        MainAndroidJs mainAndroidJs = new MainAndroidJs(getActivity(), mWebView);
        webViewUtils = new WebViewUtils(getContext());
        webViewUtils.setDownloadAndUpload((WebViewUtils.DownloadAndUpload) getActivity());
        //js通道设置
        mWebView.addJavascriptInterface(mainAndroidJs, "RJXQYKT_APP_JSSDK");
        // Registering this fragment lets bridge calls such as getCurrentLoginId, login, jumpPage
        // and CallPhone land here.
        mainAndroidJs.setMainAndroidJS(this);

        // The id is read once at load time: a stored id of 42 yields the query userId=42, and a
        // null or empty id yields userId=-1.
        String CurrentId = SaveInfoUtil.getID(getActivity());
        String getUrl;
        if (CurrentId != null && !CurrentId.equals("")) {
            getUrl = "https://app-host.example/app/home/v2?userId=" + CurrentId;
        } else {
            getUrl = "https://app-host.example/app/home/v2?userId=-1";
        }
        // Loads the page once, passing the WebView, the frame and this fragment along with the
        // address.
        webViewUtils.initweb(getUrl, mWebView, fragmentWeb, this);
    }

    /**
     * 把当前登录用户id传给H5页面
     */
    @Override
    public void getCurrentLoginId() {
        // The id is read on the calling thread, but the script runs on the UI thread because a
        // WebView must be driven from there. The id is placed between single quotes in a call to
        // the page's handleSetCurrentId, so with no login the page receives 'null' or ''.
        final String CurrentId = SaveInfoUtil.getID(getActivity());
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "H5端获取用户id");
                String call = "javascript:handleSetCurrentId('" + CurrentId + "')";
                mWebView.loadUrl(call);
                Log.e(TAG, "H5端获取用户id:" + call);
            }
        });
    }

    @Override
    public void login(String getUrl) {
        // Both branches start LoginActivity with request code 4, so a successful login reloads the
        // home page. A non-null, non-empty getUrl is first stored with SaveInfoUtil.SetUrl.
        if (!(getUrl == null) && !"".equals(getUrl) && !getUrl.isEmpty()) {
            //指定跳转到某个H5界面
            SaveInfoUtil.SetUrl(getActivity(), getUrl);
            Log.e(TAG, "指定H5地址:" + getUrl);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 4);
        } else {
            Log.e(TAG, "没有需要进入的H5");
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivityForResult(intent, 4);
        }
    }

    /**
     * Routes like the life tab's jumpPage: isLogin "1" with no stored id starts the login screen,
     * here with request code 4. Otherwise a non-empty url opens MoreActivity for flag "1", or
     * ContentActivity with url, title and type for any other flag.
     */
    @Override
    public void jumpPage(String url, String title, String flag, String isLogin) {
        Log.e(TAG, "type:" + flag + "\nurl:" + url);
        // Only the exact value "1" takes the login-checked branch.
        if (isLogin != null && !isLogin.equals("") && isLogin.equals("1")) {
            //判断当前是否有登录用户id
            String CurrentId = SaveInfoUtil.getID(getActivity());
            if (CurrentId == null || CurrentId.equals("")) {
                //若用户id为null，则跳转到登录注册界面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivityForResult(intent, 4);
            } else {
                if (!"".equals(url) && !url.isEmpty()) {
                    if ("1".equals(flag)) {
                        Log.e(TAG, "type:" + flag + "没有头部");
                        Intent intent = new Intent(getActivity(), MoreActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                    } else {
                        Log.e(TAG, "type:" + flag + "有头部");
                        Intent intent = new Intent(getActivity(), ContentActivity.class);
                        intent.putExtra("url",url);
                        intent.putExtra("title",title);
                        intent.putExtra("type",flag);
                        startActivity(intent);

                    }
                }
            }
        } else {
            // Same routing as the signed-in branch, without any login check.
            if (!"".equals(url) && !url.isEmpty()) {
                if ("1".equals(flag)) {
                    Log.e(TAG, "type:" + flag + "没有头部");
                    Intent intent = new Intent(getActivity(), MoreActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    Log.e(TAG, "type:" + flag + "有头部");
                    Intent intent = new Intent(getActivity(), ContentActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("type", flag);
                    startActivity(intent);

                }
            }
        }
    }

    @Override
    public void CallPhone(String callPhone) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call; for
        // example, "12345" becomes the URI tel:12345.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + callPhone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; code 4 is the code of every login screen this
        // fragment starts. The id is read again because the login may have just stored it, and the
        // same -1 fallback as at load time is used.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4:
                    // 调用webview加载页面之前，若未登陆则设置用户 id 为 -1 ,若用户已登录，则传入当前用户的 id
                    String url;
                    String CurrentId = SaveInfoUtil.getID(getActivity());
                    if (CurrentId != null && !CurrentId.equals("")) {
                        url = "https://app-host.example/app/home/v2?userId=" + CurrentId;
                    } else {
                        url = "https://app-host.example/app/home/v2?userId=-1";
                    }
                    // loadweb loads into the WebView that is already attached instead of
                    // attaching it again.
                    webViewUtils.loadweb(url, mWebView);
                    break;

            }
        }
        // Called after the reload so the base class still sees every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
