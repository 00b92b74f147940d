/*
 * Fetches the app's upgrade configuration asynchronously and hands the description, URL, version
 * and force values to a GetConfigPresent listener. Only a successful response with code 0 reaches
 * the listener, and a network failure only shows a toast.
 */
package com.eldefen.rjxq.ykt.presenter;

import android.util.Log;
import android.widget.Toast;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.net.bean.ComApi;
import com.eldefen.rjxq.ykt.net.bean.ConfigBean;
import com.eldefen.rjxq.ykt.view.base.MyApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommonConfig implements ConfigPresent {

    private String TAG = "CommonConfig";

    /**
     * Listener given at construction that receives the unpacked config fields.
     */
    GetConfigPresent getConfigPresent;

    public CommonConfig(GetConfigPresent configPresent) {
        this.getConfigPresent = configPresent;
    }


    @Override
    public void getConfig() {
        Log.e(TAG, "getConfig");
        final Call<ConfigBean> configCall = ComApi.getInstance().doGetConfig();
        Log.e(TAG, "getConfig" + configCall);
        configCall.enqueue(new Callback<ConfigBean>() {
            @Override
            public void onResponse(Call<ConfigBean> call, Response<ConfigBean> response) {
                // Any other response, including one with a non-zero code, is ignored with no toast
                // or callback.
                if (response.isSuccessful() && response.body().getCode() == 0) {
                    Log.e(TAG, "成功返回");
                    ConfigBean.DataBean dataBean = response.body().getData();
                    // The four data fields are passed positionally through sendMessage in the
                    // order description, url, version, force.
                    sendMessage(dataBean.getDescription(), dataBean.getUrl(), dataBean.getVersion(), dataBean.getForce());
                }
            }

            @Override
            public void onFailure(Call<ConfigBean> call, Throwable t) {
                Toast.makeText(MyApplication.getContext(), R.string.donet_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void sendMessage(String description, String url, int version, int force) {
        // The null check lets the presenter be built without a listener, in which case results are
        // dropped.
        if (getConfigPresent != null) {
            getConfigPresent.startSendMessage(description, url, version, force);
        }
    }
}
