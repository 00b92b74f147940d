package com.eldefen.rjxq.ykt.net.Interceptor;

import com.eldefen.rjxq.ykt.view.base.MyApplication;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求时带上保存的会话 Cookie
 */
public class AddCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String session = SaveInfoUtil.getSessionId(MyApplication.getContext());
        if (!session.isEmpty()) {
            builder.addHeader("Cookie", session);
        }
        return chain.proceed(builder.build());
    }
}
