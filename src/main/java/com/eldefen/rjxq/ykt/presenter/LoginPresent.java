/*
 * Logs a user in through ComApi and reports the outcome to a login view as a type string plus a
 * message: "0" on success, "1" with the server msg for a rejected login, and "2" when there is no
 * body or the network fails.
 */
package com.eldefen.rjxq.ykt.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.net.bean.ComApi;
import com.eldefen.rjxq.ykt.net.bean.UserModel;
import com.eldefen.rjxq.ykt.view.base.MyApplication;
import com.eldefen.rjxq.ykt.view.ui.impl.ImAppStartActivity;
import com.eldefen.rjxq.ykt.view.ui.impl.ImLoginActivity;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description 负责登录功能到跳转逻辑处理层
 */

public class LoginPresent implements IMLoginPresent {

    private boolean hasStart = false;

    /**
     * Each constructor sets only one of the two view fields. With the start-activity constructor
     * the login view stays null, so the guarded view calls do nothing and only toasts show.
     */
    public ImAppStartActivity mImAppStartActivity;

    public ImLoginActivity mImLoginAtivity;

    public LoginPresent(ImAppStartActivity imAppStartActivity) {
        this.mImAppStartActivity = imAppStartActivity;
    }

    public LoginPresent(ImLoginActivity imLoginActivity) {
        this.mImLoginAtivity = imLoginActivity;
    }

    @Override
    public void doNetDologin(final Activity view, String username, String psw) {
        Call<UserModel> usercall = ComApi.getInstance().doLogin(username, psw);
        usercall.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                if (response.isSuccessful() && response.body().getCode() == 0) {
                    UserModel.Data data = response.body().getData();
                    // On success, stored preferences are cleared before the view is told "0", and
                    // the new user data is saved afterwards via saveUserLogin.
                    SaveInfoUtil.clearAllSPInfo(MyApplication.getContext());
                    doStartIntent("0", response.body().getMsg());
                    if (mImLoginAtivity != null)
                        mImLoginAtivity.saveUserLogin(data);
                } else {
                    // Both failure paths call doButtonAddListener on the login view before
                    // reporting.
                    if (mImLoginAtivity != null)
                        mImLoginAtivity.doButtonAddListener();
                    // Retrofit's body() is null for an unsuccessful HTTP status, so this branch
                    // covers successful replies whose code is non-zero.
                    if (response.body() != null)
                        doStartIntent("1", response.body().getMsg());
                    else {
                        Toast.makeText(MyApplication.getContext(), R.string.serve_failed, Toast.LENGTH_SHORT).show();
                        doStartIntent("2", "");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                Toast.makeText(MyApplication.getContext(), R.string.donet_failed, Toast.LENGTH_SHORT).show();
                if (mImLoginAtivity != null)
                    mImLoginAtivity.doButtonAddListener();
                doStartIntent("2", "");
            }
        });
    }


    @Override
    public void doStartIntent(String type, String msg) {
        if (mImLoginAtivity != null)
            mImLoginAtivity.startIntent(type, msg);
    }
}
