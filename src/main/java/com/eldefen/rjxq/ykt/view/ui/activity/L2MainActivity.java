package com.eldefen.rjxq.ykt.view.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.presenter.CommonConfig;
import com.eldefen.rjxq.ykt.presenter.GetConfigPresent;
import com.eldefen.rjxq.ykt.view.base.BaseActivity;
import com.eldefen.rjxq.ykt.view.ui.fragment.LifeFragment;
import com.eldefen.rjxq.ykt.view.ui.fragment.MainFragment;
import com.eldefen.rjxq.ykt.view.ui.fragment.MeFragment;
import com.eldefen.rjxq.ykt.view.utils.VersionUtils;

/**
 * 主界面：城市服务、生活服务、我的 三个标签页
 */
public class L2MainActivity extends BaseActivity implements View.OnClickListener, GetConfigPresent {

    private Fragment[] fragments;
    private TextView[] tabs;
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_l2_main);
        fragments = new Fragment[]{MainFragment.newInstance(), LifeFragment.newInstance(), MeFragment.newInstance()};
        tabs = new TextView[]{(TextView) findViewById(R.id.tab_main), (TextView) findViewById(R.id.tab_life), (TextView) findViewById(R.id.tab_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        showTab(0);
        //获取升级配置
        new CommonConfig(this).getConfig();
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == view) {
                showTab(i);
            }
        }
    }

    /**
     * 切换标签页，已加载的页面只隐藏不销毁
     */
    private void showTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_content, fragments[index]);
        }
        transaction.commit();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
        }
        currentTab = index;
    }

    /**
     * 服务器版本高于当前版本时提示升级，force 为 1 时只能升级
     */
    @Override
    public void startSendMessage(String description, final String url, int version, int force) {
        if (version <= VersionUtils.getAppVersionCode(this)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage(description)
                .setCancelable(force != 1)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        if (force != 1) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * 是否有 SD 卡
     */
    public static boolean hasSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
