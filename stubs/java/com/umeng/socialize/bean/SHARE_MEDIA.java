// Stand-in for the Umeng share SDK (not served by Maven Central): the share channels.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only five channels exist here, while the real enum lists many more, such as SINA and QZONE.
     */
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, QQ, DINGTALK
}
