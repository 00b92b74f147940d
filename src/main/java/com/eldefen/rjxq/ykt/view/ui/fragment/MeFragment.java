/*
 * Shows the "me" tab as a web page and serves its bridge requests for the login id, for logging in
 * and for opening screens. onCreateView inflates the layout, sets the title and finds the frame.
 * onActivityCreated builds the WebView with a MeAndroidJs bridge named RJXQYKT_APP_JSSDK and loads
 * the mine page with the stored user id, or -1 when there is none. Screens started with request
 * code 4 lead, on RESULT_OK, to onActivityResult reloading the mine page through the same
 * webViewUtils and mWebView.
 */
package com.eldefen.rjxq.ykt.view.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.net.H5Bean.MeAndroidJs;
import com.eldefen.rjxq.ykt.view.base.MyApplication;
import com.eldefen.rjxq.ykt.view.ui.activity.ContentActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.LoginActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.MoreActivity;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;
import com.eldefen.rjxq.ykt.view.utils.WebViewUtils;

/**
 * 我的界面
 */
@SuppressLint("ValidFragment")
public class MeFragment extends Fragment implements MeAndroidJs.AndroidJS {

    /**
     * Frame that initweb receives to host the page; it is set in onCreateView before
     * onActivityCreated uses it.
     */
    private FrameLayout fragmentWeb;
    private WebView mWebView;
    private TextView tvTitle;


    /**
     * Kept as a field so onActivityResult can reload through the same helper.
     */
    WebViewUtils webViewUtils;

    private String TAG = "MeFragment";

    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("我的");
        fragmentWeb = view.findViewById(R.id.fragment_web);
        return view;
    }

    /**
     * 绑定控制
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //声明js
        mWebView = new WebView(MyApplication.getContext());
        // The bridge gets the host activity and the WebView; the host activity must also implement
        // WebViewUtils.DownloadAndUpload, or the cast two lines down throws ClassCastException.
        MeAndroidJs meAndroidJs = new MeAndroidJs(getActivity(), mWebView);
        webViewUtils = new WebViewUtils(getContext());
        webViewUtils.setDownloadAndUpload((WebViewUtils.DownloadAndUpload) getActivity());
        //js通道设置
        mWebView.addJavascriptInterface(meAndroidJs, "RJXQYKT_APP_JSSDK");
        // Registering this fragment lets bridge calls such as getCurrentLoginId, login and
        // jumpPage land here.
        meAndroidJs.setMeAndroidJS(this);


        //判断当前是否有登录用户id
        String CurrentId = SaveInfoUtil.getID(getActivity());
        String getUrl;
        // A stored id of 42 yields the query userId=42, and a null or empty id yields userId=-1.
        if (CurrentId!=null && !CurrentId.equals("")){
            getUrl = "https://app-host.example/app/mine/v2?userId="+CurrentId;
        }else {
            getUrl = "https://app-host.example/app/mine/v2?userId=-1";
        }
        // Loads the page once, passing the WebView, the frame and this fragment along with the
        // address.
        webViewUtils.initweb(getUrl, mWebView, fragmentWeb, this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 4 reloads the page. The id is read afresh, and with no
        // stored id the mine page is loaded with no userId parameter at all, unlike the -1 used in
        // onActivityCreated.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 4:
                    String url;
                    //调用webview加载页面之前，若用户已登录，则传入当前用户的 id
                    String CurrentId = SaveInfoUtil.getID(getActivity());
                    if (CurrentId!=null && !CurrentId.equals("")){
                        url = "https://app-host.example/app/mine/v2?userId="+CurrentId;
                    }else {
                        url = "https://app-host.example/app/mine/v2";
                    }
                    webViewUtils.loadweb(url, mWebView);
                    break;

            }
        }
        // Called after the reload so the base class still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 把当前登录用户id传给H5页面
     */
    @Override
    public void getCurrentLoginId() {
        //获取当前登录用户 id 判断
        final String CurrentId = SaveInfoUtil.getID(getActivity());
        // The script must run on the UI thread, where the WebView is driven. The id is placed
        // between single quotes in a call to handleSetCurrentId, so with no login the page
        // receives 'null' or ''.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String call = "javascript:handleSetCurrentId('" + CurrentId + "')";
                mWebView.loadUrl(call);
            }
        });
    }

    @Override
    public void login(String getUrl) {
        // Both branches start LoginActivity with request code 4; a non-null, non-empty getUrl is
        // first stored with SaveInfoUtil.SetUrl.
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
     * isLogin "1" with no stored id starts the login screen with request code 4. Otherwise a
     * non-empty url opens MoreActivity for flag "1", or ContentActivity with url, title and type
     * for any other flag.
     */
    @Override
    public void jumpPage(String url, String title, String flag,String isLogin) {
        Log.e(TAG, "type:" + flag + "\nurl:" + url);
        // Only the exact value "1" takes the login-checked branch.
        if (isLogin!=null&&!isLogin.equals("")&&isLogin.equals("1")){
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
        }else{
            // Unlike the signed-in branch, this path starts MoreActivity with request code 4, so a
            // RESULT_OK from that screen also reloads the mine page.
            if (!"".equals(url) && !url.isEmpty()) {
                if ("1".equals(flag)) {
                    Log.e(TAG, "type:" + flag + "没有头部");
                    Intent intent = new Intent(getActivity(), MoreActivity.class);
                    intent.putExtra("url", url);
                    startActivityForResult(intent, 4);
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

    /**
     * Adds nothing beyond the base class.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
