package com.eldefen.rjxq.ykt.net.bean;

/**
 * 通用返回：code 为 0 表示成功，msg 为提示信息，data 为原始数据
 */
public class ResBaseModel {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
