/*
 * Declares the HTTP endpoints as a Retrofit interface. Each method's annotations give the verb,
 * the path and how each argument is sent, and ComApi turns the interface into a live proxy.
 */
package com.eldefen.rjxq.ykt.net.impl;

import com.eldefen.rjxq.ykt.net.bean.ConfigBean;
import com.eldefen.rjxq.ykt.net.bean.ResBaseModel;
import com.eldefen.rjxq.ykt.net.bean.UpLoadBean;
import com.eldefen.rjxq.ykt.net.bean.UserModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * Paths that start with a slash resolve from the host root and drop any path in the base URL,
 * while the upload path without one is resolved against the base URL. In login, register and
 * password reset, the username and code travel in the query string and only the password goes in
 * the form-encoded body.
 */
public interface ComInterface {

    //上传文件
    @POST("moblie/app/upload.do")
    @Multipart
    Call<UpLoadBean> doUpload(@Query("type") String type,
                              @PartMap Map<String, RequestBody> lstMap);

    //获取当前Public_key
    @GET("/webapp/api/getpubkey")
    Call<ResBaseModel> doGetPubkey();

    //用户登陆
    @POST("/webapp/api/login")
    @FormUrlEncoded
    Call<UserModel> doLogin(@Query("username") String username, @Field("password") String password);

    //用户注册
    @POST("/webapp/api/regist")
    @FormUrlEncoded
    Call<UserModel> doRegister(@Query("username") String username, @Field("password") String password, @Query("code") String code);

    //获取用户注册验证码
    @POST("/webapp/api/regist/sms")
    Call<ResBaseModel> doGetRegistCode(@Query("username") String username);

    //获取忘记密码验证码
    @POST("/webapp/api/forgetpwd/sms")
    Call<ResBaseModel> doGetForPWDCode(@Query("username") String username);

    //忘记密码
    @POST("/webapp/api/forgetPwd")
    @FormUrlEncoded
    Call<ResBaseModel> doGetPwd(@Query("username") String username, @Field("password") String password, @Query("code") String code);

    //获取升级配置
    @GET("/getConfig/app")
    Call<ConfigBean> doGetConfig();
}
