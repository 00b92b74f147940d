/*
 * Registers a user from a phone number, an SMS code and a password typed twice, checking them
 * locally and passing them to a RegisterPresent that reports back through the ImRegisterActivity
 * callbacks. Asking for a code starts a 60-second countdown on the code button and then asks the
 * presenter to send it. Saving encrypts the password with the stored public key, shows a progress
 * dialog and calls doRegister. On success the user is stored as logged in, L2MainActivity opens,
 * and every activity in MyContext.activityLists is finished.
 */
package com.eldefen.rjxq.ykt.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.net.MyContext;
import com.eldefen.rjxq.ykt.net.bean.UserModel;
import com.eldefen.rjxq.ykt.presenter.IMRegisterPresent;
import com.eldefen.rjxq.ykt.presenter.RegisterPresent;
import com.eldefen.rjxq.ykt.view.base.BaseActivity;
import com.eldefen.rjxq.ykt.view.ui.impl.ImRegisterActivity;
import com.eldefen.rjxq.ykt.view.utils.CustomDialog;
import com.eldefen.rjxq.ykt.view.utils.DaoShuMiaoShu;
import com.eldefen.rjxq.ykt.view.utils.RSAEncrypt;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;
import com.eldefen.rjxq.ykt.view.utils.StringUtils;

public class RegisterActivity extends BaseActivity implements ImRegisterActivity, View.OnClickListener {
    LinearLayout goBack;
    EditText cphoneEdit,codeEdit,newPwdEdit,rnewPwdEdit;
    Button btnCode;
    Button btnSave;
    IMRegisterPresent mImRegisterPresent;
    private DaoShuMiaoShu dsms;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        init();
    }
    private void init() {
        // Adding itself to the shared list means the loop in startMainIntent finishes this screen
        // too.
        MyContext.activityLists.add(this);
        mImRegisterPresent = new RegisterPresent(this);
        goBack = (LinearLayout) findViewById(R.id.go_back);
        goBack.setOnClickListener(this);
        cphoneEdit = (EditText) findViewById(R.id.cphone_edit);
        codeEdit = (EditText) findViewById(R.id.ccode_edit);
        newPwdEdit = (EditText) findViewById(R.id.new_pwd_edit);
        rnewPwdEdit = (EditText) findViewById(R.id.rnew_pwd_edit);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        btnCode = (Button) findViewById(R.id.btn_code);
        btnCode.setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.go_back:
                finish();
                break;
            case R.id.btn_code:
                // Only the phone number is checked before a code is requested; an empty one shows
                // a toast and starts no countdown.
                String cPhones =  cphoneEdit.getText().toString().trim();
                if(StringUtils.isEmpty(cPhones)){
                    Toast.makeText(this,"请输入手机号",Toast.LENGTH_LONG).show();
                    return;
                }
                //验证码倒计时
                dsms = new DaoShuMiaoShu(60000L, 1000L,btnCode);
                dsms.start();
                //执行验证码
                mImRegisterPresent.doGetCode(this,cPhones);

                break;
            case R.id.btn_save:
                String cPhone =  cphoneEdit.getText().toString().trim();
                String cCode =  codeEdit.getText().toString().trim();
                String newPsd =  newPwdEdit.getText().toString().trim();
                String rnewPsd =  rnewPwdEdit.getText().toString().trim();

                // The checks run in order and the first one that fails shows its toast and stops;
                // there is no check on the phone number's format.
                if(StringUtils.isEmpty(cPhone)){
                    Toast.makeText(this,"请输入手机号",Toast.LENGTH_LONG).show();
                    return;
                }
                if(StringUtils.isEmpty(cCode)){
                    Toast.makeText(this,"请输入验证码",Toast.LENGTH_LONG).show();
                    return;
                }
                if(StringUtils.isEmpty(newPsd)){
                    Toast.makeText(this,"请输入新密码",Toast.LENGTH_LONG).show();
                    return;
                }
                if(StringUtils.isEmpty(rnewPsd)){
                    Toast.makeText(this,"请再次输入新密码",Toast.LENGTH_LONG).show();
                    return;
                }
                // Both passwords are trimmed before they are compared, so "abc " and "abc" count
                // as equal.
                if(!newPsd.equals(rnewPsd)){
                    Toast.makeText(this,"两次新密码输入不一致",Toast.LENGTH_LONG).show();
                    return;
                }
                String pubkey = SaveInfoUtil.getPubkey(this);
                // Only the password is RSA-encrypted with the key from SaveInfoUtil; the phone
                // number and code are sent as typed.
                final String newPwd = RSAEncrypt.base64Encrypted(newPsd, pubkey);
                customDialog = new CustomDialog(this,"正在注册，请稍后...");
                customDialog.show();
                //执行注册
                mImRegisterPresent.doRegister(this,cPhone,newPwd,cCode);
                break;
        }
    }
    @Override
    public void startIntent() {
        // This success path shows a toast and closes the screen without storing any login.
        Toast.makeText(this,R.string.register_success,Toast.LENGTH_SHORT).show();
        finish();
    }

    CustomDialog customDialog;
    /**
     * 成功返回，跳转到主页
     * @param data
     */
    @Override
    public void startMainIntent(UserModel.Data data) {
        // The dialog exists only once the save branch has run, hence the null check.
        if(customDialog != null)
            customDialog.dismiss();
        SaveInfoUtil.setUserInfo(this, data);
        SaveInfoUtil.setIsUserLogin(this, true);
        Toast.makeText(this,"注册成功",Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, L2MainActivity.class);
        startActivity(intent);
        // Finishes every registered activity, this one and MoreActivity included, after
        // L2MainActivity has started.
        for (int i = 0; i < MyContext.activityLists.size(); i++) {
            MyContext.activityLists.get(i).finish();
        }
        finish();
    }

    /**
     * 注册失败，关闭加载条
     */
    @Override
    public void startErrorIntent() {
        // Both error callbacks close the progress dialog that the save branch opened.
        customDialog.dismiss();
    }

    @Override
    public void doStartTokenErroeIntent(String msg) {
        customDialog.dismiss();
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the countdown from changing the button after the screen is gone.
        if (dsms != null) {
            dsms.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void doStartCodeIntent(String type, String codeOrMsg) {
        // Types "0" and "1" both show the message; any other type shows nothing.
        if(type.equals("0")){
            Toast.makeText(this,codeOrMsg,Toast.LENGTH_SHORT).show();
        }
        else if(type.equals("1")){
            Toast.makeText(this,codeOrMsg,Toast.LENGTH_SHORT).show();
        }
    }
}
