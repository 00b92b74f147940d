package com.eldefen.rjxq.ykt.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.net.H5Bean.LAndroidtoJs;

/**
 * 带头部的 H5 页面：标题栏显示 title，返回按钮关闭页面
 */
public class ContentActivity extends MoreActivity implements LAndroidtoJs.LAndroidJS {

    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getIntent().getStringExtra("title"));
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //注册带头部页面的js接口
        LAndroidtoJs lAndroidtoJs = new LAndroidtoJs(this, mWebView);
        mWebView.addJavascriptInterface(lAndroidtoJs, "RJXQYKT_APP_JSSDK");
        lAndroidtoJs.setLAndroidJS(this);
    }

    @Override
    public void jumpPage(String url, String title, String flag) {
        jumpPage(url, title, flag, null);
    }

    @Override
    public void changeTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvTitle.setText(title);
            }
        });
    }
}
