package com.eldefen.rjxq.ykt.view.base;

import android.support.v4.app.FragmentActivity;

import com.eldefen.rjxq.ykt.net.MyContext;

public class BaseActivity extends FragmentActivity {

    @Override
    protected void onDestroy() {
        // MyContext.activityLists 持有 Activity 的强引用，销毁时移除
        MyContext.activityLists.remove(this);
        super.onDestroy();
    }
}
