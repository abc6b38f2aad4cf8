/*
 * Gson fills this sign-in reply by matching JSON keys to field names; LoginActivityNew checks code
 * against 2000, shows msg otherwise, and stores data through SharepUtils.
 */
package com.jalririo.yingyudiandu.bean;

public class UserInfoBean {
    private int code;
    private String msg;
    /**
     * Stays null when the JSON has no "data" key; like every field here it has no setter and is
     * written by Gson directly.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String key;
        private String nickname;
        private String phone;
        private String avatar;
        private String isvip;
        private String setpwd;
        private String grade_name;
        /**
         * The only numeric field: a JSON value here that isn't a number makes Gson throw while
         * parsing, and an absent one leaves 0.
         */
        private int integral;
        private String share_img;

        public String getUid() {
            return uid;
        }

        public String getKey() {
            return key;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIsvip() {
            return isvip;
        }

        public String getSetpwd() {
            return setpwd;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public int getIntegral() {
            return integral;
        }

        public String getShare_img() {
            return share_img;
        }
    }
}
