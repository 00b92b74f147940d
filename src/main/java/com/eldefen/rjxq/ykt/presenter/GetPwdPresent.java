/*
 * Drives the forgotten-password flow: it requests a reset code and submits the new password
 * through ComApi, then routes each outcome to an ImGetPwdActivity view. Both requests are
 * asynchronous. Success, a server error with a body, and a missing body or network failure each
 * map to a different view callback, and the last two also show a toast.
 */
package com.eldefen.rjxq.ykt.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.net.bean.ComApi;
import com.eldefen.rjxq.ykt.net.bean.ResBaseModel;
import com.eldefen.rjxq.ykt.view.base.MyApplication;
import com.eldefen.rjxq.ykt.view.ui.impl.ImGetPwdActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPwdPresent implements IMGetPwdPresent {

    private boolean hasStart = false;

    /**
     * View that receives every outcome; the doStart methods skip it when it is null.
     */
    public ImGetPwdActivity mImGetPwdActivity;

    public GetPwdPresent(ImGetPwdActivity imGetPwdActivity) {
        this.mImGetPwdActivity = imGetPwdActivity;
    }


    @Override
    public void doGetPwd(final Activity view, String cPhone, String cPwd, String cCode) {
        // The phone number is sent as the username.
        Call<ResBaseModel> usercall = ComApi.getInstance().doGetPwd(cPhone, cPwd, cCode);
        usercall.enqueue(new Callback<ResBaseModel>() {
            @Override
            public void onResponse(Call<ResBaseModel> call, Response<ResBaseModel> response) {
                // Code 0 calls startIntent on the view.
                if (response.isSuccessful() && response.body().getCode() == 0) {
                    doStartIntent();
                } else if (response.body() != null) {
                    doStartTokenErroeIntent(response.body().getMsg());
                } else {
                    // No body at all gives a server-failure toast and startErrorIntent.
                    Toast.makeText(MyApplication.getContext(), R.string.serve_failed, Toast.LENGTH_SHORT).show();
                    doStartErrorIntent();
                }
            }

            @Override
            public void onFailure(Call<ResBaseModel> call, Throwable t) {
                // A network failure shows the network toast and reuses the same error path as a
                // missing body.
                Toast.makeText(MyApplication.getContext(), R.string.donet_failed, Toast.LENGTH_SHORT).show();
                doStartErrorIntent();
            }
        });
    }

    @Override
    public void doGetCode(final Activity activity, String cPhone) {
        Call<ResBaseModel> usercall = ComApi.getInstance().doGetForPWDCode(cPhone);
        usercall.enqueue(new Callback<ResBaseModel>() {
            @Override
            public void onResponse(Call<ResBaseModel> call, Response<ResBaseModel> response) {
                // The code request reports through doStartCodeIntent with a type string: "0" with
                // the server msg on code 0, "1" with the msg for a non-zero code, and "2" with an
                // empty msg when there is no body or the call fails.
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
        if (mImGetPwdActivity != null)
            mImGetPwdActivity.startErrorIntent();
    }

    @Override
    public void doStartTokenErroeIntent(String msg) {
        if (mImGetPwdActivity != null)
            mImGetPwdActivity.doStartTokenErroeIntent(msg);
    }

    @Override
    public void doStartCodeIntent(String type, String codeOrMsg) {
        if (mImGetPwdActivity != null)
            mImGetPwdActivity.doStartCodeIntent(type, codeOrMsg);
    }

    @Override
    public void doStartIntent() {
        if (mImGetPwdActivity != null)
            mImGetPwdActivity.startIntent();
    }
}
