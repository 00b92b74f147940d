package com.eldefen.rjxq.ykt.net.bean;

/**
 * 升级配置
 */
public class ConfigBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String description;
        private String url;
        private int version;
        private int force;

        public String getDescription() {
            return description;
        }

        public String getUrl() {
            return url;
        }

        public int getVersion() {
            return version;
        }

        public int getForce() {
            return force;
        }
    }
}
