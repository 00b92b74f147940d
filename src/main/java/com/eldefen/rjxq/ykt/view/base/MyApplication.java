package com.eldefen.rjxq.ykt.view.base;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {

    /**
     * 微信开放平台的 AppID：这是占位值，发布前换成在微信开放平台申请到的 AppID
     */
    public static final String WxAppId = "wx0000000000000000";

    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }
}
