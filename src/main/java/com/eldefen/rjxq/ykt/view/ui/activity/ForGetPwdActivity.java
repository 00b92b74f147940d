package com.eldefen.rjxq.ykt.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.eldefen.rjxq.ykt.R;
import com.eldefen.rjxq.ykt.presenter.GetPwdPresent;
import com.eldefen.rjxq.ykt.presenter.IMGetPwdPresent;
import com.eldefen.rjxq.ykt.view.base.BaseActivity;
import com.eldefen.rjxq.ykt.view.ui.impl.ImGetPwdActivity;
import com.eldefen.rjxq.ykt.view.utils.CustomDialog;
import com.eldefen.rjxq.ykt.view.utils.DaoShuMiaoShu;
import com.eldefen.rjxq.ykt.view.utils.RSAEncrypt;
import com.eldefen.rjxq.ykt.view.utils.SaveInfoUtil;
import com.eldefen.rjxq.ykt.view.utils.StringUtils;

/**
 * 忘记密码：手机号、验证码、两次新密码
 */
public class ForGetPwdActivity extends BaseActivity implements ImGetPwdActivity, View.OnClickListener {
    EditText cphoneEdit, codeEdit, newPwdEdit, rnewPwdEdit;
    Button btnCode;
    IMGetPwdPresent mImGetPwdPresent;
    CustomDialog customDialog;
    private DaoShuMiaoShu dsms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        mImGetPwdPresent = new GetPwdPresent(this);
        findViewById(R.id.go_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        cphoneEdit = (EditText) findViewById(R.id.cphone_edit);
        codeEdit = (EditText) findViewById(R.id.ccode_edit);
        newPwdEdit = (EditText) findViewById(R.id.new_pwd_edit);
        rnewPwdEdit = (EditText) findViewById(R.id.rnew_pwd_edit);
        btnCode = (Button) findViewById(R.id.btn_code);
        btnCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String cPhone = cphoneEdit.getText().toString().trim();
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.btn_code:
                if (StringUtils.isEmpty(cPhone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
                    return;
                }
                //验证码倒计时
                dsms = new DaoShuMiaoShu(60000L, 1000L, btnCode);
                dsms.start();
                mImGetPwdPresent.doGetCode(this, cPhone);
                break;
            case R.id.btn_save:
                String cCode = codeEdit.getText().toString().trim();
                String newPsd = newPwdEdit.getText().toString().trim();
                String rnewPsd = rnewPwdEdit.getText().toString().trim();
                if (StringUtils.isEmpty(cPhone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
                } else if (StringUtils.isEmpty(cCode)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                } else if (StringUtils.isEmpty(newPsd)) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
                } else if (StringUtils.isEmpty(rnewPsd)) {
                    Toast.makeText(this, "请再次输入新密码", Toast.LENGTH_LONG).show();
                } else if (!newPsd.equals(rnewPsd)) {
                    Toast.makeText(this, "两次新密码输入不一致", Toast.LENGTH_LONG).show();
                } else {
                    String newPwd = RSAEncrypt.base64Encrypted(newPsd, SaveInfoUtil.getPubkey(this));
                    customDialog = new CustomDialog(this, "正在提交，请稍后...");
                    customDialog.show();
                    mImGetPwdPresent.doGetPwd(this, cPhone, newPwd, cCode);
                }
                break;
        }
    }

    @Override
    public void doStartCodeIntent(String type, String codeOrMsg) {
        if (!StringUtils.isEmpty(codeOrMsg)) {
            Toast.makeText(this, codeOrMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void doStartTokenErroeIntent(String msg) {
        customDialog.dismiss();
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void startErrorIntent() {
        customDialog.dismiss();
    }

    /**
     * 修改成功，关闭页面
     */
    @Override
    public void startIntent() {
        customDialog.dismiss();
        Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    protected void onDestroy() {
        if (dsms != null) {
            dsms.cancel();
        }
        super.onDestroy();
    }
}
