/*
 * Callback that receives the upgrade config fields CommonConfig unpacks.
 */
package com.eldefen.rjxq.ykt.presenter;

public interface GetConfigPresent {
    public void startSendMessage(String description, String url, int version, int force);
}
