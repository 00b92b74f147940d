/*
 * Holds the app's shared network settings: the site root (read from the ykt.weburl system
 * property, with a fixed default), relative web page paths, a page size and a shared activity
 * list. Two factories each build a fresh Retrofit against the same base URL. One uses cookie
 * interceptors and JSON conversion; the other uses long timeouts and text conversion.
 */
package com.eldefen.rjxq.ykt.net;

import android.app.Activity;

import com.eldefen.rjxq.ykt.net.Interceptor.AddCookiesInterceptor;
import com.eldefen.rjxq.ykt.net.Interceptor.ReceivedCookiesInterceptor;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MyContext {
    public static final String WEBURL = System.getProperty("ykt.weburl", "https://app.example");
    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so one is appended to the
     * root here.
     */
    public static final String BASEURL = WEBURL+"/";
    /**
     * These paths start with a slash, so appending one to WEBURL gives a single slash, while
     * appending it to BASEURL would give two.
     */
    public static final String SERVICE_WEBURL = "/app/content/content?content=EApp-other-contract";
    public static final String PRIVACY_WEBURL = "/app/content/content?content=EApp-other-privacy";
    public static final String WEB_HOME_URL = "/app/home/v2";
    public static final String WEB_LIFE_URL = "/app/life/v2";
    public static final String WEB_MESSAGE_URL = "/app/unitedMessage/v2";
    public static final String WEB_MINE_URL = "/app/mine/v2";
    public static int pageSize = 10;


    /**
     * Each call builds a new client and Retrofit. OkHttp runs application interceptors in the
     * order added, so AddCookiesInterceptor sees each request before ReceivedCookiesInterceptor,
     * and ReceivedCookiesInterceptor sees each response first.
     */
    public static Retrofit newRetrofit() {
        //设置拦截器
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AddCookiesInterceptor())
                .addInterceptor(new ReceivedCookiesInterceptor())
                .build();

        return new Retrofit.Builder()
                .baseUrl(BASEURL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Static and unsynchronized, so it is shared by every caller in the process, and an activity
     * stays referenced here until it is removed.
     */
    public static ArrayList<Activity> activityLists = new ArrayList<>();



    public static Retrofit newDownloadRetrofit() {
        // Sixty-second connect, read and write timeouts replace OkHttp's ten-second defaults, and
        // neither cookie interceptor is added here.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)//设置连接超时时间
                .readTimeout(60, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(60, TimeUnit.SECONDS)//设置写入超时时间
                .build();

        // Retrofit asks converter factories in the order they were added; scalars come first so
        // String results stay raw text, and any other type falls through to Gson.
        return new Retrofit.Builder()
                .baseUrl(BASEURL)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())//返回结果解析，将返回结果转换为String
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

}
