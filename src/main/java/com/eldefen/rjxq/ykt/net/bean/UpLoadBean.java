package com.eldefen.rjxq.ykt.net.bean;

/**
 * 上传返回：code 为 200 表示成功
 */
public class UpLoadBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
