/*
 * Drives registration: it asks the server to text a code to a phone number, submits the phone,
 * password and code, then routes each outcome to an ImRegisterActivity. Registration success hands
 * the returned user data to startMainIntent, and a body with a non-zero code goes to
 * doStartTokenErroeIntent. A missing body or a network failure shows a toast and calls
 * startErrorIntent.
 */
package com.eldefen.rjxq.ykt.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.net.bean.ComApi;
import com.eldefen.rjxq.ykt.net.bean.ResBaseModel;
import com.eldefen.rjxq.ykt.net.bean.UserModel;
import com.eldefen.rjxq.ykt.view.base.MyApplication;
import com.eldefen.rjxq.ykt.view.ui.impl.ImRegisterActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description 负责注册功能到跳转逻辑处理层
 */

public class RegisterPresent implements IMRegisterPresent {

    private boolean hasStart = false;

    /**
     * View for all outcomes; every doStart method skips the call when it is null.
     */
    public ImRegisterActivity mImRegisterActivity;

    public RegisterPresent(ImRegisterActivity imRegisterActivity) {
        this.mImRegisterActivity = imRegisterActivity;
    }


    @Override
    public void doRegister(Activity view, String cPhone, String cPwd, String cCode) {
        // The password goes in the form body, and the phone and code go in the query string.
        Call<UserModel> usercall = ComApi.getInstance().doRegister(cPhone, cPwd, cCode);
        usercall.enqueue(new Callback<UserModel>() {
            @Override
            public void onResponse(Call<UserModel> call, Response<UserModel> response) {
                if (response.isSuccessful() && response.body().getCode() == 0) {
                    doStartIntentMain(response.body().getData());
                } else if (response.body() != null) {
                    doStartTokenErroeIntent(response.body().getMsg());
                } else {
                    // No body means the server returned an error status, so a toast is shown
                    // before the generic error path.
                    Toast.makeText(MyApplication.getContext(), R.string.serve_failed, Toast.LENGTH_SHORT).show();
                    doStartErrorIntent();
                }
            }

            @Override
            public void onFailure(Call<UserModel> call, Throwable t) {
                Toast.makeText(MyApplication.getContext(), R.string.donet_failed, Toast.LENGTH_SHORT).show();
                // A transport failure ends in the same error path as a missing body.
                doStartErrorIntent();
            }
        });
    }

    @Override
    public void doGetCode(final Activity activity, String cPhone) {
        Call<ResBaseModel> usercall = ComApi.getInstance().doGetRegistCode(cPhone);
        usercall.enqueue(new Callback<ResBaseModel>() {
            @Override
            public void onResponse(Call<ResBaseModel> call, Response<ResBaseModel> response) {
                // Code requests map to doStartCodeIntent types: a reply with code 0 and msg m
                // gives ("0", m), code 3 gives ("1", m), and a failure gives ("2", "").
                if (response.isSuccessful() && response.body().getCode() == 0) {
                    doStartCodeIntent("0", response.body().getMsg());
                } else if (response.body() != null) {
                    doStartCodeIntent("1", response.body().getMsg());
                } else {
                    Toast.makeText(MyApplication.getContext(), R.string.serve_failed, Toast.LENGTH_SHORT).show();
                    doStartCodeIntent("2", "");
                }
            }

            @Override
            public void onFailure(Call<ResBaseModel> call, Throwable t) {
                Toast.makeText(MyApplication.getContext(), R.string.donet_failed, Toast.LENGTH_SHORT).show();
                doStartCodeIntent("2", "");
            }
        });
    }

    @Override
    public void doStartErrorIntent() {
        if (mImRegisterActivity != null)
            mImRegisterActivity.startErrorIntent();
    }

    @Override
    public void doStartTokenErroeIntent(String msg) {
        if (mImRegisterActivity != null)
            mImRegisterActivity.doStartTokenErroeIntent(msg);
    }

    @Override
    public void doStartCodeIntent(String type, String codeOrMsg) {
        if (mImRegisterActivity != null)
            mImRegisterActivity.doStartCodeIntent(type, codeOrMsg);
    }

    @Override
    public void doStartIntent() {
        if (mImRegisterActivity != null)
            mImRegisterActivity.startIntent();
    }

    /**
     * Forwards the registration data to the view's startMainIntent.
     */
    @Override
    public void doStartIntentMain(UserModel.Data data) {
        if (mImRegisterActivity != null)
            mImRegisterActivity.startMainIntent(data);
    }
}
