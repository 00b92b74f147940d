package com.eldefen.rjxq.ykt.view.utils;

public class StringUtils {
    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
