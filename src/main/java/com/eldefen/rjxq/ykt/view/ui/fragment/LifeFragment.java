/*
 * Shows the life-services tab as a web page inside a WebView and turns the page's navigation
 * requests into native screens. onCreateView inflates the layout, sets the title and keeps the
 * frame that will host the page. onActivityCreated then builds the WebView, exposes a
 * LifeAndroidJs bridge to the page under the name RJXQYKT_APP_JSSDK and registers this fragment as
 * its callback. It then hands the WebView and the frame to WebViewUtils to load the page. When the
 * page calls back through the bridge, jumpPage picks the login screen, a MoreActivity screen or a
 * titled ContentActivity screen.
 */
package com.eldefen.rjxq.ykt.view.ui.fragment;

import android.annotation.SuppressLint;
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
import com.eldefen.rjxq.ykt.net.H5Bean.LifeAndroidJs;
import com.eldefen.rjxq.ykt.view.base.MyApplication;
import com.eldefen.rjxq.ykt.view.ui.activity.ContentActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.LoginActivity;
import com.eldefen.rjxq.ykt.view.ui.activity.MoreActivity;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;
import com.eldefen.rjxq.ykt.view.utils.WebViewUtils;

@SuppressLint("ValidFragment")
public class LifeFragment extends Fragment implements LifeAndroidJs.AndroidJS {

    /**
     * Frame from the layout that initweb receives to host the page; it is set in onCreateView, so
     * onActivityCreated must run after it.
     */
    private FrameLayout fragmentWeb;
    /**
     * Built in onActivityCreated with the application context rather than the activity, and shared
     * with the LifeAndroidJs bridge.
     */
    private WebView mWebView;
    private TextView tvTitle;


    private String TAG = "LifeFragment";


    /**
     * Factory with no arguments; the fragment keeps nothing in a bundle.
     */
    public static LifeFragment newInstance() {
        LifeFragment fragment = new LifeFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_life, container, false);
        tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("生活服务");
        fragmentWeb =  view.findViewById(R.id.fragment_web);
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
        // The bridge gets the host activity and the WebView so it can act on the page. The host
        // activity must also implement WebViewUtils.DownloadAndUpload, or the cast on the next
        // line throws ClassCastException.
        LifeAndroidJs lifeAndroidJs = new LifeAndroidJs(getActivity(), mWebView);
        WebViewUtils webViewUtils = new WebViewUtils(getContext());
        webViewUtils.setDownloadAndUpload((WebViewUtils.DownloadAndUpload) getActivity());
        //js通道设置
        mWebView.addJavascriptInterface(lifeAndroidJs, "RJXQYKT_APP_JSSDK");
        // Registering this fragment as the bridge's callback is what routes page requests such as
        // jumpPage back here.
        lifeAndroidJs.setLifeAndroidJS(this);

        // Runs once per onActivityCreated, passing the fixed life-services address together with
        // the WebView, the frame and this fragment.
        webViewUtils.initweb("https://app-host.example/app/life/v2", mWebView, fragmentWeb, this);
    }

    /**
     * Called from the web page through the bridge. isLogin "1" marks a target that needs a
     * signed-in user: with no stored id only the login screen opens and the request is dropped.
     * Otherwise, and for any other isLogin, a non-empty url opens MoreActivity when flag is "1".
     * Any other flag opens ContentActivity with url, title and flag as type; for example, flag "2"
     * with title "News" opens ContentActivity with type "2".
     */
    @Override
    public void jumpPage(String url, String title, String flag,String isLogin) {
        Log.e(TAG, "type:" + flag + "\nurl:" + url);
        // Only the exact value "1" takes the login-checked branch; null or any other value falls
        // to the else branch.
        if (isLogin!=null&&!isLogin.equals("")&&isLogin.equals("1")){
            //判断当前是否有登录用户id
            String CurrentId = SaveInfoUtil.getID(getActivity());
            if (CurrentId == null || CurrentId.equals("")) {
                //若用户id为null，则跳转到登录注册界面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            } else {
                // An empty url makes the call do nothing, even for a signed-in user.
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
            // Same routing as the signed-in branch, without any login check.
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


    }

}
