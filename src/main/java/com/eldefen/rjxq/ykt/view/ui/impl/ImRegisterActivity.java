/*
 * Registration view callbacks: report a code request's type and message, a token error or a
 * general error, or hand UserModel.Data to startMainIntent.
 */
package com.eldefen.rjxq.ykt.view.ui.impl;

import com.eldefen.rjxq.ykt.net.bean.UserModel;

public interface ImRegisterActivity {
    void startIntent();
    void doStartCodeIntent(String type, String codeOrMsg);
    void doStartTokenErroeIntent(String errorInfo);
    void startMainIntent(UserModel.Data data);
    void startErrorIntent();
}
