package com.eldefen.rjxq.ykt.net.Interceptor;

import com.eldefen.rjxq.ykt.view.base.MyApplication;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 保存服务器返回的 Set-Cookie，作为会话
 */
public class ReceivedCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        List<String> cookies = response.headers("Set-Cookie");
        if (!cookies.isEmpty()) {
            StringBuilder session = new StringBuilder();
            for (String cookie : cookies) {
                if (session.length() > 0) {
                    session.append("; ");
                }
                // 只保留 name=value，去掉 Path、Expires 等属性
                session.append(cookie.split(";")[0]);
            }
            SaveInfoUtil.setSessionInfo(MyApplication.getContext(), session.toString());
        }
        return response;
    }
}
