package com.eldefen.rjxq.ykt.view.ui.impl;

/**
 * Callbacks for the password-recovery flow; the phone and code are passed on to the next screen.
 */
public interface ImGetPwdActivity {
    void doStartCodeIntent(String phone, String code);

    void doStartTokenErroeIntent(String errorInfo);

    void startErrorIntent();

    void startIntent();
}
