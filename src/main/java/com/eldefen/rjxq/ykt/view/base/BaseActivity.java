package com.eldefen.rjxq.ykt.view.base;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.eldefen.rjxq.ykt.net.MyContext;
import com.eldefen.rjxq.ykt.view.utils.WebViewUtils;

public class BaseActivity extends FragmentActivity implements WebViewUtils.DownloadAndUpload {
    /** 网页选择文件，其他页面不用这个请求码 */
    private static final int FILE_CHOOSER_REQUEST = 5;
    private ValueCallback<Uri> mUploadMsg;

    @Override
    public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMsg = uploadMsg;
        openFileChooser(acceptType);
    }

    @Override
    public void showFileChooserCallBack(ValueCallback<Uri[]> uploadMsg) {
        // WebViewUtils 已保存 uploadMsg，结果由 mUploadMessageForAndroid5 回传
        openFileChooser("");
    }

    private void openFileChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        startActivityForResult(intent, FILE_CHOOSER_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST) {
            WebViewUtils.mUploadMessageForAndroid5(data, resultCode);
            if (mUploadMsg != null) {
                mUploadMsg.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
                mUploadMsg = null;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // MyContext.activityLists 持有 Activity 的强引用，销毁时移除
        MyContext.activityLists.remove(this);
        super.onDestroy();
    }
}
