/*
 * Contract for fetching the app config and forwarding its fields onward.
 */
package com.eldefen.rjxq.ykt.presenter;

public interface ConfigPresent {


    /**
     * 获取config配置
     */
    void getConfig();

    /**
     * 发送config消息
     */
    void sendMessage(String description, String url, int version, int force);
}
