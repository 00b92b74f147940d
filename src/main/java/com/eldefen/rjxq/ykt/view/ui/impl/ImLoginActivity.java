/*
 * Login view callbacks: navigate by type and message, store returned UserModel.Data, attach button
 * listeners.
 */
package com.eldefen.rjxq.ykt.view.ui.impl;

import com.eldefen.rjxq.ykt.net.bean.UserModel;

public interface ImLoginActivity {
    void startIntent(String type, String msg);
    void saveUserLogin(UserModel.Data data);
    void doButtonAddListener();
}
