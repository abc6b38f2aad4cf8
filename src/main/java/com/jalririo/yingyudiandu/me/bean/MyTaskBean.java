/*
 * Gson fills this task-list reply; TaskActivity checks code against 2000, shows msg otherwise, and
 * hands data to MyTaskAdapter as its rows.
 */
package com.jalririo.yingyudiandu.me.bean;

import java.util.List;

public class MyTaskBean {
    private int code;
    private String msg;
    /**
     * Stays null when the JSON has no "data" key; an empty JSON array gives an empty list and so
     * an empty screen.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String status;
        private String text;
        private String name;
        /**
         * Scores and the other values arrive as text and are kept exactly as sent; only id is
         * parsed as a number.
         */
        private String showscore;
        private String score;
        private String valueshow;
        private String url;
        private String explain;

        public int getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getText() {
            return text;
        }

        public String getName() {
            return name;
        }

        public String getShowscore() {
            return showscore;
        }

        public String getScore() {
            return score;
        }

        public String getValueshow() {
            return valueshow;
        }

        public String getUrl() {
            return url;
        }

        public String getExplain() {
            return explain;
        }
    }
}
