/*
 * Requests the server's current public key and reports the outcome to a Handler as one Message
 * whose what is always 135.
 */
package com.eldefen.rjxq.ykt.presenter;

import android.os.Handler;
import android.os.Message;

import com.eldefen.rjxq.ykt.net.bean.ComApi;
import com.eldefen.rjxq.ykt.net.bean.ResBaseModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 获取当前pubkey
 */
public class CurrentPubkeyPresent {

    /**
     * Handler that receives the result; the callbacks call it without a null check, so it must be
     * non-null.
     */
    Handler handler;

    public CurrentPubkeyPresent(Handler handler) {
        this.handler = handler;
    }

    public void doGetPubkey() {
        Call<ResBaseModel> usercall = ComApi.getInstance().doGetPubkey();
        usercall.enqueue(new Callback<ResBaseModel>() {
            @Override
            public void onResponse(Call<ResBaseModel> call, Response<ResBaseModel> response) {
                Message message = new Message();
                // On success, obj holds the string form of the response data.
                if (response.isSuccessful() && response.body().getCode() == 0) {
                    String data = response.body().getData().toString();
                    message.obj = data;
                    message.what = 135;
                    handler.sendMessage(message);
                } else {
                    // A non-success response or a non-zero code sends an empty string instead of
                    // data.
                    message.obj = "";
                    message.what = 135;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(Call<ResBaseModel> call, Throwable t) {
                // Transport failures are reported the same way, with an empty obj.
                Message message = new Message();
                message.obj = "";
                message.what = 135;
                handler.sendMessage(message);
            }
        });
    }

}
