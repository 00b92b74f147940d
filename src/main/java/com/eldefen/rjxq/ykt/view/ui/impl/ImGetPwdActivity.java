package com.eldefen.rjxq.ykt.view.ui.impl;

/**
 * Callbacks for the password-recovery flow; doStartCodeIntent gets the code request's outcome
 * type and the server's message.
 */
public interface ImGetPwdActivity {
    void doStartCodeIntent(String type, String codeOrMsg);

    void doStartTokenErroeIntent(String errorInfo);

    void startErrorIntent();

    void startIntent();
}
