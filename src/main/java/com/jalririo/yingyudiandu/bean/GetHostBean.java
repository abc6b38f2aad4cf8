/*
 * Holds one eagerly built Urls instance whose four strings are NetConfig.HOST plus a fixed path,
 * read through getters.
 */
package com.jalririo.yingyudiandu.bean;

import com.jalririo.yingyudiandu.utils.constant.NetConfig;

/**
 * Addresses of the server's pages and images, built from the host setting in NetConfig.
 */
public class GetHostBean {
    public static class Urls {
        private static final Urls INSTANCE = new Urls();

        /**
         * These strings are joined once, when Urls is first loaded, so they reflect NetConfig.HOST
         * as it was at that moment.
         */
        private final String k_saveImgUrl = NetConfig.HOST + "/static/save_img.png";
        private final String k_shareImgUrl = NetConfig.HOST + "/static/share_img.png";
        private final String k_personHelp = NetConfig.HOST + "/static/help.html";
        /**
         * No trailing slash: a page name appended to this needs its own leading slash.
         */
        private final String k_webUrl = NetConfig.HOST + "/static";

        public static Urls getInstance() {
            return INSTANCE;
        }

        public String getK_saveImgUrl() {
            return k_saveImgUrl;
        }

        public String getK_shareImgUrl() {
            return k_shareImgUrl;
        }

        public String getK_personHelp() {
            return k_personHelp;
        }

        public String getK_webUrl() {
            return k_webUrl;
        }
    }
}
