/*
 * Wraps a single, lazily built Retrofit proxy of ComInterface and exposes one method per server
 * endpoint. Each method returns an unexecuted Call, which the caller must enqueue or execute
 * itself.
 */
package com.eldefen.rjxq.ykt.net.bean;

import com.eldefen.rjxq.ykt.net.MyContext;
import com.eldefen.rjxq.ykt.net.impl.ComInterface;

import retrofit2.Call;

public class ComApi {

    public static ComApi comApi;

    private ComInterface mComInterface;

    /**
     * Creation happens inside a lock on the class, so concurrent first calls build only one
     * instance and one proxy.
     */
    public static ComApi getInstance() {
        synchronized (ComApi.class) {
            if (comApi == null) {
                comApi = new ComApi();
            }
        }
        return comApi;
    }

    /**
     * Private so instances come only from getInstance; the proxy is created once from the Retrofit
     * that MyContext.newRetrofit returns.
     */
    private ComApi() {
        mComInterface = MyContext.newRetrofit().create(ComInterface.class);
    }


    /**
     * 获取当前Pubkey
     */
    public Call<ResBaseModel> doGetPubkey() {
        // Each Call returned here can be run only once, so callers ask for a new one per request.
        return mComInterface.doGetPubkey();
    }


    /**
     * 登录用户
     */
    public Call<UserModel> doLogin(String cAccount, String cPassword) {
        return mComInterface.doLogin(cAccount, cPassword);
    }

    /**
     * 用户注册
     */
    public Call<UserModel> doRegister(String cPhone, String cPwd, String cCode) {
        return mComInterface.doRegister(cPhone, cPwd, cCode);
    }

    /**
     * 注册获取验证码
     */
    public Call<ResBaseModel> doGetRegistCode(String cPhone) {
        return mComInterface.doGetRegistCode(cPhone);
    }

    /**
     * 获取忘记密码验证码
     */
    public Call<ResBaseModel> doGetForPWDCode(String cPhone) {
        return mComInterface.doGetForPWDCode(cPhone);
    }

    /**
     * 忘记密码
     */
    public Call<ResBaseModel> doGetPwd(String cPhone, String cPwd, String cCode) {
        return mComInterface.doGetPwd(cPhone, cPwd, cCode);
    }

    /**
     * 获取升级配置
     */
    public Call<ConfigBean> doGetConfig() {
        return mComInterface.doGetConfig();
    }
}
