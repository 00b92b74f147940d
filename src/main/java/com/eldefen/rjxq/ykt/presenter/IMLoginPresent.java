/*
 * Contract for a login presenter: request a login and report typed outcomes.
 */
package com.eldefen.rjxq.ykt.presenter;

import android.app.Activity;

public interface IMLoginPresent {
    public void doNetDologin(Activity view, String username, String psw);

    public void doStartIntent(String type, String msg);
}
