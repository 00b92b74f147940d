/*
 * Uploads one file asynchronously and reports the result to an OnUploadFinishListener. uploadOne
 * wraps the file as a multipart body, calls doUpload with the caller's fileType and enqueues the
 * call. Success needs both an HTTP success status and a body code of 200. On success the listener
 * gets the parsed UpLoadBean with isVideo passed through unchanged. On any other outcome it gets
 * onUploadFaided, and a toast is shown.
 */
package com.eldefen.rjxq.ykt.view.utils;

import android.widget.Toast;

import com.eldefen.rjxq.ykt.net.MyContext;
import com.eldefen.rjxq.ykt.net.bean.UpLoadBean;
import com.eldefen.rjxq.ykt.net.impl.ComInterface;
import com.eldefen.rjxq.ykt.view.base.MyApplication;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpLoadImageAndVideoUtil {

    /**
     * Read when a callback fires, not when uploadOne is called, so a listener set right after the
     * call still gets the result; null skips notification.
     */
    OnUploadFinishListener listener;

    public void uploadOne(File file, String fileType, boolean isVideo) {
        //1.创建客户端对象
        ComInterface downloadInterface = MyContext.newDownloadRetrofit().create(ComInterface.class);

        //使用RequestBody.create把file对象封装为请求体，参数名为file
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("multipart/form-data"), file);
        // The key carries both the part name and the file name; for photo.jpg it reads file";
        // filename="photo.jpg.
        params.put("file\"; filename=\"" + file.getName(), requestBody);


        Call<UpLoadBean> responseBodyCall = downloadInterface
                .doUpload(fileType,
                        params);

        // enqueue returns at once and the result arrives later through these callbacks, which is
        // why uploadOne returns nothing.
        responseBodyCall.enqueue(new Callback<UpLoadBean>() {
            @Override
            public void onResponse(Call<UpLoadBean> call, Response<UpLoadBean> response) {

                if (response.isSuccessful() && response.body().getCode() == 200) {

                    try {

                        UpLoadBean data = response.body();
                        if (listener != null) {
                            listener.onUploadSuccess(isVideo, data);
                        }
                    } catch (Exception e) {
                        // The file is already on the server: a listener's exception is reported,
                        // not answered with another upload.
                        e.printStackTrace();
                    }

                } else {
                    // Like a transport failure, a rejected response notifies the listener before
                    // showing the toast.
                    if (listener != null) {
                        listener.onUploadFaided();
                    }
                    // For an unsuccessful HTTP status Retrofit leaves body() null, so the toast
                    // falls back to 网络异常. The server's msg shows only when the status succeeded
                    // but code was not 200.
                    UpLoadBean body = response.body();
                    String msg = body != null ? body.getMsg() : "网络异常";
                    Toast.makeText(MyApplication.mContext, msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UpLoadBean> call, Throwable t) {
                // A transport failure notifies the listener before showing the toast.
                if (listener != null) {
                    listener.onUploadFaided();
                }
                Toast.makeText(MyApplication.mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void setOnUploadFinishListener(OnUploadFinishListener listener) {
        this.listener = listener;
    }


    public interface OnUploadFinishListener {
        void onUploadSuccess(boolean isVideo, UpLoadBean file);

        void onUploadFaided();
    }


}
