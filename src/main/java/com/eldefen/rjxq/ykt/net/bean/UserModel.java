package com.eldefen.rjxq.ykt.net.bean;

/**
 * 登录、注册返回的用户信息
 */
public class UserModel {
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String id;
        private String loginName;
        private String userName;
        private String userType;
        private String email;
        private String phonenumber;
        private String gender;
        private String avatar;
        private String status;

        public String getId() {
            return id;
        }

        public String getLoginName() {
            return loginName;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserType() {
            return userType;
        }

        public String getEmail() {
            return email;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public String getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getStatus() {
            return status;
        }
    }
}
