/*
 * Login screen that checks connectivity and input, encrypts the password with an RSA public key
 * and passes the username and cipher text to a LoginPresent built with this activity. Its
 * ImLoginActivity methods handle the outcome. On create it registers a WeChat API client and
 * starts a worker thread that asks CurrentPubkeyPresent for the key. The key comes back on the
 * main-thread handler as message 135 and is saved through SaveInfoUtil, where the login tap later
 * reads it. While a login is pending, the button has no listener and a progress dialog shows.
 * startIntent closes the dialog and either returns RESULT_OK to the caller or shows the message.
 * doButtonAddListener makes the button work again. The other taps open the register,
 * forgot-password, agreement and privacy screens.
 */
package com.eldefen.rjxq.ykt.view.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.net.MyContext;
import com.eldefen.rjxq.ykt.net.bean.UserModel;
import com.eldefen.rjxq.ykt.presenter.CurrentPubkeyPresent;
import com.eldefen.rjxq.ykt.presenter.IMLoginPresent;
import com.eldefen.rjxq.ykt.presenter.LoginPresent;
import com.eldefen.rjxq.ykt.view.base.BaseActivity;
import com.eldefen.rjxq.ykt.view.base.MyApplication;
import com.eldefen.rjxq.ykt.view.ui.impl.ImLoginActivity;
import com.eldefen.rjxq.ykt.view.utils.CustomDialog;
import com.eldefen.rjxq.ykt.view.utils.NetWorkUtils;
import com.eldefen.rjxq.ykt.view.utils.RSAEncrypt;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;
import com.eldefen.rjxq.ykt.view.utils.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements ImLoginActivity, View.OnClickListener {

    private EditText et_username, et_password;
    private Button bt_login;
    private String username, psd;
    private long firstTime = 0;
    TextView registerTV;
    TextView forpwdTV;
    TextView TVfwxy;
    TextView TVyssm;

    CurrentPubkeyPresent currentPubkeyPresent;
    private IMLoginPresent mIMLoginPresent;
    CustomDialog customDialog;

    IWXAPI wxapi;
    RelativeLayout wechat_button;

    String nickname, headimgurl;
    private static String TAG = "LoginActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        regTowx();
        init();
    }

    private void init() {

        MyContext.activityLists.add(this);
        mIMLoginPresent = new LoginPresent(this);

        et_username = (EditText) findViewById(R.id.et_username_id);
        et_password = (EditText) findViewById(R.id.et_password_id);
        bt_login = (Button) findViewById(R.id.bt_login_id);
        bt_login.setOnClickListener(this);
        registerTV = (TextView) findViewById(R.id.register_tv);
        forpwdTV = (TextView) findViewById(R.id.forpwd_tv);
        registerTV.setOnClickListener(this);
        forpwdTV.setOnClickListener(this);

        TVfwxy = (TextView) findViewById(R.id.tv_fwxy);
        TVyssm = (TextView) findViewById(R.id.tv_yssm);
        TVfwxy.setOnClickListener(this);
        TVyssm.setOnClickListener(this);

        wechat_button = (RelativeLayout) findViewById(R.id.wechat_button);
        wechat_button.setOnClickListener(this);
        // handler is a field initializer, so it already exists here. Results posted to it are
        // handled on the main thread.
        currentPubkeyPresent = new CurrentPubkeyPresent(handler);
        // The login tap does not wait for this fetch. It reads whatever key SaveInfoUtil holds
        // when the tap happens, so the result must have been stored by the handler first.
        getPubkey();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.bt_login_id:
                // Trimming means a password of only spaces becomes empty and is rejected below
                // with the password prompt.
                username = et_username.getText().toString().trim();
                psd = et_password.getText().toString().trim();
                // The connectivity check comes first: offline, donet_failed is shown even when
                // both fields are empty.
                if (NetWorkUtils.isConnected(this)) {
                    //非空判断
                    if (StringUtils.isEmpty(username)) {
                        Toast.makeText(LoginActivity.this, "请输入用户名", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (StringUtils.isEmpty(psd)) {
                        Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
                        return;
                    }
                    String pubkey = SaveInfoUtil.getPubkey(LoginActivity.this);
                    String newPwd = RSAEncrypt.base64Encrypted(psd, pubkey);
                    // Taps on the button do nothing until doButtonAddListener sets the listener
                    // again, so a second request can't be sent while one is pending.
                    bt_login.setOnClickListener(null);
                    customDialog = new CustomDialog(LoginActivity.this, "正在登录，请稍后...");
                    customDialog.show();
                    mIMLoginPresent.doNetDologin(LoginActivity.this, username, newPwd);
                } else {
                    Toast.makeText(LoginActivity.this, R.string.donet_failed, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.register_tv:
                intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                break;
            case R.id.forpwd_tv:
                intent = new Intent(LoginActivity.this, ForGetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.wechat_button:
                // This tap opens the system dialer with a preset number filled in. ACTION_DIAL
                // only shows the number and does not place the call.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_fwxy:
                intent = new Intent(LoginActivity.this, ContentActivity.class);
                // Both content links open ContentActivity with type "2"; they differ only in url
                // and title.
                intent.putExtra("url", "https://app.example/app/content/content?content=EApp-other-contract");
                intent.putExtra("title", "服务协议");
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            case R.id.tv_yssm:
                intent = new Intent(LoginActivity.this, ContentActivity.class);
                intent.putExtra("url", "https://app.example/app/content/content?content=EApp-other-privacy");
                intent.putExtra("title", "隐私声明");
                intent.putExtra("type", "2");
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    @Override
    public void startIntent(String type, String msg) {
        if (customDialog != null) {
            customDialog.dismiss();
        }
        // Type "0" ends this screen with RESULT_OK and the stored URL as "data"; type "1"
        // only shows the message and keeps the screen open. Any other type does nothing beyond
        // closing the dialog. type must not be null.
        if (type.equals("0")) {
            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            // The URL saved earlier goes back to the caller as "data" together with RESULT_OK.
            String s = SaveInfoUtil.GetUrl(LoginActivity.this);

            Intent intent = new Intent();
            intent.putExtra("data", s);
            setResult(RESULT_OK, intent);
            LoginActivity.this.finish();
        } else if (type.equals("1")) {
            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void saveUserLogin(UserModel.Data data) {
        // 保存用户数据并且保存已登录状态
        SaveInfoUtil.setUserInfo(LoginActivity.this, data);
        // The user data is saved before the logged-in flag is set.
        SaveInfoUtil.setIsUserLogin(LoginActivity.this, true);
    }

    //是否允许执行事件
    @Override
    public void doButtonAddListener() {
        bt_login.setOnClickListener(this);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there even though the
     * key is fetched on a worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 135: 公钥获取结果，失败时为空串
            if (msg.what == 135) {
                // msg.obj must not be null. A failed fetch stores the empty string as the key,
                // replacing any earlier one.
                String pubbkey = msg.obj.toString();
                SaveInfoUtil.setPubkey(LoginActivity.this, pubbkey);
            }
        }
    };

    private void getPubkey() {
        // Runs the key request off the main thread. The thread is not tied to this activity's
        // lifecycle.
        new Thread(new Runnable() {
            @Override
            public void run() {
                currentPubkeyPresent.doGetPubkey();
            }
        }).start();
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // Back returns result code 4, not the RESULT_OK of a successful login, and
            // drops the stored URL first.
            case KeyEvent.KEYCODE_BACK: // 重写按下Back时的事件，回传一个信息给上一个页面
                SaveInfoUtil.deletleUrl(LoginActivity.this);
                Intent intent = new Intent();
                String data = "我是返回的数据";
                intent.putExtra("data", data);
                setResult(4, intent);
                finish();
                break;

            default:
                break;
        }
        // finish() has already been called, but the event is still passed to the superclass.
        return super.onKeyUp(keyCode, event);
    }

    private void regTowx() {
        // Creates the WeChat client with the app id from MyApplication and registers that id, so
        // later requests through wxapi can be sent.
        wxapi = WXAPIFactory.createWXAPI(this, MyApplication.WxAppId, false);
        wxapi.registerApp(MyApplication.WxAppId);
    }

    private void WeChatLogin() {
        // The auth request asks for the snsapi_userinfo scope and is only sent when the WeChat app
        // is installed.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxapi.sendReq(req);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On each resume, any stored "responseInfo" is read once: its nickname and headimgurl are
        // parsed and logged. Then the whole "userInfo" file is cleared, not only this key, so the
        // same response is not handled again.
        String responseInfo = getSharedPreferences("userInfo", MODE_PRIVATE).getString("responseInfo", "");
        if (!responseInfo.isEmpty()) {
            try {
                JSONObject jsonObject = new JSONObject(responseInfo);
                nickname = jsonObject.getString("nickname");
                headimgurl = jsonObject.getString("headimgurl");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e(TAG, "昵称:" + nickname + "\n" + "头像:" + headimgurl);
            //清除登录凭证
            SharedPreferences.Editor editor = getSharedPreferences("userInfo", MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }
    }
}
