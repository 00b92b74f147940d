/*
 * Contract between the password reset view and its presenter: two network requests plus the
 * view-facing outcome callbacks.
 */
package com.eldefen.rjxq.ykt.presenter;

import android.app.Activity;

public interface IMGetPwdPresent {
    /**
     * Submits the phone, new password and code.
     */
    public void doGetPwd(Activity view, String cPhone, String cPwd, String cCode);

    //验证码获取
    public void doGetCode(Activity activity, String cPhone);

    //获取验证码之后调用
    public void doStartCodeIntent(String type, String codeOrMsg);

    //跳转处
    public void doStartIntent();

    //服务器发生问题
    public void doStartErrorIntent();

    //token不一致失败
    public void doStartTokenErroeIntent(final String msg);
}
